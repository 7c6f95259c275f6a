package com.lanrelio.apps.android.medicineclassroom.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads local image files into ImageViews through Glide; clearLruCache() empties its memory cache.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(String path, ImageView imageView) {
        Glide.with(imageView).load(path).into(imageView);
    }

    public void clearLruCache() {
        Glide.get(MedicineClassroomApplication.getInstance()).clearMemory();
    }
}
