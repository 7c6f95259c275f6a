/*
 * One image folder entry: the folder path, the first image's path and an image count, each with a
 * getter and a setter.
 */
package com.lanrelio.apps.android.medicineclassroom.data.model;

public class ImageFloder {

    private String dir;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The result keeps the leading slash: for dir "/sdcard/DCIM", lastIndexOf returns 7 and the
     * name is "/DCIM". A dir with no slash gives -1, so substring throws, and a null dir throws as
     * well.
     */
    public String getName() {
        return dir.substring(dir.lastIndexOf("/"));
    }
}
