/*
 * Holds a note comment, a note id and an operation code for one comment-related operation. Each of
 * the three constructors fills a different subset of these fields and leaves the rest null, and
 * every field can still be changed through its setter afterwards.
 */
package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.api.model.NoteComment;

public class NoteCommentEvent {

    private NoteComment comment;

    private String noteId;

    private int operCode;

    /**
     * comment stays null with this constructor, so only the id and the code are set.
     */
    public NoteCommentEvent(String noteId, int operCode) {
        this.noteId = noteId;
        this.operCode = operCode;
    }

    /**
     * noteId stays null with this constructor.
     */
    public NoteCommentEvent(NoteComment comment, int operCode) {
        this.comment = comment;
        this.operCode = operCode;
    }

    /**
     * Sets all three fields; nothing checks that the comment belongs to the given noteId.
     */
    public NoteCommentEvent(NoteComment comment, String noteId, int operCode) {
        this.comment = comment;
        this.noteId = noteId;
        this.operCode = operCode;
    }

    public NoteComment getComment() {
        return comment;
    }

    public void setComment(NoteComment comment) {
        this.comment = comment;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }
}
