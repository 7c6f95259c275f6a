/*
 * Backs an expandable list grouped by major: each group row shows a major with its count and an
 * expand arrow, and each child row shows one subject with its error-question count and a download
 * label. groupItems and items are parallel lists: items.get(g) holds the subjects of
 * groupItems.get(g), so items needs an entry for every group index. The constructor and setData
 * copy the given lists into the held ones and refresh, while setItems and setGroupItems swap in
 * the caller's lists without a refresh. Rows are recycled through holders stored as view tags.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;

import java.util.ArrayList;
import java.util.List;

public class MyErrorQuestionAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ArrayList<Subject>> items;
    private ArrayList<Major> groupItems;
    private List<String> listChoice;

    /**
     * Both held lists start empty and stay empty for a null argument. The elements go into new
     * lists, so later changes to the caller's outer lists don't reach the adapter.
     */
    public MyErrorQuestionAdapter(Activity activity, ArrayList<Major> groups, ArrayList<ArrayList<Subject>> children) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());
        this.groupItems = new ArrayList<Major>();
        this.items = new ArrayList<ArrayList<Subject>>();
        this.groupItems.clear();
        this.items.clear();
        if (groups != null) {
            this.groupItems.addAll(groups);
        }
        if (children != null) {
            this.items.addAll(children);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupItems!=null ? groupItems.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group whose entry in items is null has zero children; a group index past the end of
        // items throws instead.
        List<Subject> childItems = items.get(groupPosition);
        return childItems!=null ? childItems.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<Subject> childItems = items.get(groupPosition);
        return childItems!=null ? childItems.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        // A null convertView gets a fresh layout and holder; a recycled one reuses the holder kept
        // in its tag, so both branches must leave a holder in the tag.
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_datum_group, null);
            groupHolder.imgvIcon = (ImageView)convertView.findViewById(R.id.imgvIcon4ItemDatumGroup);
            groupHolder.txtvTitle = (TextView)convertView.findViewById(R.id.txtvTitle4ItemDatumGroup);
            groupHolder.imgvArrow = (ImageView)convertView.findViewById(R.id.imgvArrow4ItemDatumGroup);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder)convertView.getTag();
        }

        Major major = groupItems.get(groupPosition);
        // A null major leaves the recycled icon and title unchanged, and only the arrow is
        // updated.
        if (major != null) {
            Glide.with(mActivity)
                    .load(major.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_course_default))
                    .into(groupHolder.imgvIcon);

            // Example: a major named Surgery with t_count 5 reads Surgery(5).
            groupHolder.txtvTitle.setText(major.getName()+"("+major.getT_count()+")");
        }

        // The arrow points up while the group is open and down while it is closed. It is set on
        // every call because the view may be reused from a group in the other state.
        if (isExpanded){
            groupHolder.imgvArrow.setImageResource(R.drawable.ic_arrow_up);
        }else{
            groupHolder.imgvArrow.setImageResource(R.drawable.ic_arrow_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_home_datum, null);
            holder.imgvIcon = (ImageView) convertView.findViewById(R.id.imgvIcon4ItemDatum);
            holder.txtvTitle = (TextView) convertView.findViewById(R.id.txtvTitle4ItemDatum);
            holder.txtvSource = (TextView) convertView.findViewById(R.id.txtvSource4ItemDatum);
            holder.btnDownload = (TextView) convertView.findViewById(R.id.btnDownload4ItemDatum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<Subject> childItems = items.get(groupPosition);
        // No null check is needed here: a null child list reports zero children, so the list never
        // asks for a child view of that group.
        final Subject db = childItems.get(childPosition);
        Glide.with(mActivity)
                .load(db.getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.icon_course_default))
                .into(holder.imgvIcon);

        holder.txtvTitle.setText(db.getName());
        // Example: t_count 8 shows 共8道错题.
        holder.txtvSource.setText("共"+db.getT_count()+"道错题");
        holder.btnDownload.setText("下载");
        holder.btnDownload.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity.getApplicationContext(), "下载文件!!!!", Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ArrayList<ArrayList<Subject>> getItems() {
        return items;
    }

    public void setItems(ArrayList<ArrayList<Subject>> items) {
        // Replaces the reference without calling notifyDataSetChanged, so the caller must refresh;
        // the new list must stay parallel to groupItems.
        this.items = items;
    }

    public ArrayList<Major> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(ArrayList<Major> groupItems) {
        // Like setItems, this swaps the reference with no refresh, and the new list must stay
        // index-aligned with items.
        this.groupItems = groupItems;
    }

    static class GroupViewHolder {
        ImageView imgvIcon;
        TextView txtvTitle;
        ImageView imgvArrow;
    }

    static class ViewHolder {
        ImageView imgvIcon;
        TextView txtvTitle;
        TextView txtvSource;
        TextView btnDownload;
    }

    public void setData(ArrayList<Major> groups, ArrayList<ArrayList<Subject>> children) {
        // Copied first: the arguments may be the held lists themselves, which are cleared below.
        groups = groups == null ? null : new ArrayList<Major>(groups);
        children = children == null ? null : new ArrayList<ArrayList<Subject>>(children);
        // Clearing before adding leaves the held lists equal to the copied arguments; a null
        // argument leaves its list empty. notifyDataSetChanged then redraws the whole list.
        this.groupItems.clear();
        this.items.clear();
        if (groups != null) {
            this.groupItems.addAll(groups);
        }
        if (children != null) {
            this.items.addAll(children);
        }
        notifyDataSetChanged();
    }
}
