/*
 * A list adapter for the chapters of a course, showing one title per row.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Chapter;

import java.util.List;

/**
 * Chapters of a course, one title a row.
 */
public class VideoListAdapter extends CommonAdapter<Chapter> {

    public VideoListAdapter(Activity activity, List<Chapter> items) {
        super(activity, items, R.layout.view_item_video_list);
    }

    @Override
    public void convert(ViewHolder helper, Chapter item, int position) {
        // Only the title is bound, and every chapter uses the same row layout.
        helper.setText(R.id.txtvTitle4ItemVideoList, item.getTitle());
    }
}
