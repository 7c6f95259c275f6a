/*
 * Relays a post feed and three per-post actions (share, commit, praise) between a fragment view
 * and a data-operation object. Each action is a request passed down unchanged, plus a Succeed and
 * a Failed callback that the data object can reach through the this reference given in the
 * constructor. No dialog is shown here, and failures surface as toasts.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.data.operate.FeaturedHotSpotFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.data.operate.IFeaturedHotSpotFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IFeaturedHotSpotFragment;

import java.util.List;

public class FeaturedHotSpotFragmentViewData implements IFeaturedHotSpotFragmentViewData {

    private static final String TAG = "FeaturedHotSpotFragVD";

    private IFeaturedHotSpotFragment mIFeaturedHotSpotFragment;
    private IFeaturedHotSpotFragmentDataOpt mIFeaturedHotSpotFragmentDataOpt;

    public FeaturedHotSpotFragmentViewData(IFeaturedHotSpotFragment iFeaturedHotSpotFragment) {
        mIFeaturedHotSpotFragment = iFeaturedHotSpotFragment;
        // The view field is assigned first because this log line reads its hashCode.
        Log.d(TAG, "FeaturedHotSpotFragmentViewData: " + mIFeaturedHotSpotFragment.hashCode());

        // Created after the view field is set, so a callback reaching this object finds the view
        // in place.
        mIFeaturedHotSpotFragmentDataOpt = new FeaturedHotSpotFragmentDataOpt(this);
    }

    @Override
    public void getData() {
        Log.d(TAG, "getData: ");
        mIFeaturedHotSpotFragmentDataOpt.getData();
    }

    @Override
    public void getDataSucceed(List<Post> data) {
        Log.d(TAG, "getDataSucceed: ");
        mIFeaturedHotSpotFragment.getDataSucceed(data);
    }

    @Override
    public void getDataFailed(String errMsg) {
        Log.d(TAG, "getDataFailed: ");
        // Unlike the action failures below, a feed failure is also passed to the view's own
        // getDataFailed after the toast.
        mIFeaturedHotSpotFragment.showToast(errMsg);
        mIFeaturedHotSpotFragment.getDataFailed(errMsg);
    }

    @Override
    public void share(Post data) {
        Log.d(TAG, "share: ");
        mIFeaturedHotSpotFragmentDataOpt.share(data);
    }

    @Override
    public void shareSucceed() {
        Log.d(TAG, "shareSucceed: ");
        // The success callbacks carry no data; the view receives only the signal.
        mIFeaturedHotSpotFragment.shareSucceed();
    }

    @Override
    public void shareFailed(String errMsg) {
        Log.d(TAG, "shareFailed: ");
        // Share, commit and praise failures reach the view only as a toast, with no failure method
        // called on it.
        mIFeaturedHotSpotFragment.showToast(errMsg);
    }

    @Override
    public void commit(String post_id, String content) {
        Log.d(TAG, "commit: ");
        mIFeaturedHotSpotFragmentDataOpt.commit(post_id, content);
    }

    @Override
    public void commitSucceed() {
        Log.d(TAG, "commitSucceed: ");
        mIFeaturedHotSpotFragment.commitSucceed();
    }

    @Override
    public void commitFailed(String errMsg) {
        Log.d(TAG, "commitFailed: ");
        mIFeaturedHotSpotFragment.showToast(errMsg);
    }

    @Override
    public void praise(String post_id) {
        Log.d(TAG, "praise: ");
        mIFeaturedHotSpotFragmentDataOpt.praise(post_id);
    }

    @Override
    public void praiseSucceed() {
        Log.d(TAG, "praiseSucceed: ");
        mIFeaturedHotSpotFragment.praiseSucceed();
    }

    @Override
    public void praiseFailed(String errMsg) {
        Log.d(TAG, "praiseFailed: ");
        mIFeaturedHotSpotFragment.showToast(errMsg);
    }
}
