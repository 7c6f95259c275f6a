/*
 * A response carrying a list of Major entries, each with its own nested subjectList.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class ExamItemListResult extends BaseModel {

    private List<Major> majorList;

    public List<Major> getMajorList() {
        return majorList;
    }
}
