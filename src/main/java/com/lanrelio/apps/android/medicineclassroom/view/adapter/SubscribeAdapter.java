/*
 * Feeds a two-group expandable list of subscription labels: group 0 holds labels whose switch is
 * drawn on, and group 1 holds labels whose switch is drawn off. The host activity fills the groups
 * through setNotSubList. Each row's switch calls back into SubscribeActivity.addSubscribeLabel,
 * and addSubscribe moves a label between the two lists by index and then refreshes. The
 * constructor creates both lists in items, so group positions 0 and 1 always index a non-null
 * list.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.SubscribeActivity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseExpandableListAdapter {

    /**
     * Must be a SubscribeActivity at runtime, because row clicks cast it to that type; any other
     * Activity compiles but throws ClassCastException on the first switch tap.
     */
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Index 0 is the subscribed group and index 1 the not-subscribed group; getGroupCount, the
     * titles, the switch state and addSubscribe all rely on this fixed order.
     */
    private List<List<SubLabelBean>> items;

    public SubscribeAdapter(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());

        items = new ArrayList<>();
        items.add(new ArrayList<SubLabelBean>());
        items.add(new ArrayList<SubLabelBean>());
    }

    @Override
    public int getGroupCount() {
        // Fixed at two to match the two lists created in the constructor, so both groups are shown
        // even when their list is empty.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubLabelBean> childItems = items.get(groupPosition);
        return (childItems != null ? childItems.size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<SubLabelBean> childItems = items.get(groupPosition);
        if (childItems != null)
            return childItems.get(childPosition);

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group: the first child of each group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated once and its views are cached in the tag; recycled rows reuse the
        // cached holder instead of looking the views up again.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_home_subscribe_group, null);
            holder.btnTitle = convertView.findViewById(R.id.btnTitle4ItemSubscribeGroup);
            holder.imgvArrow = convertView.findViewById(R.id.imgvArrow4ItemSubscribeGroup);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        if (groupPosition == 0) {
            holder.btnTitle.setText("  已订阅");
        } else {
            holder.btnTitle.setText("  添加订阅");
        }

        // The arrow points up while expanded and down while collapsed; it is set on every bind
        // because a recycled row keeps its old image.
        if (isExpanded) {
            holder.imgvArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            holder.imgvArrow.setImageResource(R.drawable.ic_arrow_down);
        }

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_home_subscribe, null);
            holder.imgvIcon = convertView.findViewById(R.id.imgvIcon4ItemSubscribe);
            holder.txtvTitle = convertView.findViewById(R.id.txtvTitle4ItemSubscribe);
            holder.txtvSubscribers = convertView.findViewById(R.id.txtvSubscribers4ItemSubscribe);
            holder.btnSwitch = convertView.findViewById(R.id.btnSwitch4ItemSubscribe);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Throws IndexOutOfBoundsException if a list shrank without notifyDataSetChanged, so every
        // change to items must be followed by a notify.
        List<SubLabelBean> childItems = items.get(groupPosition);
        final SubLabelBean subscribeInfo = childItems.get(childPosition);

        // The icon is loaded with the activity's lifecycle; RESOURCE caches the decoded,
        // center-cropped image on disk, and dontAnimate skips the transition on recycled rows.
        Glide.with(mActivity)
                .load(subscribeInfo.getIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.imgvIcon);

        holder.txtvTitle.setText(subscribeInfo.getName());
        // Shows the label's order count followed by the subscriber suffix; for example, an order
        // of 12 becomes "12" plus the suffix.
        holder.txtvSubscribers.setText(subscribeInfo.getOrder() + "人订阅");

        // Subscription state comes only from the group, not from the bean: every child of group 0
        // is drawn switched on and every child of group 1 switched off.
        final boolean isSubscribed = groupPosition == 0 ? true : false;
        if (isSubscribed) {
            holder.btnSwitch.setImageResource(R.drawable.ic_switch_on);
        } else {
            holder.btnSwitch.setImageResource(R.drawable.ic_switch_off);
        }

        // A new listener is set on every bind so a recycled switch reports the label and position
        // of its current row; childPosition is the index inside its own group, which is the form
        // addSubscribe expects.
        holder.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubscribeActivity) mActivity).addSubscribeLabel(isSubscribed, subscribeInfo, childPosition);
            }
        });

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Adds a page of labels to one group. For pos 1, the first two entries of subList are dropped
     * before appending, so subList must be non-null with at least two items, and this branch does
     * not notify. For pos 0, a null subList only refreshes; otherwise the labels are appended to
     * group 0, and any group 1 entry sharing a type_id with them is removed before refreshing.
     */
    public void setNotSubList(int pos, List<SubLabelBean> subList) {
        if (pos == 1) {
            subList.remove(0);
            subList.remove(0);
            items.get(pos).addAll(subList);
        } else {
            if (subList == null) {
                notifyDataSetChanged();
            } else {
                items.get(pos).addAll(subList);

                // drop already subscribed labels from the not-subscribed group
                if(items.get(1).size()>0){
                    for(int i = 0;i<subList.size();++i)
                    {
                        String type_id = subList.get(i).getType_id();
                        // The j-- re-checks the slot that a removal shifted down. For group 1
                        // type_ids [a, b, a] and subList [a]: j=0 removes a, giving [b, a]; j
                        // returns to 0 and keeps b; then j=1 removes a, leaving [b]. Each subList
                        // item's getType_id must be non-null, or equals throws.
                        for(int j = 0 ;j<items.get(1).size();++j)
                        {
                            if(type_id.equals(items.get(1).get(j).getType_id())){
                                items.get(1).remove(j);
                                j--;
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves one label between groups by index and refreshes. True takes position pos from group 1
     * and appends it to the end of group 0; false takes it from group 0 and appends it to group 1.
     * pos must be valid in the source group, or get throws IndexOutOfBoundsException.
     */
    public void addSubscribe(boolean isSubscribed, int pos) {
        if (isSubscribed) {
            SubLabelBean data = items.get(1).get(pos);
            items.get(1).remove(pos);
            items.get(0).add(data);
        } else {
            SubLabelBean data = items.get(0).get(pos);
            items.get(0).remove(pos);
            items.get(1).add(data);
        }

        notifyDataSetChanged();
    }


    static class GroupViewHolder {
        Button btnTitle;
        ImageView imgvArrow;
    }

    static class ViewHolder {
        RoundImageView imgvIcon;
        TextView txtvTitle;
        TextView txtvSubscribers;
        ImageView btnSwitch;
    }

}
