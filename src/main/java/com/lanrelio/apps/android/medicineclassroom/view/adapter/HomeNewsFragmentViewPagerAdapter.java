/*
 * Serves one HomeNewsFragment per SubLabelBean tab. Each fragment gets the tab's type_id under the
 * "type_id" argument key, and the tab's name is used as the page title. The tab list is held by
 * reference, so the caller can edit it and then call notifyDataSetChanged.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.HomeNewsFragment;

import java.util.List;

public class HomeNewsFragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<SubLabelBean> mTabData;
    private static final String TAG = "HomeNewsFragmentViewPag";

    public HomeNewsFragmentViewPagerAdapter(FragmentManager fm,List<SubLabelBean> tabData) {
        super(fm);
        Log.d(TAG, "HomeNewsFragmentViewPagerAdapter: ");
        mTabData = tabData;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call, so all page state must come from the argument
        // bundle.
        Log.d(TAG, "getItem:  position " + position);
        Bundle bundle = new Bundle(); //参数是Bundle的对象
        bundle.putString("type_id", mTabData.get(position).getType_id());
        Log.d(TAG, "getItem: type_id " + mTabData.get(position).getType_id() + " position:" + position + mTabData.get(position).getName());
        HomeNewsFragment homeNewsFragment = new HomeNewsFragment();
        homeNewsFragment.setArguments(bundle);
        return homeNewsFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d(TAG, "getPageTitle: ");
        // Titles are read from the same list as the pages, so titles and pages stay in step by
        // index.
        return mTabData.get(position).getName();
    }

    @Override
    public int getCount() {
        Log.d(TAG, "getCount: " + mTabData.size());
        return mTabData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from mTabData whenever the adapter is told its data changed.
        return POSITION_NONE;
    }


}
