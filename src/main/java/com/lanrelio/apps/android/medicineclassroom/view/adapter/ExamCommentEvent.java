/*
 * Carries one comment-related action as a plain value object made of an ExamComment, a resource id
 * string and an integer operation code. Each of the three constructors sets the code and leaves
 * unset any field it does not take. Getters and setters expose each field, and the meaning of each
 * code is left to the code that posts and handles the event.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import com.lanrelio.apps.android.medicineclassroom.api.model.ExamComment;

public class ExamCommentEvent
{
    private ExamComment comment;  // 资源内容

    private String resId;  // 资源ID

    private int operCode;  // 操作码

    /**
     * Leaves comment null. A handler must check which of comment and resId was supplied.
     */
    public ExamCommentEvent(String id, int code)
    {
        resId = id;
        operCode = code;
    }

    public ExamCommentEvent(ExamComment content, int code)
    {
        comment = content;
        operCode = code;
    }

    public ExamCommentEvent(ExamComment content, String id, int code)
    {
        comment = content;
        resId = id;
        operCode = code;
    }

    public ExamComment getComment()
    {
        return comment;
    }

    public void setComment(ExamComment content)
    {
        comment = content;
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
