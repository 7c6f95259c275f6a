/*
 * Binds a list of Post objects to list rows. Each row shows a commenter's avatar, name, time and
 * comment text above the current user's quoted post, with its images and its share, comment and
 * like counts. getView reuses rows through a HolderView kept in the view tag. Taps on the count
 * and reply views go to an optional PostItemListener, together with the post and its position.
 * When the host has handled such a tap, it calls the matching click...Complete method, which
 * raises that count by one through addOne and redraws the list.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.text.Html;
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

import java.util.ArrayList;
import java.util.List;

public class CommentMyAdapter extends BaseAdapter {

    /**
     * The constructor and setPosts store the caller's list object directly, so later changes to it
     * show up here; getCount and getItem treat null as empty, and addItems creates a new list when
     * it is null.
     */
    private List<Post> posts;
    private String headIcon;
    private LayoutInflater mLayoutInflater;
    private Activity activity;
    /**
     * May stay null; every click handler checks it first, so taps do nothing until
     * setPostItemListener is called.
     */
    private PostItemListener postItemListener;


    public CommentMyAdapter(List<Post> posts, Activity activity) {
        this.posts = posts;
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return posts != null && position < posts.size() ? posts.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so an id follows the slot, not the post, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        // Read from the host activity's launching intent on each bind, so one extra switches the
        // look of every row.
        final String contentType = activity.getIntent().getStringExtra("contentType");
        // New row: each child view is looked up once and cached in a HolderView tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_item_comment_my, null);
            holderView = new HolderView();
            holderView.imgUserHomeHead = (ImageView) convertView.findViewById(R.id.img_PersonalDynamic_avatar);
            holderView.tvUserTitle = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_userName);
            holderView.tvUserTime = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_postTime);
            holderView.tvUserReply = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_delete);
            holderView.tvUserContent = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_content);
            holderView.tvCommentContent = (TextView) convertView.findViewById(R.id.tvCommentContent);
            holderView.tvUserShareCount = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_share);
            holderView.tvUserCommentCount = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_commitNumber);
            holderView.tvUserFavorCount = (TextView) convertView.findViewById(R.id.tv_PersonalDynamic_praiseNumber);
            holderView.nsgvPostDetailImages = (NineGridTestLayout) convertView.findViewById(R.id.layout_PersonDynamic_nineGrid);
            // The grid is made non-clickable, unpressed and disabled, so it does not react to taps
            // itself.
            holderView.nsgvPostDetailImages.setClickable(false);
            holderView.nsgvPostDetailImages.setPressed(false);
            holderView.nsgvPostDetailImages.setEnabled(false);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // A position past the end or a null entry skips binding, and a recycled row then keeps
        // whatever it showed last.
        if (posts.size() > position && posts.get(position) != null) {
            final Post post = posts.get(position);
            Glide.with(activity)
                    .load(post.getF_user_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holderView.imgUserHomeHead);
            holderView.tvUserTitle.setText(post.getF_user_name());
            holderView.tvUserTime.setText(DateUtil.getDateString(post.getP_createdAt(), 2));
            holderView.tvCommentContent.setText(post.getP_content());
            // With contentType "101", the post's comment text is replaced by a fixed "liked this
            // post" message and the time comes from getD_createdAt instead of getP_createdAt.
            if("101".equals(contentType)){
                holderView.tvCommentContent.setText("赞了这条帖子");
                holderView.tvUserTime.setText(DateUtil.getDateString(post.getD_createdAt(), 2));
            }
            // Html.fromHtml renders the markup, so the logged-in user's name from UserInfo appears
            // in bold on its own line above the post content.
            holderView.tvUserContent.setText(Html.fromHtml("<b>@" + UserInfo.getUserInfo().getName() + "</b><br/>" + post.getContent()));
            if(TextUtils.isEmpty(post.getImages())){
                holderView.nsgvPostDetailImages.setVisibility(View.GONE);
            }else {
                // 复用的条目可能之前被隐藏过
                holderView.nsgvPostDetailImages.setVisibility(View.VISIBLE);
                holderView.nsgvPostDetailImages.setUrlArrayStr(post.getImages());
            }
            // A null or empty count string shows as "0".
            holderView.tvUserShareCount.setText(TextUtils.isEmpty(post.getF_count()) ? "0" : post.getF_count());
            holderView.tvUserCommentCount.setText(TextUtils.isEmpty(post.getP_count()) ? "0" : post.getP_count());
            holderView.tvUserFavorCount.setText(TextUtils.isEmpty(post.getD_count()) ? "0" : post.getD_count());
            // Listeners are created anew on each bind, so a recycled row reports the post and
            // position it shows now, not those it was created for.
            holderView.tvUserShareCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserShareView(v, post, position);
                    }
                }
            });
            holderView.tvUserCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserCommentView(v, post, position);
                    }
                }
            });
            holderView.tvUserFavorCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserFavorView(v, post, position);
                    }
                }
            });
            // The reply view uses the same clickUserCommentView callback as the comment count.
            holderView.tvUserReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(postItemListener != null){
                        postItemListener.clickUserCommentView(v, post, position);
                    }
                }
            });
        }
        return convertView;
    }

    public PostItemListener getPostItemListener() {
        return postItemListener;
    }

    public void setPostItemListener(PostItemListener postItemListener) {
        this.postItemListener = postItemListener;
    }

    /**
     * A position at or past the end is ignored; otherwise f_count goes up by one through addOne
     * and the list redraws.
     */
    public void clickUserShareComplete(int position) {
        if (posts.size() > position) {
            posts.get(position).setF_count(addOne(posts.get(position).getF_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Same as clickUserShareComplete, but for p_count, the count shown in the comment view.
     */
    public void clickUserCommentComplete(int position) {
        if (posts.size() > position) {
            posts.get(position).setP_count(addOne(posts.get(position).getP_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for d_count, the count shown in the like view.
     */
    public void clickUserFavorComplete(int position) {
        if (posts.size() > position) {
            posts.get(position).setD_count(addOne(posts.get(position).getD_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Parses the count and returns it plus one as text: "12" gives "13", while null or empty gives
     * "1". Non-numeric input such as "abc" is logged and counts as 0, giving "1". "2147483647"
     * wraps to "-2147483648".
     */
    private String addOne(String countStr) {
        int count = 0;
        if (!TextUtils.isEmpty(countStr)) {
            try {
                count = Integer.valueOf(countStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count + 1 + "";
    }

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * Replaces the whole list and the stored headIcon, then redraws.
     */
    public void setPosts(List<Post> posts, String headIcon) {
        this.posts = posts;
        this.headIcon = headIcon;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the end of the current list and redraws; the argument must not be null,
     * since addAll would throw.
     */
    public void addItems(List<Post> posts) {
        if (this.posts == null) {
            this.posts = new ArrayList<>();
        }
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Holds one row's child views, so binding a reused row skips view lookups.
     */
    private class HolderView {
        ImageView imgUserHomeHead; // 作者图标。
        TextView tvUserTitle; // 作者昵称。
        TextView tvUserTime; // 发表时间。
        TextView tvUserReply;
        TextView tvUserContent; // 帖子内容。
        TextView tvCommentContent; // 评论内容。
        NineGridTestLayout nsgvPostDetailImages; // 帖子图片。
        TextView tvUserShareCount; // 转发数量。
        TextView tvUserCommentCount; // 评论数量。
        TextView tvUserFavorCount; // 点赞数量。
    }

}
