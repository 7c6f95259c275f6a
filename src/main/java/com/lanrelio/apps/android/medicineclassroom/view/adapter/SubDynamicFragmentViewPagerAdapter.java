/*
 * Pages through three tab fragments (hot spots, medical circle and my community), which are
 * created once in the constructor in that order. Titles and the page count both come from tabData,
 * so position n pairs the nth title with the nth fragment, and tabData must have no more than
 * three entries.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.view.fragment.FeaturedHotSpotFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.MedicalCircleFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.MyCommunityFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.SubDynamicFragment;

import java.util.ArrayList;
import java.util.List;

public class SubDynamicFragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "SubDynamicFragVPAdapter";
    private List<String> mTabData;
    private List<SubDynamicFragment> mFragmentData;

    public SubDynamicFragmentViewPagerAdapter(FragmentManager fm, List<String> tabData) {
        super(fm);
        Log.d(TAG, "SubDynamicFragmentViewPagerAdapter: ");
        mTabData = tabData;
        mFragmentData = new ArrayList<>();
        // The order added here decides which tab title each fragment is paired with.
        mFragmentData.add(new FeaturedHotSpotFragment());
        mFragmentData.add(new MedicalCircleFragment());
        mFragmentData.add(new MyCommunityFragment());
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem:  position " + position);
        Log.d(TAG, "getItem: type " + mTabData.get(position) + " position:" + position);

        // Returns the same prebuilt instance on every call rather than creating a new fragment.
        return mFragmentData.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d(TAG, "getPageTitle: ");
        return mTabData.get(position);
    }

    @Override
    public int getCount() {
        return mTabData.size();
    }
}
