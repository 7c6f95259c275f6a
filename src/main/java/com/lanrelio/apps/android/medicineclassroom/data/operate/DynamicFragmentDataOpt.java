/*
 * Builds the community page's fixed tab labels and hands them straight to the view-data callback
 * on the calling thread, with no network or storage access.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.viewdata.IDynamicFragmentViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态页面数据处理实现类
 */
public class DynamicFragmentDataOpt implements IDynamicFragmentDataOpt {
  private IDynamicFragmentViewData mIDynamicFragmentViewData;
  private static final String TAG = "DynamicFragmentDataOpt";
  private List<String> mTabData;

  public DynamicFragmentDataOpt(IDynamicFragmentViewData iDynamicFragmentViewData) {
    Log.d(TAG, "HomeFragmentDataOpt: ");
    mIDynamicFragmentViewData = iDynamicFragmentViewData;
  }

  @Override
  public void getTabData() {
    Log.d(TAG, "getTabData: ");
    // A new list is made on each call, so the view never receives one it saw earlier. The order of
    // the add calls is the order passed to the view.
    mTabData = new ArrayList<>();
    mTabData.add("热点");
    mTabData.add("关注");
    mTabData.add("资料共享");
    mIDynamicFragmentViewData.getTabDataSucceed(mTabData);
  }
}
