// Stand-in for the com.luck.picture.lib image picker: the kinds of media it picks.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
