/*
 * Extends BaseModel with a single String field fcount, stored and returned unchanged.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ShareResult extends BaseModel {

    private String fcount;

    public String getFcount() {
        return fcount;
    }

    public void setFcount(String fcount) {
        this.fcount = fcount;
    }
}
