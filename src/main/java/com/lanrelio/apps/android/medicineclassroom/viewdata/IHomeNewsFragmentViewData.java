/*
 * Declares a paged news request, with type, page and limit as strings, plus its success and
 * failure callbacks.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import com.lanrelio.apps.android.medicineclassroom.api.model.News;

import java.util.List;

public interface IHomeNewsFragmentViewData {

    void getNewsItemData(String type_id, String page, String limit, boolean isFirstGetData);
    void getNewsItemDataSucceed(List<News> data);
    void getNewsItemDataFailed(String errMsg);
}
