package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class PostListResult extends BaseModel {

    private List<Post> list;

    public List<Post> getList() {
        return list;
    }
}
