package com.lanrelio.apps.android.medicineclassroom.utils;

import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;

/**
 * The login flag, kept in UserInfo so that isLogin() and UserInfo.isLoged() read one value.
 */
public class AppGlobalVariable {

    public static boolean isLogin() {
        return UserInfo.getUserInfo().isLoged();
    }

    public static void setIsLogin(boolean isLogin) {
        UserInfo.getUserInfo().setLoged(isLogin);
    }
}
