/*
 * A comment list response whose entries are NoteComment instances.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class NoteCommentResult extends CommentListResult<NoteComment> {
}
