/*
 * Builds the home screen: a looping image banner, a row of shortcut buttons, and scrollable news
 * tabs whose pages come from a child-fragment adapter. On activity creation it fills member state,
 * looks up widgets, wires the banner, pager and tabs, asks the view-data object for banner and tab
 * data, then registers listeners. Results come back through the IHomeFragment callbacks. The tab
 * callback keeps the first two labels, then fetches the user's subscribed labels over Retrofit and
 * appends them to the same list the adapter reads. App bar scroll position is reported to the
 * application singleton as one of three states, and banner turning follows onStart and onStop.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsTagListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NewsDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NoteActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionSpecialtyActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.SearchActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.SubscribeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.VideoSpecialtyActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.HomeNewsFragmentViewPagerAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.viewdata.HomeFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IHomeFragmentViewData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements IHomeFragment, View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "HomeFragment";

    /**
     * Codes that onOffsetChanged stores in the application singleton to record how far the home
     * app bar is open.
     */
    private static final int HOME_FRAGMENT_APPBARLAYOUT_EXPANDED = 1;
    private static final int HOME_FRAGMENT_APPBARLAYOUT_COLLAPSED = 2;
    private static final int HOME_FRAGMENT_APPBARLAYOUT_MIDDLE = 3;
    /**
     * Delay in milliseconds between automatic banner pages, used both when banner data first
     * arrives and when turning resumes in onStart.
     */
    private static final int BANNER_TURN_INTERVAL = 4000;

    //这个是新闻标签
    private List<SubLabelBean> mTabData;
    //这是轮播图标签
    private List<LinkedTreeMap> bannerList;
    /**
     * Image URLs, one per banner entry, in the same order as bannerList, so a banner click
     * position indexes both lists.
     */
    private ArrayList<String> mBannerData;
    private HomeNewsFragmentViewPagerAdapter mHomeNewsFragmentViewPagerAdapter;
    private IHomeFragmentViewData mIHomeFragmentViewData;

    private Context mContext;
    /**
     * Reused by every click that opens another screen; each click overwrites it.
     */
    private Intent mIntent;
    private MyDialog mMyDialog;
    private AppBarLayout appBarLayout_homeFragment;


    private ConvenientBanner convenientBanner_homeFragment_newsShow;
    private Button btn_homeFragment_video;
    private Button btn_homeFragment_examPaper;
    private Button btn_homeFragment_note;

    private TabLayout tabLayout_homeFragment_newsTab;
    private ViewPager viewPager_homeFragment_newsFragment;
    /**
     * Assigned in getData and used by getMyFollowNews, so it must be set before any tab result
     * arrives.
     */
    private RestService service;
    private TextView tvMore;
    private ImageView ivTitle;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public HomeFragment() {
        Log.d(TAG, "HomeFragment: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        // Member setup runs first because widget setup hands the adapter to the pager. Data is
        // requested before listeners are attached, and getData assigns service before getTabData
        // can lead on to getMyFollowNews.
        setMemberParameter();
        setWidgetParameter();
        setWidget();
        getData();
        setEventListener();
    }

    private void setMemberParameter() {
        Log.d(TAG, "setMemberParameter: ");
        mBannerData = new ArrayList<>();
        mTabData = new ArrayList<>();
        // The adapter is given mTabData itself, so later changes to that list appear as pages once
        // notifyDataSetChanged is called.
        mHomeNewsFragmentViewPagerAdapter = new HomeNewsFragmentViewPagerAdapter(getChildFragmentManager(), mTabData);
        mIHomeFragmentViewData = new HomeFragmentViewData(this);
        mContext = getActivity();
    }

    private void setWidgetParameter() {
        Log.d(TAG, "setWidgetParameter: ");
        mMyDialog = new MyDialog();
        // Widgets are looked up in the host activity's view tree, not through the view returned by
        // onCreateView, so these IDs must be reachable from the activity window.
        appBarLayout_homeFragment = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout_homeFragment);
        convenientBanner_homeFragment_newsShow = (ConvenientBanner) getActivity().findViewById(R.id.convenientBanner_homeFragment_newsShow);
        btn_homeFragment_video = (Button) getActivity().findViewById(R.id.btn_homeFramgent_video);
        btn_homeFragment_examPaper = (Button) getActivity().findViewById(R.id.btn_homeFramgent_examPaper);
        btn_homeFragment_note = (Button) getActivity().findViewById(R.id.btn_homeFramgent_note);
        tvMore=(TextView) getActivity().findViewById(R.id.tvMore);
        ivTitle=(ImageView)getActivity().findViewById(R.id.ivTitle);
        tabLayout_homeFragment_newsTab = (TabLayout) getActivity().findViewById(R.id.tabLayout_homeFragment_newsTab);
        // Scrollable mode because the tab count grows with the user's subscribed labels.
        tabLayout_homeFragment_newsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager_homeFragment_newsFragment = (ViewPager) getActivity().findViewById(R.id.viewPager_homeFragment_newsFragment);
    }

    private void setWidget() {
        Log.d(TAG, "setWidget: ");
        setBnnner();
        setViewPager();
        setTabLayout();
    }

    private void setBnnner() {
        Log.d(TAG, "setBnnner: ");
        //设置小圆点
        convenientBanner_homeFragment_newsShow.setPageIndicator(new int[]{R.drawable.ic_indicator_off, R.drawable.ic_indicator_on});
        //设置小点水平居中
        convenientBanner_homeFragment_newsShow.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置是否可以循环轮播
        convenientBanner_homeFragment_newsShow.setCanLoop(true);
        //设置滚动速度
        convenientBanner_homeFragment_newsShow.setScrollDuration(1000);
        //设置条目点击事件
        convenientBanner_homeFragment_newsShow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The position is the banner page index, matching bannerList. Concatenating with
                // "" turns the map value into a String, giving "null" if the key is absent.
                intent.putExtra("newsId", bannerList.get(position).get("news_id") + "");
                startActivity(intent);
            }
        });
    }

    private void setViewPager() {
        Log.d(TAG, "setViewPager: ");
        viewPager_homeFragment_newsFragment.setAdapter(mHomeNewsFragmentViewPagerAdapter);
    }

    private void setTabLayout() {
        Log.d(TAG, "setTabLayout: ");
        // setupWithViewPager takes tab titles from the pager adapter, so the tab row refreshes
        // whenever the adapter is notified.
        tabLayout_homeFragment_newsTab.setupWithViewPager(viewPager_homeFragment_newsFragment);
    }

    private void getData() {
        service = ServiceBuilder.getInstance().getRestService();

        Log.d(TAG, "getData: ");
        // Both requests go through the view-data object, which answers through
        // getBannerDataSucceed and getTabDataSucceed.
        mIHomeFragmentViewData.getBannerData();
        mIHomeFragmentViewData.getTabData();
    }

    private void setEventListener() {
        Log.d(TAG, "setEventListener: ");
        appBarLayout_homeFragment.addOnOffsetChangedListener(this);
        btn_homeFragment_video.setOnClickListener(this);
        btn_homeFragment_examPaper.setOnClickListener(this);
        btn_homeFragment_note.setOnClickListener(this);
        // The datum button has no field and is looked up only here.
        getActivity().findViewById(R.id.btn_homeFramgent_datum).setOnClickListener(this);
        ivTitle.setOnClickListener(this);
        tvMore.setOnClickListener(this);

    }

    @Override
    public void showDialog(String msg) {
        Log.d(TAG, "showDialog: ");
        // A new loading dialog is built with the message on each call; hideDialog dismisses it
        // through the same MyDialog.
        mMyDialog.createLoadingDialog(mContext, false, msg).show();
    }

    @Override
    public void hideDialog() {
        Log.d(TAG, "hideDialog: ");
        mMyDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Log.d(TAG, "showToast: ");
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getBannerDataSucceed(List<LinkedTreeMap> data) {
        Log.d(TAG, "getBannerDataSucceed: ");
        bannerList = data;
        // Each entry's "icon" value is appended in order, so three entries give URLs at indexes 0
        // to 2, lined up with bannerList.
        for (int i = 0; i < data.size(); i++) {
            mBannerData.add(data.get(i).get("icon") + "");
        }
        //设置集合
        convenientBanner_homeFragment_newsShow.setPages(
                new CBViewHolderCreator<BannerImageHolderView>() {
                    @Override
                    public BannerImageHolderView createHolder() {
                        return new BannerImageHolderView();
                    }
                }, mBannerData);
        convenientBanner_homeFragment_newsShow.startTurning(BANNER_TURN_INTERVAL);
    }

    @Override
    public void getTabDataSucceed(List<SubLabelBean> data) {
        Log.d(TAG, "getTabDataSucceed: ");
        // Cleared before refilling, so a reload triggered from onActivityResult does not stack
        // labels on the old ones.
        if (mTabData.size() > 0) {
            mTabData.clear();
        }

        // Only the first two labels from this result are kept. Five labels give mTabData of label
        // 0 and label 1, and one label gives just label 0. The subscribed labels are appended
        // after them by getMyFollowNews.
        if (data!=null && data.size() > 0) {
            mTabData.add(data.get(0));
            if (data.size() > 1) {
                mTabData.add(data.get(1));
            }
        }
        // Notifying here shows the fixed tabs before the subscription request completes.
        mHomeNewsFragmentViewPagerAdapter.notifyDataSetChanged();
        getMyFollowNews();

    }


    private void getMyFollowNews() {
        /*请求我的订阅数据*/
        Call<NewsTagListResult> call = service.getMyFollowNews(UserInfo.getUserInfo().getUser_id(), "subscription");
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so touching the list and adapter here is on the UI thread.
        call.enqueue(new Callback<NewsTagListResult>() {
            @Override
            public void onResponse(Call<NewsTagListResult> call, Response<NewsTagListResult> response) {
                // A missing body shows a toast and returns early, so the adapter is not notified
                // and only the fixed tabs remain.
                if (response.body() == null) {
                    ToastUtil.shortShow(getActivity(), "服务器连接失败");
                    return;
                }
                /*不成功提示*/
                if (response.body().getCode().equals("200")) {
                    if (response.body().getList() != null) {
                        mTabData.addAll(response.body().getList());
                    }
                } else {
                    ToastUtil.shortShow(getActivity(), response.body().getMsg());
                }
                // Runs after both a success and a non-200 code.
                mHomeNewsFragmentViewPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<NewsTagListResult> call, Throwable t) {
                Log.e("Throwable", String.valueOf(t.getMessage()));
                ToastUtil.shortShow(getActivity(), "服务器连接失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        // Dispatches on the clicked view's ID; unknown IDs fall to the default case and are
        // ignored.
        switch (view.getId()) {
            case R.id.btn_homeFramgent_video:
                mIntent = new Intent(mContext, VideoSpecialtyActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.btn_homeFramgent_examPaper:
                mIntent = new Intent(mContext, QuestionSpecialtyActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.btn_homeFramgent_note:
                mIntent = new Intent(mContext, NoteActivity.class);
                mContext.startActivity(mIntent);
                break;
            // Switches the host's tab at index 1 instead of starting an activity, and the cast
            // needs the host to be MainActivity.
            case R.id.btn_homeFramgent_datum:
                ((MainActivity)getActivity()).selectTab(1);
                break;
            case R.id.ivTitle:
                mIntent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.tvMore:
                mIntent = new Intent(mContext, SubscribeActivity.class);
                // The fragment's own startActivityForResult is used, so the result with request
                // code 101 returns to this fragment's onActivityResult.
                startActivityForResult(mIntent,101);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tabs reload only when both codes are 101, so the subscribe screen must finish with
        // result code 101. Reloading goes through getTabDataSucceed, which clears the list and
        // fetches subscriptions again.
        if(resultCode==101&&requestCode==101){
            mIHomeFragmentViewData.getTabData();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // AppBarLayout reports 0 when fully open and negative offsets as it collapses. With a
        // scroll range of 300, an offset of -300 counts as collapsed and -120 as middle.
        if (verticalOffset == 0) {
            //展开
            MedicineClassroomApplication.getInstance().setHomeFragmentAppbarLayoutState(HOME_FRAGMENT_APPBARLAYOUT_EXPANDED);
        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            //收缩
            MedicineClassroomApplication.getInstance().setHomeFragmentAppbarLayoutState(HOME_FRAGMENT_APPBARLAYOUT_COLLAPSED);
        } else {
            //中间
            MedicineClassroomApplication.getInstance().setHomeFragmentAppbarLayoutState(HOME_FRAGMENT_APPBARLAYOUT_MIDDLE);
        }
        Log.d(TAG, "onOffsetChanged: " + appBarLayout.getTotalScrollRange() + " " + verticalOffset);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turning again after onStop, once banner data has arrived.
        if (!mBannerData.isEmpty()) {
            convenientBanner_homeFragment_newsShow.startTurning(BANNER_TURN_INTERVAL);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        //停止轮播
        convenientBanner_homeFragment_newsShow.stopTurning();
    }

    /**
     * Animates the app bar back to fully open. Other classes can call this, and onOffsetChanged
     * then records the expanded state.
     */
    public void expandAppbar() {
        Log.d(TAG, "expandAppbar: 展开");
        appBarLayout_homeFragment.setExpanded(true, true);
    }

    public class BannerImageHolderView implements Holder<String> {
        private ImageView imageView;

        /**
         * Builds one ImageView per banner page, stretched with FIT_XY to fill the page without
         * keeping its aspect ratio.
         */
        @Override
        public View createView(Context context) {
            //用代码创建翻页的图片控件
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Loads the page's URL into the view made in createView, so createView must run on
            // this holder first.
            Glide.with(context)
                    .load(data)
                    .into(imageView);
        }
    }
}
