/*
 * A single question string, readable through a getter and never set here.
 */
package com.lanrelio.apps.android.medicineclassroom.data.model.home;

public class SelectionInfo {

    private String question;

    public String getQuestion() {
        return question;
    }
}
