package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import java.util.List;

/**
 * {@link FollowDynamicFragment 关注动态Fragment}：专用接口
 * ①显示加载界面②取消加载界面
 * ③显示Toast
 * <p>
 * ④获取Tab同时加载成功
 */
public interface IDynamicFragment {
    // 显示Dialog
    void showDialog(String msg);

    // 取消Dialog
    void hideDialog();

    // 显示Toast
    void showToast(String msg);

    // 获取Tab同时加载成功
    void getTabDataSucceed(List<String> concernedCateDatas);

}
