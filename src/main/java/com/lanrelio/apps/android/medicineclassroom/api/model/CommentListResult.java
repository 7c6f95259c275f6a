/*
 * A ListResult limited to Comment subtypes, shared by each typed comment list.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class CommentListResult<T extends Comment> extends ListResult<T> {
}
