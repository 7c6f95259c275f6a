/*
 * A pager page that shows featured posts plus a strip of communities, with pull-to-refresh and
 * per-item actions. The overridden hooks (layout, members, widgets, list, data, listeners) are
 * supplied to SubDynamicFragment. getData sends two requests. Posts go through
 * IFeaturedHotSpotFragmentViewData and return through getDataSucceed(List<Post>). Communities go
 * through a MyCommunityFragmentViewData and return through the two-list getDataSucceed.
 * mIsFirstGetData tells the initial load apart from user refreshes, so that only refreshes end the
 * refresh layout's animation. Following a user calls the Retrofit RestService directly and flips
 * that row's state in the adapter when the server answers with code "200".
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PostDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.FeaturedHotSpotFragmentAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.widget.HRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.viewdata.FeaturedHotSpotFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IFeaturedHotSpotFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.MyCommunityFragmentViewData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * "动态"模块中精选热点的子Fragment
 */
public class FeaturedHotSpotFragment extends SubDynamicFragment implements IFeaturedHotSpotFragment, IMyCommunityFragment {
    private static final String TAG = "FeaturedHotSpotFragment";
    /**
     * 成员变量的注入
     */
    private IFeaturedHotSpotFragmentViewData mIFeaturedHotSpotFragmentViewData;
    private Context mContext;
    private FeaturedHotSpotFragmentAdapter mFeaturedHotSpotFragmentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<Post> mData;
    /**
     * Stays true until the user pulls the header or the footer. While it is true, the data
     * callbacks skip refreshCompleted, because the first load was not started from the refresh
     * layout.
     */
    private boolean mIsFirstGetData;
    /**
     * Assigned only in getData, so userFollow depends on getData having run first.
     */
    private RestService service;

    /**
     * 控件变量的注入
     */
    private HRefreshLayout layout_featuredHotSpotFragment_hRefreshLayout;
    private RecyclerView rv_featuredHotSpotFragment_featuredHotSpot;

    /**
     * 默认构造
     */
    public FeaturedHotSpotFragment() {
        Log.d(TAG, "FeaturedHotSpotFragment: ");
    }

    /**
     * 给SubDynamicFragment提供的布局
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_featuredhotspot;
    }

    /**
     * 成员变量赋值
     * @param view 父Fragment提供的View，可以通过这个View获得一些变量，比如说getContext，findViewById
     */
    @Override
    protected void setMemberParameter(View view) {
        Log.d(TAG, "setMemberParameter: ");
        mData = new ArrayList<>();
        mContext = view.getContext();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        // The adapter is given mData itself, and getDataSucceed later refills that list in place
        // rather than assigning a new one.
        mFeaturedHotSpotFragmentAdapter = new FeaturedHotSpotFragmentAdapter(getActivity(), mData);
        // The "more communities" action moves the parent pager to page index 2. The cast requires
        // the parent to be a DynamicFragment, otherwise it throws ClassCastException.
        mFeaturedHotSpotFragmentAdapter.setMoreCommunityListener(new FeaturedHotSpotFragmentAdapter.MoreCommunityListener() {
            @Override
            public void moreCommnuity() {
                ((DynamicFragment)getParentFragment()).selectTab(2);
            }
        });
        mIFeaturedHotSpotFragmentViewData = new FeaturedHotSpotFragmentViewData(this);
        mIsFirstGetData = true;
    }

