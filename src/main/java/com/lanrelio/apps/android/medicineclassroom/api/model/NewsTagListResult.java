/*
 * Extends BaseModel with a list of SubLabelBean entries, read and written through a plain getter
 * and setter.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class NewsTagListResult extends BaseModel {

    private List<SubLabelBean> list;

    public List<SubLabelBean> getList() {
        return list;
    }

    public void setList(List<SubLabelBean> list) {
        this.list = list;
    }
}
