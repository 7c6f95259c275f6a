/*
 * Wraps one SharedPreferences file and a single Editor created at construction. Puts through
 * either overload collect in that editor and reach the file only on commit(). The getters read the
 * stored values, so an uncommitted put is not visible through getString or getBoolean.
 */
package com.lanrelio.apps.android.medicineclassroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences file of the given name. Puts are kept until commit().
 */
public class KV {
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    public KV(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
        // One editor serves the whole life of this object, so puts from different callers share a
        // batch until the next commit.
        editor = sp.edit();
    }

    public void put(String key, String value) {
        editor.putString(key, value);
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void commit() {
        // commit() writes synchronously and returns whether it succeeded; that result is not
        // passed on here.
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