    /**
     * 给控件变量注入
     * @param view 可以通过这个View获得一些变量，比如说getContext，findViewById
     */
    @Override
    protected void setWidgetParameter(View view) {
        Log.d(TAG, "setWidgetParameter: ");
        mMyDialog = new MyDialog();
        layout_featuredHotSpotFragment_hRefreshLayout = (HRefreshLayout) view.findViewById(R.id.layout_featuredHotSpotFragment_hRefreshLayout);
        // The step after this lookup turns off change animations, so a row that is notified as
        // changed (for example after a follow) is redrawn in place without the default cross-fade.
        rv_featuredHotSpotFragment_featuredHotSpot = (RecyclerView) view.findViewById(R.id.rv_featuredHotSpotFragment_featuredHotSpot);
        ((SimpleItemAnimator) rv_featuredHotSpotFragment_featuredHotSpot.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 添加布局管理器和Adapter
     */
    @Override
    protected void setRecyclerView() {
        rv_featuredHotSpotFragment_featuredHotSpot.setLayoutManager(mLinearLayoutManager);
        rv_featuredHotSpotFragment_featuredHotSpot.setAdapter(mFeaturedHotSpotFragmentAdapter);
        // Declares that the RecyclerView's own size does not depend on the adapter's contents, so
        // data changes do not re-lay out the RecyclerView itself.
        rv_featuredHotSpotFragment_featuredHotSpot.setHasFixedSize(true);
    }

    /**
     * 请求数据
     */
    @Override
    protected void getData() {
        // Both requests go out on every call, including header refreshes. Only the post callbacks
        // end the refresh animation.
        mIFeaturedHotSpotFragmentViewData.getData();
        // A new view-data object is created on each call. This fragment implements
        // IMyCommunityFragment, so the community result arrives in the two-list getDataSucceed.
        new MyCommunityFragmentViewData(this).getData();

        // The service is fetched here, so any follow tap before the first getData would find it
        // unset.
        service = ServiceBuilder.getInstance().getRestService();
    }

    /**
     * 设置各种监听器
     */
    @Override
    protected void setEventListener() {
        Log.d(TAG, "setEventListener: ");
        layout_featuredHotSpotFragment_hRefreshLayout.setOnRefreshListener(new HRefreshLayout.OnRefreshListener() {
            @Override
            public void headerRefresh() {
                // Cleared first so that the callback for this request ends the header animation.
                mIsFirstGetData = false;
                getData();
            }

            @Override
            public void footerRefresh() {
                mIsFirstGetData = false;
                // The footer never loads more posts; it ends at once with a message.
                layout_featuredHotSpotFragment_hRefreshLayout.refreshCompleted(1, "暂无更多动态");
            }
        });
        mFeaturedHotSpotFragmentAdapter.setOnItemClickListener(new FeaturedHotSpotFragmentAdapter.OnItemClickListener() {
            @Override
            public void onAvatarClicked(View v, Post data) {
                /**
                 * 点击头像，跳转到该用户的主页
                 */
                Intent intent = new Intent(getActivity(), UserHomeActivity.class);
                intent.putExtra("data",data);
                getActivity().startActivity(intent);
            }

            @Override
            public void onShareClicked(View v, Post data) {
                mIFeaturedHotSpotFragmentViewData.share(data);
            }

            @Override
            public void onPraiseClicked(View v, String post_id) {
                mIFeaturedHotSpotFragmentViewData.praise(post_id);
            }

            @Override
            public void onSendClicked(View v, String post_id, String content) {
                mIFeaturedHotSpotFragmentViewData.commit(post_id,content);
                /**
                 * 点击发送，发表评论
                 */
            }

            @Override
            public void onItemClicked(Post post) {
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("INTENT_COMMUNITY_POST_KEY", post);
                startActivity(intent);
                /**
                 * 点击条目，查看动态详情
                 */
            }

            @Override
            public void followed(String obj_id, int position) {
                // The row position is carried along so that only that row changes when the follow
                // succeeds.
                userFollow(obj_id, position);
            }
        });
    }

    /**
     * 展示等待动画
     * @param msg 文本内容
     */
    @Override
    public void showDialog(String msg) {
        Log.d(TAG, "showDialog: " + this.hashCode());
        mMyDialog.createLoadingDialog(mContext, false, msg).show();
    }

    /**
     * 隐藏等待动画，必须与showDialog成对使用
     */
    @Override
    public void hideDialog() {
        Log.d(TAG, "hideDialog: " + this.hashCode());
        mMyDialog.dismiss();
    }

    /**
     * 展示Toast
     * @param msg 文本内容
     */
    @Override
    public void showToast(String msg) {
        Log.d(TAG, "showToast: " + this.hashCode());
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getDataSucceed(List<ConcernedCommunityListBean.ListBean> concernedData, List<AllCommunityListBean.ListBean> allData) {
        // The full community list is handed to the adapter's community strip.
        mFeaturedHotSpotFragmentAdapter.changedCommunityList(allData);
    }

    /**
     * 获取数据成功
     * @param data 返回的集合
     */
    @Override
    public void getDataSucceed(List<Post> data) {
        Log.d(TAG, "getDataSucceed: ");
        // The old posts are replaced, not appended. For example, 10 old posts and a refresh
        // returning 8 leave 8.
        if(mData.size()!=0){
            mData.clear();
        }
        mData.addAll(data);
        Log.d(TAG, "getDataSucceed: data:"+data.size() + " data:"+mData.size() + "  "+this.hashCode());
        mFeaturedHotSpotFragmentAdapter.notifyDataSetChanged();
        // The list jumps back to the first post so that a refreshed result is seen from its start.
        rv_featuredHotSpotFragment_featuredHotSpot.scrollToPosition(0);
        if (!mIsFirstGetData){
            layout_featuredHotSpotFragment_hRefreshLayout.refreshCompleted(-1, "刷新成功");
        }

    }

    /**
     * 获取数据失败
     * @param errMsg 提示信息
     */
    @Override
    public void getDataFailed(String errMsg) {
        Log.d(TAG, "getDataFailed: ");
        // A failure on the first load shows nothing here; only a user refresh reports the message
        // through the refresh layout.
        if (!mIsFirstGetData) {
            layout_featuredHotSpotFragment_hRefreshLayout.refreshCompleted(-1, errMsg);
        }
    }

    @Override
    public void concernSucceed() {

    }

    @Override
    public void unConcernSucceed() {

    }

    @Override
    public void shareSucceed() {
        // These success toasts go through showToast and so use the context captured in
        // setMemberParameter.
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


    private void userFollow(String id, final int positioon){
        // Sends the follow request for the tapped id together with the logged-in user's id taken
        // from UserInfo.
        Call<ConcernCommunityResultBean> call = service.concernCommunity(id, UserInfo.getUserInfo().getUser_id(),"user","g");
        call.enqueue(new Callback<ConcernCommunityResultBean>() {
            @Override
            public void onResponse(Call<ConcernCommunityResultBean> call, Response<ConcernCommunityResultBean> response) {
                // Retrofit gives a null body for unsuccessful responses. Routing that case to
                // onFailure shows the user the same connection-failure toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The result code is compared as a string. Any code other than "200" shows the
                // server's own message instead of changing the row.
                if(response.body().getCode().equals("200")){
                    // Retrofit on Android delivers callbacks on the main thread, so the adapter
                    // can be updated directly. The position is final so that this anonymous
                    // callback can capture it.
                    mFeaturedHotSpotFragmentAdapter.statusChange(positioon);
                }else{
                    ToastUtil.shortShow(getActivity(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ConcernCommunityResultBean> call, Throwable t) {
                // String.valueOf keeps a null exception message from being passed to Log.
                Log.e("Throwable", String.valueOf(t.getMessage()));
                ToastUtil.shortShow(getActivity(), "服务器连接失败");
            }
        });
    }
}
