/*
 * Extends BaseModel with one UserInfoItem in item, read and written through a plain getter and
 * setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class UserInfoItemResult extends BaseModel {

    private UserInfoItem item;


    public UserInfoItem getItem() {
        return item;
    }

    public void setItem(UserInfoItem item) {
        this.item = item;
    }
}
