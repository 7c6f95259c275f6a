/*
 * A grid adapter for majors. Each cell gets the major's name as text and its icon loaded by Glide.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;

import java.util.List;

/**
 * Grid of majors, each cell an icon over the name.
 */
public class CourseSpecialtyAdapter extends CommonAdapter<Major> {

    public CourseSpecialtyAdapter(Activity activity, List<Major> items) {
        super(activity, items, R.layout.view_item_course_specialty);
    }

    @Override
    public void convert(ViewHolder helper, Major item, int position) {
        helper.setText(R.id.txtvName4ItemCourseSpecialty, item.getName());
        // Glide loads the icon asynchronously. Starting a new load into the same recycled image
        // view replaces the earlier request for that view.
        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.imgvIcon4ItemCourseSpecialty));
    }
}
