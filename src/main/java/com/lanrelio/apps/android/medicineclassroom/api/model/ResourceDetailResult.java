/*
 * Extends BaseModel with one Resource item, read and written through a plain getter and setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ResourceDetailResult extends BaseModel {

    private Resource item;

    public Resource getItem() {
        return item;
    }

    public void setItem(Resource item) {
        this.item = item;
    }
}
