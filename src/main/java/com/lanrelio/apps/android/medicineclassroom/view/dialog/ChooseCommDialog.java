/*
 * Shows a popup list of communities and reports which one is tapped. The caller sets a listener
 * and a list; setCommunityList stores the list by reference and refreshes the inner RecyclerView
 * adapter, which reads the outer communityList on every bind. Tapping a row passes its bean to the
 * listener, if one is set, and always dismisses the popup.
 */
package com.lanrelio.apps.android.medicineclassroom.view.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;

import java.util.List;

public class ChooseCommDialog extends PopupWindow {

    private List<AllCommunityListBean.ListBean> communityList;
    private Context context;
    private ChooseCommAdapter chooseCommAdapter;
    private OnComItemClickListener onComItemClickListener;

    public ChooseCommDialog(Context context) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions; the focusable and outside-touchable flags above serve the same
        // dismissal behaviour.
        setBackgroundDrawable(new BitmapDrawable());
        initDialog();
    }

    private void initDialog() {
         View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_commnuity, null);
        RecyclerView rvChoose = (RecyclerView) view.findViewById(R.id.rvChoose);
        setContentView(view);
        rvChoose.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty: getItemCount returns 0 until setCommunityList supplies a
        // non-null list.
        chooseCommAdapter = new ChooseCommAdapter();
        rvChoose.setAdapter(chooseCommAdapter);

    }

    public void setOnComItemClickListener(OnComItemClickListener onComItemClickListener) {
        this.onComItemClickListener = onComItemClickListener;
    }

    public void setCommunityList(List<AllCommunityListBean.ListBean> communityList) {
        // The list is kept by reference, not copied, so later edits to the caller's list appear
        // only after another notifyDataSetChanged.
        this.communityList = communityList;
        chooseCommAdapter.notifyDataSetChanged();
    }

    public interface OnComItemClickListener {
        void onClickItem(AllCommunityListBean.ListBean communityListBean);
    }

    class ChooseCommAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_community, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommHolder commHolder = (CommHolder) holder;
            AllCommunityListBean.ListBean community = communityList.get(position);
            commHolder.tvName.setText(community.getName());
            Glide.with(context).load(community.getIcon()).into(commHolder.ivIcon);
            // The click listener is rebuilt on each bind so a recycled row reports its current
            // community rather than the one it showed before.
            commHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onComItemClickListener != null) {
                        onComItemClickListener.onClickItem(community);
                    }
                    // Dismiss runs even when no listener is set, so any tap on a row closes the
                    // popup.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return communityList != null ? communityList.size() : 0;
        }

        class CommHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvName;

            CommHolder(View itemView) {
                super(itemView);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
            }
        }
    }
}
