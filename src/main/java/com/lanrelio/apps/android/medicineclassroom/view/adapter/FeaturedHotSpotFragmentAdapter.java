/*
 * Feeds a RecyclerView whose row 0 is a header with a horizontal community strip and whose later
 * rows each show one Post. Adapter position p therefore maps to mData index p-1. The header's
 * inner CommunityHorAdapter is created when the header holder is built, gets its data through
 * changedCommunityList, and sends look-more taps to MoreCommunityListener. Post rows pass avatar,
 * share, praise, comment-send, row and follow taps to OnItemClickListener. statusChange takes the
 * same adapter position that followed reports, marks that post as followed and redraws the row.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.view.NineGridTestLayout;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;
import com.lanrelio.apps.android.medicineclassroom.view.widget.HEditText;

import java.util.List;

public class FeaturedHotSpotFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FeaturedHotSpotAdapter";
    private OnItemClickListener mOnItemClickListener;
    /**
     * Posts shown from adapter position 1 onward. The list is held by reference, so changes the
     * caller makes to it appear after a notify call.
     */
    private List<Post>mData;
    /**
     * Assigned only in RecyleHolder's constructor, so it stays null until the header row has been
     * created.
     */
    private CommunityHorAdapter communityHorAdapter;
    private MoreCommunityListener moreCommunityListener;
    private Context context;

    public FeaturedHotSpotFragmentAdapter(Context context,List<Post>data) {
        this.context = context;
        Log.d(TAG, "FeaturedHotSpotFragmentAdapter: ");
        mData = data;
    }

    public void setMoreCommunityListener(MoreCommunityListener moreCommunityListener) {
        this.moreCommunityListener = moreCommunityListener;
    }

    public interface MoreCommunityListener{
        void moreCommnuity();
    }

    /**
     * Passes the new community list to the header's inner adapter. The header holder must already
     * exist, because communityHorAdapter is set only when that holder is built.
     */
    public void changedCommunityList(List<AllCommunityListBean.ListBean> mAllData) {
        communityHorAdapter.changedCommunityList(mAllData);
    }

    public interface OnItemClickListener {
        void onAvatarClicked(View view,Post post);

        void onShareClicked(View view,Post post);

        void onPraiseClicked(View view,String post_id);

        void onSendClicked(View view,String post_id,String comment);

        void onItemClicked(Post post);

        void followed(String user_id,int actual_position);
    }

    /**
     * position is an adapter position, so the post is at position-1. For example, the third post
     * is at adapter position 3 and mData index 2. Setting If_g to "1" makes the next bind draw the
     * followed style, and notifyItemChanged triggers that rebind.
     */
    public void statusChange(int position){
        mData.get(position-1).setIf_g("1");
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the community header (type 0). Every other row is a post (type 1).
        return position==0?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds the header with its horizontal list. Type 1 inflates a post row.
        return viewType==0?new RecyleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comm_recycler_view,parent,false)):new ViewHolderNormal(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_featuredhotspot_item_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: ");
        if(holder instanceof ViewHolderNormal){
                // Subtracts one to step past the header row and reach this row's post.
                final Post data = mData.get(position - 1);
                // Loads the post's icon, or the user icon when icon is null, showing a placeholder
                // while it loads. Below, createdAt is cut into the text before 'T', then
                // characters 11-12 and 14-15 joined by ':'. For text shaped yyyy-MM-ddTHH:mm:ss
                // that yields "yyyy-MM-dd HH:mm". Null share, comment and praise counts show as
                // "0".
                Glide.with(holder.itemView.getContext())
                        .load(data.getIcon() != null ? data.getIcon() : data.getUser_icon())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_tab_me_off))
                        .into(((ViewHolderNormal) holder).mImg_FeaturedSpot_avatar);
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_userName.setText(data.getName());
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_timeAndSource.setText(data.getCreatedAt().substring(0,data.getCreatedAt().indexOf("T")) + " " + data.getCreatedAt().substring(11,13) + ":" + data.getCreatedAt().substring(14,16));
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_title.setText(data.getTitle());
                ((ViewHolderNormal) holder).layout_FeaturedSpot_nineGrid.setUrlArrayStr(data.getImages());
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_ShareNumber.setText(data.getF_count()==null?"0":data.getF_count());
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_commitNumber.setText(data.getP_count()==null?"0":data.getP_count());
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_praiseNumber.setText(data.getD_count()==null?"0":data.getD_count());
                // A recycled holder may keep the comment box and text opened for another post.
                ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.setVisibility(View.GONE);
                ((TextView) ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.findViewById(R.id.et_HEditText_content)).setText("");

                // A null If_g, or any value other than "1", draws the unfollowed style. The follow
                // handler further down reacts only to null or "0".
                if(data.getIf_g()!=null&&data.getIf_g().equals("1")){
                    ((ViewHolderNormal) holder).tv_FeaturedSpot_follow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
                    ((ViewHolderNormal) holder).tv_FeaturedSpot_follow.setText("已关注");
                }else{
                    ((ViewHolderNormal) holder).tv_FeaturedSpot_follow.setBackgroundResource(R.drawable.bg_button_community);
                    ((ViewHolderNormal) holder).tv_FeaturedSpot_follow.setText("+ 关注");
                }
                ((ViewHolderNormal) holder).mImg_FeaturedSpot_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each bind installs fresh listeners, so data always refers to the post
                        // this holder now shows. Every handler calls mOnItemClickListener
                        // directly, so setOnItemClickListener must be called before rows can be
                        // tapped.
                        mOnItemClickListener.onAvatarClicked(v,data);
                    }
                });
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_ShareNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onShareClicked(v,data);
                    }
                });
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_commitNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this row's comment box. Showing it enables focus on its text
                        // field, and hiding it disables focus again.
                        if (((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.getVisibility() == View.GONE) {
                            ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.setVisibility(View.VISIBLE);
                            ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.enableEditTextFocus();
                        } else if (((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.getVisibility() == View.VISIBLE) {
                            ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.setVisibility(View.GONE);
                            ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.disableEditTextFocus();
                        }
                    }
                });
                ((ViewHolderNormal) holder).mTv_FeaturedSpot_praiseNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Praise passes only the post id, not the whole Post.
                        mOnItemClickListener.onPraiseClicked(v,data.getPost_id());
                    }
                });
                ((ViewHolderNormal) holder).mLayout_HEditText_featuredHotSpot.setOnClickListener(new HEditText.OnClickListener() {
                    @Override
                    public void onSendClicked(View v, String comment) {
                        // HEditText reports the typed comment here, and it is forwarded together
                        // with this post's id.
                        mOnItemClickListener.onSendClicked(v,data.getPost_id(),comment);
                    }
                });
                ((ViewHolderNormal) holder).llClickItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the row body hands the whole Post to onItemClicked.
                        mOnItemClickListener.onItemClicked(data);
                    }
                });

                ((ViewHolderNormal) holder).tv_FeaturedSpot_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Follow is only requested when If_g is null or "0". The adapter position
                        // is passed as is, header offset included, which is the form statusChange
                        // expects.
                        if(data.getIf_g()==null||data.getIf_g().equals("0")){
                            mOnItemClickListener.followed(data.getUser_id(),position);
                        }
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        int count = mData.size();
        Log.d(TAG, "getItemCount: " + count);
        // Adds one row for the header, so an empty post list still shows the community strip.
        return count+1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        Log.d(TAG, "setOnNewsItemClickListener: ");
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds one post row's views, looked up once when the row is inflated and reused on every
     * rebind.
     */
    public static class ViewHolderNormal extends RecyclerView.ViewHolder {
        RoundImageView mImg_FeaturedSpot_avatar;
        TextView mTv_FeaturedSpot_userName;
        TextView mTv_FeaturedSpot_timeAndSource;
        TextView mTv_FeaturedSpot_title;
        NineGridTestLayout layout_FeaturedSpot_nineGrid;
        TextView mTv_FeaturedSpot_ShareNumber;
        TextView mTv_FeaturedSpot_commitNumber;
        TextView mTv_FeaturedSpot_praiseNumber;
        HEditText mLayout_HEditText_featuredHotSpot;
        LinearLayout llClickItem;
        TextView tv_FeaturedSpot_follow;

        public ViewHolderNormal(View itemView) {
            super(itemView);
            mImg_FeaturedSpot_avatar = (RoundImageView) itemView.findViewById(R.id.img_FeaturedSpot_avatar);
            mTv_FeaturedSpot_userName =  (TextView) itemView.findViewById(R.id.tv_FeaturedSpot_userName);
            mTv_FeaturedSpot_timeAndSource =  (TextView) itemView.findViewById(R.id.tv_FeaturedSpot_timeAndSource);
            mTv_FeaturedSpot_title =  (TextView) itemView.findViewById(R.id.tv_FeaturedSpot_title);
            layout_FeaturedSpot_nineGrid =  (NineGridTestLayout) itemView.findViewById(R.id.layout_FeaturedSpot_nineGrid);
            mTv_FeaturedSpot_ShareNumber = (TextView) itemView.findViewById(R.id.tv_FeaturedSpot_ShareNumber);
            mTv_FeaturedSpot_commitNumber = (TextView) itemView.findViewById(R.id.tv_FeaturedSpot_commitNumber);
            mTv_FeaturedSpot_praiseNumber = (TextView) itemView.findViewById(R.id.tv_FeaturedSpot_praiseNumber);
            mLayout_HEditText_featuredHotSpot = (HEditText) itemView.findViewById(R.id.layout_HEditText_featuredHotSpot);
            llClickItem = (LinearLayout) itemView.findViewById(R.id.llClickItem);
            tv_FeaturedSpot_follow = itemView.findViewById(R.id.tv_FeaturedSpot_follow);
        }
    }

    /**
     * Non-static so it can read context and assign the outer communityHorAdapter. Each new header
     * holder replaces that adapter, and changedCommunityList then goes to the newest one.
     */
    class RecyleHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;

        RecyleHolder(View itemView) {
            super(itemView);
            recyclerView  = itemView.findViewById(R.id.rvFeatureCom);
            // Horizontal, non-reversed layout for the community strip.
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            communityHorAdapter = new CommunityHorAdapter(context);
            communityHorAdapter.setOnLookMoreListener(new CommunityHorAdapter.OnLookMoreListener() {
                @Override
                public void lookMore() {
                    // moreCommunityListener is read at tap time, so setMoreCommunityListener must
                    // be called before the look-more entry is tapped.
                    moreCommunityListener.moreCommnuity();
                }
            });
            recyclerView.setAdapter(communityHorAdapter);
        }
    }
}
