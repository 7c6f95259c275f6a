package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class CommentListResult<T extends Comment> extends BaseModel {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
