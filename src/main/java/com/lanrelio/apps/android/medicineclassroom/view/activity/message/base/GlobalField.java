package com.lanrelio.apps.android.medicineclassroom.view.activity.message.base;

/**
 * 常量类。
 */
public class GlobalField {

    // 消息模块保存用户信息的文件名
    public static final String USERINFO_FILENAME = "userinfo";

    // 操作的code：点赞
    public static final int OPER_CODE_LIKE = 1001;
    // 操作的code：评论
    public static final int OPER_CODE_COMMENT = 1002;

}
