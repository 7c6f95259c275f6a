/*
 * Extends BaseModel with a list of Major entries, read and written through a plain getter and
 * setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class MajorListResult extends BaseModel {

    private List<Major> list;

    public List<Major> getList() {
        return list;
    }

    public void setList(List<Major> list) {
        this.list = list;
    }
}
