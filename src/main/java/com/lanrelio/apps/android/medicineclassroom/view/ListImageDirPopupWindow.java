/*
 * A focusable popup that shows image folders in a list. Each row shows a thumbnail, name, count
 * and a check mark. The mark appears only on the row whose position equals index. A tap moves
 * index to the tapped row, refreshes the list, and passes that folder to the OnImageDirSelected
 * callback. setOnImageDirSelected must therefore be called before the user can tap.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.data.model.ImageFloder;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.CommonAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ViewHolder;

import java.util.List;

/**
 * Folder list for the image picker. The content view holds a ListView with id id_list_dir; the
 * folder at index is marked, and a tap reports the folder to OnImageDirSelected.
 */
public class ListImageDirPopupWindow extends PopupWindow {
    private CommonAdapter<ImageFloder> adapter;
    private OnImageDirSelected mImageDirSelected;
    /**
     * Defaults to 0, so the first folder is marked until setIndex is called.
     */
    private int index;

    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> datas, View convertView) {
        // The final true makes the popup focusable.
        super(convertView, width, height, true);
        // A background drawable is set so that outside touches can dismiss the window together
        // with setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        ListView listDir = (ListView) convertView.findViewById(R.id.id_list_dir);
        adapter = new CommonAdapter<ImageFloder>(convertView.getContext(), datas, R.layout.list_image_dir_popup_window_item) {
            @Override
            public void convert(ViewHolder helper, ImageFloder item, int position) {
                // The thumbnail is loaded from the folder's first image path. The count is shown
                // followed by a Chinese counting word.
                helper.setImageByUrl(R.id.iv_dir_item_image, item.getFirstImagePath())
                        .setText(R.id.tv_dir_item_name, item.getName())
                        .setText(R.id.tv_dir_item_count, item.getCount() + "张");
                // Re-evaluated on every bind, so recycled rows lose a stale mark.
                helper.getView(R.id.iv_dir_item_choose).setVisibility(position == index ? View.VISIBLE : View.GONE);
            }
        };
        listDir.setAdapter(adapter);
        listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the mark before the callback, so the list already shows the new choice.
                setIndex(position);
                mImageDirSelected.selected(datas.get(position));
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
        // Rebinds the visible rows so the check mark moves.
        adapter.notifyDataSetChanged();
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }
}
