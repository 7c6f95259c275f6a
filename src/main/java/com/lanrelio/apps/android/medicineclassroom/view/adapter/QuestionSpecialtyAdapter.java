package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;

import com.lanrelio.apps.android.medicineclassroom.api.model.Major;

import java.util.List;

/**
 * The question bank's grid of majors: the same grid as the video courses'.
 */
public class QuestionSpecialtyAdapter extends CourseSpecialtyAdapter {

    public QuestionSpecialtyAdapter(Activity activity, List<Major> items) {
        super(activity, items);
    }
}
