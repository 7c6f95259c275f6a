/*
 * Response base holding the code and msg strings, which ListResult and the other result classes
 * inherit as read-only getters.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class BaseModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
