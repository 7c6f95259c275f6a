package com.lanrelio.apps.android.medicineclassroom.utils;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;

/**
 * Each method returns early on its account check and does nothing further.
 */
public class ImUtil {


    /**
     * 发送消息
     *
     * @param content     信息内容
     * @param userAccount 接收人账号
     */
    public static void sendTextMessage(String content, String userAccount) {
        UserInfo userInfo = UserInfo.getUserInfo();

        // Sending a message to one's own account returns right away, comparing accounts
        // case-insensitively.
        if (userAccount.equalsIgnoreCase(userInfo.getAccount())) {
            return;
        }

    }

    /**
     * 发送点赞信息
     *
     * @param post 被点赞的帖子
     */
    public static void sendLikeMessage(Post post) {
        UserInfo userInfo = UserInfo.getUserInfo();

        // Liking one's own post returns right away.
        if (post.getUser_account().equalsIgnoreCase(userInfo.getAccount())) {
            return;
        }
    }

    public static void sendCommentMessage(Post post, String content) {
        UserInfo userInfo = UserInfo.getUserInfo();

        // Returns when the post has no account or when the post belongs to a different user.
        if (post.getUser_account() == null || !post.getUser_account().equalsIgnoreCase(userInfo.getAccount())) {
            return;
        }

    }
}
