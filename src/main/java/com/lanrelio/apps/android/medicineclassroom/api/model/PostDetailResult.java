/*
 * A post detail response: the Post itself, its comment list and an isFocused flag kept as a
 * string.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class PostDetailResult extends BaseModel {

    private String isFocused;
    private Post post;
    /**
     * Typed as the base Comment class, unlike the comment list responses, which use Comment
     * subclasses.
     */
    private List<Comment> commentlist;

    public String getIsFocused() {
        return isFocused;
    }

    public Post getPost() {
        return post;
    }

    public List<Comment> getCommentlist() {
        return commentlist;
    }
}
