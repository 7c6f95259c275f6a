/*
 * Shows one news type's paged list, whose type id comes from the "type_id" argument, in a
 * RecyclerView. The first page loads only once the view is built and the fragment is visible.
 * Requests go through HomeNewsFragmentViewData, which is handed this fragment and reports back
 * through getNewsItemDataSucceed or getNewsItemDataFailed. The page counter, the header-or-footer
 * flag and the more-content flag are shared between the refresh callbacks and those two methods. A
 * header pull restarts at page 1, while a footer pull asks for the next page. When the view is
 * destroyed, the collected list is serialized to a file named after the type id.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.News;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NewsDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.HomeNewsFragmentAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.widget.HRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.viewdata.HomeNewsFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IHomeNewsFragmentViewData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯fragment：懒加载某一新闻类型的新闻列表，
 * 使用{@link HRefreshLayout HRefreshLayout}处理头部刷新和底部加载更多，
 * 销毁视图时把新闻列表序列化到本地。
 */
public class HomeNewsFragment extends LazyLoadFragment implements IHomeNewsFragment {
    private static final String TAG = "HomeNewsFragment";

    // 刷新布局
    private HRefreshLayout layout_homeNewsFragment_hRefreshLayout;
    // 新闻列表
    private RecyclerView rv_homeNewsFragment_news;

    // 当前新闻类型
    private String mNewsType_id;

    // 上下文
    private Context mContext;
    // LinearLayoutManager
    private LinearLayoutManager mLinearLayoutManager;
    // 请求页面数据类(presenter)接口
    private IHomeNewsFragmentViewData mIHomeNewsFragmentViewData;
    // RecyclerView适配器
    private HomeNewsFragmentAdapter mHomeNewsFragmentAdapter;
    // 各类新闻内容集合
    private List<News> mNewsItemData;
    // 加载对话框
    private MyDialog mMyDialog;
    // 当前新闻类型page
    private int mNewsPagePosition;
    // 当前新闻类型limit
    private int mNewsPageLimit;
    // 是否为头部刷新
    private boolean mIsHeaderRefresh;
    // RecyclerView表示是否有更多的内容
    private boolean mHasMoreContent;
    // 首次请求的getData方法标记
    private boolean mIsFirstGetData;
    // 当前事件 是否请求数据成功
    private boolean mGetDataSucceed;
    // 该Fragment对应的ChildView是否准备好
    private boolean mIsPrepared;


