/*
 * A list response typed to Post entries, plus the inherited code and msg.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class PostListResult extends ListResult<Post> {
}
