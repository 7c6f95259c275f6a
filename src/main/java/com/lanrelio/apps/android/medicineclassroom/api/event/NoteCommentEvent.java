package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.api.model.NoteComment;

/**
 * Event for a note comment, shaped like NewsCommentEvent; fields a constructor does not take stay
 * null.
 */
public class NoteCommentEvent {

    private NoteComment comment;

    private String newId;

    private int operCode;

    /**
     * comment stays null with this constructor.
     */
    public NoteCommentEvent(String newId, int operCode) {
        this.newId = newId;
        this.operCode = operCode;
    }

    /**
     * newId stays null with this constructor.
     */
    public NoteCommentEvent(NoteComment comment, int operCode) {
        this.comment = comment;
        this.operCode = operCode;
    }

    public NoteCommentEvent(NoteComment comment, String newId, int operCode) {
        this.comment = comment;
        this.newId = newId;
        this.operCode = operCode;
    }

    public NoteComment getComment() {
        return comment;
    }

    public void setComment(NoteComment comment) {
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
