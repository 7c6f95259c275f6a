// Stand-in for the com.hyphenate chat SDK: the options given to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
        // The in-process chat has no friend invitations.
    }
}
