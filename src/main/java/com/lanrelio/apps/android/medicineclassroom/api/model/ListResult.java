/*
 * Generic response base: BaseModel's code and msg plus one list of T, which stays null unless
 * deserialization fills it.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class ListResult<T> extends BaseModel {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
