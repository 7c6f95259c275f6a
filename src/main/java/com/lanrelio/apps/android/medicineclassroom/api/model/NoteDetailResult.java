/*
 * Extends BaseModel with one Note item and two String fields, ifDz and ifSc, each read and written
 * unchanged through its own getter and setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class NoteDetailResult extends BaseModel {

    private Note item;
    private String ifDz;
    private String ifSc;
    public Note getItem() {
        return item;
    }

    public void setItem(Note item) {
        this.item = item;
    }

    public String getIfDz() {
        return ifDz;
    }

    public void setIfDz(String ifDz) {
        this.ifDz = ifDz;
    }

    public String getIfSc() {
        return ifSc;
    }

    public void setIfSc(String ifSc) {
        this.ifSc = ifSc;
    }
}
