/*
 * Holds a news comment, a news id and an operation code for one comment-related operation. Each of
 * the three constructors fills a different subset of these fields and leaves the rest null, and
 * every field can still be changed through its setter afterwards.
 */
package com.lanrelio.apps.android.medicineclassroom.api.event;

import com.lanrelio.apps.android.medicineclassroom.api.model.NewsComment;

public class NewsCommentEvent {

    private NewsComment comment;

    private String newsId;

    private int operCode;

    /**
     * comment stays null with this constructor, so only the id and the code are set.
     */
    public NewsCommentEvent(String newsId, int operCode) {
        this.newsId = newsId;
        this.operCode = operCode;
    }

    /**
     * newsId stays null with this constructor.
     */
    public NewsCommentEvent(NewsComment comment, int operCode) {
        this.comment = comment;
        this.operCode = operCode;
    }

    /**
     * Sets all three fields; nothing checks that the comment belongs to the given newsId.
     */
    public NewsCommentEvent(NewsComment comment, String newsId, int operCode) {
        this.comment = comment;
        this.newsId = newsId;
        this.operCode = operCode;
    }

    public NewsComment getComment() {
        return comment;
    }

    public void setComment(NewsComment comment) {
        this.comment = comment;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getOperCode() {
        return operCode;
    }

    public void setOperCode(int operCode) {
        this.operCode = operCode;
    }
}
