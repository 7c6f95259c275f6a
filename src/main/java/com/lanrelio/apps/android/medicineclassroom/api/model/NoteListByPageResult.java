/*
 * A list response typed to Note entries; NoteListResult extends it without changes.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class NoteListByPageResult extends ListResult<Note> {
}
