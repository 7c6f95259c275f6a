package com.lanrelio.apps.android.medicineclassroom.view.activity.message.runtimepermissions;

// 权限实体类型。
enum Permissions {
    /**
     * One of three results from checking a single runtime permission.
     */
    GRANTED, // 已授予权限。
    DENIED, // 已拒绝权限。
    NOT_FOUND // 未发现权限。
}
