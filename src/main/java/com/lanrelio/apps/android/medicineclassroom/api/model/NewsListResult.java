/*
 * A list response typed to News entries, plus the inherited code and msg.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class NewsListResult extends ListResult<News> {
}
