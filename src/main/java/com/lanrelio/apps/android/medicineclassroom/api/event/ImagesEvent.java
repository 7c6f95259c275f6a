/*
 * Carries a list of image strings together with an integer operation code; the constructors and
 * setter store the list reference they are given without copying it.
 */
package com.lanrelio.apps.android.medicineclassroom.api.event;

import java.util.List;

public class ImagesEvent {

    private List<String> images;

    /**
     * operCode stays 0 when the one-argument constructor is used, until setOperCode is called.
     */
    private int operCode;

    public ImagesEvent(List<String> images) {
        this.images = images;
    }

    public ImagesEvent(List<String> images, int operCode) {
        this.images = images;
        this.operCode = operCode;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }
}
