/*
 * Extends BaseModel with a list of UserInfoItem entries, kept in a field named item and returned
 * as is by getItem.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class UserInfoItemsResult extends BaseModel {

    private List<UserInfoItem> item;


    public List<UserInfoItem> getItem() {
        return item;
    }

    public void setItem(List<UserInfoItem> item) {
        this.item = item;
    }
}
