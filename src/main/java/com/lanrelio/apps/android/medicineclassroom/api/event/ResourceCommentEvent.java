/*
 * Holds a resource comment, a resource id and an operation code for one comment-related operation.
 * Each of the three constructors fills a different subset of these fields and leaves the rest
 * null, and every field stays settable afterwards.
 */
package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceComment;

public class ResourceCommentEvent {

    private ResourceComment comment;

    private String resId;

    private int operCode;

    /**
     * comment stays null with this constructor.
     */
    public ResourceCommentEvent(String resId, int operCode) {
        this.resId = resId;
        this.operCode = operCode;
    }

    /**
     * resId stays null with this constructor, so only the comment and the code are set.
     */
    public ResourceCommentEvent(ResourceComment comment, int operCode) {
        this.comment = comment;
        this.operCode = operCode;
    }

    /**
     * Sets all three fields; nothing checks that the comment belongs to resId.
     */
    public ResourceCommentEvent(ResourceComment comment, String resId, int operCode) {
        this.comment = comment;
        this.resId = resId;
        this.operCode = operCode;
    }

    public ResourceComment getComment() {
        return comment;
    }

    public void setComment(ResourceComment comment) {
        this.comment = comment;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }
}
