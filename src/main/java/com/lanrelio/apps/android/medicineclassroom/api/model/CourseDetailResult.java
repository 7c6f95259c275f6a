/*
 * Extends BaseModel with one Course and its chapters; the chapter list lives in the field
 * courseitemList but is read and written through getChapterList and setChapterList.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class CourseDetailResult extends BaseModel {

    private Course item;
    private List<Chapter> courseitemList;


    public Course getItem() {
        return item;
    }

    public void setItem(Course item) {
        this.item = item;
    }

    /**
     * Reads and writes courseitemList; the list may be null.
     */
    public List<Chapter> getChapterList() {
        return courseitemList;
    }

    public void setChapterList(List<Chapter> chapterList) {
        this.courseitemList = chapterList;
    }
}
