package com.lanrelio.apps.android.medicineclassroom.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;

/**
 * Sends chat messages: private letters, and notices of likes and comments to a post's author.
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
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, userAccount));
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
        sendTextMessage(userInfo.getName() + " 赞了你的帖子《" + post.getTitle() + "》", post.getUser_account());
    }

    public static void sendCommentMessage(Post post, String content) {
        UserInfo userInfo = UserInfo.getUserInfo();

        // Returns when the post has no account or when the post is one's own.
        if (post.getUser_account() == null || post.getUser_account().equalsIgnoreCase(userInfo.getAccount())) {
            return;
        }
        sendTextMessage(userInfo.getName() + " 评论了你的帖子《" + post.getTitle() + "》：" + content, post.getUser_account());
    }
}
