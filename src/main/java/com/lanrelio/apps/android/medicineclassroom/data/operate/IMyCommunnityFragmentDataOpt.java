/*
 * Declares what a community fragment needs: loading its data, and following or unfollowing an item
 * by objId.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

public interface IMyCommunnityFragmentDataOpt {
    /**
     * Fragment需要：获取数据
     */
    void getData();

    /**
     * Fragment需要：关注
     */
    void concern(String objId);

    /**
     * Fragment需要：取消关注
     */
    void unConcern(String objId);
}
