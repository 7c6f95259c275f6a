/*
 * A Comment with no added fields, used as the element type of NewsCommentResult.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class NewsComment extends Comment {
}
