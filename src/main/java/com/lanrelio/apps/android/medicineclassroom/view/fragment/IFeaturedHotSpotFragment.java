package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;

import java.util.List;

/**
 * {@link FeaturedHotSpotFragment 精选热点Fragment}：专用接口
 * ①显示加载界面②取消加载界面
 * ③显示Toast
 * <p>
 * ④获取数据同时加载成功
 * ⑤获取数据同时加载失败
 * <p>
 * ⑥提交评论成功
 * ⑦点赞成功
 * ⑧分享成功
 */
public interface IFeaturedHotSpotFragment {
    // 显示Dialog
    void showDialog(String msg);

    // 取消Dialog
    void hideDialog();

    // 显示Toast
    void showToast(String msg);

    // 获取数据同时加载成功
    void getDataSucceed(List<Post> postListDatas);

    // 获取数据同时加载失败
    void getDataFailed(String errMsg);

    // ⑥提交评论成功
    void commitSucceed();

    // ⑦点赞成功
    void praiseSucceed();

    // ⑧分享成功
    void shareSucceed();
}
