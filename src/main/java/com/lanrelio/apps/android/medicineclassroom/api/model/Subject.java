/*
 * A question entry built on Major, adding a question id, type, text, answer, analysis and a
 * selects string. answered and selectList are the only fields with setters, so they hold state a
 * screen changes after loading; the rest are read through getters.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class Subject extends Major {

    private static final long serialVersionUID = 1L;

    private String examitem_id;
    private String type;
    private String content;
    private String answer;
    private String analysis;
    /**
     * selects is a single string. selectList is a separate list of Booleans that nothing here
     * derives from selects, and it stays null until setSelectList is called.
     */
    private String selects;
    private boolean answered;
    private List<Boolean> selectList;

    public String getExamitem_id() {
        return examitem_id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getSelects() {
        return selects;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public List<Boolean> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<Boolean> selectList) {
        this.selectList = selectList;
    }
}
