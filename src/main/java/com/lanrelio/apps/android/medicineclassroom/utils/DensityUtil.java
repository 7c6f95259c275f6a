package com.lanrelio.apps.android.medicineclassroom.utils;

import android.content.Context;

/**
 * The same conversion as DisplayUtil.dip2px, under the name the home screens use.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
