/*
 * One comment as read from a response: the author's id, name and icon, the text and its creation
 * time. All are strings with getters only, so each stays null unless deserialization fills it.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class Comment {

    private String user_id;
    private String user_name;
    private String user_icon;
    private String content;
    private String createdAt;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
