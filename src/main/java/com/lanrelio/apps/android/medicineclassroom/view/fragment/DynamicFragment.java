/*
 * Hosts a toolbar, a tab strip and a pager of child fragments whose tab titles arrive
 * asynchronously. onActivityCreated runs the setup in a fixed order: build members, look up
 * widgets in the activity, attach the pager adapter, bind the tabs to the pager, then send the tab
 * request through the view-data object. The result comes back through getTabDataSucceed, which
 * refills the list that was handed to the adapter's constructor and then notifies the adapter.
 * Child pages can switch the visible page through selectTab.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PublistPostActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.SubDynamicFragmentViewPagerAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.viewdata.DynamicFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IDynamicFragmentViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * "动态"模块的Fragment
 */
public class DynamicFragment extends Fragment implements IDynamicFragment {
    private static final String TAG = "DynamicFragment";

    /**
     * 标签数据
     */
    private List<String> mTabData;

    /**
     * 成员变量的注入
     */
    private SubDynamicFragmentViewPagerAdapter mSubDynamicFragmentViewPagerAdapter;
    /**
     * Built with this fragment as its IDynamicFragment, so results and loading or toast requests
     * come back through the interface methods below.
     */
    private IDynamicFragmentViewData mIDynamicFragmentViewData;
    private Context mContext;

    /**
     * 控件变量的注入
     */
    private Toolbar toolbar_communityFragment;
    private TabLayout tabLayout_communityFragment_communityTab;
    private ViewPager viewPager_communityFragment_subCommunityFragment;
    private MyDialog mMyDialog;

    /**
     * intent变量
     */
    private Intent mIntent;

    /**
     * 默认构造
     */
    public DynamicFragment() {
        Log.d(TAG, "DynamicFragment: ");
    }

    /**
     * 创建View，并返回View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    /**
     * 当view创建好后，会回调这个方法，在这个方法里面进行View相关的操作
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: ");
        // The order of the calls below matters: setWidget needs the adapter from
        // setMemberParameter and the views from setWidgetParameter, and getData runs last so its
        // result lands in a pager that already has its adapter.
        super.onActivityCreated(savedInstanceState);

        //初始化
        setMemberParameter();
        setWidgetParameter();
        setWidget();
        getData();
        setEventListener();
    }

    /**
     * 成员变量赋值
     */
    private void setMemberParameter() {
        mTabData = new ArrayList<>();
        // The adapter starts over an empty list, so the pager shows no pages until
        // getTabDataSucceed fills it.
        mSubDynamicFragmentViewPagerAdapter = new SubDynamicFragmentViewPagerAdapter(getChildFragmentManager(), mTabData);
        mIDynamicFragmentViewData = new DynamicFragmentViewData(this);
        // The host activity serves as the context for the dialog and the toasts, so those methods
        // only work after onActivityCreated.
        mContext = getActivity();
    }

    /**
     * 控件变量赋值
     */
    private void setWidgetParameter() {
        mMyDialog = new MyDialog();
        // Views are looked up in the activity's view tree rather than in the inflated view. By the
        // time onActivityCreated runs, the layout from onCreateView is already attached there.
        toolbar_communityFragment = (Toolbar) getActivity().findViewById(R.id.toolbar_communityFragment);
        tabLayout_communityFragment_communityTab = (TabLayout) getActivity().findViewById(R.id.tabLayout_communityFragment_communityTab);
        viewPager_communityFragment_subCommunityFragment = (ViewPager) getActivity().findViewById(R.id.viewPager_communityFragment_subCommunityFragment);
        getActivity().findViewById(R.id.fab_send_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublistPostActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 控件的外观设置
     */
    private void setWidget() {
        Log.d(TAG, "setWidget: ");
        setToolBar();
        setViewPager();
        setTabLayout();
    }

    /**
     * 设置ToolBar控件外观
     */
    private void setToolBar() {
        Log.d(TAG, "setToolBar: ");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_communityFragment);
    }

    /**
     * 设置ViewPager控件外观
     */
    private void setViewPager() {
        Log.d(TAG, "setViewPager: ");
        viewPager_communityFragment_subCommunityFragment.setAdapter(mSubDynamicFragmentViewPagerAdapter);
    }

    /**
     * 设置TabLayout控件外观
     */
    private void setTabLayout() {
        Log.d(TAG, "setTabLayout: ");
        // setupWithViewPager reads tab titles from the pager's adapter and rebuilds the tabs when
        // that adapter is notified, so it must follow setViewPager.
        tabLayout_communityFragment_communityTab.setupWithViewPager(viewPager_communityFragment_subCommunityFragment);
    }

    /**
     * 请求数据
     */
    private void getData() {
        Log.d(TAG, "getData: ");
        mIDynamicFragmentViewData.getTabData();
    }

    /**
     * 设置各种监听器
     */
    private void setEventListener() {
        Log.d(TAG, "setEventListener: ");
    }

    /**
     * 展示等待动画
     * @param msg 文本内容
     */
    @Override
    public void showDialog(String msg) {
        Log.d(TAG, "showDialog: ");
        mMyDialog.createLoadingDialog(mContext, false, msg).show();
    }

    /**
     * 隐藏等待动画，必须与showDialog成对使用
     */
    @Override
    public void hideDialog() {
        Log.d(TAG, "hideDialog: ");
        mMyDialog.dismiss();
    }

    /**
     * 展示Toast
     * @param msg 文本内容
     */
    @Override
    public void showToast(String msg) {
        Log.d(TAG, "showToast: ");
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取标签数据成功
     * @param data 数据
     */
    @Override
    public void getTabDataSucceed(List<String> data) {
        Log.d(TAG, "getTabDataSucceed: ");
        // The old tabs are cleared before the new ones are added, so a reload replaces them
        // instead of appending. For example, 3 old tabs and 4 new ones give 4, not 7.
        if (mTabData.size()!=0) {
            mTabData.clear();
        }
        mTabData.addAll(data);
        Log.d(TAG, "getTabDataSucceed: data:"+data.size() + " tabdata:" + mTabData.size());
        // The adapter was built on this same list, so notifying it is what makes the new pages and
        // tab titles appear.
        mSubDynamicFragmentViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到指定位置的标签
     * @param tab 标签位置
     */
    public void selectTab(int tab) {
        // ViewPager clamps the index to the existing pages and ignores the call while there are no
        // pages yet. FeaturedHotSpotFragment calls this with 2 to show the third page.
        viewPager_communityFragment_subCommunityFragment.setCurrentItem(tab);
    }
}
