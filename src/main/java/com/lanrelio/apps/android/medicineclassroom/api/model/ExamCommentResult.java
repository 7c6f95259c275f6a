/*
 * A comment list response whose entries are ExamComment instances.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ExamCommentResult extends CommentListResult<ExamComment> {
}
