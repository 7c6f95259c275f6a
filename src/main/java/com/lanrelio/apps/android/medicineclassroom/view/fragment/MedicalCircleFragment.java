/*
 * Shows a feed of Post items in a RecyclerView inside an HRefreshLayout. It acts as the view side
 * of MedicCircleFragmentViewData: it forwards loads, deletes, shares, praises and comments to that
 * object, which reports back through the IMedicCircleFragment methods. The SubDynamicFragment
 * hooks set up state, views, the list and listeners. setMemberParameter must run before
 * setRecyclerView because it creates the layout manager and adapter that setRecyclerView installs.
 * mIsFirstGetData decides whether a load result also closes a pull-to-refresh.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PostDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.MedicCircleFragmentAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.widget.HRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IMedicCircleFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.MedicCircleFragmentViewData;

import java.util.ArrayList;
import java.util.List;

public class MedicalCircleFragment extends SubDynamicFragment implements IMedicCircleFragment {
    public MedicalCircleFragment(){
        Log.d(TAG, "FeaturedHotSpotFragment: ");
    }
    private final static String TAG = "MedicalCircleFragment";
    private Context mContext;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView rv_medicCircleFragment_medicCircle;
    private HRefreshLayout layout_medicCircleFragment_hRefreshLayout;
    private MedicCircleFragmentAdapter mMedicCircleFragmentAdapter;
    /**
     * The adapter is built around this exact list and it is only mutated in place, never
     * reassigned, so notifyDataSetChanged reflects its contents.
     */
    private List<Post> mData;
    private IMedicCircleFragmentViewData mIMedicCircleFragmentViewData;
    /**
     * Stays true until the user pulls the header or footer; while true, load results skip
     * refreshCompleted so the initial load does not try to finish a refresh.
     */
    private boolean mIsFirstGetData;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mediccircle;
    }

    @Override
    protected void setMemberParameter(View view) {
        Log.d(TAG, "setMemberParameter: ");
        mData = new ArrayList<>();
        mContext = view.getContext();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mMedicCircleFragmentAdapter = new MedicCircleFragmentAdapter(mData);
        // Passes this fragment as the callback target for load and action results.
        mIMedicCircleFragmentViewData = new MedicCircleFragmentViewData(this);
        mIsFirstGetData = true;
    }

    @Override
    protected void setWidgetParameter(View view) {
        Log.d(TAG, "setWidgetParameter: ");
        mMyDialog = new MyDialog();
        layout_medicCircleFragment_hRefreshLayout = (HRefreshLayout) view.findViewById(R.id.layout_medicCircleFragment_hRefreshLayout);
        rv_medicCircleFragment_medicCircle = (RecyclerView) view.findViewById(R.id.rv_medicCircleFragment_medicCircle);
    }

    @Override
    protected void setRecyclerView() {
        Log.d(TAG, "setRecyclerView: ");
        rv_medicCircleFragment_medicCircle.setLayoutManager(mLinearLayoutManager);
        rv_medicCircleFragment_medicCircle.setAdapter(mMedicCircleFragmentAdapter);
        // Declares that content changes do not alter the RecyclerView's own size, letting it skip
        // relayout of itself on updates.
        rv_medicCircleFragment_medicCircle.setHasFixedSize(true);
    }

    @Override
    protected void getData() {
        Log.d(TAG, "getData: ");
        mIMedicCircleFragmentViewData.getData();
    }

    @Override
    protected void setEventListener() {
        Log.d(TAG, "setEventListener: ");
        layout_medicCircleFragment_hRefreshLayout.setOnRefreshListener(new HRefreshLayout.OnRefreshListener() {
            @Override
            public void headerRefresh() {
                // The flag is cleared before loading so the resulting success or failure callback
                // closes the header animation.
                mIsFirstGetData = false;
                getData();
            }

            @Override
            public void footerRefresh() {
                mIsFirstGetData=false;
                // The footer never requests more posts; it only completes the refresh with a
                // no-more message.
                layout_medicCircleFragment_hRefreshLayout.refreshCompleted(1,"暂无更多动态");
            }
        });
        mMedicCircleFragmentAdapter.setOnItemClickListener(new MedicCircleFragmentAdapter.OnItemClickListener() {
            @Override
            public void onAvatarClicked(View view, Post data) {
                Intent intent = new Intent(getActivity(), UserHomeActivity.class);
                // UserHomeActivity reads the tapped post from the "data" extra.
                intent.putExtra("data", data);
                getActivity().startActivity(intent);
            }

            @Override
            public void onDeleteClicked(View view, String post_id) {
                mIMedicCircleFragmentViewData.delete(post_id);
            }

            @Override
            public void onShareClicked(View view, Post data) {
                mIMedicCircleFragmentViewData.share(data);
            }

            @Override
            public void onPraiseClicked(View view, String post_id) {
                mIMedicCircleFragmentViewData.praise(post_id);
            }

            @Override
            public void onSendClicked(View view, String post_id, String content) {
                mIMedicCircleFragmentViewData.commit(post_id,content);
            }

            @Override
            public void onItemClicked(Post post) {
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                // PostDetailActivity receives the whole post under this key rather than just its
                // id.
                intent.putExtra("INTENT_COMMUNITY_POST_KEY", post);
                startActivity(intent);
        }
        });
    }

    @Override
    public void showDialog(String msg) {
        Log.d(TAG, "showDialog: "+hashCode());
        mMyDialog.createLoadingDialog(mContext, false, msg)
                .show();
    }

    @Override
    public void hideDialog() {
        Log.d(TAG, "hideDialog: "+hashCode());
        mMyDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Log.d(TAG, "showToast: "+hashCode());
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getDataSucceed(List<Post> data) {
        Log.d(TAG, "getDataSucceed: ");
        // A successful load replaces the list instead of appending: with 10 old posts and 8 new
        // ones, mData ends with 8. The view then jumps back to the top.
        if (mData.size() != 0) {
            Log.d(TAG, "getDataSucceed: mData.clear()");
            mData.clear();
        }
        mData.addAll(data);
        Log.d(TAG, "getDataSucceed: data:" + data.size() + " data:" + mData.size());
        mMedicCircleFragmentAdapter.notifyDataSetChanged();
        rv_medicCircleFragment_medicCircle.scrollToPosition(0);
        if (!mIsFirstGetData) {
            layout_medicCircleFragment_hRefreshLayout.refreshCompleted(-1, "刷新成功");
        }
    }

    @Override
    public void getDataFailed(String errMsg) {
        Log.d(TAG, "getDataFailed: ");
        // A failure during the initial load is silent; after a pull, the error message is shown
        // through the refresh layout.
        if (!mIsFirstGetData) {
            layout_medicCircleFragment_hRefreshLayout.refreshCompleted(-1, errMsg);
        }
    }

    @Override
    public void deleteSucceed() {
        // The success callbacks only show a toast; mData is not changed locally, so a deleted or
        // praised post looks the same until the next load.
        showToast("删除成功");
    }

    @Override
    public void shareSucceed() {
        showToast("分享成功");
    }

    @Override
    public void commitSucceed() {
        showToast("评论成功");
    }

    @Override
    public void praiseSucceed() {
        showToast("点赞成功");
    }
}
