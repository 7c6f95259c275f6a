/*
 * Extends BaseModel with one User held in the field item but accessed through getUser and setUser.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class RegisterResult extends BaseModel {

    /**
     * user
     */
    private User item;


    public User getUser() {
        return item;
    }

    public void setUser(User user) {
        this.item = user;
    }
}
