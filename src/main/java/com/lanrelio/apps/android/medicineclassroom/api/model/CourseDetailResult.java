package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class CourseDetailResult extends BaseModel {

    /**
     * One course in item and its chapters in courseitemList.
     */
    private Course item;
    private List<Chapter> courseitemList;


    public Course getItem() {
        return item;
    }

    public void setItem(Course item) {
        this.item = item;
    }

    /**
     * Named subjectlist, but reads and writes courseitemList; the list may be null.
     */
    public List<Chapter> getSubjectlist() {
        return courseitemList;
    }

    public void setSubjectlist(List<Chapter> subjectlist) {
        this.courseitemList = subjectlist;
    }
}
