/*
 * Same shape as ResourceListByPageResult: a list of Resource entries with code and msg.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ResourceListResult extends ResourceListByPageResult {
}
