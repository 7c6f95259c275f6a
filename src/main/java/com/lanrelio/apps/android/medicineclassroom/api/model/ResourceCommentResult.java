/*
 * A comment list response whose entries are ResourceComment instances.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ResourceCommentResult extends CommentListResult<ResourceComment> {
}
