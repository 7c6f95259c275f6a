// Stand-in for the com.luck.picture.lib image picker: its request code.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
