/*
 * Callback contract for a community view: loading dialog, toasts, a failure message, follow and
 * unfollow success, and delivery of the followed list and the full list together in one call.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;

import java.util.List;

public interface IMyCommunityFragment {
    // 显示加载界面
    void showDialog(String msg);

    // 取消加载界面
    void hideDialog();

    // 显示Toast
    void showToast(String msg);

    // 获取数据成功
    void getDataSucceed(List<ConcernedCommunityListBean.ListBean> concerned, List<AllCommunityListBean.ListBean> all);

    // 获取数据失败
    void getDataFailed(String errMsg);

    // 关注成功
    void concernSucceed();

    // 取消关注成功
    void unConcernSucceed();

}
