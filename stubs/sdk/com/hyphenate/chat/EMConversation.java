// Stand-in for the com.hyphenate chat SDK: one user's messages with one peer.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one peer's messages in memory only, unlike the Hyphenate SDK, which keeps conversations in
 * a local database; markAllMessagesAsRead just zeroes the counter that add raises.
 */
public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadMsgCount;

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void add(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadMsgCount++;
        }
    }

    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }
}
