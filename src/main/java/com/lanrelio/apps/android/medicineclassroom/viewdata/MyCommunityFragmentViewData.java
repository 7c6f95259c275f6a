/*
 * Relays community-list loading and the concern and unConcern actions between a fragment view and
 * a data-operation object. Requests are passed down with their object id. The data object receives
 * this object in the constructor and can answer through the Succeed and Failed methods, which
 * forward to the view. A load failure goes to the view's failure method, and action failures
 * become toasts.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.data.operate.IMyCommunnityFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.data.operate.MyCommunityFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IMyCommunityFragment;

import java.util.List;

public class MyCommunityFragmentViewData implements IMyCommunityFragmentViewData {

    private static final String TAG = "MyCommunityFragVD";

    private IMyCommunityFragment mIMyCommunityFragment;
    private IMyCommunnityFragmentDataOpt mIMyCommunnityFragmentDataOpt;

    public MyCommunityFragmentViewData(IMyCommunityFragment iMyCommunityFragment) {
        mIMyCommunityFragment = iMyCommunityFragment;
        Log.d(TAG, "MyCommunityFragmentViewData: " + mIMyCommunityFragment.hashCode());

        // Created after the view field is set, since the logging above and any callback depend on
        // that field.
        mIMyCommunnityFragmentDataOpt = new MyCommunityFragmentDataOpt(this);
    }

    @Override
    public void getData() {
        Log.d(TAG, "getData: ");
        mIMyCommunnityFragmentDataOpt.getData();
    }

    @Override
    public void getDataSucceed(List<ConcernedCommunityListBean.ListBean> concernedData, List<AllCommunityListBean.ListBean> allData) {
        Log.d(TAG, "getDataSucceed: ");
        mIMyCommunityFragment.getDataSucceed(concernedData, allData);
    }

    @Override
    public void getDataFailed(String errMsg) {
        // Only this failure logs its message text.
        Log.d(TAG, "getDataFailed: " + errMsg);
        mIMyCommunityFragment.getDataFailed(errMsg);
    }

    @Override
    public void concern(String obj_id) {
        Log.d(TAG, "concern: ");
        mIMyCommunnityFragmentDataOpt.concern(obj_id);
    }

    @Override
    public void concernSucceed() {
        Log.d(TAG, "concernSucceed: ");
        mIMyCommunityFragment.concernSucceed();
    }

    @Override
    public void concernFailed(String errMsg) {
        Log.d(TAG, "concernFailed: ");
        mIMyCommunityFragment.showToast(errMsg);
    }

    @Override
    public void unConcern(String obj_id) {
        // The unConcern methods write no log line, so these calls do not appear in the debug log.
        mIMyCommunnityFragmentDataOpt.unConcern(obj_id);
    }

    @Override
    public void unConcernSucceed() {
        mIMyCommunityFragment.unConcernSucceed();
    }

    @Override
    public void unConcernFailed(String errMsg) {
        mIMyCommunityFragment.showToast(errMsg);
    }
}
