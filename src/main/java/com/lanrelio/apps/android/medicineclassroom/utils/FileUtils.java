package com.lanrelio.apps.android.medicineclassroom.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class FileUtils {
    private static final int THUMB_MAX_SIDE = 1280;

    public static boolean isImagePath(String path) {
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * A JPEG copy of the image, scaled down by powers of two until its longer side is at most
     * THUMB_MAX_SIDE, in the cache folder. A path that is not a readable image is returned as is.
     */
    public static String ratioAndGenThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > THUMB_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File thumb = new File(MedicineClassroomApplication.getInstance().getCacheDir(), "thumb_" + UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * A name unique to this upload, keeping the file's extension, e.g. "post_icon_<uuid>.jpg".
     */
    public static String getFileUploadName(String prefix, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return prefix + UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : name.substring(dot));
    }
}
