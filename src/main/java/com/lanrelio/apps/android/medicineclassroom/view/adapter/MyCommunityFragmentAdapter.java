/*
 * Shows every community from the full list as a RecyclerView row with icon, name, intro and a
 * follow button, plus one footer row at the end. getItemCount adds one to the full list's size,
 * and getItemViewType marks that last position as the footer, so onCreateViewHolder builds a
 * ViewHolderFooter for it and a ViewHolderNormal for the rest. onBindViewHolder fills only normal
 * rows and picks the button's label and style by whether the row's name appears in the followed
 * list. Clicks on a row or its button go to the listener from setOnItemClickListener, which must
 * be set before any click arrives, because the handlers call it without a null check.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;

import java.util.List;

/**我的-学科社区
 * 1.getItemCount()中+1,最后一项为ViewHolderFooter
 * 2.数据只通过构造方法传递
 */
public class MyCommunityFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: getItemViewType returns TYPE_FOOTER only for the last position, and
     * onCreateViewHolder maps each code to its holder class.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final String TAG = "MyCommunityFragAdapter";

    /**
     * Followed communities, read only to decide each row's button state. The adapter holds the
     * caller's own list, so changes to it show on the next bind.
     */
    private List<ConcernedCommunityListBean.ListBean> mConcernedData;
    /**
     * Every community: the normal row at position p shows element p, and the size of this list
     * plus one is the item count.
     */
    private List<AllCommunityListBean.ListBean> mAllData;

    private MyCommunityFragmentAdapter.OnItemClickListener mOnItemClickListener;

    //mConcernedData、mAllData,由构造方法获取
    public MyCommunityFragmentAdapter(List<ConcernedCommunityListBean.ListBean> concernedData,
                                      List<AllCommunityListBean.ListBean> allData) {
        Log.d(TAG, "MyCommunityFragmentAdapter: ");
        this.mConcernedData = concernedData;
        this.mAllData = allData;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 communities the count is 4, so positions 0 to 2 are normal rows and
        // position 3 is the footer. With an empty list the footer is the only row, at position 0.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View viewNormal = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_mycommunity_item_normal, parent, false);
        View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_mycommunity_item_footer, parent, false);
        // A viewType other than the two codes leaves vh null.
        if (viewType == TYPE_FOOTER) {
            vh = new ViewHolderFooter(viewFooter);
        } else if (viewType == TYPE_NORMAL) {
            vh = new ViewHolderNormal(viewNormal);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: ");
        // Footer holders fail this test and keep their inflated layout. Here position can index
        // mAllData directly, because the footer always sits one past its last element.
        if (holder instanceof ViewHolderNormal) {
            final AllCommunityListBean.ListBean data = mAllData.get(position);
            //加载图片
            Glide.with(holder.itemView.getContext())
                    .load(data.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_img_loading))
                    .into(((ViewHolderNormal) holder).mImg_MyCommunity_normal_icon);
            //名字
            ((ViewHolderNormal) holder).mTv_MyCommunity_normal_name.setText(data.getName());
            //简介
            ((ViewHolderNormal) holder).mTv_MyCommunity_normal_title.setText(data.getTitle());
            // Math.max forces at least one pass, so with no followed communities the else branch
            // still resets the button to the follow style; otherwise a recycled holder could keep
            // the followed look of an earlier row. Each pass without a match writes the follow
            // style, and a name match writes the followed style and breaks, so the last write
            // decides. Example: followed names [A, B], row B: pass 0 sets follow, pass 1 matches
            // and stops.
            for (int i = 0; i < Math.max(mConcernedData.size(), 1); i++) {
                // The bound check on i is needed because the loop runs once even when
                // mConcernedData is empty. Communities are matched by name, not by id.
                if (i < mConcernedData.size() && mConcernedData.get(i).getName().equals(data.getName())) {//已关注的社区
                    ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setText("已关注");
                    ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setTextColor(Color.parseColor("#FF919191"));
                    ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setBackground(MedicineClassroomApplication.getInstance().getResources().getDrawable(R.drawable.bg_mycommunity_concerned));
                    break;
                } else {//未关注的社区
                    ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setText("关 注");
                    ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setTextColor(Color.parseColor("#FFFFFFFF"));
                    ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setBackground(MedicineClassroomApplication.getInstance().getResources().getDrawable(R.drawable.bg_button_community));
                }
            }
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter position captured when this row was bound.
                    mOnItemClickListener.clicked(v, position);
                }
            });
            //关注/取消关注点击
            ((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice reads the label written during bind, so the button calls
                    // unConcern or concern according to what the row currently shows. Both pass
                    // the community id, not the position.
                    if (((ViewHolderNormal) holder).mTv_MyCommunity_normal_concern.getText().equals("已关注")) {//取消关注
                        mOnItemClickListener.unConcern(v, data.getCommunity_id());
                    } else {//关注
                        mOnItemClickListener.concern(v, data.getCommunity_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        int count = mAllData.size() + 1;
        Log.d(TAG, "getItemCount: " + count);
        return count;
    }

    public void setOnItemClickListener(MyCommunityFragmentAdapter.OnItemClickListener mOnItemClickListener) {
        Log.d(TAG, "setOnItemClickListener: ");
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives row clicks by position and follow or unfollow clicks by community id; only normal
     * rows report clicks.
     */
    public static interface OnItemClickListener {
        void clicked(View view, int position);

        void concern(View view, String id);

        void unConcern(View view, String id);
    }

    public static class ViewHolderNormal extends RecyclerView.ViewHolder {
        RoundImageView mImg_MyCommunity_normal_icon;
        TextView mTv_MyCommunity_normal_name;
        TextView mTv_MyCommunity_normal_title;
        TextView mTv_MyCommunity_normal_concern;

        public ViewHolderNormal(View itemView) {
            super(itemView);
            this.mImg_MyCommunity_normal_icon = (RoundImageView) itemView.findViewById(R.id.img_MyCommunity_normal_icon);
            this.mTv_MyCommunity_normal_name = (TextView) itemView.findViewById(R.id.tv_MyCommunity_normal_name);
            this.mTv_MyCommunity_normal_title = (TextView) itemView.findViewById(R.id.tv_MyCommunity_normal_title);
            this.mTv_MyCommunity_normal_concern = (TextView) itemView.findViewById(R.id.tv_MyCommunity_normal_concern);
        }
    }

    /**
     * Holds the footer's text view. onBindViewHolder never writes to it, so it shows whatever the
     * footer layout defines.
     */
    public static class ViewHolderFooter extends RecyclerView.ViewHolder {//加载更多
        TextView mTv_MyCommunity_footer;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            this.mTv_MyCommunity_footer = (TextView) itemView.findViewById(R.id.tv_MyCommunity_footer);
        }
    }
}
