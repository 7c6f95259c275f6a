/*
 * Declares loading of community lists and the concern and unConcern operations on an object id,
 * each with success and failure callbacks. The load success delivers two lists at once: concerned
 * communities and all communities.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;

import java.util.List;

public interface IMyCommunityFragmentViewData {

    void getData();
    void getDataSucceed(List<ConcernedCommunityListBean.ListBean> concernedData, List<AllCommunityListBean.ListBean> allData);
    void getDataFailed(String errMsg);

    void concern(String obj_id);
    void concernSucceed();
    void concernFailed(String errMsg);

    void unConcern(String obj_id);
    void unConcernSucceed();
    void unConcernFailed(String errMsg);
}
