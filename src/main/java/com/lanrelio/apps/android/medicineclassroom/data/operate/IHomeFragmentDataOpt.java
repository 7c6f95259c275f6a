package com.lanrelio.apps.android.medicineclassroom.data.operate;

/**
 * 加载各种页面数据
 */

public interface IHomeFragmentDataOpt {

    /**
     * Fragment需要：获取分类数据
     */
    void getTabData();

    /**
     * Fragment需要：获取轮播数据
     */
    void getBannerData();
}
