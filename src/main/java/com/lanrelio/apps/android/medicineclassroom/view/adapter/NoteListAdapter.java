/*
 * A list adapter for notes that shows each note's title and its creation time formatted by
 * DateUtil.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Note;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;

import java.util.List;

/**
 * Notes of a subject: title and date.
 */
public class NoteListAdapter extends CommonAdapter<Note> {

    public NoteListAdapter(Activity activity, List<Note> items) {
        super(activity, items, R.layout.view_item_note_list);
    }

    /**
     * Does the same as setmDatas: it replaces the list and refreshes it.
     */
    public void retsetData(List<Note> items) {
        setmDatas(items);
    }

    @Override
    public void convert(ViewHolder helper, Note item, int position) {
        // The creation time is formatted with DateUtil's style 2.
        helper.setText(R.id.txtvTitle4ItemNoteList, item.getTitle())
                .setText(R.id.txtvTime4ItemNoteList, DateUtil.getDateString(item.getCreatedAt(), 2));
    }
}
