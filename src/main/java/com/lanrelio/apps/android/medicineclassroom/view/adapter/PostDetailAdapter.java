/*
 * Feeds a list of post rows, each showing the author, time, text, an image grid and share, comment
 * and favor counts. getView binds one Post per row and reports taps on the three counters and the
 * delete button to PostItemListener, passing the post and its position. When the caller finishes
 * one of those actions, it calls the matching click...Complete method, which raises that post's
 * count by one in the list and redraws. The avatar in every row comes from one shared headIcon
 * string, set through setPosts or setHeadIcon, not from the post itself.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.view.NineGridTestLayout;

import java.util.List;

public class PostDetailAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Activity activity;
    /**
     * The caller's list is kept as is, not copied, so later changes to it show up at the next
     * notifyDataSetChanged.
     */
    private List<Post> posts;
    /**
     * Optional: each tap handler checks it for null, so taps do nothing until setPostItemListener
     * is called.
     */
    private PostItemListener postItemListener;
    private String headIcon;

    public PostDetailAdapter(List<Post> posts, Activity activity){
        this.posts = posts;
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when i is at or past the end of the list.
        return posts != null && i < posts.size() ? posts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so a row's id changes when posts are inserted or removed before
        // it.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        // A row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in a HolderView tag, so reused rows skip findViewById.
        if(view == null){
            view = mLayoutInflater.inflate(R.layout.view_item_post_detail, null);
            holderView = new HolderView();
            holderView.imgUserHomeHead = (ImageView) view.findViewById(R.id.img_PersonalDynamic_avatar);
            holderView.tvUserTitle = (TextView) view.findViewById(R.id.tv_PersonalDynamic_userName);
            holderView.tvUserTime = (TextView) view.findViewById(R.id.tv_PersonalDynamic_postTime);
            holderView.tvUserDelete = (TextView) view.findViewById(R.id.tv_PersonalDynamic_delete);
            holderView.tvUserContent = (TextView) view.findViewById(R.id.tv_PersonalDynamic_content);
            holderView.tvUserShareCount = (TextView)view.findViewById(R.id.tv_PersonalDynamic_shareNumber);
            holderView.tvUserCommentCount = (TextView) view.findViewById(R.id.tv_PersonalDynamic_commitNumber);
            holderView.tvUserFavorCount = (TextView) view.findViewById(R.id.tv_PersonalDynamic_praiseNumber);
            holderView.nsgvPostDetailImages = (NineGridTestLayout) view.findViewById(R.id.layout_PersonDynamic_nineGrid);
            // The image grid is made non-clickable, non-pressed and disabled once, at inflate
            // time; reused rows keep these settings.
            holderView.nsgvPostDetailImages.setClickable(false);
            holderView.nsgvPostDetailImages.setPressed(false);
            holderView.nsgvPostDetailImages.setEnabled(false);
            view.setTag(holderView);
        }else{
            holderView = (HolderView)view.getTag();
        }

        // A row whose post slot is null is left untouched and keeps whatever its recycled view
        // last showed.
        if(posts.size() > i && posts.get(i) != null) {
            final Post post = posts.get(i);

            // Every row loads the same headIcon; the placeholder shows while it loads.
            Glide.with(activity)
                    .load(headIcon)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holderView.imgUserHomeHead);
            holderView.tvUserTitle.setText(post.getUser_name());
            holderView.tvUserTime.setText(DateUtil.getDateString(post.getCreatedAt(), 2));
            holderView.tvUserContent.setText(post.getContent());
            // A null or empty images string hides the grid, and GONE also clears a recycled row
            // that had shown images; otherwise the raw string goes to setUrlArrayStr.
            if (TextUtils.isEmpty(post.getImages())){
                holderView.nsgvPostDetailImages.setVisibility(View.GONE);
            }else{
                holderView.nsgvPostDetailImages.setVisibility(View.VISIBLE);
                holderView.nsgvPostDetailImages.setUrlArrayStr(post.getImages());
            }

            // Counts are kept as strings, and a null or empty one is shown as "0".
            holderView.tvUserShareCount.setText(TextUtils.isEmpty(post.getF_count()) ? "0" : post.getF_count());
            holderView.tvUserCommentCount.setText(TextUtils.isEmpty(post.getP_count()) ? "0" : post.getP_count());
            holderView.tvUserFavorCount.setText(TextUtils.isEmpty(post.getD_count()) ? "0" : post.getD_count());

            // Delete shows only when the logged-in user's id equals the post's user id; both
            // branches set visibility, so a recycled row never keeps the previous post's state.
            if(!UserInfo.getUserInfo().getUser_id().equals(post.getUser_id())){//不是用户自己的帖子
                holderView.tvUserDelete.setVisibility(View.GONE);
            }else{
                holderView.tvUserDelete.setVisibility(View.VISIBLE);
            }

            // The listeners are replaced on every bind and capture this post and position i, so a
            // recycled row reports the post it now shows.
            holderView.tvUserShareCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserShareView(v, post, i);
                    }
                }
            });
            holderView.tvUserCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserCommentView(v, post, i);
                    }
                }
            });
            holderView.tvUserFavorCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserFavorView(v, post, i);
                    }
                }
            });
            holderView.tvUserDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickDelete(v, post, i);
                    }
                }
            });
        }
        return view;
    }

    public PostItemListener getPostItemListener() {
        return postItemListener;
    }

    public void setPostItemListener(PostItemListener postItemListener) {
        this.postItemListener = postItemListener;
    }

    /**
     * Called once a share has completed, with an index below the list size; it raises f_count
     * through addOne and redraws, so "4" becomes "5".
     */
    public void clickUserShareComplete(int index){
        if(posts.size() > index){
            posts.get(index).setF_count(addOne(posts.get(index).getF_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Same as the share case, but for the comment count p_count.
     */
    public void clickUserCommentComplete(int index){
        if(posts.size() > index){
            posts.get(index).setP_count(addOne(posts.get(index).getP_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Same as the share case, but for the favor count d_count.
     */
    public void clickUserFavorComplete(int index){
        if(posts.size() > index){
            posts.get(index).setD_count(addOne(posts.get(index).getD_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Parses str as an int and returns count + 1 as a string: null or "" gives "1", "12" gives
     * "13", and text that does not parse is logged and also gives "1".
     */
    private String addOne(String str){
        int count = 0;
        if(!TextUtils.isEmpty(str)){
            try{
                count = Integer.valueOf(str);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return "" + (count +1);
    }

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * Replaces the list and the shared avatar together and redraws at once.
     */
    public void setPosts(List<Post> posts, String icon) {
        this.posts = posts;
        this.headIcon = icon;
        notifyDataSetChanged();
    }

    public String getHeadIcon() {
        return headIcon;
    }

    /**
     * Unlike setPosts, this does not notify; the new avatar appears only when rows are next bound.
     */
    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    private class HolderView{
        ImageView imgUserHomeHead; //我的动态 头像
        TextView tvUserTitle; //我的动态 用户名
        TextView tvUserTime;  //我的动态 发表时间
        TextView tvUserDelete; //我的动态 删除按钮
        TextView tvUserContent;
        NineGridTestLayout nsgvPostDetailImages;

        TextView tvUserShareCount; //我的动态 分享数
        TextView tvUserCommentCount; //我的动态 评论数量
        TextView tvUserFavorCount; // 我的动态 喜爱数量
    }
}
