/*
 * A User plus g_count, d_count and f_count, each kept as a string with a getter only.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class UserInfos extends User {

    private String g_count;
    private String d_count;
    private String f_count;

    public String getG_count() {
        return g_count;
    }

    public String getD_count() {
        return d_count;
    }

    public String getF_count() {
        return f_count;
    }
}
