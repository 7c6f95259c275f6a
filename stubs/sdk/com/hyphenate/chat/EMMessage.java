// Stand-in for the com.hyphenate chat SDK: a text message between two accounts.
package com.hyphenate.chat;

public class EMMessage {
    public enum Type { TXT }

    final String from;
    final String to;
    private final EMTextMessageBody body;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    /** The other party, as seen by the logged-in user. */
    public String getUserName() {
        return from.equals(EMClient.getInstance().getCurrentUser()) ? to : from;
    }

    public Type getType() {
        return Type.TXT;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
