/*
 * A list response typed to Course entries, plus the inherited code and msg.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class CourseListResult extends ListResult<Course> {
}
