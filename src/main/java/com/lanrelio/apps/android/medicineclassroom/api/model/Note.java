/*
 * A serializable note record read through getters only: its id, title, shared page link, icon,
 * subject name, content, creation time and two counts.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.io.Serializable;

public class Note implements Serializable {

    /**
     * Java serialization compares this value when reading a Note back; changing it makes notes
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String note_id;
    private String title;
    private String shared_page_url;
    private String icon;
    /**
     * p_count and d_count are strings, so a caller that needs numbers must parse them and guard
     * against null or non-numeric text.
     */
    private String p_count;
    private String d_count;
    private String createdAt;
    private String subject_name;
    private String content;

    public String getNote_id() {
        return note_id;
    }

    public String getTitle() {
        return title;
    }

    public String getShared_page_url() {
        return shared_page_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getP_count() {
        return p_count;
    }

    public String getD_count() {
        return d_count;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getContent() {
        return content;
    }
}
