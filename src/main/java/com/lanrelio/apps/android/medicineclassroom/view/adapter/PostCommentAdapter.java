/*
 * Binds a list of Comment objects to rows with an avatar, author, text, time and a reply button.
 * Reply taps go to an OnCommentInfoListener that the host sets. Avatar taps open UserHomeActivity
 * directly. The constructor copies the given list, while setItems keeps the caller's list as it
 * is.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Comment;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class PostCommentAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private Activity mActivity;

    private List<Comment> items;

    private OnCommentInfoListener onCommentInfoListener;

    /**
     * Copies the given list; a null list gives an empty adapter. The inflater uses the application
     * context, while mActivity is kept for Glide and for starting activities.
     */
    public PostCommentAdapter(Activity context, List<Comment> items) {
        super();
        mActivity = context;
        mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());
        if (this.items == null) {
            this.items = new ArrayList<Comment>();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
        // A new row is inflated and its views cached in a ViewHolder stored as the tag; a recycled
        // row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_post_comment, null);

            holder.imageView = (RoundImageView) convertView.findViewById(R.id.imgAvatar4ItemComment);
            holder.txtvAuthor = (TextView) convertView.findViewById(R.id.txtvAuthor4ItemComment);
            holder.txtvContent = (TextView) convertView.findViewById(R.id.txtvContent4ItemComment);
            holder.txtvTime = (TextView) convertView.findViewById(R.id.txtvTime4ItemComment);
            holder.btnReply = (Button) convertView.findViewById(R.id.btnReply4ItemHome);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final Comment commentInfo = items.get(position);
        if (commentInfo != null) {
            // The avatar is reset before the Glide load at the end, so a recycled row does not
            // show the previous commenter's picture.
            holder.imageView.setImageResource(R.drawable.img_item_home_picture);
            holder.txtvAuthor.setText(commentInfo.getUser_name());
            holder.txtvContent.setText(commentInfo.getContent());
            holder.txtvTime.setText(DateUtil.getDateString(commentInfo.getCreatedAt(),
                    2));
            holder.btnReply.setText("回复");
            // Listeners are set on each bind so they capture this row's comment; with no listener
            // set, a reply tap does nothing.
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onCommentInfoListener != null) {
                        onCommentInfoListener.OnClickComment(v, commentInfo);
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    Intent intent = new Intent(mActivity, UserHomeActivity.class);
                    // UserHomeActivity is handed a Post under the "data" extra, with only the
                    // commenter's user id filled in; Post must be Serializable or Parcelable for
                    // this putExtra call to compile.
                    Post post  = new Post();
                    post.setUser_id(commentInfo.getUser_id());
                    intent.putExtra("data",post);
                    mActivity.startActivity(intent);
                }
            });

            Glide.with(mActivity)
                    .load(commentInfo.getUser_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holder.imageView);
        }

        return convertView;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<Comment> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself rather than copying it; a null list makes getCount return 0.
     */
    public void setItems(List<Comment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OnCommentInfoListener getOnCommentInfoListener() {
        return onCommentInfoListener;
    }

    public void setOnCommentInfoListener(
            OnCommentInfoListener onCommentInfoListener) {
        this.onCommentInfoListener = onCommentInfoListener;
    }

    /**
     * The host implements this to handle the reply button; it receives the tapped view and that
     * row's comment.
     */
    public interface OnCommentInfoListener {
        void OnClickComment(View view, Comment commentInfo);
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        RoundImageView imageView;
        TextView txtvAuthor;
        TextView txtvContent;
        TextView txtvTime;
        Button btnReply;
    }
}
