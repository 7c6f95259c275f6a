/*
 * Keeps the current user's profile as one shared in-memory instance and copies it to and from a
 * private key-value store named "userinfo". Get the instance through getUserInfo, fill it with
 * setters, and call saveUserInfo to persist. restoreUserInfo reloads the stored values into the
 * shared instance. clearUserInfo blanks only the fields in memory. The login flag and friend list
 * live only in memory and are never written to the store.
 */
package com.lanrelio.apps.android.medicineclassroom.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanrelio.apps.android.medicineclassroom.api.model.User;
import com.lanrelio.apps.android.medicineclassroom.utils.KV;

import java.util.List;

public class UserInfo {
    private String user_id;
    private String name;
    private String psw;
    private String account;
    private String school;
    private String major;
    private String points;
    private String datems;
    private String createdAt;
    private String updatedAt;
    private String icon;
    private String id;
    private String sex;
    private String age;
    private String desc;

    /**
     * Not saved by saveUserInfo and not reset by clearUserInfo, so it must be managed separately.
     */
    private boolean isLoged = false;

    /**
     * The shared instance. It is created on first use and can be swapped through setUserInfo.
     */
    private static UserInfo userInfo;

    private UserInfo() {

    }

    /**
     * The first call creates an empty instance. Later calls return that same object until
     * setUserInfo replaces it.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * Passing null makes the next getUserInfo call build a fresh, empty instance.
     */
    public static void setUserInfo(UserInfo userInfo) {
        UserInfo.userInfo = userInfo;
    }

    public boolean isLoged() {
        return isLoged;
    }

    public void setLoged(boolean loged) {
        isLoged = loged;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setDatems(String datems) {
        this.datems = datems;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPsw() {
        return psw;
    }

    public String getAccount() {
        return account;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getPoints() {
        return points;
    }

    public String getDatems() {
        return datems;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Every profile field goes through noNull, so a null field is stored as "". commit writes all
     * fifteen keys together. friendList and isLoged are not stored.
     */
    public void saveUserInfo(Context context) {
        KV kvUserInfo = new KV(context, "userinfo", Activity.MODE_PRIVATE);
        kvUserInfo.put("user_id", noNull(user_id));
        kvUserInfo.put("name", noNull(name));
        kvUserInfo.put("psw", noNull(psw));
        kvUserInfo.put("account", noNull(account));
        kvUserInfo.put("school", noNull(school));
        kvUserInfo.put("major", noNull(major));
        kvUserInfo.put("points", noNull(points));
        kvUserInfo.put("datems", noNull(datems));
        kvUserInfo.put("createdAt", noNull(createdAt));
        kvUserInfo.put("updatedAt", noNull(updatedAt));
        kvUserInfo.put("icon", noNull(icon));
        kvUserInfo.put("id", noNull(id));
        kvUserInfo.put("sex", noNull(sex));
        kvUserInfo.put("age", noNull(age));
        kvUserInfo.put("desc", noNull(desc));
        kvUserInfo.commit();
    }

    /**
     * Writes into the static shared instance, not necessarily this object, so getUserInfo must
     * have run first. Any key that was never saved comes back as "".
     */
    public void restoreUserInfo(Context context) {
        KV kvUserInfo = new KV(context, "userinfo", Activity.MODE_PRIVATE);
        userInfo.setUser_id(kvUserInfo.getString("user_id", ""));
        userInfo.setName(kvUserInfo.getString("name", ""));
        userInfo.setPsw(kvUserInfo.getString("psw", ""));
        userInfo.setAccount(kvUserInfo.getString("account", ""));
        userInfo.setSchool(kvUserInfo.getString("school", ""));
        userInfo.setMajor(kvUserInfo.getString("major", ""));
        userInfo.setPoints(kvUserInfo.getString("points", ""));
        userInfo.setDatems(kvUserInfo.getString("datems", ""));
        userInfo.setCreatedAt(kvUserInfo.getString("createdAt", ""));
        userInfo.setUpdatedAt(kvUserInfo.getString("updatedAt", ""));
        userInfo.setIcon(kvUserInfo.getString("icon", ""));
        userInfo.setId(kvUserInfo.getString("id", ""));
        userInfo.setSex(kvUserInfo.getString("sex", ""));
        userInfo.setAge(kvUserInfo.getString("age", ""));
        userInfo.setDesc(kvUserInfo.getString("desc", ""));
    }

    /**
     * Sets fields to "" rather than null, leaving the stored copy, isLoged and friendList
     * unchanged. To wipe the stored values too, call saveUserInfo after this.
     */
    public void clearUserInfo() {
        user_id = "";
        name = "";
        psw = "";
        account = "";
        school = "";
        major = "";
        points = "";
        datems = "";
        createdAt = "";
        updatedAt = "";
        icon = "";
        id = "";
        sex = "";
        age = "";
        desc = "";
    }

    /**
     * Maps both null and "" to "" and returns anything else unchanged. For example, null becomes
     * "" and "abc" stays "abc".
     */
    private String noNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    /**
     * Kept in memory only; saveUserInfo and restoreUserInfo ignore it.
     */
    private List<User> friendList;

    public List<User> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<User> friendList) {
        this.friendList = friendList;
    }

}
