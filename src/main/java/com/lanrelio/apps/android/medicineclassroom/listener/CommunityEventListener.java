/*
 * Two no-argument callbacks, addCommunity and canelCommunity, for an implementer to react to.
 */
package com.lanrelio.apps.android.medicineclassroom.listener;

public interface CommunityEventListener {
    void addCommunity();

    void canelCommunity();
}
