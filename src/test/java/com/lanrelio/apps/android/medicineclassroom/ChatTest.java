/*
 * Drives the chat features on Robolectric through real activities: a private letter sent from a
 * user's home page, like and comment notices that arrive in the post author's chat, the message
 * tab's conversation rows, and the chat listener each MainActivity registers. Each test logs in as
 * one account through the inherited helpers and acts. It then logs in as the other account and
 * reads what arrived. The private helpers open a home page and wait for it to load, type and send
 * chat text, read a chat's lines as plain strings, and find a conversation row on the message tab.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.SettingActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.message.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8: private letters, like and comment notices to a post's author, the message tab. */
public class ChatTest extends AppTestCase {
    /**
     * Account that receives letters and notices; it is also the userId that the home page of "u2"
     * hands to ChatActivity, as the first test asserts.
     */
    private static final String B = "13800000002";

    @Test
    public void privateLetterFromUserHomeIsSentAndEmptyOrGuestOneIsNot() throws Exception {
        // newUser returns the new account, and every chat line sent by it starts with that account
        // followed by "：", as the asserts below build it.
        String a = newUser("周一");
        loginAs(a, "123456");
        UserHomeActivity home = openHome("u2");
        click(home, R.id.tvUserPrivateLetter);
        // Clicking the letter button only records the intent; the chat is started by hand from
        // that intent so the screen reads the same extras.
        Intent toChat = nextStarted(home, ChatActivity.class);
        assertEquals(B, toChat.getStringExtra("userId"));

        ChatActivity chat = start(ChatActivity.class, toChat);
        // With an empty box the send is refused with a toast and no line is added.
        click(chat, R.id.btn_send4chat);
        waitForToast("请输入私信内容");
        assertEquals(0, lines(chat).size());
        send(chat, "你好，想请教笔记");
        assertEquals(1, lines(chat).size());
        assertEquals(a + "：你好，想请教笔记", lines(chat).get(0));
        // A sent line also clears the input box.
        assertEquals("", text(chat, R.id.edit_content4chat));

        // Logging out from settings leaves no user, so the next home page is opened as a guest.
        click(start(SettingActivity.class), R.id.btn_logout_activity_setting);
        UserHomeActivity asGuest = openHome("u2");
        click(asGuest, R.id.tvUserPrivateLetter);
        ChatActivity guestChat = start(ChatActivity.class, nextStarted(asGuest, ChatActivity.class));
        send(guestChat, "游客的私信");
        assertEquals("a guest's letter is not sent", 0, lines(guestChat).size());
        // Looks on B's message tab for a row titled with the literal text "null" and expects none.
        assertNull(conversationRow(loginAs(B, "123456"), "null"));
    }

