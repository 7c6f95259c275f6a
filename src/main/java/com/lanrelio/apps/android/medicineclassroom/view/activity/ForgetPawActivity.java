/*
 * Password reset in two steps: the user requests an SMS code for a phone number, then submits
 * phone, new password and that code. A successful SMS reply (error_code 0) disables the fetch
 * label and starts a 45-second countdown whose ticks are turned into label text by the handler
 * field. The submit button sends the reset only when phone and password are not blank, the code
 * field is not empty and some SMS reply has already been stored in smsResult. The reply code then
 * chooses the outcome: 200 closes the screen, 202 reports that the account is not registered, and
 * anything else reports a failure. One MyDialog instance is shown and dismissed around both
 * requests.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.ModifyPswResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.SmsResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.GsonUtil;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPawActivity extends BaseActivity {

    private EditText editPhone;
    private EditText editPassword;
    private EditText editValidCode;
    private TextView textFetchValidCode;
    private TextView textRegisterPhone;
    private Button btnEnsure;
    private RestService service;
    /**
     * Set by any SMS reply that has a body, even one with a nonzero error_code; the submit handler
     * only checks that it is not null.
     */
    private SmsResult smsResult;
    private ModifyPswResult modifyPswResult;
    /**
     * Filled by prepareInfo on each submit press and read by modifyPaw within the same press.
     */
    private String requestParamPhone;
    private String requestParamPassword;
    private String requestParamValidCode;
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpaw);
        service = ServiceBuilder.getInstance().getRestService();
        setView();
        setEvent();
    }

    private void setView() {
        editPhone = (EditText) findViewById(R.id.edit_phone4ForgetPawActivty);
        editPassword = (EditText)findViewById(R.id.edit_password4ForgetPawActivty);
        editValidCode = (EditText) findViewById(R.id.edit_valid_code4ForgetPawActivty);
        textFetchValidCode = (TextView) findViewById(R.id.text_fetch_valid_code4ForgetPawActivty);
        btnEnsure = (Button) findViewById(R.id.btn_ensureForgetPawActivity);
        // The dialog object is created once and reused for both the SMS and the reset requests.
        dialog = new MyDialog();
    }

    private void setEvent() {
        textFetchValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number itself is sent to the server exactly
                // as typed.
                if (StringUtils.isEmpty(editPhone.getText())) {
                    Toast.makeText(ForgetPawActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getValidCode();
                }
            }
        });

        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepareInfo also copies all three fields into the request fields, so it must run
                // before modifyPaw.
                if (prepareInfo()) {
                    // The code only has to be non-empty, unlike phone and password which must not
                    // be blank. If no SMS reply has been received on this screen, smsResult is
                    // null and the press does nothing and shows no message.
                    if (StringUtils.isEmpty(editValidCode.getText())) {
                        Toast.makeText(ForgetPawActivity.this, "短信验证码为空", Toast.LENGTH_LONG).show();
                    } else if (smsResult != null) {
                        // 验证码由服务器按该手机号校验
                        modifyPaw();
                    }
                } else {
                   // Reached when the phone or the password is empty or only whitespace.
                   Toast.makeText(ForgetPawActivity.this,"请输入手机号和密码",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when both phone and password contain a non-whitespace character; the code
     * field is read but not checked here.
     */
    private boolean prepareInfo() {
        requestParamPhone = editPhone.getText().toString();
        requestParamPassword = editPassword.getText().toString();
        requestParamValidCode = editValidCode.getText().toString();
        boolean flag = false;
        if (StringUtils.isNotBlank(requestParamPhone) && StringUtils.isNotBlank(requestParamPassword)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Shows the loading dialog, sends the SMS request for the phone currently typed, and starts
     * the countdown on success; a reply without a body only closes the dialog.
     */
    private void getValidCode() {
        dialog.createLoadingDialog(this, false, "发送短信中").show();
        Call<SmsResult> call = service.sms(editPhone.getText().toString());
        call.enqueue(new retrofit2.Callback<SmsResult>() {
            @Override
            public void onResponse(Call<SmsResult> call, Response<SmsResult> response) {
                dialog.dismiss();
                Log.e("HTTP-LOGS", "sms response code: " + response.code());
                if (response.body() != null) {
                    smsResult = response.body();
                    // An error_code of 0 means the SMS was sent; any other value shows the failure
                    // toast and leaves the label enabled.
                    if (smsResult.getError_code() == 0) {
                        Toast.makeText(ForgetPawActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        textFetchValidCode.setText("45秒后发送");
                        textFetchValidCode.setEnabled(false);
                        // The Thread is used as a Runnable: its first run happens on the new
                        // thread, and postDelayed then re-posts the same object to the handler, so
                        // every later tick runs on the main thread about one second apart.
                        Thread thread = new Thread() {
                            // Counts down from 45. Ticks 45 through 1 each send message 1 with the
                            // current value and decrement it. On the next tick the value is 0, so
                            // the label is re-enabled and message 3 resets the text, about 45
                            // seconds after the send.
                            private long startTime = 45;

                            @Override
                            public void run() {
                                try {
                                    // At 0 the runnable is not posted again, which stops the
                                    // countdown.
                                    if (startTime == 0) {
                                        textFetchValidCode.setEnabled(true);
                                        Message m = new Message();
                                        m.what = 3;
                                        handler.sendMessage(m);
                                    } else {
                                        Message m = new Message();
                                        m.what = 1;
                                        m.obj = startTime;
                                        handler.sendMessage(m);
                                        startTime--;
                                        // Posting this same runnable keeps one instance and one
                                        // startTime value for the whole countdown.
                                        handler.postDelayed(this, 1000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    } else {
                        Toast.makeText(ForgetPawActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsResult> call, Throwable t) {
                dialog.dismiss();
                Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(t));
                Toast.makeText(ForgetPawActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it is bound to the
     * main thread and its messages can safely update the label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the boxed startTime, for example 45, which gives the label the
                // countdown value followed by the seconds suffix.
                case 1:
                    textFetchValidCode.setText(msg.obj.toString() + "秒后发送");
                    break;
                default:
                    break;
                // Case order inside the switch does not matter because each case ends with break;
                // what 3 restores the original fetch-label text.
                case 3:
                    textFetchValidCode.setText("免费获取");
                    break;
            }
        }
    };

    /**
     * Uses the phone, password and code captured by prepareInfo, not the live field contents, so
     * editing the fields while the request is running does not change what is sent.
     */
    private void modifyPaw() {
        dialog.createLoadingDialog(this, false, "正在加载中").show();
        UserInfo.getUserInfo();
        Log.d("HXPDEBUG",requestParamPhone);
        Call<ModifyPswResult> call = service.modifyPsw(requestParamPhone,requestParamPassword,requestParamValidCode);
        call.enqueue(new retrofit2.Callback<ModifyPswResult>() {
            @Override
            public void onResponse(Call<ModifyPswResult> call, Response<ModifyPswResult> response) {
                dialog.dismiss();
                Log.d("HXPDEBUG", GsonUtil.getInstance().toJson(response.body()));
                // Without a body, the failure toast shows the HTTP status message instead of a
                // server message.
                if (response.body() != null) {
                    modifyPswResult = response.body();
                    Log.d("HXPDEBUG",modifyPswResult.getCode()+modifyPswResult.getMsg());
                    // The status codes are compared with case-sensitive equals; only 200 closes
                    // the screen.
                    if (modifyPswResult.getCode().equals("200")) {
                        Toast.makeText(ForgetPawActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (modifyPswResult.getCode().equals("202")){
                        Toast.makeText(ForgetPawActivity.this, "此账号尚未注册"+modifyPswResult.getMsg(), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(ForgetPawActivity.this, "修改密码失败"+modifyPswResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ForgetPawActivity.this, "修改密码失败" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModifyPswResult> call, Throwable t) {
                dialog.dismiss();
                Log.d("HXPDEBUG", GsonUtil.getInstance().toJson(t));
                Toast.makeText(ForgetPawActivity.this, "修改密码失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

}
