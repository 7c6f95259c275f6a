/*
 * Shows news comments in a ListView, one row per comment with avatar, author, text, time and a
 * reply button. The constructor copies the given comments into a new list, while setItems swaps in
 * the caller's list and refreshes. getView recycles rows through a ViewHolder kept in the view tag
 * and wires each reply button to the listener field, which is read at click time.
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
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsComment;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentAdapter extends BaseAdapter {

    private Activity mActivity;

    private LayoutInflater mLayoutInflater;
    private List<NewsComment> items;

    private OnCommentInfoListener onCommentInfoListener;

    public NewsCommentAdapter(Activity activity, List<NewsComment> items) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());
        // this.items is always null when the constructor runs, so a new list is made each time and
        // the caller's comments are copied into it; a null argument gives an empty list.
        if (this.items == null) {
            this.items = new ArrayList<NewsComment>();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when setItems was given null.
        return items!=null ? items.size() : 0;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_news_comment, null);
            holder.imageView = (RoundImageView)convertView.findViewById(R.id.imgAvatar4ItemComment);
            holder.txtvAuthor = (TextView)convertView.findViewById(R.id.txtvAuthor4ItemComment);
            holder.txtvContent = (TextView)convertView.findViewById(R.id.txtvContent4ItemComment);
            holder.txtvTime = (TextView)convertView.findViewById(R.id.txtvTime4ItemComment);
            holder.btnReply = (Button)convertView.findViewById(R.id.btnReply4ItemHome);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // A null comment at this position leaves the recycled row's views unchanged.
        final NewsComment commentInfo = items.get(position);
        if (commentInfo != null) {
            // A fixed picture is set first, and the Glide request below then replaces it with the
            // loading placeholder and the user's icon.
            holder.imageView.setImageResource(R.drawable.img_item_home_picture);

            holder.txtvAuthor.setText(commentInfo.getUser_name());
            holder.txtvContent.setText(commentInfo.getContent());
            holder.txtvTime.setText(DateUtil.getDateString(commentInfo.getCreatedAt(), 2));
            holder.btnReply.setText("回复");
            // The listener is looked up on click, not at bind, so setOnCommentInfoListener may be
            // called after rows exist. Each bind replaces the handler, so a recycled button
            // reports the comment it now shows.
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentInfoListener != null) {
                        onCommentInfoListener.OnClickComment(v, commentInfo);
                    }
                }
            });

            Glide.with(mActivity)
                    .load(commentInfo.getUser_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holder.imageView);
        }

        return convertView;
    }

    public List<NewsComment> getItems() {
        return items;
    }

    public void setItems(List<NewsComment> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show after the
        // next refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RoundImageView imageView;
        TextView txtvAuthor;
        TextView txtvContent;
        TextView txtvTime;
        Button btnReply;
    }

    public interface OnCommentInfoListener {
        /**
         * commentInfo is the comment of the row whose reply button was clicked.
         */
        public void OnClickComment(View view, NewsComment commentInfo);
    }

    public OnCommentInfoListener getOnCommentInfoListener() {
        return onCommentInfoListener;
    }

    public void setOnCommentInfoListener(OnCommentInfoListener onCommentInfoListener) {
        this.onCommentInfoListener = onCommentInfoListener;
    }

}
