/*
 * Extends BaseModel with a single CommunityItem held in item, read and written through a plain
 * getter and setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class CommunityItemResult extends BaseModel {

    /**
     * post
     */
    private CommunityItem item;


    public CommunityItem getItem() {
        return item;
    }

    public void setItem(CommunityItem item) {
        this.item = item;
    }
}
