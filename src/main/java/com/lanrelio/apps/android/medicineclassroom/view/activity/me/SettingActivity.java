/*
 * Shows the current user's name and avatar, and offers a logout button. Logging out clears and
 * saves the shared UserInfo, starts an asynchronous EMClient logout, and clears the global login
 * flag. It then opens LoginActivity and finishes both MainActivity and this screen.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.AppGlobalVariable;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.LoginActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity extends BaseActivity {
    private Button btnLogout;
    private CircleImageView headPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        btnLogout = findViewById(R.id.btn_logout_activity_setting);
        headPhoto = findViewById(R.id.profile_image);
        TextView tvUserName = findViewById(R.id.tvUserName);
        // Only a logged-in user gets the logout button made visible, the name filled in and the
        // stored icon loaded. Otherwise the launcher icon stands in and the button keeps its
        // layout visibility.
        if (AppGlobalVariable.isLogin()) {
            btnLogout.setVisibility(View.VISIBLE);
            tvUserName.setText(UserInfo.getUserInfo().getName());
            Glide.with(this).load(UserInfo.getUserInfo().getIcon()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(headPhoto);
        } else {
            Glide.with(this).load(R.mipmap.ic_launcher).into(headPhoto);
        }

        btnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfo.getUserInfo().clearUserInfo();
                // This runs after clearUserInfo, so the user object that gets saved is the cleared
                // one.
                UserInfo.getUserInfo().saveUserInfo(SettingActivity.this);
                // logout returns at once and its callbacks only log, so the steps below run
                // without waiting. A failed chat logout still leaves the app logged out.
                EMClient.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.e("main", "下线成功了");
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("main", "下线失败了！" + message);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                AppGlobalVariable.setIsLogin(false);
                Intent intentNew = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intentNew);
                // Finishing the static MainActivity reference along with this screen leaves
                // LoginActivity as the only screen started here.
                MainActivity.ctx.finish();
                finish();
            }
        });
    }
}
