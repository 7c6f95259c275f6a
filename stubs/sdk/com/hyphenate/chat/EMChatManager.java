// Stand-in for the com.hyphenate chat SDK: keeps every user's conversations in memory and delivers messages.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Loads nothing; conversations exist only in memory, unlike Hyphenate, which loads them from
     * its local database.
     */
    public void loadAllConversations() {
        // Conversations already live in memory.
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new HashMap<>();
        Map<String, EMConversation> own = conversations.get(EMClient.getInstance().getCurrentUser());
        if (own != null) {
            for (EMConversation conversation : own.values()) {
                if (conversation.getLastMessage() != null) {
                    all.put(conversation.getUserName(), conversation);
                }
            }
        }
        return all;
    }

    public synchronized EMConversation getConversation(String userName) {
        return conversation(EMClient.getInstance().getCurrentUser(), userName);
    }

    /**
     * No network: the message joins both users' in-memory conversations, and listeners hear of it
     * only when the recipient is the user logged in here.
     */
    public void sendMessage(final EMMessage message) {
        if (message.from == null) {
            return; // Only a logged-in user sends.
        }
        synchronized (this) {
            conversation(message.from, message.to).add(message, false);
            conversation(message.to, message.from).add(message, true);
        }
        if (message.to.equals(EMClient.getInstance().getCurrentUser())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener listener : listeners) {
                        listener.onMessageReceived(Collections.singletonList(message));
                    }
                }
            });
        }
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            conversations.put(owner, own = new HashMap<>());
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            own.put(peer, conversation = new EMConversation(peer));
        }
        return conversation;
    }
}
