/*
 * A Comment with no added fields, used as the element type of ExamCommentResult.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ExamComment extends Comment {
}
