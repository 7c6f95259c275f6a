/*
 * Copies a User record into an existing UserInfo, one setter per field.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;

public class UserInfoItem extends User {

    /**
     * Overwrites all fifteen fields of the given UserInfo, writing null wherever this record has
     * none. A field added to User must also be added here, or it is never copied. A null userInfo
     * throws NullPointerException on the first call.
     */
    public void toUserInfo(UserInfo userInfo) {
        userInfo.setId(getId());
        userInfo.setIcon(getIcon());
        userInfo.setUpdatedAt(getUpdatedAt());
        userInfo.setCreatedAt(getCreatedAt());
        userInfo.setDatems(getDatems());
        userInfo.setAccount(getAccount());
        userInfo.setMajor(getMajor());
        userInfo.setName(getName());
        userInfo.setSchool(getSchool());
        userInfo.setPoints(getPoints());
        userInfo.setUser_id(getUser_id());
        userInfo.setPsw(getPsw());
        userInfo.setSex(getSex());
        userInfo.setAge(getAge());
        userInfo.setDesc(getDesc());
    }
}
