package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;

import java.util.List;

/**
 * Rows of an icon beside a title and a brief, shared by the course, resource and exam lists.
 */
public abstract class IconListAdapter<T> extends CommonAdapter<T> {

    public IconListAdapter(Context context, List<T> items) {
        super(context, items, R.layout.view_item_icon_list);
    }

    protected void bind(ViewHolder helper, String title, String brief, String icon) {
        helper.setText(R.id.txtvTitle4ItemIconList, title)
                .setText(R.id.txtvBrief4ItemIconList, brief);
        Glide.with(mContext).load(icon).into((ImageView) helper.getView(R.id.imgvIcon4ItemIconList));
    }
}
