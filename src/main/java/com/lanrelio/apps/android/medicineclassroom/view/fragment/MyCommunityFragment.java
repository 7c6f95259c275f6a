/*
 * Lists every community with the ones the user follows marked, loading both lists through
 * MyCommunityFragmentViewData. That class reports back through the IMyCommunityFragment callbacks:
 * dialog, toast, getDataSucceed and getDataFailed. The base class's hooks set up fields, widgets
 * and the RecyclerView, load data and attach listeners. The adapter is made in setMemberParameter,
 * so setRecyclerView and setEventListener need that hook to have run first. A pull down reloads
 * both lists and a pull up loads nothing; mIsFirstGetData tells the first automatic load, which
 * has no refresh gesture to finish, apart from reloads the user pulled.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.CommunityActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.MyCommunityFragmentAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.widget.HRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IMyCommunityFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.MyCommunityFragmentViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * "动态"模块中资料共享的子Fragment: all communities, the followed ones marked, with follow and unfollow.
 */
public class MyCommunityFragment extends SubDynamicFragment implements IMyCommunityFragment {
    private static final String TAG = "MyCommunityFragment";
    private List<ConcernedCommunityListBean.ListBean> mConcernedData;
    private List<AllCommunityListBean.ListBean> mAllData;
    private MyCommunityFragmentAdapter mMyCommunityFragmentAdapter;
    private IMyCommunityFragmentViewData mIMyCommunityFragmentViewData;
    private boolean mIsFirstGetData;
    private HRefreshLayout layout_myCommunityFragment_hRefreshLayout;
    private RecyclerView rv_myCommunityFragment_myCommunity;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mycommunity;
    }

    @Override
    protected void setMemberParameter(View view) {
        mContext = view.getContext();
        // The fragment keeps these two list objects for its whole life and refills them in place,
        // so the lists passed to the adapter here stay the ones that hold the data.
        mConcernedData = new ArrayList<>();
        mAllData = new ArrayList<>();
        mMyCommunityFragmentAdapter = new MyCommunityFragmentAdapter(mConcernedData, mAllData);
        mIMyCommunityFragmentViewData = new MyCommunityFragmentViewData(this);
        mIsFirstGetData = true;
    }

    @Override
    protected void setWidgetParameter(View view) {
        mMyDialog = new MyDialog();
        layout_myCommunityFragment_hRefreshLayout = (HRefreshLayout) view.findViewById(R.id.layout_myCommunityFragment_hRefreshLayout);
        rv_myCommunityFragment_myCommunity = (RecyclerView) view.findViewById(R.id.rv_myCommunityFragment_myCommunity);
    }

    @Override
    protected void setRecyclerView() {
        rv_myCommunityFragment_myCommunity.setLayoutManager(new LinearLayoutManager(mContext));
        rv_myCommunityFragment_myCommunity.setAdapter(mMyCommunityFragmentAdapter);
    }

    @Override
    protected void getData() {
        mIMyCommunityFragmentViewData.getData();
    }

    @Override
    protected void setEventListener() {
        layout_myCommunityFragment_hRefreshLayout.setOnRefreshListener(new HRefreshLayout.OnRefreshListener() {
            @Override
            public void headerRefresh() {
                // Cleared before loading so that getDataSucceed or getDataFailed closes the pull
                // gesture with a message.
                mIsFirstGetData = false;
                getData();
            }

            @Override
            public void footerRefresh() {
                mIsFirstGetData = false;
                // There is no paging: the footer pull completes at once with code 1 and a fixed
                // no-more-communities message, and sends no request.
                layout_myCommunityFragment_hRefreshLayout.refreshCompleted(1, "暂无更多社区");
            }
        });
        mMyCommunityFragmentAdapter.setOnItemClickListener(new MyCommunityFragmentAdapter.OnItemClickListener() {
            @Override
            public void clicked(View view, int position) {
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                // position indexes mAllData, the list of all communities, and that entry goes to
                // CommunityActivity under the extra "data".
                intent.putExtra("data", mAllData.get(position));
                startActivity(intent);
            }

            @Override
            public void concern(View view, String id) {
                mIMyCommunityFragmentViewData.concern(id);
            }

            @Override
            public void unConcern(View view, String id) {
                mIMyCommunityFragmentViewData.unConcern(id);
            }
        });
    }

    @Override
    public void showDialog(String msg) {
        // The dialog is not cancelable, so the user can't close it while the request runs.
        // MyDialog closes any dialog it made before, so repeated calls don't stack dialogs.
        mMyDialog.createLoadingDialog(mContext, false, msg).show();
    }

    @Override
    public void hideDialog() {
        mMyDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getDataSucceed(List<ConcernedCommunityListBean.ListBean> concerned, List<AllCommunityListBean.ListBean> all) {
        // Both lists must be non-null, because their sizes are read here.
        Log.d(TAG, "getDataSucceed: " + concerned.size() + " " + all.size());
        mConcernedData.clear();
        mConcernedData.addAll(concerned);
        mAllData.clear();
        mAllData.addAll(all);
        mMyCommunityFragmentAdapter.notifyDataSetChanged();
        // Only a user pull has a gesture to complete; the first automatic load skips this.
        if (!mIsFirstGetData) {
            layout_myCommunityFragment_hRefreshLayout.refreshCompleted(-1, "刷新成功");
        }
    }

    @Override
    public void getDataFailed(String errMsg) {
        // A failed first load shows nothing, while after a pull the gesture ends with the error
        // text.
        if (!mIsFirstGetData) {
            layout_myCommunityFragment_hRefreshLayout.refreshCompleted(-1, errMsg);
        }
    }

    @Override
    public void concernSucceed() {
    }

    @Override
    public void unConcernSucceed() {
    }
}
