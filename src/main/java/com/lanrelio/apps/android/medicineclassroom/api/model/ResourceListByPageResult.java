/*
 * A list response typed to Resource entries; ResourceListResult extends it unchanged.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ResourceListByPageResult extends ListResult<Resource> {
}
