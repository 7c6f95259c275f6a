package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import com.google.gson.internal.LinkedTreeMap;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;

import java.util.List;

/**
 * {@link HomeFragment 首页Fragment}：专用接口
 * ①显示加载界面②取消加载界面
 * ③显示Toast
 * <p>
 * ④获取Tab同时加载成功
 * ⑤获取Banner图片成功
 */
public interface IHomeFragment {
    // 显示Dialog
    void showDialog(String msg);

    // 取消Dialog
    void hideDialog();

    // 显示Toast
    void showToast(String msg);

    // 获取Tab同时加载成功
    void getTabDataSucceed(List<SubLabelBean> subLabelDatas);

    // 获取Banner图片成功
    void getBannerDataSucceed(List<LinkedTreeMap> bannerUrls);

}
