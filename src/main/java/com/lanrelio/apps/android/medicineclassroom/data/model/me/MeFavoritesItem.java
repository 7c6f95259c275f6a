/*
 * Same image, title and subtitle fields as MeCoursesItem, under another name.
 */
package com.lanrelio.apps.android.medicineclassroom.data.model.me;

public class MeFavoritesItem extends MeCoursesItem {
}
