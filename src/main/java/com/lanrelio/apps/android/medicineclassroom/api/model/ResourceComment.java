/*
 * A Comment with no added fields, used as the element type of ResourceCommentResult.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ResourceComment extends Comment {
}
