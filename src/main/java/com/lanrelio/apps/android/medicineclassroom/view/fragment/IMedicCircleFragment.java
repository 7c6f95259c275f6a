/*
 * Callback contract for a view that shows posts: loading dialog control, toasts, delivery of
 * fetched posts or an error message, and success notices for comment, praise, delete and share.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;

import java.util.List;

public interface IMedicCircleFragment {

    // 显示Dialog
    void showDialog(String msg);

    // 取消Dialog
    void hideDialog();

    // 显示Toast
    void showToast(String msg);

    // 获取数据成功
    void getDataSucceed(List<Post> items);

    // 获取数据失败
    void getDataFailed(String errMsg);

    // ⑥提交评论成功
    void commitSucceed();

    // ⑦点赞成功
    void praiseSucceed();

    // ⑦删除成功
    void deleteSucceed();

    // ⑧分享成功
    void shareSucceed();

}
