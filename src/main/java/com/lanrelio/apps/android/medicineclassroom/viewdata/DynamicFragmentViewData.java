/*
 * Mediates tab-label loading between a fragment view and a data-operation object. The request
 * shows a dialog and goes to the data object. The success or failure callback then hides the
 * dialog and hands the labels or the error text to the view.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.data.operate.DynamicFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.data.operate.IDynamicFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IDynamicFragment;

import java.util.List;

public class DynamicFragmentViewData implements IDynamicFragmentViewData {

    private static final String TAG = "DynamicFragmentViewData";

    private IDynamicFragment mIDynamicFragment;
    private IDynamicFragmentDataOpt mIDynamicFragmentDataOpt;

    public DynamicFragmentViewData(IDynamicFragment iDynamicFragment) {
        Log.d(TAG, "DynamicFragmentViewData: ");

        mIDynamicFragment = iDynamicFragment;
        // Passing this gives the data object a reference through which it can call the Succeed and
        // Failed methods below.
        mIDynamicFragmentDataOpt = new DynamicFragmentDataOpt(this);
    }

    @Override
    public void getTabData() {
        Log.d(TAG, "getTabData: ");
        mIDynamicFragment.showDialog("获取分类");
        mIDynamicFragmentDataOpt.getTabData();
    }

    @Override
    public void getTabDataSucceed(List<String> data) {
        Log.d(TAG, "getTabDataSucceed: ");
        mIDynamicFragment.hideDialog();
        mIDynamicFragment.getTabDataSucceed(data);
    }

    @Override
    public void getTabDataFailed(String errMsg) {
        Log.d(TAG, "getTabDataFailed: ");
        // Both outcome paths close the dialog opened in getTabData; a failure reaches the view
        // only as a toast, with no failure method called on it.
        mIDynamicFragment.hideDialog();
        mIDynamicFragment.showToast(errMsg);
    }
}
