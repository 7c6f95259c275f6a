package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;

import java.util.List;

/**
 * Resources of a subject: icon, title and brief.
 */
public class DatumListAdapter extends CommonAdapter<Resource> {

    public DatumListAdapter(Activity activity, List<Resource> items) {
        super(activity, items, R.layout.view_item_datum_list);
    }

    public void resetData(List<Resource> items) {
        setmDatas(items);
    }

    @Override
    public void convert(ViewHolder helper, Resource item, int position) {
        helper.setText(R.id.txtvTitle4ItemDatumList, item.getTitle())
                .setText(R.id.txtvBrief4ItemDatumList, item.getBrief());
        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.imgvIcon4ItemDatumList));
    }
}
