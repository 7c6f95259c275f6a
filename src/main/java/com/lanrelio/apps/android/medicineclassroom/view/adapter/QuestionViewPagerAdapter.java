/*
 * A pager adapter whose pages are the given views themselves, in list order. Each view is added to
 * the pager when its page is created and removed when the page is destroyed, so the same instance
 * can be shown again later.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page per view of the given list.
 */
public class QuestionViewPagerAdapter extends PagerAdapter {
    private final ArrayList<View> views;

    public QuestionViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the stored instance rather than a new one. It must not still be in another parent,
        // which destroyItem ensures for this pager.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
