/*
 * Extends BaseModel with one News item plus a primitive pCount and a String ifDz.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class NewsDetailResult extends BaseModel {

    private News item;
    /**
     * pCount is an int and reads 0 until set; its accessors are named getpCount and setpCount,
     * with a lowercase p.
     */
    private int pCount;
    private String ifDz;

    public News getItem() {
        return item;
    }

    public void setItem(News item) {
        this.item = item;
    }

    public String getIfDz() {
        return ifDz;
    }

    public void setIfDz(String ifDz) {
        this.ifDz = ifDz;
    }

    public int getpCount() {
        return pCount;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }
}
