/*
 * A one-to-one chat screen. It shows the conversation with the account passed as extra "userId" as
 * plain "sender：text" rows. Sending goes through ImUtil.sendTextMessage. Each send and each
 * incoming batch rebuilds the whole list from the conversation and marks all messages read. The
 * message listener is added in onCreate and removed in onDestroy.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.utils.ImUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;

import java.util.List;

/**
 * One-to-one chat with the account given as extra "userId".
 */
public class ChatActivity extends BaseActivity {
    private String userId;
    private EMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText editContent;

    /**
     * Runs for every incoming batch, whoever sent it, and redraws from the stored conversation
     * rather than from the batch.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            showMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.tv_title4chat)).setText(userId);
        // Fetches the stored conversation with userId. showMessages reads every message from it on
        // each refresh.
        conversation = EMClient.getInstance().chatManager().getConversation(userId);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_messages4chat)).setAdapter(adapter);
        editContent = (EditText) findViewById(R.id.edit_content4chat);
        findViewById(R.id.btn_send4chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editContent.getText().toString();
                // Only an empty string is refused. Text made of spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.shortShow(ChatActivity.this, "请输入私信内容");
                } else {
                    // Sends first, then clears the box and redraws, so the new message appears in
                    // the list.
                    ImUtil.sendTextMessage(content, userId);
                    editContent.setText("");
                    showMessages();
                }
            }
        });
        // Added after the adapter and conversation are ready, because the listener calls
        // showMessages, which uses both.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        showMessages();
    }

    private void showMessages() {
        // Clears and refills the list, so each refresh costs time in proportion to the whole
        // conversation.
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Casts every body to a text body, so every message in this conversation is expected
            // to be text.
            adapter.add(message.getFrom() + "：" + ((EMTextMessageBody) message.getBody()).getMessage());
        }
        // Marks the conversation read after each display, so opening this screen or getting a
        // message here clears the unread count.
        conversation.markAllMessagesAsRead();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before the activity is torn down, so incoming messages no longer
        // refresh a destroyed screen.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
