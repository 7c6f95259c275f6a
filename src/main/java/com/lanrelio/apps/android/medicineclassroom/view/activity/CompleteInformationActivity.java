/*
 * Registration step that merges the account, password and code handed over in the starting Intent
 * with the name, school and major typed on this screen, then submits them in one asynchronous
 * register call. The two groups meet in regParams: onCreate stores the first three entries and
 * isRegReady adds the last three just before the request is built, so the map is complete only
 * after a successful check. setView must run before setEvent because the listener is attached to
 * the button it looks up. A "200" reply opens the login screen with the same account and password
 * and closes this one; any other reply shows the server's message.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.RegisterResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class CompleteInformationActivity extends BaseActivity {

    private EditText editName;
    private EditText editSchool;
    private EditText editMajor;
    private Button btnSignupAndLogin;

    /**
     * Holds the six request values under the keys account, psw, code, name, school and major; the
     * click handler reads every one of them, so all six must be present before it builds the
     * parts.
     */
    private Map<String, String> regParams = new HashMap<>();
    /**
     * Kept separately so the success path can forward the same account and password to
     * LoginActivity.
     */
    private String requestParamAccount;
    private String requestParamPassword;
    private String requestParamName;
    private String requestParamSchool;
    private String requestParamMajor;

    private Intent intent;
    private RestService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information);
        // The service is fetched once here and reused for every button press.
        service = ServiceBuilder.getInstance().getRestService();
        Intent intent = getIntent();
        requestParamAccount = intent.getStringExtra("account");
        requestParamPassword = intent.getStringExtra("psw");
        // The three values from the previous screen are stored once; the other three are added on
        // each successful isRegReady check.
        regParams.put("account", requestParamAccount);
        regParams.put("psw", requestParamPassword);
        regParams.put("code", intent.getStringExtra("code"));
        setView();
        setEvent();
    }

    /**
     * Must run after setView, since btnSignupAndLogin is still null before it.
     */
    private void setEvent() {
        btnSignupAndLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRegReady both validates the fields and stores them in regParams, so it has to
                // run before any regParams.get call below; when it returns false nothing is sent.
                if (isRegReady()) {
                    // Each value becomes a separate body part created with no media type, then the
                    // parts are keyed by the same names as in regParams.
                    RequestBody rb_account = RequestBody.create(null, regParams.get("account").toString());
                    RequestBody rb_name = RequestBody.create(null, regParams.get("name").toString());
                    RequestBody rb_psw = RequestBody.create(null, regParams.get("psw").toString());
                    RequestBody rb_school = RequestBody.create(null, regParams.get("school").toString());
                    RequestBody rb_major = RequestBody.create(null, regParams.get("major").toString());
                    RequestBody rb_code = RequestBody.create(null, regParams.get("code").toString());

                    Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                    map.put("account", rb_account);
                    map.put("psw", rb_psw);
                    map.put("school", rb_school);
                    map.put("major", rb_major);
                    map.put("name", rb_name);
                    map.put("code", rb_code);


                    // enqueue runs the request off the main thread and delivers the callbacks back
                    // to the app, so the button can be pressed again while a request is still
                    // pending.
                    Call<RegisterResult> call = service.register(map);
                    call.enqueue(new retrofit2.Callback<RegisterResult>() {
                        @Override
                        public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                            // A missing body is passed to onFailure wrapped in an HttpException,
                            // so it shows the same network-error toast as a failed connection.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // The status is a string and is compared without regard to case, so
                            // only the text 200 counts as success.
                            if (response.body().getCode().equalsIgnoreCase("200")) {
                                intent = new Intent(CompleteInformationActivity.this, LoginActivity.class);
                                // With SINGLE_TOP, a LoginActivity already at the top of the stack
                                // is reused and receives these extras as a new intent instead of a
                                // second copy being created.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("account",requestParamAccount);
                                intent.putExtra("psw",requestParamPassword);
                                startActivity(intent);
                                // The result is set before finish so that a caller that started
                                // this screen for a result receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(CompleteInformationActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RegisterResult> call, Throwable t) {
                            Toast.makeText(CompleteInformationActivity.this, "网络出错", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the three fields on every call; for example name "A", school "" and major "B" shows
     * the toast, returns false and leaves the map as it was, while three non-empty values
     * overwrite any values stored by an earlier press.
     */
    private boolean isRegReady() {
        boolean flag = true;
        requestParamName = editName.getText().toString();
        requestParamSchool = editSchool.getText().toString();
        requestParamMajor = editMajor.getText().toString();
        // Only the length is tested, so a value made only of spaces passes.
        if (requestParamName == null || requestParamName.length() <= 0 || requestParamSchool == null || requestParamSchool.length() <= 0 || requestParamMajor == null || requestParamMajor.length() <= 0) {
            Toast.makeText(this, "姓名学校和专业不能为空!", Toast.LENGTH_LONG).show();
            flag = false;
        } else {
            regParams.put("name", requestParamName);
            regParams.put("school", requestParamSchool);
            regParams.put("major", requestParamMajor);
        }
        return flag;
    }

    /**
     * Binds the three input fields and the submit button from activity_complete_information; the
     * listener setup depends on these references.
     */
    private void setView() {
        editName = (EditText) findViewById(R.id.edit_name4CompleteInformationActivty);
        editSchool = (EditText) findViewById(R.id.edit_school4CompleteInformationActivty);
        editMajor = (EditText) findViewById(R.id.edit_major4CompleteInformationActivty);
        btnSignupAndLogin = (Button) findViewById(R.id.btn_singup_login4CompleteInformationActivty);
    }
}
