package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceComment;

/**
 * Event for a resource comment; fields a constructor does not take stay null.
 */
public class ResourceCommentEvent {

    private ResourceComment comment;

    private String resId;

    private int operCode;

    /**
     * The id passed in, though named newId, is stored as resId and read back through getResId.
     */
    public ResourceCommentEvent(String newId, int operCode) {
        this.resId = newId;
        this.operCode = operCode;
    }

    /**
     * resId stays null with this constructor.
     */
    public ResourceCommentEvent(ResourceComment comment, int operCode) {
        this.comment = comment;
        this.operCode = operCode;
    }

    public ResourceCommentEvent(ResourceComment comment, String newId, int operCode) {
        this.comment = comment;
        this.resId = newId;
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

    public void setResId(String newId) {
        this.resId = newId;
    }

    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }
}
