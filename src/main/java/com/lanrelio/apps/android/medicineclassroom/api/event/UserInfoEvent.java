/*
 * Wraps a UserInfo value with an operation code; the only constructor sets just the user info, so
 * operCode is 0 until setOperCode is called.
 */
package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;

public class UserInfoEvent {

    private UserInfo userInfo;

    private int operCode;

    public UserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
