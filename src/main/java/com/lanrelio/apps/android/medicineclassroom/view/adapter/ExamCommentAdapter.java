/*
 * Binds ExamComment entries to list rows that show an avatar, author, text, time and a reply
 * button. The constructor copies the given comments into the adapter's own list, while setItems
 * later replaces that list with the caller's reference. getView reuses rows through a tag holder.
 * Reply taps go to an optional OnCommentInfoListener together with the tapped comment.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamComment;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论adapter
 */
public class ExamCommentAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    public ExamCommentAdapter(Activity mActivity, List<ExamComment> items) {
        super();
        this.mActivity = mActivity;
        this.mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());

        // Creates a fresh list and fills it from the argument, so the caller's list is not kept. A
        // null argument yields an empty adapter.
        if (this.items == null) {
            this.items = new ArrayList<ExamComment>();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    private List<ExamComment> items;

    @Override
    public int getCount() {
        // Guards against null, since setItems can store a null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_resource_comment, null);

            holder.imageView = (RoundImageView) convertView.findViewById(R.id.imgAvatar4ItemComment);
            holder.txtvAuthor = (TextView) convertView.findViewById(R.id.txtvAuthor4ItemComment);
            holder.txtvContent = (TextView) convertView.findViewById(R.id.txtvContent4ItemComment);
            holder.txtvTime = (TextView) convertView.findViewById(R.id.txtvTime4ItemComment);
            holder.btnReply = (Button) convertView.findViewById(R.id.btnReply4ItemHome);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ExamComment commentInfo = items.get(position);
        if (commentInfo != null) {
            // Resets the avatar to a fixed image first, so a recycled row does not show the
            // previous author's picture while Glide loads.
            holder.imageView.setImageResource(R.drawable.img_item_home_picture);
            holder.txtvAuthor.setText(commentInfo.getUser_name());
            holder.txtvContent.setText(commentInfo.getContent());
            // Passes mode 2 to DateUtil, which decides how the creation time is formatted.
            holder.txtvTime.setText(DateUtil.getDateString(commentInfo.getCreatedAt(),2));
            holder.btnReply.setText("回复");

            // The listener field is read on each tap, so it may be set after the rows are bound. A
            // tap does nothing when no listener is set.
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentInfoListener != null) {
                        onCommentInfoListener.OnClickComment(v, commentInfo);
                    }
                }
            });

            // Loads the user icon and shows the tab icon as a placeholder until the request
            // completes.
            Glide.with(mActivity)
                    .load(commentInfo.getUser_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holder.imageView);
        }
        return convertView;
    }

    static class ViewHolder {

        RoundImageView imageView;
        TextView txtvAuthor;
        TextView txtvContent;
        TextView txtvTime;
        Button btnReply;
    }

    /**
     * Returns the live list, not a copy. Edits to it appear only after the adapter is notified.
     */
    public List<ExamComment> getItems() {
        return items;
    }

    /**
     * Stores the given list as is and redraws, so later outside edits to that list change what the
     * adapter shows.
     */
    public void setItems(List<ExamComment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to handle a reply tap; it receives the tapped button and that row's
     * comment.
     */
    public interface OnCommentInfoListener {
        public void OnClickComment(View v, ExamComment commentInfo);
    }

    private OnCommentInfoListener onCommentInfoListener;

    public OnCommentInfoListener getOnCommentInfoListener() {
        return onCommentInfoListener;
    }

    public void setOnCommentInfoListener(
            OnCommentInfoListener onCommentInfoListener) {
        this.onCommentInfoListener = onCommentInfoListener;
    }

}
