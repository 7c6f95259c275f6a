/*
 * Same shape as CommentResult: only the inherited code and msg, with no payload.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class PostResult extends CommentResult {
}
