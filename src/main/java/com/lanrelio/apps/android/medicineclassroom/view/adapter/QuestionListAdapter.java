/*
 * Shows each Exam as an icon row. The exam's name fills the title slot of IconListAdapter's shared
 * bind.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;

import com.lanrelio.apps.android.medicineclassroom.api.model.Exam;

import java.util.List;

/**
 * Exams of a subject.
 */
public class QuestionListAdapter extends IconListAdapter<Exam> {

    public QuestionListAdapter(Activity activity, List<Exam> items) {
        super(activity, items);
    }

    @Override
    public void convert(ViewHolder helper, Exam item, int position) {
        bind(helper, item.getName(), item.getBrief(), item.getIcon());
    }
}
