package com.lanrelio.apps.android.medicineclassroom.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The file Uri a crop of the given image is written to, in the photo folder.
 */
public class ImageUtils {

    public static Uri converUri(Context context, Uri uri) {
        return Uri.fromFile(FileManager.getPhotoFile("crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
