package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class ExamListResult extends BaseModel {

    private List<Exam> list;

    public List<Exam> getList() {
        return list;
    }
}
