/*
 * A serializable category with an id, a name, an icon, a count kept as a string, and a list of
 * Subject entries.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.io.Serializable;
import java.util.List;

public class Major implements Serializable {

    /**
     * Java serialization compares this value; Subject declares its own, so the two classes are
     * versioned separately.
     */
    private static final long serialVersionUID = 1L;


    private String type_id;
    private String name;
    private String icon;
    private String t_count;
    /**
     * Subject itself extends Major, so each subject in this list also carries its own type_id,
     * name, icon and nested subjectList.
     */
    private List<Subject> subjectList;

    public String getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getT_count() {
        return t_count;
    }

    public List<Subject> getSubjectList() {
        return subjectList;
    }
}
