/*
 * Same shape as AllCommunityListBean: a separately named list of community entries.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class HotCommunityListBean extends AllCommunityListBean {
}
