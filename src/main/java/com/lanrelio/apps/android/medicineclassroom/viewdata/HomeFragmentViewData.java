/*
 * Relays two requests for a home fragment view: banner data and tab labels. Each request goes to
 * the data-operation object, which gets this object in the constructor and can answer through the
 * Succeed and Failed methods. Those methods forward results to the view or show the error as a
 * toast. Only the tab request wraps itself in a dialog.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.data.operate.HomeFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.data.operate.IHomeFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IHomeFragment;

import java.util.List;

public class HomeFragmentViewData implements IHomeFragmentViewData {

    private static final String TAG = "HomeFragmentViewData";

    private IHomeFragment mIHomeFragment;
    private IHomeFragmentDataOpt mIHomeFragmentDataOpt;

    public HomeFragmentViewData(IHomeFragment iHomeFragment) {
        Log.d(TAG, "HomeFragmentViewData: ");

        mIHomeFragment = iHomeFragment;
        mIHomeFragmentDataOpt = new HomeFragmentDataOpt(this);
    }

    @Override
    public void getBannerData() {
        Log.d(TAG, "getBannerData: ");
        mIHomeFragmentDataOpt.getBannerData();
    }

    @Override
    public void getBannerDataSucceed(List<LinkedTreeMap> data) {
        Log.d(TAG, "getBannerDataSucceed: ");
        mIHomeFragment.getBannerDataSucceed(data);
    }

    @Override
    public void getBannerDataFailed(String errMsg) {
        Log.d(TAG, "getBannerDataFailed: ");
        mIHomeFragment.showToast(errMsg);
    }

    @Override
    public void getTabData() {
        Log.d(TAG, "getTabData: ");
        // The dialog opened here is closed by both tab callbacks; the banner path never opens one.
        mIHomeFragment.showDialog("获取分类");
        mIHomeFragmentDataOpt.getTabData();
    }

    @Override
    public void getTabDataSucceed(List<SubLabelBean> data) {
        Log.d(TAG, "getTabDataSucceed: ");
        mIHomeFragment.hideDialog();
        mIHomeFragment.getTabDataSucceed(data);
    }

    @Override
    public void getTabDataFailed(String errMsg) {
        Log.d(TAG, "getTabDataFailed: ");
        mIHomeFragment.hideDialog();
        mIHomeFragment.showToast(errMsg);
    }
}
