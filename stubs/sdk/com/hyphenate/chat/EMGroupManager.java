// Stand-in for the com.hyphenate chat SDK: the in-process chat has no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
