/*
 * Declares the single operation a dynamic fragment asks of its data layer: loading its tab data.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

public interface IDynamicFragmentDataOpt {
    /**
     * Fragment需要：获取Tab数据
     */
    void getTabData();
}
