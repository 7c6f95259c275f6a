/*
 * Passes a paged news request from a fragment view to a data-operation object and relays the
 * resulting news list or error back to the view. The data object receives this object in the
 * constructor, which is how it can reach the Succeed and Failed methods below.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.model.News;
import com.lanrelio.apps.android.medicineclassroom.data.operate.HomeNewsFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.data.operate.IHomeNewsFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IHomeNewsFragment;

import java.util.List;

public class HomeNewsFragmentViewData implements IHomeNewsFragmentViewData {

    private static final String TAG = "HomeNewsFragmentViewDat";

    private IHomeNewsFragment mIHomeNewsFragment;
    private IHomeNewsFragmentDataOpt mIHomeNewsFragmentDataOpt;

    public HomeNewsFragmentViewData(IHomeNewsFragment iHomeNewsFragment) {
        mIHomeNewsFragment = iHomeNewsFragment;
        // The fragment's hashCode in each log line lets calls from different fragment instances be
        // told apart.
        Log.d(TAG, "HomeNewsFragmentViewData: " + mIHomeNewsFragment.hashCode());

        mIHomeNewsFragmentDataOpt = new HomeNewsFragmentDataOpt(this);
    }

    @Override
    public void getNewsItemData(String type_id, String page, String limit, boolean isFirstGetData) {
        Log.d(TAG, "getNewsItemData: " + mIHomeNewsFragment.hashCode());
        // All four arguments, including the paging values as strings, are forwarded unchanged; no
        // validation happens here.
        mIHomeNewsFragmentDataOpt.getNewsItemData(type_id, page, limit, isFirstGetData);
    }

    @Override
    public void getNewsItemDataSucceed(List<News> data) {
        Log.d(TAG, "getNewsItemDataSucceed: " + mIHomeNewsFragment.hashCode());
        mIHomeNewsFragment.getNewsItemDataSucceed(data);
    }

    @Override
    public void getNewsItemDataFailed(String errMsg) {
        Log.d(TAG, "getNewsItemDataFailed: " + mIHomeNewsFragment.hashCode());
        // No toast is shown here; the failure text goes straight to the view.
        mIHomeNewsFragment.getNewsItemDataFailed(errMsg);
    }
}
