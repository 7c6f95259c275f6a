/*
 * Holds a reason text, a nested SmsResultDesc, an integer error_code and an sms String, each with
 * a plain getter and setter; unlike the result classes beside it, it does not extend BaseModel.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class SmsResult {
    private String reason;
    private SmsResultDesc result;
    /**
     * error_code is a primitive int, so it reads 0 until set.
     */
    private int error_code;
    private String  sms;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public SmsResultDesc getResult() {
        return result;
    }

    public void setResult(SmsResultDesc result) {
        this.result = result;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
