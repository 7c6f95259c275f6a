/*
 * A list response whose entries carry every Community field, through the empty ListBean subclass.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class AllCommunityListBean extends ListResult<AllCommunityListBean.ListBean> {

    public static class ListBean extends Community {
    }
}
