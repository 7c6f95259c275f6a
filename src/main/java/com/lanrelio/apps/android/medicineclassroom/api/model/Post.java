/*
 * A serializable post record. It holds the post's own id, title, content, images and share link;
 * the author's id, name, icon and account; a further name and icon; three counts; two flags; and a
 * second group of f_, p_ and d_ fields. Only user_id, user_account, the three counts, if_d, if_g
 * and clickShare have setters, so these are the values a screen can change on a loaded post. Every
 * count and flag except clickShare is a String.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.io.Serializable;

public class Post implements Serializable {

    /**
     * Java serialization compares this value when reading a Post back, so changing it rejects
     * posts serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private String post_id;
    private String title;
    private String content;
    /**
     * images is held as a single String, not as a collection.
     */
    private String images;
    private String shared_page_url;
    private String user_id;
    private String user_name;
    private String user_icon;
    private String name;
    private String icon;
    private String user_account;
    private String createdAt;
    /**
     * d_count, p_count and f_count are strings. A caller that adjusts one after an action must
     * parse it, change it and set it back, allowing for null.
     */
    private String d_count;
    private String p_count;
    private String f_count;
    /**
     * if_d and if_g are string flags with setters, so a screen can change them on the held Post
     * without fetching it again.
     */
    private String if_d;
    private String if_g;
    private String f_user_name;
    private String f_user_icon;
    private String p_createdAt;
    private String p_content;
    private String d_createdAt;
    /**
     * The only boolean field here. As a primitive it reads false when never set, and it is part of
     * the serialized state.
     */
    private boolean clickShare;

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getShared_page_url() {
        return shared_page_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getD_count() {
        return d_count;
    }

    public void setD_count(String d_count) {
        this.d_count = d_count;
    }

    public String getP_count() {
        return p_count;
    }

    public void setP_count(String p_count) {
        this.p_count = p_count;
    }

    public String getF_count() {
        return f_count;
    }

    public void setF_count(String f_count) {
        this.f_count = f_count;
    }

    public String getIf_d() {
        return if_d;
    }

    public void setIf_d(String if_d) {
        this.if_d = if_d;
    }

    public String getIf_g() {
        return if_g;
    }

    public void setIf_g(String if_g) {
        this.if_g = if_g;
    }

    public String getF_user_name() {
        return f_user_name;
    }

    public String getF_user_icon() {
        return f_user_icon;
    }

    public String getP_createdAt() {
        return p_createdAt;
    }

    public String getP_content() {
        return p_content;
    }

    public String getD_createdAt() {
        return d_createdAt;
    }

    public boolean isClickShare() {
        return clickShare;
    }

    public void setClickShare(boolean clickShare) {
        this.clickShare = clickShare;
    }
}
