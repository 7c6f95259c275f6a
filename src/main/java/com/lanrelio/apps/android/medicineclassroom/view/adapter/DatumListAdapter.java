/*
 * Shows each Resource as an icon row, passing its title, brief and icon address to
 * IconListAdapter's shared bind.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;

import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;

import java.util.List;

/**
 * Resources of a subject.
 */
public class DatumListAdapter extends IconListAdapter<Resource> {

    public DatumListAdapter(Activity activity, List<Resource> items) {
        super(activity, items);
    }

    @Override
    public void convert(ViewHolder helper, Resource item, int position) {
        bind(helper, item.getTitle(), item.getBrief(), item.getIcon());
    }
}