    public HomeNewsFragment() {
        Log.d(TAG, "HomeNewsFragment: " + this.hashCode());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before creation, because with no arguments
        // getArguments() returns null and this call throws NullPointerException.
        mNewsType_id = getArguments().getString("type_id");
        Log.d(TAG, "onCreate: " + this.hashCode() + " mNewsType_id " + mNewsType_id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + this.hashCode());
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_homenews, container, false);
        // The order matters: setMemberParameter creates the layout manager and adapter, and
        // setWidgetParameter finds the views, before setRecyclerView in setWidget uses both.
        setMemberParameter(view);
        setWidgetParameter(view);
        setWidget();
        // 对应的ChildView已准备好
        mIsPrepared = true;
        // The visibility hint can arrive before the view exists, when lazyLoad returns early, so
        // it is tried again here once mIsPrepared is true.
        lazyLoad();
        return view;
    }

    // 视图已准备好且可见时请求数据
    @Override
    protected void lazyLoad() {
        // The load needs both a built view and the visible state, and runs once per built view;
        // later pages come only from the refresh gestures.
        if (!mIsPrepared || !mIsVisible || !mIsFirstGetData)
            Log.d(TAG, "lazyLoad: return" + this.hashCode());
        else {
            Log.d(TAG, "lazyLoad: getData" + this.hashCode());
            // The flag is cleared before the request, so a second visible hint while this one is
            // pending does not send a duplicate request.
            mIsFirstGetData = false;
            // The first request is page "1" with limit "15", the defaults set in
            // setMemberParameter.
            getData(mNewsType_id, String.valueOf(mNewsPagePosition),
                    String.valueOf(mNewsPageLimit), false);
            // Item clicks and refresh gestures are wired only here, so until the first load starts
            // this class sets no listener on the adapter or refresh layout.
            setEventListener();
        }
    }

    // 初始化相关成员变量
    private void setMemberParameter(View view) {
        Log.d(TAG, "setMemberParameter: " + this.hashCode());
        // The adapter holds this same list, so every later addAll or clear on it, followed by a
        // notify call, updates what the RecyclerView shows. A rebuilt view starts from an empty
        // list.
        mNewsItemData = new ArrayList<>();
        mContext = view.getContext();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mHomeNewsFragmentAdapter = new HomeNewsFragmentAdapter(mNewsItemData);
        // 以当前Fragment作为请求数据的表现层视图对象
        mIHomeNewsFragmentViewData = new HomeNewsFragmentViewData(this);

        //默认是第一页
        mNewsPagePosition = 1;
        // The limit is also used in the footer success text, giving "为您推荐了15条新闻".
        mNewsPageLimit = 15;
        mIsHeaderRefresh = true;
        mHasMoreContent = true;
        // Resetting this on each onCreateView means a recreated view fetches page 1 again and
        // rebinds the listeners.
        mIsFirstGetData = true;
        mGetDataSucceed = true;
    }

    // 设置View控件
    private void setWidgetParameter(View view) {
        Log.d(TAG, "setWidgetParameter: " + this.hashCode());
        mMyDialog = new MyDialog();
        layout_homeNewsFragment_hRefreshLayout = (HRefreshLayout) view.findViewById(R.id.layout_homeNewsFragment_hRefreshLayout);
        rv_homeNewsFragment_news = (RecyclerView) view.findViewById(R.id.rv_homeNewsFragment_news);
    }

    // 设置控件
    private void setWidget() {
        Log.d(TAG, "setWidget: " + this.hashCode());
        // 设置RecyclerView(rv_homeNewsFragment_news)
        setRecyclerView();
    }

    // 设置RecyclerView(rv_homeNewsFragment_news)
    private void setRecyclerView() {
        Log.d(TAG, "setRecyclerView: " + this.hashCode());
        rv_homeNewsFragment_news.setLayoutManager(mLinearLayoutManager);
        rv_homeNewsFragment_news.setAdapter(mHomeNewsFragmentAdapter);
        rv_homeNewsFragment_news.setHasFixedSize(true);//RecyclerView中Item的改变不影响布局
    }

    // 请求数据接口
    private void getData(String type_id, String page, String limit, boolean isFirstGetData) {
        Log.d(TAG, "getData:  type_id" + type_id + " " + hashCode());
        // The presenter answers through getNewsItemDataSucceed or getNewsItemDataFailed on this
        // fragment, the view object it was built with.
        mIHomeNewsFragmentViewData.getNewsItemData(type_id, page, limit, isFirstGetData);
    }

    // 显示加载Dialog
    @Override
    public void showDialog(String msg) {
        Log.d(TAG, "showDialog: " + this.hashCode());
        mMyDialog.createLoadingDialog(mContext, false, msg).show();
    }

    // 取消加载Dialog
    @Override
    public void hideDialog() {
        Log.d(TAG, "hideDialog: " + this.hashCode());
        mMyDialog.dismiss();
    }

    // 显示吐司
    @Override
    public void showToast(String msg) {
        Log.d(TAG, "showToast: " + this.hashCode());
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    // 获取新闻内容成功：合并数据并刷新列表
    @Override
    public void getNewsItemDataSucceed(List<News> data) {
        Log.d(TAG, "getNewsItemDataSucceed: " + this.hashCode());
        // 有更多的数据
        mHasMoreContent = true;
        mGetDataSucceed = true;
        // 当前页数+1
        mNewsPagePosition++;
        // The page advances on every success, even an empty one, but only on success, so a failed
        // footer load retries the same page. For example, after the first success the page becomes
        // 2, and the next footer pull asks for "2".
        if (data.size() > 0) {
            int positionStart = mNewsItemData.size();
            // 合并数据
            mNewsItemData.addAll(data);
            // Only the appended range is announced. For example, with 15 items shown and 15 new
            // ones, this reports 15 items inserted at position 15.
            mHomeNewsFragmentAdapter.notifyItemRangeInserted(positionStart, data.size());
        }
        // 刷新完成，头部
        if (mIsHeaderRefresh)
            layout_homeNewsFragment_hRefreshLayout.refreshCompleted(-1,
                    "请往上滑动加载更多内容");
            // 刷新完成，底部
        else
            layout_homeNewsFragment_hRefreshLayout.refreshCompleted(1,
                    "为您推荐了" + mNewsPageLimit + "条新闻");
    }

    // 获取新闻内容失败
    @Override
    public void getNewsItemDataFailed(String errMsg) {
        Log.d(TAG, "getNewsItemDataFailed: ");
        // 加载更多结束，没有更多内容
        if (errMsg.equals("暂无更多新闻"))
            mHasMoreContent = false;
            // 获取其它数据失败
        else
            mGetDataSucceed = false;
        // 刷新完成，头部
        if (mIsHeaderRefresh)
            layout_homeNewsFragment_hRefreshLayout.refreshCompleted(-1,
                    errMsg);
            // 刷新完成，底部
        else
            layout_homeNewsFragment_hRefreshLayout.refreshCompleted(1,
                    errMsg);
    }

    // View控件的事件监听
    private void setEventListener() {
        Log.d(TAG, "setEventListener: " + this.hashCode());
        // RecyclerView点击事件
        mHomeNewsFragmentAdapter.setOnItemClickListener(new HomeNewsFragmentAdapter.OnItemClickListener() {
            @Override
            public void clicked(View view, String news_id) {
                Log.d(TAG, "clicked: ");
                // The clicked item's news id is passed to NewsDetailActivity under the "newsId"
                // key.
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("newsId", news_id);
                mContext.startActivity(intent);
            }
        });
        // 刷新回调
        layout_homeNewsFragment_hRefreshLayout.setOnRefreshListener(new HRefreshLayout.OnRefreshListener() {
            @Override
            public void headerRefresh() {
                Log.d(TAG, "headerRefresh: 头部刷新回调");
                // This flag is set before the request, so the completion callback closes the
                // header rather than the footer.
                mIsHeaderRefresh = true;
                // 当前新闻类型page重置为1
                mNewsPagePosition = 1;
                // 请求数据
                getData(mNewsType_id, String.valueOf(mNewsPagePosition),
                        String.valueOf(mNewsPageLimit), false);
                // 移除原数据
                mNewsItemData.clear();
                // The old items are dropped so that the page-1 results replace the list instead of
                // being appended after it.
                mHomeNewsFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void footerRefresh() {
                Log.d(TAG, "footerRefresh: 底部刷新回调");
                mIsHeaderRefresh = false;
                // mHasMoreContent goes false only on the "暂无更多新闻" failure and back to true on any
                // success, for example after a header refresh.
                if (mHasMoreContent)
                    // 请求后续数据
                    getData(mNewsType_id, String.valueOf(mNewsPagePosition),
                            String.valueOf(mNewsPageLimit), false);
                else
                    // 关闭加载
                    layout_homeNewsFragment_hRefreshLayout.refreshCompleted(1, "暂无更多新闻");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        // 序列化数据
        try {
            // The file is <app external files>/Download/<type_id>.obj, so each news type keeps its
            // own file and a later write for the same type overwrites it.
            String path = MedicineClassroomApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + mNewsType_id + ".obj";
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(path));
            // News must be Serializable. Otherwise writeObject throws NotSerializableException, an
            // IOException that the catch below logs.
            objectOutputStream.writeObject(mNewsItemData);
            objectOutputStream.close();
            Log.d(TAG, "onDestroyView: 序列化到本地 路径 " + path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "onDestroyView: 序列化到本地 出错 " + e.getMessage());

        }
    }
}
