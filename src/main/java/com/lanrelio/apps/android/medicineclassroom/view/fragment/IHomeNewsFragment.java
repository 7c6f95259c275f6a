package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import com.lanrelio.apps.android.medicineclassroom.api.model.News;

import java.util.List;

/**
 * {@link HomeNewsFragment 首页资讯Fragment}：专用接口
 * ①显示加载界面②取消加载界面
 * ③显示Toast
 * <p>
 * ④获取新闻内容成功
 * ⑤获取新闻内容失败
 */
public interface IHomeNewsFragment {
    // 显示Dialog
    void showDialog(String msg);

    // 取消Dialog
    void hideDialog();

    // 显示Toast
    void showToast(String msg);

    // 获取新闻内容成功
    void getNewsItemDataSucceed(List<News> newsData);

    // 获取新闻内容失败
    void getNewsItemDataFailed(String errMsg);


}
