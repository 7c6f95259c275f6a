/*
 * Feeds an expandable list with two fixed groups: group 0 is a community header with pinned posts
 * as children, and group 1 is a forum header with the posts of the selected tab as children.
 * currentTab (0 or 1) decides whether group 1, getChild, getItems, addItems, followUser and the
 * click-complete methods read items or jingItems, so positions passed back must refer to the tab
 * that was showing. Header clicks go out through CommunityEventListener, and post-row clicks go
 * out through PostItemListener. The owning screen then answers through methods such as
 * clickUserFavorComplete, which update the post in place and redraw.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Community;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.listener.CommunityEventListener;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.NineGridTestLayout;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.CommunityActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PostDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PublistPostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社团列表适配器
 */
public class CommunityAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Source for the header icon, counts and the publish intent; may be null, in which case the
     * header shows zero counts and Glide is given a null model.
     */
    private Community community;
    /**
     * Pinned posts, shown as the children of group 0 whatever the tab.
     */
    private List<Post> topItems;
    /**
     * Posts listed under group 1 while currentTab is 0.
     */
    private List<Post> items;
    private List<Post> jingItems;//精华帖子

    private CommunityEventListener communityEventListener;
    private PostItemListener postItemListener;

    /**
     * Only the exact string "yes" shows the joined state; null or any other value shows the join
     * button.
     */
    private String ifFocused;//是否加入

    /**
     * Read on every group 1 lookup, so changing it switches which list the list positions index
     * into.
     */
    private int currentTab = 0;//0是全部，1是精华
    /**
     * Copies the given lists into new ArrayLists, so later changes to the caller's lists don't
     * reach the adapter. A null argument leaves that list empty.
     */
    public CommunityAdapter(Activity mActivity, Community community, List<Post> topItems, List<Post> items, List<Post> jingItems) {

        this.mActivity = mActivity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        if (this.topItems == null) {
            this.topItems = new ArrayList<Post>();
        }
        this.topItems.clear();

        if (this.items == null) {
            this.items = new ArrayList<Post>();
            // jingItems is created together with items, which the clear and addAll below depend
            // on.
            this.jingItems = new ArrayList<Post>();
        }
        this.items.clear();
        this.jingItems.clear();

        if (topItems != null) {
            this.topItems.addAll(topItems);
        }

        if (items != null) {
            this.items.addAll(items);
        }
        if (jingItems!=null){
            this.jingItems.addAll(jingItems);
        }

        this.community = community;

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Both groups always exist, even with no posts, so both headers always render.
        return 2;
    }

    /**
     * Only the header tab clicks call this; the redraw rebuilds group 1 from the other list.
     */
    private void selectTab(int position){
        currentTab = position;
        notifyDataSetChanged();
    }

    public int getCurrentTab(){
        return currentTab;
    }


    /**
     * Example: with currentTab 1, 5 posts in items and 3 in jingItems, group 1 has 3 children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (0 == groupPosition) {
            count = topItems != null ? topItems.size() : count;
        } else {
            if (currentTab==0){
                count = items != null ? items.size() : count;
            }else {
                count = jingItems != null ? jingItems.size() : count;
            }

        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same list choice as getChildrenCount; an out-of-range position throws
        // IndexOutOfBoundsException from List.get.
        return 0 == groupPosition ? topItems.get(childPosition) : currentTab==0 ? items.get(childPosition):jingItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so rows are not matched across data
        // changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;

        if (0 == groupPosition) {
            final InfoGroupViewHolder holder;

            // Checking the tag's type means a recycled view from the other group, which carries a
            // different holder, is inflated again instead of being cast wrongly.
            if (view != null && view.getTag() instanceof InfoGroupViewHolder) {
                holder = (InfoGroupViewHolder) view.getTag();
            } else {
                holder = new InfoGroupViewHolder();
                view = mLayoutInflater.inflate(R.layout.view_item_community_detail_group_top, null);

                holder.txtvJoin = (TextView) view.findViewById(R.id.txtvJoin4ItemCommunityDetailGroupTop);
                holder.imgvIcon = (RoundImageView) view.findViewById(R.id.imgvIcon4ItemCommunityDetailGroupTop);
                holder.txtvContent = (TextView) view.findViewById(R.id.txtvContent4ItemCommunityDetailGroupTop);
                holder.img_bg = (ImageView) view.findViewById(R.id.img_bg);
                holder.tvAll = (TextView) view.findViewById(R.id.tvAll);
                holder.tvJing = (TextView) view.findViewById(R.id.tvJing);


                view.setTag(holder);
            }
            // The listener is set again on every bind because recycled views keep the one from
            // their previous use.
            if ("yes".equals(ifFocused)) {

                holder.txtvJoin.setText(" 取消关注 ");
                holder.txtvJoin.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
                holder.txtvJoin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (communityEventListener != null) {
                            communityEventListener.canelCommunity();
                        }
                    }
                });
            } else {
                holder.txtvJoin.setText("  +  关注");
                holder.txtvJoin.setBackgroundResource(R.drawable.bg_button_community_detail);
                holder.txtvJoin.setClickable(true);
                holder.txtvJoin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (communityEventListener != null) {
                            communityEventListener.addCommunity();
                        }
                    }
                });
            }
            // Both images load the community icon: the background has no placeholder, and the
            // round icon uses ic_tab_community_on until loading ends.
            Glide.with(mActivity)
                    .load(community != null ? community.getIcon() : null)
                    .into(holder.img_bg);
            Glide.with(mActivity)
                    .load(community != null ? community.getIcon() : null)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_community_on))
                    .into(holder.imgvIcon);

            holder.txtvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            // The button of the active tab is disabled. For example, with currentTab 0, tvAll is
            // disabled and tvJing is enabled.
            holder.tvAll.setEnabled(currentTab!=0);
            holder.tvJing.setEnabled(currentTab!=1);

            if (community != null) {

                // Empty or null counts are shown as "0". For example, g_count "12" and t_count ""
                // give "成员 12 | 话题 0".
                holder.txtvContent.setText("成员 " + (!TextUtils.isEmpty(community.getG_count()) ? community.getG_count() : "0") + " | 话题 " + (!TextUtils.isEmpty(community.getT_count()) ? community.getT_count() : "0"));

            } else {
                holder.txtvContent.setText("成员 0 | 话题 0");
            }
            // A tab click goes through selectTab, whose notifyDataSetChanged makes
            // getChildrenCount and getChildView read the other list.
            holder.tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(0);
                }
            });
            holder.tvJing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(1);
                }
            });



        } else {
            final GroupViewHolder holder;

            if (view != null && view.getTag() instanceof GroupViewHolder) {
                holder = (GroupViewHolder) view.getTag();
            } else {
                holder = new GroupViewHolder();
                // Group 1 header: a fixed title plus a button for publishing a post.
                view = mLayoutInflater.inflate(R.layout.view_item_community_detail_group, null);

                holder.txtvTitle = (TextView) view.findViewById(R.id.txtvTitle4ItemCommunityDetailGroup);
                holder.txtvPublish = (TextView) view.findViewById(R.id.txtvPublish4ItemCommunityDetailGroup);


                view.setTag(holder);
            }

            holder.txtvTitle.setText("论坛");
            holder.txtvPublish.setText("发表话题");
            holder.txtvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(mActivity, PublistPostActivity.class);
                    newIntent.putExtra("INTENT_COMMUNITY_POST_KEY", community);
                    // Started for a result with REQUEST_SUMBIT_POST_CODE, so CommunityActivity
                    // gets the outcome when the publish screen closes.
                    mActivity.startActivityForResult(newIntent, CommunityActivity.REQUEST_SUMBIT_POST_CODE);
                }
            });
        }

        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;

        if (0 == groupPosition) {
            final TopPostViewHolder holder;

            if (view != null && view.getTag() instanceof TopPostViewHolder) {
                holder = (TopPostViewHolder) view.getTag();
            } else {
                holder = new TopPostViewHolder();
                view = mLayoutInflater.inflate(R.layout.view_item_community_detail_top, null);

                holder.txtvTop = (TextView) view.findViewById(R.id.txtvTop4ItemCommunityDetailTop);
                holder.txtvContent = (TextView) view.findViewById(R.id.txtvContent4ItemCommunityDetailTop);
                holder.llTop = (LinearLayout) view.findViewById(R.id.llTop);

                view.setTag(holder);
            }

            holder.txtvTop.setText("置顶");
            // Kept final so the click listener opens the post bound in this call, not one bound
            // later to the same recycled view.
            final Post post = topItems.get(childPosition);
            holder.txtvContent.setText(post.getTitle());

            // The whole pinned row is the click target; isChildSelectable returns false for group
            // 0, so the list itself does not handle these rows.
            holder.llTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.putExtra("INTENT_COMMUNITY_POST_KEY", post);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            final ViewHolder holder;

            if (view != null && view.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.view_item_community_detail, null);
                holder.imgvAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar4ItemCommunityDetail);
                holder.txtvAuthor = (TextView) view.findViewById(R.id.txtvName4ItemCommunityDetail);
                holder.txtvTime = (TextView) view.findViewById(R.id.txtvTime4ItemCommunityDetail);
                holder.txtvContent = (TextView) view.findViewById(R.id.txtvContent4ItemCommunityDetail);
                holder.nsgvImages = (NineGridTestLayout) view.findViewById(R.id.nsgvCommunityDetailImages);
                holder.btnShare = (TextView) view.findViewById(R.id.tvCommunityDetailShareCount);
                holder.btnComment = (TextView) view.findViewById(R.id.tvCommunityDetailCommentCount);
                holder.btnFavor = (TextView) view.findViewById(R.id.tvCommunityDetailFavorCount);
                holder.tv_FeaturedSpot_follow = (TextView) view.findViewById(R.id.tv_FeaturedSpot_follow);

                // Applied only once at inflation; the flags stay on the view through recycling, so
                // rebinding doesn't repeat them.
                holder.nsgvImages.setClickable(false);
                holder.nsgvImages.setPressed(false);
                holder.nsgvImages.setEnabled(false);

                view.setTag(holder);
            }
            // Chosen the same way as in getChild, so childPosition passed to listeners indexes the
            // current tab's list.
            final Post post;
            if (currentTab==0){
                post = items.get(childPosition);
            }else {
                post = jingItems.get(childPosition);
            }

            // Text, counts, avatar, images and follow state are filled only for a non-null post.
            if (post != null) {

                holder.txtvAuthor.setText(post.getUser_name());
                // Mode 2 of DateUtil formats createdAt; if it throws, the error is printed and the
                // time field keeps its previous text.
                try {
                    holder.txtvTime.setText(DateUtil.getDateString(post.getCreatedAt(), 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtvContent.setText(post.getContent());


                // Each count is a string; null or empty shows "0", and any other value is shown as
                // is.
                if (TextUtils.isEmpty(post.getF_count())) {
                    holder.btnShare.setText("0");
                } else {
                    holder.btnShare.setText(post.getF_count());
                }
                if (TextUtils.isEmpty(post.getP_count())) {
                    holder.btnComment.setText("0");
                } else {
                    holder.btnComment.setText(post.getP_count());
                }
                if (TextUtils.isEmpty(post.getD_count())) {
                    holder.btnFavor.setText("0");
                } else {
                    holder.btnFavor.setText(post.getD_count());
                }

                Glide.with(mActivity)
                        .load(post.getUser_icon())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                        .into(holder.imgvAvatar);

                // The raw images string goes to setUrlArrayStr, which does the parsing; an empty
                // string hides the grid.
                if (TextUtils.isEmpty(post.getImages())) {
                    holder.nsgvImages.setVisibility(View.GONE);
                } else {
                    holder.nsgvImages.setVisibility(View.VISIBLE);
                    holder.nsgvImages.setUrlArrayStr(post.getImages());
                }
                // if_g "1" shows the followed state on a gray background. null, "0" or any other
                // value shows the follow button.
                if (post.getIf_g()!=null&&post.getIf_g().equals("1")){
                    holder.tv_FeaturedSpot_follow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
                    holder.tv_FeaturedSpot_follow.setText("已关注");
                }else {
                    holder.tv_FeaturedSpot_follow.setBackgroundResource(R.drawable.bg_button_community);
                    holder.tv_FeaturedSpot_follow.setText("+ 关注");
                }
                holder.tv_FeaturedSpot_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only null or "0" forwards the click; "1" or any other value does
                        // nothing. followUser later sets "1", which stops further clicks.
                        if (post.getIf_g()==null||post.getIf_g().equals("0")) {
                            postItemListener.clickFollow(post.getUser_id(), childPosition);
                        }
                    }
                });
            }

            // Each listener gets the post and its position in the current tab's list, which the
            // *Complete and *Fail methods expect back.
            holder.imgvAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (postItemListener != null) {
                        postItemListener.clickUserHeadView(v, post, childPosition);
                    }
                }
            });

            holder.btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (postItemListener != null) {
                        postItemListener.clickUserShareView(v, post, childPosition);
                    }
                }
            });

            /** 评论 **/
            holder.btnComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (postItemListener != null) {
                        postItemListener.clickUserCommentView(v, post, childPosition);
                    }
                }
            });

            /** 点赞 **/
            final TextView zan = holder.btnFavor;
            // The clickShare flag acts as "favor already sent" here: the button is clickable only
            // while it is false.
            zan.setClickable(!post.isClickShare());
            zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the flag is set, the has_favor toast is shown. Otherwise the flag is
                    // set and the button is disabled at once, before the result is known.
                    // clickUserFavorFail clears the flag again, and clickUserFavorComplete adds
                    // one to d_count. Without a listener, nothing changes.
                    if (post.isClickShare()) {
                        ToastUtil.shortShow(mActivity, R.string.has_favor);
                    } else {
                        if (postItemListener != null) {
                            postItemListener.clickUserFavorView(v, post, childPosition);
                            // The post is looked up again by childPosition in the current tab's
                            // list, which is the same object as post unless the list changed since
                            // this bind.
                            if (currentTab==0){
                                items.get(childPosition).setClickShare(true);
                            }else {
                                jingItems.get(childPosition).setClickShare(true);
                            }

                            zan.setClickable(false);
                        }
                    }
                }
            });
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only group 1 posts can be selected through the list; pinned rows open their post through
        // their own llTop click.
        return groupPosition >= 1;
    }

    public Community getCommunity() {
        return community;
    }

    /**
     * Does not redraw, so the new community shows on the next bind.
     */
    public void setCommunity(Community community) {
        this.community = community;
    }

    public List<Post> getTopItems() {
        return topItems;
    }

    /**
     * Keeps the given list itself, unlike the constructor, which copies; then redraws.
     */
    public void setTopItems(List<Post> topItems) {
        this.topItems = topItems;
        notifyDataSetChanged();
    }

    public List<Post> getItems() {
        // Returns the current tab's list, while getJingItems always returns the featured list.
        return currentTab==0 ? items : jingItems;
    }
    public List<Post> getJingItems(){
        return jingItems;
    }

    /**
     * Replaces the all-tab list whatever tab is selected.
     */
    public void setItems(List<Post> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setJingItems(List<Post> items){
        this.jingItems = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current tab's list, creating it if it is null, so a page loaded for one tab
     * must be added while that tab is selected.
     */
    public void addItems(List<Post> items) {
        if (currentTab==0){
            if (this.items == null) {
                this.items = new ArrayList<Post>();
            }
            this.items.addAll(items);
        }else {
            if (this.jingItems==null){
                this.jingItems = new ArrayList<Post>();
            }
            this.jingItems.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * position indexes the current tab's list. Setting if_g to "1" shows the followed state and
     * blocks further follow clicks for that row.
     */
    public void followUser(int position){
        if (currentTab==0){
            items.get(position).setIf_g("1");
        }else {
            jingItems.get(position).setIf_g("1");
        }

        notifyDataSetChanged();
    }

    /**
     * Always replaces the all-tab list, even when the featured tab is selected, and leaves
     * ifFocused unchanged.
     */
    public void notifyView(Community community, List<Post> items) {
        this.community = community;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Updates only the header data; post lists are untouched.
     */
    public void notifyView(Community community, String ifFocused) {
        this.community = community;
        this.ifFocused = ifFocused;
        notifyDataSetChanged();
    }

    /**
     * Unlike the two-argument form, this replaces the list of the current tab.
     */
    public void notifyView(Community community, String ifFocused, List<Post> items) {
        this.community = community;
        this.ifFocused = ifFocused;
        if (currentTab==0){
            this.items = items;
        }else {
            this.jingItems = items;
        }

        notifyDataSetChanged();
    }

    public CommunityEventListener getCommunityEventListener() {
        return communityEventListener;
    }

    public void setCommunityEventListener(CommunityEventListener communityEventListener) {
        this.communityEventListener = communityEventListener;
    }

    public PostItemListener getPostItemListener() {
        return postItemListener;
    }

    public void setPostItemListener(PostItemListener postItemListener) {
        this.postItemListener = postItemListener;
    }

    /**
     * Positions at or past the end of the current tab's list are ignored without a redraw.
     */
    public void clickUserShareComplete(int position) {
        if (currentTab==0){
            if (items.size()>position){
                items.get(position).setF_count(addOne(items.get(position).getF_count()));
                notifyDataSetChanged();
            }
        }else {
            if (jingItems.size()>position){
                jingItems.get(position).setF_count(addOne(jingItems.get(position).getF_count()));
                notifyDataSetChanged();
            }
        }
    }

    public void clickUserCommentComplete(int position) {
        if (currentTab==0){
            if (items.size()>position){
                items.get(position).setP_count(addOne(items.get(position).getP_count()));
                notifyDataSetChanged();
            }
        }else {
            if (jingItems.size()>position){
                jingItems.get(position).setP_count(addOne(jingItems.get(position).getP_count()));
                notifyDataSetChanged();
            }
        }


    }

    /**
     * Adds one to the favor count, marks if_d as "1" and keeps clickShare set, so the button stays
     * unclickable after the redraw.
     */
    public void clickUserFavorComplete(int position) {
        if (currentTab==0){
            if (items.size()>position){
                items.get(position).setD_count(addOne(items.get(position).getD_count()));
                items.get(position).setIf_d("1");
                items.get(position).setClickShare(true);
                notifyDataSetChanged();
            }
        }else {
            if (jingItems.size()>position){
                jingItems.get(position).setD_count(addOne(jingItems.get(position).getD_count()));
                jingItems.get(position).setIf_d("1");
                jingItems.get(position).setClickShare(true);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Clears clickShare so the redraw makes the favor button clickable again.
     */
    public void clickUserFavorFail(int position) {
        if (currentTab==0){
            if (items.size()>position){
                items.get(position).setClickShare(false);
                notifyDataSetChanged();
            }
        }else {
            if (jingItems.size()>position){
                jingItems.get(position).setClickShare(false);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Parses str and adds one. For example, "41" gives "42". null, "" or a value Integer.valueOf
     * can't parse counts as 0 and gives "1"; "2147483647" wraps to "-2147483648".
     */
    private String addOne(String str) {
        int num = 0;
        if (!TextUtils.isEmpty(str)) {

            try {
                num = Integer.valueOf(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        num++;
        return "" + num;
    }

    /**
     * Holder stored as the row tag; its type marks which layout a recycled view came from.
     */
    static class InfoGroupViewHolder {
        TextView txtvJoin;
        RoundImageView imgvIcon;
        TextView txtvContent;
        ImageView img_bg;
        TextView tvAll,tvJing;

    }

    static class GroupViewHolder {
        TextView txtvTitle;
        TextView txtvPublish;
    }

    static class TopPostViewHolder {
        TextView txtvTop;
        TextView txtvContent;
        LinearLayout llTop;
    }

    static class ViewHolder {
        RoundImageView imgvAvatar;
        NineGridTestLayout nsgvImages;
        TextView txtvAuthor;
        TextView txtvTime;
        TextView txtvContent;
        TextView btnShare;
        TextView btnComment;
        TextView btnFavor;

        TextView tv_FeaturedSpot_follow;
    }

    public String getIfFocused() {
        return ifFocused;
    }

    /**
     * Redraws so the header's join button matches the new value.
     */
    public void setIfFocused(String ifFocused) {
        this.ifFocused = ifFocused;
        notifyDataSetChanged();
    }
}
