/*
 * Relays a post feed and four per-post actions (delete, share, commit, praise) between a fragment
 * view and a data-operation object. Requests go down unchanged. The data object receives this
 * object in the constructor and can answer through the Succeed and Failed methods, which forward
 * to the view. A feed failure goes to the view's failure method, while each action failure becomes
 * only a toast.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.data.operate.IMedicCircleFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.data.operate.MedicCircleFragmentDataOpt;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IMedicCircleFragment;

import java.util.List;

public class MedicCircleFragmentViewData implements IMedicCircleFragmentViewData {

    private static final String TAG = "MedicCircleFragVD";

    private IMedicCircleFragment mIMedicCircleFragment;
    private IMedicCircleFragmentDataOpt mIMedicCircleFragmentDataOpt;

    public MedicCircleFragmentViewData(IMedicCircleFragment iMedicCircleFragment) {
        mIMedicCircleFragment = iMedicCircleFragment;
        // The view field is assigned before this line because the log reads its hashCode.
        Log.d(TAG, "MedicCircleFragmentViewData: " + mIMedicCircleFragment.hashCode());

        // Built last, after the view field is set, so the callbacks it can reach have a view to
        // forward to.
        mIMedicCircleFragmentDataOpt = new MedicCircleFragmentDataOpt(this);
    }

    @Override
    public void getData() {
        Log.d(TAG, "getData: ");
        mIMedicCircleFragmentDataOpt.getData();
    }

    @Override
    public void getDataSucceed(List<Post> data) {
        Log.d(TAG, "getDataSucceed: ");
        mIMedicCircleFragment.getDataSucceed(data);
    }

    @Override
    public void getDataFailed(String errMsg) {
        Log.d(TAG, "getDataFailed: ");
        // Unlike the action failures below, no toast is shown here; the view's getDataFailed
        // receives the text.
        mIMedicCircleFragment.getDataFailed(errMsg);
    }

    @Override
    public void delete(String post_id) {
        Log.d(TAG, "delete: ");
        // Only the post id is sent down, and the success and failure callbacks do not pass it back
        // to the view.
        mIMedicCircleFragmentDataOpt.delete(post_id);
    }

    @Override
    public void deleteSucceed() {
        Log.d(TAG, "deleteSucceed: ");
        mIMedicCircleFragment.deleteSucceed();
    }

    @Override
    public void deleteFailed(String errMsg) {
        Log.d(TAG, "deleteFailed: ");
        // Delete, share, commit and praise failures all end as a toast, with no failure method
        // called on the view.
        mIMedicCircleFragment.showToast(errMsg);
    }

    @Override
    public void share(Post data) {
        Log.d(TAG, "share: ");
        mIMedicCircleFragmentDataOpt.share(data);
    }

    @Override
    public void shareSucceed() {
        Log.d(TAG, "shareSucceed: ");
        mIMedicCircleFragment.shareSucceed();
    }

    @Override
    public void shareFailed(String errMsg) {
        Log.d(TAG, "shareFailed: ");
        mIMedicCircleFragment.showToast(errMsg);
    }

    @Override
    public void commit(String post_id, String content) {
        Log.d(TAG, "commit: ");
        mIMedicCircleFragmentDataOpt.commit(post_id, content);
    }

    @Override
    public void commitSucceed() {
        Log.d(TAG, "commitSucceed: ");
        mIMedicCircleFragment.commitSucceed();
    }

    @Override
    public void commitFailed(String errMsg) {
        Log.d(TAG, "commitFailed: ");
        mIMedicCircleFragment.showToast(errMsg);
    }

    @Override
    public void praise(String post_id) {
        Log.d(TAG, "praise: ");
        mIMedicCircleFragmentDataOpt.praise(post_id);
    }

    @Override
    public void praiseSucceed() {
        Log.d(TAG, "praiseSucceed: ");
        mIMedicCircleFragment.praiseSucceed();
    }

    @Override
    public void praiseFailed(String errMsg) {
        Log.d(TAG, "praiseFailed: ");
        mIMedicCircleFragment.showToast(errMsg);
    }
}
