/*
 * Declares the tab-label request and its success and failure callbacks.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import java.util.List;

public interface IDynamicFragmentViewData {

    void getTabData();
    void getTabDataSucceed(List<String> data);
    void getTabDataFailed(String errMsg);
}
