/*
 * A response carrying only BaseModel's code and msg, with no payload.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class CommentResult extends BaseModel {
}
