/*
 * Login screen that signs the user in against the app's REST service and then the Hyphenate chat
 * client. Fields are prefilled from the "userinfo" preferences, and intent extras "account" and
 * "psw" override them and trigger a login automatically. userLogin checks the inputs, calls
 * RestService.login through Retrofit, and on code "200" copies the returned User into the UserInfo
 * singleton, saves it, records the user name, sets the global login flag, starts the chat login,
 * opens MainActivity and finishes. Chat login errors are passed through mHandler so their toasts
 * run on the main thread; the back key needs two presses within two seconds to close.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.LoginResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.User;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.AppGlobalVariable;
import com.lanrelio.apps.android.medicineclassroom.utils.GsonUtil;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText editUserName;
    // 密码框
    private EditText editPassword;
    private String sUserName;
    private String sPassword;
    private Button btnLogin, btnRegister, btn_forgetpwd_login, btnBackLogin;
    private Intent intent;

    private MyDialog dialog;
    private RestService service;

    /**
     * What values for mHandler; the chat error code travels in arg1.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_FAILED = 2;

    /**
     * Created on the main thread, so handleMessage runs there even when the chat callback posts
     * from elsewhere.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    Toast.makeText(LoginActivity.this, "登录成功了",Toast.LENGTH_SHORT).show();
                    break;
                case LOGIN_FAILED:
                    int code = msg.arg1;
                    switch (code) {
                        // Codes 201 and 202 come from the chat client's onError; any other code
                        // shows nothing.
                        case 201:
                            Toast.makeText(LoginActivity.this, "密码输入错误！",Toast.LENGTH_SHORT).show();
                            break;
                        case 202:
                            Toast.makeText(LoginActivity.this, "账号不存在",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        service = ServiceBuilder.getInstance().getRestService();
        dialog = new MyDialog();
        setViews();
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btn_forgetpwd_login.setOnClickListener(this);
        btnBackLogin.setOnClickListener(this);
        // Local variable that shadows the intent field used by onClick.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("account") && intent.hasExtra("psw")) {
                String account = intent.getStringExtra("account");
                String psw = intent.getStringExtra("psw");
                editUserName.setText(account);
                editPassword.setText(psw);
                // Simulates a tap so userLogin runs with the extras; it works only because the
                // click listeners were attached above.
                btnLogin.performClick();
            }
        }
    }

    private void setViews() {
        btnLogin = (Button) findViewById(R.id.btn_login_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btn_forgetpwd_login = (Button) findViewById(R.id.btn_forgetpwd_login);
        btnBackLogin = (Button) findViewById(R.id.btn_back_login);

        editUserName = (EditText) findViewById(R.id.edit_username_login);
        editPassword = (EditText) findViewById(R.id.edit_password_login);
        // Both stored values must be non-blank to prefill; the extras handled in onCreate are
        // applied afterwards and win.
        SharedPreferences mKV = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String account = mKV.getString("account", null);
        String pwd = mKV.getString("psw", null);
        if (StringUtils.isNotBlank(account) && StringUtils.isNotBlank(pwd)) {
            editUserName.setText(account);
            editPassword.setText(pwd);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转注册界面
            case R.id.btn_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            // 登录事件
            case R.id.btn_login_login:
                userLogin();
                break;
            //忘记密码
            case R.id.btn_forgetpwd_login:
                intent = new Intent(this, ForgetPawActivity.class);
                startActivity(intent);
                break;
            //回退
            case R.id.btn_back_login:
                finish();
                break;
            default:
                break;
        }
    }

    private void userLogin() {
        if (isLoginReady()) {
            // The loading dialog is dismissed in both onResponse and onFailure.
            dialog.createLoadingDialog(this, false, "正在加载中..").show();
            Call<LoginResult> call = service.login(sUserName, sPassword);
            call.enqueue(new Callback<LoginResult>() {
                @Override
                public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                    dialog.dismiss();
                    Log.e("HTTP-LOGS", "login response code: " + response.code());
                    // The code is compared as a string, ignoring case; a null body falls to the
                    // error toast, while code "200" with a null user leaves the screen open
                    // without a message.
                    if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                        User user = response.body().getUser();
                        if (user != null) {
                            UserInfo userInfo = UserInfo.getUserInfo();
                            userInfo.setId(user.getId());
                            userInfo.setIcon(user.getIcon());
                            userInfo.setUpdatedAt(user.getUpdatedAt());
                            userInfo.setCreatedAt(user.getCreatedAt());
                            userInfo.setDatems(user.getDatems());
                            userInfo.setAccount(user.getAccount());
                            userInfo.setMajor(user.getMajor());
                            userInfo.setName(user.getName());
                            userInfo.setSchool(user.getSchool());
                            userInfo.setPoints(user.getPoints());
                            userInfo.setUser_id(user.getUser_id());
                            userInfo.setPsw(user.getPsw());
                            userInfo.setSex(user.getSex());
                            userInfo.setAge(user.getAge());
                            userInfo.setDesc(user.getDesc());
                            userInfo.setLoged(true);
                            userInfo.setFriendList(response.body().getFriendList());
                            userInfo.saveUserInfo(LoginActivity.this);
                            Log.d("HXPDEBUG", "账号：" + sUserName);
                            SharedPreferences userinfo = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
                            // Stored under "username", a different key from the "account" and
                            // "psw" values read in setViews.
                            userinfo.edit().putString("username",sUserName).commit();//存入当前登录的用户
                            AppGlobalVariable.setIsLogin(true);
                            // The chat login is asynchronous and not awaited; MainActivity opens
                            // straight away whatever its outcome.
                            loginIm(sUserName, sPassword);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish(); //关掉Login
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "用户不存在或密码错误",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResult> call, Throwable t) {
                    dialog.dismiss();
                    // The throwable is serialized to JSON with Gson for the log.
                    Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(t));
                    Log.d("HXPDEBUG", GsonUtil.getInstance().toJson(t));
                    Toast.makeText(LoginActivity.this, "网络出错", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void loginIm(final String userName, final String pwd) {
        // On success the local groups and conversations are loaded; on error the code is sent as
        // LOGIN_FAILED for a toast.
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("main", "登录中" + progress + "状态:" + status);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("main", "登录聊天服务器失败！" + message + " code = " + code + userName);
                Message msg = mHandler.obtainMessage();
                msg.obj = message;
                msg.arg1 = code;
                msg.what = LOGIN_FAILED;
                mHandler.sendMessage(msg);
            }
        });
        // Runs right after the asynchronous login is started, so it sees the login state from
        // before this call.
        checkIsLogin();

    }

    /**
     * 检查是否自动登录
     */
    private void checkIsLogin() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            // ** manually load all local groups and conversation
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            Log.e("main", "已经登录过了,进入下一个页面！");
        }
    }

    /**
     * 判断是否可登录
     */
    private boolean isLoginReady() {
        boolean result = true;

        sUserName = editUserName.getText().toString();
        sPassword = editPassword.getText().toString();
        // getText().toString() yields an empty string rather than null for an empty field, so the
        // length checks are what reject it; spaces count as input.
        if (sUserName == null || sUserName.length() <= 0
                || sPassword == null || sPassword.length() <= 0) {
            Toast.makeText(LoginActivity.this, "用户名或密码不能为空!", Toast.LENGTH_LONG).show();
            result = false;
        }

        return result;
    }

    /**
     * Starts at 0, so the first back press always falls into the toast branch.
     */
    public long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example a press at 10000 ms stores the time; a second at 11500 ms (1500 ≤ 2000)
            // finishes, while one at 12500 ms shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mExitTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.msg_click_to_exit_app, Toast.LENGTH_SHORT).show();
            } else {
                // 退出程序
                mExitTime = System.currentTimeMillis();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
