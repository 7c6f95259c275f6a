/*
 * A login response carrying the signed-in User and a friendList of further User records, alongside
 * code and msg.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class LoginResult extends BaseModel {

    private User user;
    private List<User> friendList;

    public User getUser() {
        return user;
    }

    public List<User> getFriendList() {
        return friendList;
    }
}
