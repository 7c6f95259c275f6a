/*
 * Declares one operation that loads a category's news items by page and limit.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

public interface IHomeNewsFragmentDataOpt {
    /**
     * Fragment需要：获取新闻数据
     */
    void getNewsItemData(String type_id, String page, String limit, boolean isFirstGetData);
}