    @Test
    public void likeAndCommentNoticesReachThePostsAuthor() throws Exception {
        String a = newUser("周二");
        loginAs(a, "123456");
        UserHomeActivity home = openHome("u2");
        ListView list = (ListView) home.findViewById(R.id.lstvContentUserHome);
        // Position 0 of the home list is the profile header, so position 1 is the first post; its
        // title is read first so the expected notice text can be built from it.
        String title = ((Post) list.getItemAtPosition(1)).getTitle();
        View row = list.getChildAt(1);
        row.findViewById(R.id.tv_PersonalDynamic_praiseNumber).performClick();
        waitForToast("点赞成功");
        comment(home, row, "写得很清楚");

        loginAs(B, "123456");
        // Opens B's chat with a directly by putting a in the userId extra, the same extra the
        // message tab passes.
        List<String> lines = lines(start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", a)));
        // Exactly two lines, in the order the like and then the comment were done.
        assertEquals(2, lines.size());
        assertEquals(a + "：周二 赞了你的帖子《" + title + "》", lines.get(0));
        assertEquals(a + "：周二 评论了你的帖子《" + title + "》：写得很清楚", lines.get(1));
    }

    @Test
    public void messageTabListsConversationOpensItAndReplyReachesSender() throws Exception {
        String a = newUser("周三");
        loginAs(a, "123456");
        // a sends a single letter to B; this creates the conversation that B sees after logging
        // in.
        send(start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", B)), "明天一起复习吗");

        MainActivity main = loginAs(B, "123456");
        View row = conversationRow(main, a);
        assertNotNull("no conversation with " + a, row);
        assertEquals("明天一起复习吗", text(row, R.id.tv_subtitle4ctwo));
        // The unread badge shows 1 for that single letter.
        assertEquals("1", text(row, R.id.tv_count_tip4ctwo));
        row.performClick();
        Intent toChat = nextStarted(main, ChatActivity.class);
        assertEquals(a, toChat.getStringExtra("userId"));
        ChatActivity chat = start(ChatActivity.class, toChat);
        assertEquals(a + "：明天一起复习吗", lines(chat).get(0));
        send(chat, "好的");

        // Back as a, the reply shows as the subtitle of a's conversation with B.
        View back = conversationRow(loginAs(a, "123456"), B);
        assertNotNull(back);
        assertEquals("好的", text(back, R.id.tv_subtitle4ctwo));
    }

    @Test
    public void noNoticeToOneselfForOwnPost() {
        // B is the account behind "u2" (the first test reads B from u2's letter button), so this
        // comments on B's own post.
        loginAs(B, "123456");
        UserHomeActivity home = openHome("u2");
        comment(home, ((ListView) home.findViewById(R.id.lstvContentUserHome)).getChildAt(1), "补充一点");
        // No conversation with oneself appears on the message tab.
        assertNull(conversationRow(start(MainActivity.class), B));
    }

    @Test
    public void rotatedMainScreenStaysInChatAndEachScreenRemovesItsOwnListener() {
        // The chat manager's private listener list is read by reflection; the same list object is
        // kept, so later adds and removes show through it.
        List<?> listeners = ReflectionHelpers.getField(EMClient.getInstance().chatManager(), "listeners");
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class, loggedIn(B, "123456")).setup();
        // The newest listener right after setup belongs to the activity that will be recreated.
        Object first = listeners.get(listeners.size() - 1);
        start(MainActivity.class);
        Object second = listeners.get(listeners.size() - 1);
        // recreate destroys that activity and builds a new one: its old listener must be gone, the
        // other screen's listener must stay, and the login must survive.
        rotated.recreate();
        assertEquals(B, EMClient.getInstance().getCurrentUser());
        assertFalse(listeners.contains(first));
        assertTrue(listeners.contains(second));
    }

    private static UserHomeActivity openHome(String userId) {
        // UserHomeActivity gets only a Post in its data extra, and only the user id is set on it.
        Post post = new Post();
        post.setUser_id(userId);
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("data", post));
        waitForHome(home);
        return home;
    }

    /** Waits until the page has the user and at least one post, then lays it out. */
    private static void waitForHome(final UserHomeActivity home) {
        final ListView list = (ListView) home.findViewById(R.id.lstvContentUserHome);
        waitFor("user home loaded", () -> !text(list.getAdapter().getView(0, null, list), R.id.tvUserName).isEmpty()
                && list.getAdapter().getCount() > 1);
        // Lays the list out so callers can use getChildAt on real rows.
        layout(list);
    }

    /** Comments on a post row of a user's home page through its bottom editor. */
    private static void comment(UserHomeActivity home, View row, String text) {
        // The comment count button opens the page's bottom editor, which sendComment then fills
        // and sends.
        row.findViewById(R.id.tv_PersonalDynamic_commitNumber).performClick();
        sendComment(home, text);
        waitForToast("评论成功");
    }

    private static void send(ChatActivity chat, String text) {
        // An empty text takes the refusal path, as the first test shows.
        fill(chat, R.id.edit_content4chat, text);
        click(chat, R.id.btn_send4chat);
    }

    private static List<String> lines(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_messages4chat);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads adapter items, not visible rows, so lines beyond the screen still count; each
            // item is sender + "：" + text.
            lines.add((String) list.getAdapter().getItem(i));
        }
        return lines;
    }

    /** The message tab's row for the conversation with account, or null. */
    private static View conversationRow(MainActivity main, String account) {
        // Tab index 2 is the message tab here.
        selectTab(main, 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_message);
        // Only laid-out children are searched, so layout comes first; a row off screen is not
        // found and null is returned.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (account.equals(text(list.getChildAt(i), R.id.tv_title4ctwo))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
