/*
 * Declares four request operations on posts, each followed by its success and failure callbacks.
 * Only the feed success carries data back; the action successes carry none.
 */
package com.lanrelio.apps.android.medicineclassroom.viewdata;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;

import java.util.List;

public interface IFeaturedHotSpotFragmentViewData {

    void getData();
    void getDataSucceed(List<Post> data);
    void getDataFailed(String errMsg);

    void share(Post data);
    void shareSucceed();
    void shareFailed(String errMsg);

    void commit(String post_id, String content);
    void commitSucceed();
    void commitFailed(String errMsg);

    void praise(String post_id);
    void praiseSucceed();
    void praiseFailed(String errMsg);
}
