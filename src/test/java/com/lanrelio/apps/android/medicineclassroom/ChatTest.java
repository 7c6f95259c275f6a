package com.lanrelio.apps.android.medicineclassroom;

import static com.lanrelio.apps.android.medicineclassroom.AccountTest.click;
import static com.lanrelio.apps.android.medicineclassroom.AccountTest.fill;
import static com.lanrelio.apps.android.medicineclassroom.AccountTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.message.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 8: private letters, like and comment notices to a post's author, the message tab. */
public class ChatTest extends AppTestCase {
    private static final String B = "13800000002";

    @Test
    public void privateLetterFromUserHomeIsSentAndEmptyOneIsNot() throws Exception {
        String a = newUser("周一");
        loginAs(a, "123456");
        UserHomeActivity home = openHome("u2");
        click(home, R.id.tvUserPrivateLetter);
        Intent toChat = nextStarted(home, ChatActivity.class);
        assertEquals(B, toChat.getStringExtra("userId"));

        ChatActivity chat = start(ChatActivity.class, toChat);
        click(chat, R.id.btn_send4chat);
        waitForToast("请输入私信内容");
        assertEquals(0, lines(chat).size());
        send(chat, "你好，想请教笔记");
        assertEquals(1, lines(chat).size());
        assertEquals(a + "：你好，想请教笔记", lines(chat).get(0));
        assertEquals("", ((TextView) chat.findViewById(R.id.edit_content4chat)).getText().toString());
    }

    @Test
    public void likeAndCommentNoticesReachThePostsAuthor() throws Exception {
        String a = newUser("周二");
        loginAs(a, "123456");
        UserHomeActivity home = openHome("u2");
        ListView list = (ListView) home.findViewById(R.id.lstvContentUserHome);
        String title = ((Post) list.getItemAtPosition(1)).getTitle();
        View row = list.getChildAt(1);
        row.findViewById(R.id.tv_PersonalDynamic_praiseNumber).performClick();
        waitForToast("点赞成功");
        row.findViewById(R.id.tv_PersonalDynamic_commitNumber).performClick();
        View box = home.findViewById(R.id.bottomEditText);
        ((TextView) box.findViewById(R.id.etBottom)).setText("写得很清楚");
        box.findViewById(R.id.tvBottomRight).performClick();
        waitForToast("评论成功");

        loginAs(B, "123456");
        List<String> lines = lines(start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", a)));
        assertEquals(2, lines.size());
        assertEquals(a + "：周二 赞了你的帖子《" + title + "》", lines.get(0));
        assertEquals(a + "：周二 评论了你的帖子《" + title + "》：写得很清楚", lines.get(1));
    }

    @Test
    public void messageTabListsConversationOpensItAndReplyReachesSender() throws Exception {
        String a = newUser("周三");
        loginAs(a, "123456");
        send(start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", B)), "明天一起复习吗");

        MainActivity main = loginAs(B, "123456");
        View row = conversationRow(main, a);
        assertNotNull("no conversation with " + a, row);
        assertEquals("明天一起复习吗", rowText(row, R.id.tv_subtitle4ctwo));
        assertEquals("1", rowText(row, R.id.tv_count_tip4ctwo));
        row.performClick();
        Intent toChat = nextStarted(main, ChatActivity.class);
        assertEquals(a, toChat.getStringExtra("userId"));
        ChatActivity chat = start(ChatActivity.class, toChat);
        assertEquals(a + "：明天一起复习吗", lines(chat).get(0));
        send(chat, "好的");

        View back = conversationRow(loginAs(a, "123456"), B);
        assertNotNull(back);
        assertEquals("好的", rowText(back, R.id.tv_subtitle4ctwo));
        assertEquals("1", rowText(back, R.id.tv_count_tip4ctwo));
    }

    @Test
    public void noNoticeToOneselfForOwnPost() {
        MainActivity main = loginAs(B, "123456");
        selectTab(main, 3);
        click(main, R.id.miv_fragment_me_my_home_page);
        UserHomeActivity home = start(UserHomeActivity.class, nextStarted(main, UserHomeActivity.class));
        waitForHome(home);
        View row = ((ListView) home.findViewById(R.id.lstvContentUserHome)).getChildAt(1);
        row.findViewById(R.id.tv_PersonalDynamic_commitNumber).performClick();
        View box = home.findViewById(R.id.bottomEditText);
        ((TextView) box.findViewById(R.id.etBottom)).setText("补充一点");
        box.findViewById(R.id.tvBottomRight).performClick();
        waitForToast("评论成功");

        assertNull(conversationRow(start(MainActivity.class), B));
    }

    /** A new account (password 123456) made through the app's REST client. */
    private static String newUser(String name) throws Exception {
        String account = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        Map<String, RequestBody> user = new HashMap<>();
        user.put("account", RequestBody.create(null, account));
        user.put("psw", RequestBody.create(null, "123456"));
        user.put("name", RequestBody.create(null, name));
        assertEquals("200", ServiceBuilder.getInstance().getRestService().register(user).execute().body().getCode());
        return account;
    }

    private static UserHomeActivity openHome(String userId) {
        Post post = new Post();
        post.setUser_id(userId);
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("data", post));
        waitForHome(home);
        return home;
    }

    /** Waits until the page has the user and at least one post, then lays it out. */
    private static void waitForHome(final UserHomeActivity home) {
        final ListView list = (ListView) home.findViewById(R.id.lstvContentUserHome);
        waitFor("user home loaded", new Callable<Boolean>() {
            public Boolean call() {
                TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvUserName);
                return name.getText().length() > 0 && list.getAdapter().getCount() > 1;
            }
        });
        layout(list);
    }

    private static void send(ChatActivity chat, String text) {
        fill(chat, R.id.edit_content4chat, text);
        click(chat, R.id.btn_send4chat);
    }

    private static List<String> lines(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_messages4chat);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add((String) list.getAdapter().getItem(i));
        }
        return lines;
    }

    /** The message tab's row for the conversation with account, or null. */
    private static View conversationRow(MainActivity main, String account) {
        selectTab(main, 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_message);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (account.equals(rowText(list.getChildAt(i), R.id.tv_title4ctwo))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void layout(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
