/*
 * A list response whose entries stay as Gson's untyped LinkedTreeMap key-value maps.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import com.google.gson.internal.LinkedTreeMap;

public class BannerResult extends ListResult<LinkedTreeMap> {
}
