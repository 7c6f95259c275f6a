// Stand-in for the com.luck.picture.lib image picker: a picked image file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The system picker does not crop, so there is never a cut copy. */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
