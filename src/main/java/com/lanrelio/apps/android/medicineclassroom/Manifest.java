/*
 * Holds the custom permission names declared for the app package as string constants, so other
 * code can pass them to permission checks or broadcasts instead of repeating the text.
 */
package com.lanrelio.apps.android.medicineclassroom;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final java.lang.String INCOMING_CALL = "com.lanrelio.apps.android.medicineclassroom.permission.INCOMING_CALL";
    /**
     * 开放JPush MESSAGE消息权限
     */
    public static final java.lang.String JPUSH_MESSAGE = "com.lanrelio.apps.android.medicineclassroom.permission.JPUSH_MESSAGE";
    public static final java.lang.String RECEIVE_MSG = "com.lanrelio.apps.android.medicineclassroom.permission.RECEIVE_MSG";
  }
}
