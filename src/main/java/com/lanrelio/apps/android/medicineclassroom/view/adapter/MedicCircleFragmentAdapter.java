/*
 * Binds a feed of Post objects to RecyclerView rows showing the avatar, author name, post time,
 * text, an image grid, the share, comment and like counts, and a hidden comment box. The list is
 * given once in the constructor and read by position on each bind. Every bind wires fresh click
 * handlers that capture that row's Post and pass taps on to the OnItemClickListener set through
 * setOnItemClickListener. Tapping the comment count only toggles the row's comment box. The delete
 * control shows only on posts whose user id matches the signed-in user from UserInfo.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.NineGridTestLayout;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;
import com.lanrelio.apps.android.medicineclassroom.view.widget.HEditText;

import java.util.List;

/**
 * Package：com.lanrelio.apps.android.medicineclassroom.view.adapter
 * Description：医圈Adapter
 */
public class MedicCircleFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MedicCircleFragAdapter";

    /**
     * Kept by reference from the constructor. It must not be null, since getItemCount calls size()
     * on it.
     */
    private List<Post> mData;

    public MedicCircleFragmentAdapter(List<Post> mData) {
        Log.d(TAG, "MedicCircleFragmentAdapter: ");
        this.mData = mData;
    }


    /**
     * Caches the child views of one post row, so binding does not look them up again.
     */
    public static class ViewHolderNormal extends RecyclerView.ViewHolder {
        //个人头像
        RoundImageView mImg_PersonalDynamic_avatar;
        //用户昵称
        TextView mTv_PersonalDynamic_userName;
        //发表时间
        TextView mTv_PersonalDynamic_postTime;
        //删除
        TextView mTv_PersonalDynamic_delete;
        //文本内容
        TextView mTv_PersonalDynamic_content;
        //九宫格
        NineGridTestLayout mLayout_PersonDynamic_nineGrid;
        //分享
        TextView mTv_PersonalDynamic_shareNumber;
        //评论
        TextView mTv_PersonalDynamic_commitNumber;
        //点赞
        TextView mTv_PersonalDynamic_praiseNumber;
        //评论处理
        HEditText mLayout_HEditText_medicCircle;

        public ViewHolderNormal(View itemView) {
            super(itemView);
            //个人头像
            mImg_PersonalDynamic_avatar = (RoundImageView) itemView.findViewById(R.id.img_PersonalDynamic_avatar);
            //用户昵称
            mTv_PersonalDynamic_userName = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_userName);
            //发表时间
            mTv_PersonalDynamic_postTime = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_postTime);
            //删除
            mTv_PersonalDynamic_delete = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_delete);
            //文本内容
            mTv_PersonalDynamic_content = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_content);
            //九宫格
            mLayout_PersonDynamic_nineGrid = (NineGridTestLayout) itemView.findViewById(R.id.layout_PersonDynamic_nineGrid);
            //分享
            mTv_PersonalDynamic_shareNumber = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_shareNumber);
            //评论
            mTv_PersonalDynamic_commitNumber = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_commitNumber);
            //点赞
            mTv_PersonalDynamic_praiseNumber = (TextView) itemView.findViewById(R.id.tv_PersonalDynamic_praiseNumber);
            //评论处理
            mLayout_HEditText_medicCircle = (HEditText) itemView.findViewById(R.id.layout_HEditText_medicCircle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored.
        return new ViewHolderNormal(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_mediccircle_item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: ");
        // onCreateViewHolder only builds ViewHolderNormal, so every holder passes this check.
        if (holder instanceof ViewHolderNormal) {
            // Final so the click handlers created below can capture it. Each rebind creates new
            // handlers, so a tap reports the post most recently bound to this row.
            final Post data = mData.get(position);
            // The post time set next expects createdAt shaped like YYYY-MM-DDThh:mm..., with at
            // least 16 characters. It takes the text before the T as the date, characters 11–12 as
            // the hour and 14–15 as the minute, and shows YYYY-MM-DD hh:mm. A value with no T
            // throws StringIndexOutOfBoundsException.
            Glide.with(holder.itemView.getContext())
                    .load(data.getUser_icon())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_tab_me_off))
                    .into(((ViewHolderNormal) holder).mImg_PersonalDynamic_avatar);
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_userName.setText(data.getUser_name());
            //时间处理
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_postTime.setText(data.getCreatedAt().substring(0, data.getCreatedAt().indexOf("T")) +
                    " " +
                    data.getCreatedAt().substring(11, 13) +
                    ":" +
                    data.getCreatedAt().substring(14, 16)
            );

            // Both branches are set because a recycled holder keeps the delete visibility from its
            // previous post.
            if (!UserInfo.getUserInfo().getUser_id().equals(data.getUser_id())) {
                ((ViewHolderNormal) holder).mTv_PersonalDynamic_delete.setVisibility(View.GONE);
            } else {
                ((ViewHolderNormal) holder).mTv_PersonalDynamic_delete.setVisibility(View.VISIBLE);
            }

            //文本内容
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_content.setText(data.getContent());

            ((ViewHolderNormal) holder).mLayout_PersonDynamic_nineGrid.setUrlArrayStr(data.getImages());

            //分享
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_shareNumber.setText(data.getF_count() == null ? "0" : data.getF_count());
            //评论
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_commitNumber.setText(data.getP_count() == null ? "0" : data.getP_count());
            //点赞
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_praiseNumber.setText(data.getD_count() == null ? "0" : data.getD_count());
            // A recycled holder may keep the comment box and text opened for another post.
            ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.setVisibility(View.GONE);
            ((TextView) ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.findViewById(R.id.et_HEditText_content)).setText("");

            ((ViewHolderNormal) holder).mImg_PersonalDynamic_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so setOnItemClickListener must have been
                    // called before any tap. Otherwise this and the other handlers throw a
                    // NullPointerException.
                    mOnItemClickListener.onAvatarClicked(view, data);
                }
            });
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete and praise pass only the post id. Avatar, share and row taps pass the
                    // whole Post.
                    mOnItemClickListener.onDeleteClicked(view, data.getPost_id());
                }
            });
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_shareNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onShareClicked(view, data);
                }
            });
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_commitNumber.setOnClickListener(new View.OnClickListener() {
                // Only this row's comment box visibility and focus change here, and no listener
                // callback is made. Its text is cleared when the holder is next bound.
                @Override
                public void onClick(View view) {
                    // 切换评论输入框的显示状态
                    if (((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.getVisibility() == View.GONE) {
                        ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.setVisibility(View.VISIBLE);
                        ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.enableEditTextFocus();
                    } else if (((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.getVisibility() == View.VISIBLE) {
                        ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.setVisibility(View.GONE);
                        ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.disableEditTextFocus();
                    }
                }
            });
            ((ViewHolderNormal) holder).mTv_PersonalDynamic_praiseNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onPraiseClicked(view, data.getPost_id());
                }
            });

            ((ViewHolderNormal) holder).mLayout_HEditText_medicCircle.setOnClickListener(new HEditText.OnClickListener() {
                @Override
                public void onSendClicked(View view, String message) {
                    // Sends the typed text together with the post id of the row this holder was
                    // bound to when the handler was set.
                    mOnItemClickListener.onSendClicked(view, data.getPost_id(), message);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on child views that have their own handlers are consumed by those
                    // views, so this fires only for the rest of the row.
                    mOnItemClickListener.onItemClicked(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Called often by RecyclerView, so this log line appears on every layout pass.
        int size = mData.size();
        Log.d(TAG, "getItemCount: " + size);
        return size;
    }

    /**
     * Shared by every row's handlers and read only when a tap happens, so replacing it also
     * affects rows already bound.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        Log.d(TAG, "setOnItemClickListener: ");
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for taps in a post row. Apart from the comment box toggle, the adapter leaves
     * every action to these methods.
     */
    public interface OnItemClickListener {
        void onItemClicked(Post data);

        void onAvatarClicked(View view, Post data);

        void onDeleteClicked(View view, String post_id);

        void onShareClicked(View view, Post data);

        void onPraiseClicked(View view, String post_id);

        void onSendClicked(View view, String post_id, String message);

    }
}
