/*
 * Restores the saved user from storage. If a user id is present, it marks the session as logged in
 * and starts the chat login. It then opens MainActivity and closes itself straight away, whatever
 * the outcome.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;

/**
 * Restores the saved user, if any, as the logged-in session (chat included), then opens the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        UserInfo userInfo = UserInfo.getUserInfo();
        userInfo.restoreUserInfo(this);
        // A non-empty user id is the only test for a saved session. The flag is set before the
        // chat login answers.
        if (!TextUtils.isEmpty(userInfo.getUser_id())) {
            userInfo.setLoged(true);
            // The login runs asynchronously and the splash does not wait for it. A failure is only
            // logged with its code and message.
            EMClient.getInstance().login(userInfo.getAccount(), userInfo.getPsw(), new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String message) {
                    Log.e("main", "登录聊天服务器失败！" + message + " code = " + code);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
