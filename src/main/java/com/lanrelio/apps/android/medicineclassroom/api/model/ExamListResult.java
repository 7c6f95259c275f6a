/*
 * A list response typed to Exam entries, plus the inherited code and msg.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ExamListResult extends ListResult<Exam> {
}
