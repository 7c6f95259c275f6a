package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.api.model.NewsComment;

/**
 * Event for a news comment; each constructor fills only the fields it takes and leaves the rest
 * null or 0.
 */
public class NewsCommentEvent {

    private NewsComment comment;

    private String newId;

    private int operCode;

    /**
     * comment stays null here, so handlers must not assume it is present.
     */
    public NewsCommentEvent(String newId, int operCode) {
        this.newId = newId;
        this.operCode = operCode;
    }

    /**
     * newId stays null with this constructor.
     */
    public NewsCommentEvent(NewsComment comment, int operCode) {
        this.comment = comment;
        this.operCode = operCode;
    }

    public NewsCommentEvent(NewsComment comment, String newId, int operCode) {
        this.comment = comment;
        this.newId = newId;
        this.operCode = operCode;
    }

    public NewsComment getComment() {
        return comment;
    }

    public void setComment(NewsComment comment) {
        this.comment = comment;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }
}
