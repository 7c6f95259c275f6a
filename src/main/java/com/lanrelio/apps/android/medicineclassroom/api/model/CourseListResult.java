package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class CourseListResult extends BaseModel {

    private List<Course> list;

    public List<Course> getList() {
        return list;
    }
}
