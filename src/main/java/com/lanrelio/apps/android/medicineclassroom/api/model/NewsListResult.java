package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class NewsListResult extends BaseModel {

    private List<News> list;

    public List<News> getList() {
        return list;
    }
}
