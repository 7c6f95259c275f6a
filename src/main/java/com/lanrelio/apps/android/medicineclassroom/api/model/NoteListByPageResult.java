package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class NoteListByPageResult extends BaseModel {

    private List<Note> list;

    public List<Note> getList() {
        return list;
    }
}
