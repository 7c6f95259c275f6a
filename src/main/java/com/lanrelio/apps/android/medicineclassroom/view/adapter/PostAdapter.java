/*
 * Binds a list of Post objects to rows that show the author, time, text, an image grid, and share,
 * comment and favor counts. Clicks on the avatar and on the three counters go to a
 * PostItemListener that the host sets. The adapter itself only guards the favor counter. When the
 * host's work ends, it calls a click...Complete method or clickUserFavorFail with the row index,
 * which updates the stored Post and redraws. A post's clickShare mark, set at the moment of the
 * tap, sends later favor taps to a toast until clickUserFavorFail clears it.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.NineGridTestLayout;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private Activity mActivity;

    /**
     * Filled as a copy in the constructor, but setItems stores the given list itself.
     */
    private List<Post> items;

    /**
     * Optional; with none set, the avatar, share and comment taps do nothing, and a favor tap on
     * an unmarked post does nothing either.
     */
    private PostItemListener postItemListener;

    /**
     * Copies the given list; a null list gives an empty adapter.
     */
    public PostAdapter(Activity context, List<Post> items) {
        super();
        mActivity = context;
        mLayoutInflater = LayoutInflater.from(mActivity);
        if (this.items == null) {
            this.items = new ArrayList<Post>();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled view returns its holder from the tag; otherwise a row is inflated and all its
        // child views are looked up once and cached.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_community_detail, null);

            holder.imgvAvatar = (RoundImageView) convertView.findViewById(R.id.imgAvatar4ItemCommunityDetail);
            holder.txtvAuthor = (TextView) convertView.findViewById(R.id.txtvName4ItemCommunityDetail);
            holder.txtvTime = (TextView) convertView.findViewById(R.id.txtvTime4ItemCommunityDetail);
            holder.txtvContent = (TextView) convertView.findViewById(R.id.txtvContent4ItemCommunityDetail);
            holder.nsgvImages = (NineGridTestLayout) convertView.findViewById(R.id.nsgvCommunityDetailImages);
            holder.btnShare = (TextView) convertView.findViewById(R.id.tvCommunityDetailShareCount);
            holder.btnComment = (TextView) convertView.findViewById(R.id.tvCommunityDetailCommentCount);
            holder.btnFavor = (TextView) convertView.findViewById(R.id.tvCommunityDetailFavorCount);

            holder.nsgvImages.setClickable(false);
            holder.nsgvImages.setPressed(false);
            holder.nsgvImages.setEnabled(false);

            convertView.setTag(holder);
        }

        final Post postItem = items.get(position);
        if (postItem != null) {
            holder.txtvAuthor.setText(postItem.getUser_name());
            // Formatting errors are caught and only logged, so the time view then keeps whatever
            // text it already had.
            try {
                holder.txtvTime.setText(DateUtil.getDateString(postItem.getCreatedAt()
                        , 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.txtvContent.setText(postItem.getContent());
            // An empty or null count shows as "0", the same base that addOne starts from.
            if (TextUtils.isEmpty(postItem.getF_count())) {
                holder.btnShare.setText("0");
            } else {
                holder.btnShare.setText(postItem.getF_count());
            }

            if (TextUtils.isEmpty(postItem.getP_count())) {
                holder.btnComment.setText("0");
            } else {
                holder.btnComment.setText(postItem.getP_count());
            }

            if (TextUtils.isEmpty(postItem.getD_count())) {
                holder.btnFavor.setText("0");
            } else {
                holder.btnFavor.setText(postItem.getD_count());
            }

            // The placeholder shows while the avatar loads, so a recycled row does not keep
            // showing the previous post's avatar.
            Glide.with(mActivity)
                    .load(postItem.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holder.imgvAvatar);

            if (TextUtils.isEmpty(postItem.getImages())) {
                holder.nsgvImages.setVisibility(View.GONE);
            } else {
                // a recycled row may have hidden the grid before
                holder.nsgvImages.setVisibility(View.VISIBLE);
                holder.nsgvImages.setUrlArrayStr(postItem.getImages());
            }

        }

        // Listeners are set on every bind to capture this row's Post and position; that position
        // is what the host later passes back to the click...Complete methods.
        holder.imgvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (postItemListener != null) {
                    postItemListener.clickUserHeadView(v, postItem, position);
                }
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (postItemListener != null) {
                    postItemListener.clickUserShareView(v, postItem, position);
                }
            }
        });

        holder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (postItemListener != null) {
                    postItemListener.clickUserCommentView(v, postItem, position);
                }
            }
        });

        // When a post is already marked clickShare, a tap only shows a toast. Otherwise, with a
        // listener set, the listener is told and the post is marked at once, before the host
        // reports back, so a second tap falls into the toast branch.
        final TextView zan = holder.btnFavor;
        zan.setClickable(!postItem.isClickShare());
        zan.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (postItem.isClickShare()) {
                    ToastUtil.shortShow(mActivity, R.string.has_favor);
                } else {
                    if (postItemListener != null) {
                        postItemListener.clickUserFavorView(v, postItem, position);
                        items.get(position).setClickShare(true);
                        zan.setClickable(false);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change the rows.
     */
    public List<Post> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself; a null list makes getCount return 0, and a later addItems
     * then starts a new list.
     */
    public void setItems(List<Post> items) {

        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one first if it is null, and then redraws.
     */
    public void addItems(List<Post> items) {
        if (this.items == null) {
            this.items = new ArrayList<Post>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public PostItemListener getPostItemListener() {
        return postItemListener;
    }

    public void setPostItemListener(PostItemListener postItemListener) {
        this.postItemListener = postItemListener;
    }

    /**
     * Raises the share count of the post at position by one and redraws; a position at or past the
     * end is ignored.
     */
    public void clickUserShareComplete(int position) {
        if (items.size() > position) {
            items.get(position).setF_count(addOne(items.get(position).getF_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * Raises the comment count of the post at position by one in the same way.
     */
    public void clickUserCommentComplete(int position) {
        if (items.size() > position) {
            items.get(position).setP_count(addOne(items.get(position).getP_count()));
            notifyDataSetChanged();
        }
    }

    /**
     * On favor success it raises the count, sets If_d to "1" and keeps the clickShare mark, so
     * later taps only show the toast.
     */
    public void clickUserFavorComplete(int position) {
        if (items.size() > position) {
            items.get(position).setD_count(addOne(items.get(position).getD_count()));
            items.get(position).setIf_d("1");
            items.get(position).setClickShare(true);
            notifyDataSetChanged();
        }
    }

    /**
     * On favor failure it clears the clickShare mark set at tap time, so the post can be favored
     * again.
     */
    public void clickUserFavorFail(int position) {
        if (items.size() > position) {
            items.get(position).setClickShare(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Parses the count and returns it plus one as text; an empty, null or unparsable count is
     * taken as 0. Example: "12" gives "13", "" gives "1", and "abc" logs the parse error and gives
     * "1".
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
        return (count + 1) + "";
    }

    /**
     * Caches one row's child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        RoundImageView imgvAvatar;
        TextView txtvAuthor;
        TextView txtvTime;
        TextView txtvContent;
        NineGridTestLayout nsgvImages;
        TextView btnShare;
        TextView btnComment;
        TextView btnFavor;
    }
}
