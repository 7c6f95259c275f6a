/*
 * Extends BaseModel with one PostItem in item, read and written through a plain getter and setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class PostItemResult extends BaseModel {

    /**
     * post
     */
    private PostItem item;


    public PostItem getItem() {
        return item;
    }

    public void setItem(PostItem item) {
        this.item = item;
    }
}
