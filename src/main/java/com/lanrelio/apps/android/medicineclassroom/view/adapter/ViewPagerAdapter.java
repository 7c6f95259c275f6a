package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * The guide's pager over a list of views: the same adapter as QuestionViewPagerAdapter.
 */
public class ViewPagerAdapter extends QuestionViewPagerAdapter {
    public ViewPagerAdapter(ArrayList<View> views) {
        super(views);
    }
}
