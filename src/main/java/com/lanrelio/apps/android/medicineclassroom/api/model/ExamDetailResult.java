/*
 * Extends BaseModel with an Exam and two Subject lists; getSubjectlist and getExamitemList both
 * read the examitemList field, while list is a second, independent list.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class ExamDetailResult extends BaseModel {

    private Exam item;
    private List<Subject> examitemList;

    private List<Subject> list;

    public Exam getItem() {
        return item;
    }

    public void setItem(Exam item) {
        this.item = item;
    }

    /**
     * Same field as getExamitemList, so a write through either setter shows up through both
     * getters.
     */
    public List<Subject> getSubjectlist() {
        return examitemList;
    }

    public void setSubjectlist(List<Subject> subjectlist) {
        this.examitemList = subjectlist;
    }

    public List<Subject> getList() {
        return list;
    }

    public void setList(List<Subject> list) {
        this.list = list;
    }

    public List<Subject> getExamitemList() {
        return examitemList;
    }

    public void setExamitemList(List<Subject> examitemList) {
        this.examitemList = examitemList;
    }
}
