/*
 * Declares two requests, banner data and tab labels, each paired with a success callback carrying
 * its list and a failure callback carrying an error message.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import com.google.gson.internal.LinkedTreeMap;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;

import java.util.List;

public interface IHomeFragmentViewData {

    void getBannerData();
    void getBannerDataSucceed(List<LinkedTreeMap> data);
    void getBannerDataFailed(String errMsg);

    void getTabData();
    void getTabDataSucceed(List<SubLabelBean> data);
    void getTabDataFailed(String errMsg);
}
