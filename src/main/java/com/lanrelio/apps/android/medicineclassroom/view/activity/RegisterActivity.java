/*
 * Runs the first sign-up step: the user picks phone or mail, enters account and password, requests
 * an SMS code and then verifies it with the server before moving to CompleteInformationActivity.
 * The mode tabs set registerFlag, which prepareInfo uses to decide which field is required and the
 * next button uses to pick the account extra. getValidCode sends the SMS request and, on success,
 * starts a 45-second countdown that updates the fetch text through the handler. The next button
 * builds the shared intent, then checkValidTrue asks the server to confirm the code and starts the
 * next screen only on code "200". A successful result from that screen, or any other request code,
 * finishes this activity.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.BaseModel;
import com.lanrelio.apps.android.medicineclassroom.api.model.SmsResult;
import com.lanrelio.apps.android.medicineclassroom.utils.GsonUtil;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    /**
     * Built by the next button and launched later by checkValidTrue, so it carries the account,
     * password and code read at the moment of the click.
     */
    private Intent intent;

    private LinearLayout registerRoot;
    private TextView textRegisterPhone;
    private TextView textRegisterMail;
    private TextView textFetchValidCode;
    private EditText editPhone;
    private EditText editMail;
    private EditText editPassword;
    private EditText editValidCode;
    private CheckBox checkAgreement;
    private Button btnNext;

    //短信请求后返回的实体类
    private SmsResult smsResult;
    //控件中的电话、邮箱和密码参数
    private String requestParamMail;
    private String requestParamPhone;
    private String requestParamPassword;
    //电话验证吗的参数
    private String requestParamValidCode;

    private final int REQUEST_CODE_COMPLETE_INFO = 1000;

    /**
     * REGISTER_BY_PHONE (0) or REGISTER_BY_MAIL (1); it starts in phone mode and only the two tab
     * clicks change it.
     */
    private int registerFlag = 0;
    private final int REGISTER_BY_PHONE = 0;
    private final int REGISTER_BY_MAIL = 1;
    /**
     * One dialog object shared by both requests; each request shows a loading dialog through it
     * and dismisses it in both response and failure callbacks.
     */
    private MyDialog dialog;
    private RestService service;

    //是否正在等待短信验证码
    private boolean isWaitValidCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        service = ServiceBuilder.getInstance().getRestService();

        setView();
        setEvent();
    }

    private void setEvent() {
        textRegisterPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab choice swaps the background and text colours and shows only the matching
                // account field; the other field keeps its text, though prepareInfo ignores it in
                // this mode.
                registerRoot.setBackgroundResource(R.drawable.bg_phone_register_selected);
                textRegisterPhone.setTextColor(getResources().getColor(R.color.text_white));
                textRegisterMail.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                editPhone.setVisibility(View.VISIBLE);
                editMail.setVisibility(View.GONE);
                registerFlag = REGISTER_BY_PHONE;
            }
        });

        textRegisterMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerRoot.setBackgroundResource(R.drawable.bg_mail_register_selected);
                textRegisterPhone.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                textRegisterMail.setTextColor(getResources().getColor(R.color.text_white));
                editPhone.setVisibility(View.GONE);
                editMail.setVisibility(View.VISIBLE);
                registerFlag = REGISTER_BY_MAIL;
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: agreement, then account and password via prepareInfo, then
                // the code field; each failure shows a toast and stops.
                if (!checkAgreement.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请先同意用户协议", Toast.LENGTH_LONG).show();
                    return;
                }
                if (prepareInfo()){
                    intent = new Intent(RegisterActivity.this, CompleteInformationActivity.class);
                    if (registerFlag == REGISTER_BY_PHONE){
                        intent.putExtra("account", requestParamPhone);
                    }else if (registerFlag == REGISTER_BY_MAIL){
                        intent.putExtra("account", requestParamMail);
                    }
                    if (StringUtils.isEmpty(editValidCode.getText())){
                        Toast.makeText(RegisterActivity.this, "短信验证码为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent.putExtra("psw", requestParamPassword);
                    intent.putExtra("code", requestParamValidCode);
                    // The server check runs only after an SMS response body has arrived in this
                    // session; without one the click does nothing after filling the intent.
                    if (smsResult != null) {
                        // 验证码由服务器按该手机号校验
                        checkValidTrue();
                    }
                }else{
                    if (registerFlag == REGISTER_BY_PHONE){
                        Toast.makeText(RegisterActivity.this, "手机号或密码为空", Toast.LENGTH_LONG).show();
                    }else if (registerFlag == REGISTER_BY_MAIL){
                        Toast.makeText(RegisterActivity.this, "邮箱或密码为空 ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        textFetchValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only when the phone field is non-empty and isWaitValidCode
                // is false.
                if (StringUtils.isEmpty(editPhone.getText())) {
                    Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                }else if(!isWaitValidCode) {
                    getValidCode();
                }
            }
        });
    }

    private void getValidCode(){
        // Non-cancelable loading dialog; the phone text is read directly from the field, not from
        // requestParamPhone.
        dialog.createLoadingDialog(RegisterActivity.this, false, "发送短信中").show();
        Call<SmsResult> call = service.sms(editPhone.getText().toString());
        call.enqueue(new Callback<SmsResult>() {
            @Override
            public void onResponse(Call<SmsResult> call, Response<SmsResult> response) {
                dialog.dismiss();
                // 只记录状态码
                Log.e("HTTP-LOGS", "sms response code: " + response.code());

                // A response with no body leaves smsResult unchanged and shows no message, apart
                // from closing the dialog.
                if (response.body() != null){
                    smsResult = response.body();
                    // Only error code 0 counts as sent; any other value shows the failure toast,
                    // yet smsResult is still stored, which lets the next button proceed to
                    // checkValidTrue.
                    if (smsResult.getError_code() == 0) {
                        Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        textFetchValidCode.setText("45秒后发送");
                        textFetchValidCode.setEnabled(false);
                        // 45秒倒计时，每秒通过handler刷新按钮文字
                        new Thread(){
                            private long startTime = 45;
                            private boolean flag = true;
                            // The first run happens on the new thread; after that postDelayed
                            // reposts this Runnable on the handler's thread every 1000 ms.
                            // startTime goes 45, 44 ... 1, each sent as CHANGE_TEXT, and on the
                            // run where it reaches 0 the text view is re-enabled and
                            // CHANGE_TEXT_VALUE resets its label.
                            public void run(){
                                try {
                                    if (startTime == 0) {

                                        textFetchValidCode.setEnabled(true);
                                        Message msg = new Message();
                                        msg.what = CHANGE_TEXT_VALUE;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = CHANGE_TEXT;
                                        msg.obj = startTime;
                                        handler.sendMessage(msg);
                                        startTime--;
                                        handler.postDelayed(this,1000) ;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }else {
                        Toast.makeText(RegisterActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsResult> call, Throwable t) {
                dialog.dismiss();
                Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(t));
                Toast.makeText(RegisterActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    private final int CHANGE_TEXT = 0x01;
    private final int CHANGE_TEXT_VALUE = 0x03;

    /**
     * Created during field initialisation on the thread constructing the activity, so its messages
     * and the countdown Runnable run on that thread's looper and may update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_TEXT:
                    // msg.obj holds the boxed remaining seconds, e.g. 44 becomes "44秒后发送".
                    textFetchValidCode.setText((msg.obj).toString() + "秒后发送");
                    break;
                case CHANGE_TEXT_VALUE:
                    textFetchValidCode.setText("免费获取");
                    break;
                default:
                    break;
            }
        }
    };

    private void checkValidTrue(){
        dialog.createLoadingDialog(RegisterActivity.this, false, "正在加载中").show();
        // Sends requestParamPhone and requestParamValidCode as captured by prepareInfo on the last
        // next-button click, in both phone and mail modes.
        Call<BaseModel> call = service.chekcValidCodeTrue(requestParamPhone, requestParamValidCode);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dialog.dismiss();
                Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(response.body()));

                if (response.body() != null){
                    // The result code is compared as the string "200"; a null code fails this
                    // check and shows the wrong-code toast.
                    if ("200".equals(response.body().getCode())){
                        Toast.makeText(RegisterActivity.this, "验证成功", Toast.LENGTH_LONG).show();
                        // Success launches the intent prepared by the next button;
                        // onActivityResult then finishes this activity when that screen returns
                        // RESULT_OK.
                        startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
                    }else{
                        Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dialog.dismiss();
                Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(t));
                Toast.makeText(RegisterActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies all four fields into the request parameters on every call, then requires account and
     * password for the current mode. isNotBlank rejects whitespace-only input, so a password of
     * three spaces returns false. Any registerFlag other than 0 or 1 also returns false.
     */
    private boolean prepareInfo(){
        boolean flag;

        requestParamPhone = editPhone.getText().toString();
        requestParamMail = editMail.getText().toString();
        requestParamPassword = editPassword.getText().toString();
        requestParamValidCode = editValidCode.getText().toString();

        if (registerFlag == REGISTER_BY_PHONE){
            flag = StringUtils.isNotBlank(requestParamPhone) && StringUtils.isNotBlank(requestParamPassword);
        }else if (registerFlag == REGISTER_BY_MAIL){
            flag = StringUtils.isNotBlank(requestParamMail) && StringUtils.isNotBlank(requestParamPassword);
        }else{
            flag = false;
        }
        return flag;
    }

    private void setView() {
        registerRoot = (LinearLayout) findViewById(R.id.ll_register_root4RegisterActivty);
        textRegisterPhone = (TextView) findViewById(R.id.text_register_phone4RegisterActivty);
        textRegisterMail = (TextView) findViewById(R.id.text_register_mail4RegisterActivty);
        textFetchValidCode = (TextView) findViewById(R.id.text_fetch_valid_code4RegisterActivty);
        editPhone = (EditText) findViewById(R.id.edit_phone4RegisterActivty);
        editMail = (EditText) findViewById(R.id.edit_mail4RegisterActivty);
        editPassword = (EditText) findViewById(R.id.edit_password4RegisterActivty);
        editValidCode = (EditText) findViewById(R.id.edit_valid_code4RegisterActivty);
        checkAgreement = (CheckBox) findViewById(R.id.checkBox4RegisterActivity);
        btnNext = (Button) findViewById(R.id.btn_next4ResigterActivity);

        // Only the dialog helper is created here; the view lookups above must run before setEvent
        // attaches listeners to those fields.
        dialog = new MyDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COMPLETE_INFO:
                // A cancelled or failed completion screen leaves the user on this page to try
                // again.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                // Results for any request code other than REQUEST_CODE_COMPLETE_INFO close this
                // activity whatever the result code.
                finish();
                break;
        }
    }
}
