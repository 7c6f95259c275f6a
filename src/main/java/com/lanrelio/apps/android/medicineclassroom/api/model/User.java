/*
 * A user record with fifteen string fields, read through getters and with no setters. UserInfoItem
 * copies every one of them into UserInfo, and ContactsBean, LoginResult and UserInfos reuse the
 * class.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class User {

    /**
     * id and user_id are separate fields, and toUserInfo copies both, so neither one stands in for
     * the other.
     */
    private String id;
    private String icon;
    private String updatedAt;
    private String createdAt;
    private String datems;
    private String account;
    private String major;
    private String name;
    private String school;
    /**
     * points and age are strings, not numbers, so parse them before comparing or adding.
     */
    private String points;
    private String user_id;
    private String psw;
    private String sex;
    private String age;
    private String desc;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDatems() {
        return datems;
    }

    public String getAccount() {
        return account;
    }

    public String getMajor() {
        return major;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getPoints() {
        return points;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPsw() {
        return psw;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getDesc() {
        return desc;
    }
}
