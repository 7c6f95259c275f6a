/*
 * Lists comments on a resource. Each row shows the author's avatar, name, text and creation time,
 * plus a reply button. Tapping reply passes the button and that row's ResourceComment to an
 * optional OnCommentInfoListener. The constructor copies the given comments, while setItems adopts
 * the caller's list directly.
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
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceComment;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ResourceCommentAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<ResourceComment> items;
    private LayoutInflater mLayoutInflater;
    private OnCommentInfoListener onCommentInfoListener;

    /**
     * Copies the entries into a new ArrayList; a null list gives an empty adapter.
     */
    public ResourceCommentAdapter(Activity activity, List<ResourceComment> items){
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());

        if (this.items == null){
            this.items = new ArrayList<ResourceComment>();
        }
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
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
        View view = convertView;
        ViewHolder holder;
        // A row is inflated only when nothing is recycled; its views are cached in a ViewHolder
        // tag.
        if (view == null){
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.view_item_resource_comment, null);
            holder.imageView = (RoundImageView) view.findViewById(R.id.imgAvatar4ItemComment);
            holder.txtvAuthor = (TextView)view.findViewById(R.id.txtvAuthor4ItemComment);
            holder.txtvContent = (TextView)view.findViewById(R.id.txtvContent4ItemComment);
            holder.txtvTime = (TextView)view.findViewById(R.id.txtvTime4ItemComment);
            holder.btnReply = (Button) view.findViewById(R.id.btnReply4ItemHome);
            view.setTag(holder);

        }else{
            holder = (ViewHolder) view.getTag();
        }

        final ResourceComment commentInfo = items.get(position);
        // A null entry is skipped, so the recycled row keeps its previous content.
        if (commentInfo != null){
            // A local image is set first, then Glide shows its placeholder and, once loaded, the
            // commenter's own icon, so the previous author's avatar is not left in place.
            holder.imageView.setImageResource(R.drawable.img_item_home_picture);
            holder.txtvAuthor.setText(commentInfo.getUser_name());
            holder.txtvContent.setText(commentInfo.getContent());
            holder.txtvTime.setText(DateUtil.getDateString(commentInfo.getCreatedAt(), 2));
            // The reply label is set in code on each bind, not taken from the layout.
            holder.btnReply.setText("回复");
            // The listener is replaced on every bind and captures this row's comment; without a
            // registered listener, the tap does nothing.
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentInfoListener != null){
                        onCommentInfoListener.OnClickComment(v, commentInfo);
                    }
                }
            });
            Glide.with(mActivity)
                    .load(commentInfo.getUser_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                    .into(holder.imageView);

        }

        return view;
    }

    public List<ResourceComment> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself, unlike the constructor's copy, so later edits to that list
     * show after the next notify.
     */
    public void setItems(List<ResourceComment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        RoundImageView imageView;
        TextView txtvAuthor;
        TextView txtvTime;
        TextView txtvContent;
        Button btnReply;
    }

    /**
     * Callback for reply taps; it receives the tapped button and the comment of that row.
     */
    public interface OnCommentInfoListener{
        public void OnClickComment(View v, ResourceComment commentInfo);
    }

    public OnCommentInfoListener getOnCommentInfoListener() {
        return onCommentInfoListener;
    }

    public void setOnCommentInfoListener(OnCommentInfoListener onCommentInfoListener) {
        this.onCommentInfoListener = onCommentInfoListener;
    }
}
