/*
 * Feeds a horizontal RecyclerView with one tile per community bean plus one trailing "more" tile.
 * changedCommunityList swaps in a list and refreshes. getItemCount reports the list size plus one,
 * and onBindViewHolder treats the index equal to the size as the extra tile, whose click calls the
 * registered OnLookMoreListener. Every other tile loads its icon through Glide. On click, that
 * tile copies the bean's fields into a Community and passes it as the "data" extra to
 * CommunityActivity.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.Community;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.CommunityActivity;

import java.util.List;

public class CommunityHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CommunityHorAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    /**
     * Holds the caller's list by reference, not a copy. It stays null until changedCommunityList
     * is first called, which keeps the item count at zero.
     */
    private List<AllCommunityListBean.ListBean> mAllData;
    private OnLookMoreListener onLookMoreListener;

    public void setOnLookMoreListener(OnLookMoreListener onLookMoreListener) {
        this.onLookMoreListener = onLookMoreListener;
    }

    /**
     * Replaces the whole list and redraws every tile. Passing null empties the strip, since
     * getItemCount then returns 0.
     */
    public void changedCommunityList(List<AllCommunityListBean.ListBean> allData) {
        this.mAllData = allData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommunityHolder(LayoutInflater.from(context).inflate(R.layout.community_hor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommunityHolder vh = (CommunityHolder) holder;
        // This is the extra slot added by getItemCount: with 3 beans, positions 0 to 2 are beans
        // and position 3 is this "more" tile with a fixed label.
        if (position == mAllData.size()) {
            vh.ivCommunity.setImageResource(R.mipmap.icon_more);
            vh.tvCommunityName.setText("全部社区");
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnLookMoreListener must have been
                    // called before the user taps this tile.
                    onLookMoreListener.lookMore();

                }
            });
        } else {
            AllCommunityListBean.ListBean allData = mAllData.get(position);
            vh.tvCommunityName.setText(allData.getName());
            // RESOURCE keeps only the decoded, transformed image in the disk cache, and centerCrop
            // fills the image view without distortion.
            Glide.with(context)
                    .load(allData.getIcon())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop())
                    .into(vh.ivCommunity);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommunityActivity.class);
                    Community c = new Community();
                    // Looks the bean up again at click time with the bound position, so it reads
                    // whatever list is current when tapped.
                    AllCommunityListBean.ListBean allData = mAllData.get(position);
                    c.setCommunity_id(allData.getCommunity_id());
                    c.setCreatedAt(allData.getCreatedAt());
                    // Count and id fields are turned into text by concatenating with "", because
                    // these Community setters take strings.
                    c.setG_count(allData.getG_count() + "");
                    c.setIcon(allData.getIcon());
                    c.setId(allData.getId() + "");
                    c.setIf_g(allData.getIf_g());
                    c.setName(allData.getName());
                    c.setT_count(allData.getT_count() + "");
                    c.setTitle(allData.getTitle());
                    c.setUpdatedAt(allData.getUpdatedAt());
                    // The Community travels inside the Intent, so the started activity receives a
                    // copy rather than this object.
                    intent.putExtra("data", c);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the bean count, for the trailing "more" tile. With no list set, nothing is
        // shown, not even that tile.
        return mAllData != null ? mAllData.size() + 1 : 0;
    }

    class CommunityHolder extends RecyclerView.ViewHolder {
        ImageView ivCommunity;
        TextView tvCommunityName;

        CommunityHolder(View itemView) {
            super(itemView);
            ivCommunity = itemView.findViewById(R.id.ivCommunity);
            tvCommunityName = itemView.findViewById(R.id.tvCommunityName);
        }
    }

    /**
     * Callback for the trailing tile, so the host screen decides what showing all communities
     * means.
     */
    public interface OnLookMoreListener {
        void lookMore();
    }
}
