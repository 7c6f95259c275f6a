/*
 * Callbacks for actions on a list item of type T. Each receives the clicked view, the item and its
 * position, except clickFollow, which receives a user id and a position instead.
 */
package com.lanrelio.apps.android.medicineclassroom.listener;

import android.view.View;

public interface PostItemListener<T> {
    void clickUserHeadView(View view, T item, int position);

    void clickUserShareView(View view, T item, int position);

    void clickUserCommentView(View view, T item, int position);

    void clickUserFavorView(View view, T item, int position);

    void clickDelete(View view, T item, int position);

    void clickFollow(String userId, int position);
}
