/*
 * Shows each Course as an icon row, passing its title, brief and icon address to IconListAdapter's
 * shared bind.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;

import com.lanrelio.apps.android.medicineclassroom.api.model.Course;

import java.util.List;

/**
 * Courses of a major.
 */
public class CourseListAdapter extends IconListAdapter<Course> {

    public CourseListAdapter(Activity activity, List<Course> items) {
        super(activity, items);
    }

    @Override
    public void convert(ViewHolder helper, Course item, int position) {
        bind(helper, item.getTitle(), item.getBrief(), item.getIcon());
    }
}
