package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Course;

import java.util.List;

/**
 * Courses of a major: icon, title and brief.
 */
public class CourseListAdapter extends CommonAdapter<Course> {

    public CourseListAdapter(Activity activity, List<Course> items) {
        super(activity, items, R.layout.view_item_course_list);
    }

    public void resetData(List<Course> items) {
        setmDatas(items);
    }

    @Override
    public void convert(ViewHolder helper, Course item, int position) {
        helper.setText(R.id.txtvTitle4ItemCourseList, item.getTitle())
                .setText(R.id.txtvBrief4ItemCourseList, item.getBrief());
        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.imgvIcon4ItemCourseList));
    }
}
