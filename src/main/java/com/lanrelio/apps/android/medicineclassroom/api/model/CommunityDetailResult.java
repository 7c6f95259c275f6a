/*
 * A response holding one Community and the ifFocused flag, kept as a raw string rather than a
 * boolean.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class CommunityDetailResult extends BaseModel {

    private Community community;
    private String ifFocused;

    public Community getCommunity() {
        return community;
    }

    public String getIfFocused() {
        return ifFocused;
    }
}
