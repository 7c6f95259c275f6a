/*
 * A plain list item with an image address, a title and a subtitle, each with a getter and a
 * setter; MeFavoritesItem reuses it unchanged.
 */
package com.lanrelio.apps.android.medicineclassroom.data.model.me;

public class MeCoursesItem {

    private String imgUrl;
    private String title;
    private String subTitle;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
