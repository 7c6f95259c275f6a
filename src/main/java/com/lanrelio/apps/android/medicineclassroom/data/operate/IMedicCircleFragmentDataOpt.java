/*
 * Declares the data operations of a medic-circle fragment: loading its posts, deleting one by id,
 * sharing a post, and praising or commenting on an item by objId.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;

public interface IMedicCircleFragmentDataOpt {
    /**
     * Fragment需要：获取数据
     */
    void getData();

    /**
     * Fragment需要：删除项目
     */
    void delete(String id);

    /**
     * Fragment需要：分享
     */
    void share(Post content);

    /**
     * Fragment需要：点赞
     */
    void praise(String objId);

    /**
     * Fragment需要：提交评论
     */
    void commit(String objId, String comment);
}
