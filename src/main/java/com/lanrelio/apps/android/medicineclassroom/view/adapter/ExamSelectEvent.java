/*
 * Carries one subject-related action made of a Subject, a resource id and an operation code, with
 * the same constructor shape as ExamCommentEvent. Fields that a constructor does not take stay
 * null, so handlers must check which one was set.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;

public class ExamSelectEvent
{
    private Subject subject;  // 资源内容

    private String resId;  // 资源ID

    private int operCode;  // 操作码

    /**
     * Leaves subject null, for actions that need only the resource id.
     */
    public ExamSelectEvent(String id, int code)
    {
        resId = id;
        operCode = code;
    }

    public ExamSelectEvent(Subject content, int code)
    {
        subject = content;
        operCode = code;
    }

    public ExamSelectEvent(Subject content, String id, int code)
    {
        subject = content;
        resId = id;
        operCode = code;
    }

    public Subject getSubject()
    {
        return subject;
    }

    public void setSubject(Subject content)
    {
        subject = content;
    }

    public String getResId()
    {
        return resId;
    }

    public void setResId(String id)
    {
        resId = id;
    }

    public int getOperCode()
    {
        return operCode;
    }

    public void setOperCode(int code)
    {
        operCode = code;
    }
}
