package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class ResourceListByPageResult extends BaseModel {

    private List<Resource> list;

    public List<Resource> getList() {
        return list;
    }
}
