/*
 * Lays out Major items as ListView rows of four tiles each and opens DatumListActivity for the
 * tapped item. The constructor and resetData copy the items and build a parallel itemSelects list
 * of the same length, all false. getCount turns the item count into a row count, and getView maps
 * row r to items 4r to 4r+3, hiding tiles past the end. A click marks one item selected through
 * selectItem, which getView then reflects through getSelectIndex, before the activity is launched
 * with that item's name and type id.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.view.RoundImageView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.DatumListActivity;

import java.util.ArrayList;

/**
 * 分类adapter
 */
public class DatumSubjectAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Major> items;
    /**
     * Holds one flag per entry of items, in the same order and of the same length. After
     * selectItem, at most one flag is true.
     */
    private ArrayList<Boolean> itemSelects;

    public DatumSubjectAdapter(Activity mActivity, ArrayList<Major> items) {
        super();
        this.mActivity = mActivity;
        this.mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());

        // Creates the adapter's own list and copies into it, so later changes to the caller's list
        // do not reach the adapter.
        if (this.items == null) {
            this.items = new ArrayList<Major>();
        }
        if(itemSelects == null){
            itemSelects = new ArrayList<Boolean>();
        }
        this.items.clear();
        itemSelects.clear();
        if (items != null) {
            this.items.addAll(items);

            int n = this.items.size();
            for(int i=0;i<n;i++){
                itemSelects.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same copy as the constructor: it clears both lists, copies data, and resets every
     * selection flag to false before redrawing. Null data leaves the adapter empty.
     */
    public void resetData(ArrayList<Major> data){
        if(items==null){
            items = new ArrayList<Major>();
        }
        if(itemSelects == null){
            itemSelects = new ArrayList<Boolean>();
        }
        this.items.clear();
        itemSelects.clear();
        if (data != null) {
            this.items.addAll(data);

            int n = this.items.size();
            for(int i=0;i<n;i++){
                itemSelects.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every flag, then sets only pos, so one tile is highlighted. A pos outside the list
     * leaves nothing selected. notifyDataSetChanged makes getView redraw the selected states.
     */
    private void selectItem(int pos){

        int n = items.size();
        for(int i=0;i<n;i++){
            itemSelects.set(i, false);;
        }

        if(pos<itemSelects.size()) {
            itemSelects.set(pos, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans for the first true flag. Returns -1 when nothing is selected, a value no tile's item
     * index can match.
     */
    private int getSelectIndex(){

        int index = -1;
        int n = itemSelects.size();
        for(int i=0;i<n;i++){

            if(itemSelects.get(i) == true){
                index = i;
                break;
            }
        }
        return index;
    }


    @Override
    public int getCount() {
        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }

        // Rounds up to whole rows of four: 8 items give 2 rows, 9 items give 3 rows with the last
        // row showing one tile, and 0 items give 0 rows.
        return itemCount%4==0?itemCount/4:itemCount/4+1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Uses the row index as the id, since rows have no stable identity of their own.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_subject, null);

            holder.button1 = (LinearLayout)convertView.findViewById(R.id.button14ItemSubject);
            holder.button2 = (LinearLayout)convertView.findViewById(R.id.button24ItemSubject);
            holder.button3 = (LinearLayout)convertView.findViewById(R.id.button34ItemSubject);
            holder.button4 = (LinearLayout)convertView.findViewById(R.id.button44ItemSubject);

            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // All four tiles start hidden because a recycled row may still show tiles from another
        // row. Each tile is shown again only if its item exists; with 9 items, row 2 shows only
        // button1, which holds item 8.
        holder.button1.setVisibility(View.INVISIBLE);
        holder.button2.setVisibility(View.INVISIBLE);
        holder.button3.setVisibility(View.INVISIBLE);
        holder.button4.setVisibility(View.INVISIBLE);


        // Tile k of a row shows item position*4+k; for example, row 1 tile 0 is item 4.
        if(position*4+0 < items.size()){

            holder.button1.setVisibility(View.VISIBLE);
            // The casts rely on the tile layout holding the image as child 0 and the label as
            // child 1.
            RoundImageView img = (RoundImageView)holder.button1.getChildAt(0);

            TextView txt = (TextView)holder.button1.getChildAt(1);
            final Major info = items.get(position*4+0);


            // Selection is set both ways so a recycled tile does not keep the highlight of another
            // item.
            if(getSelectIndex() == position*4+0){
                holder.button1.setSelected(true);
            }else{
                holder.button1.setSelected(false);
            }

            if(info!=null){
                txt.setText(info.getName());
                Glide.with(mActivity)
                        .load(info.getIcon())
                        .into(img);

            }

            // The selection is recorded before launching, so the tile is drawn highlighted. The
            // extras carry the item's name as "title" and its type id as "subjectId".
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectItem(position*4+0);

                    Intent intent = new Intent(mActivity, DatumListActivity.class);
                    String title = info.getName();
                    String id = info.getType_id();

                    intent.putExtra("title", title);
                    intent.putExtra("subjectId", id);
                    mActivity.startActivity(intent);
                }
            });
        }

        // The second tile repeats the first with offset 1, and the next two use offsets 2 and 3.
        if(position*4+1 < items.size()){

            holder.button2.setVisibility(View.VISIBLE);
            RoundImageView img = (RoundImageView)holder.button2.getChildAt(0);

            TextView txt = (TextView)holder.button2.getChildAt(1);
            final Major info = items.get(position*4+1);


            if(getSelectIndex() == position*4+1){
                holder.button2.setSelected(true);
            }else{
                holder.button2.setSelected(false);
            }

            if(info!=null){
                txt.setText(info.getName());
                Glide.with(mActivity)
                        .load(info.getIcon())
                        .into(img);

            }
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectItem(position*4+1);

                    Intent intent = new Intent(mActivity, DatumListActivity.class);
                    String title = info.getName();
                    String id = info.getType_id();

                    intent.putExtra("title", title);
                    intent.putExtra("subjectId", id);
                    mActivity.startActivity(intent);
                }
            });
        }

        if(position*4+2 < items.size()){

            holder.button3.setVisibility(View.VISIBLE);
            RoundImageView img = (RoundImageView)holder.button3.getChildAt(0);

            TextView txt = (TextView)holder.button3.getChildAt(1);
            final Major info = items.get(position*4+2);


            if(getSelectIndex() == position*4+2){
                holder.button3.setSelected(true);
            }else{
                holder.button3.setSelected(false);
            }

            if(info!=null){
                txt.setText(info.getName());
                Glide.with(mActivity)
                        .load(info.getIcon())
                        .into(img);

            }
            holder.button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectItem(position*4+2);

                    Intent intent = new Intent(mActivity, DatumListActivity.class);
                    String title = info.getName();
                    String id = info.getType_id();

                    intent.putExtra("title", title);
                    intent.putExtra("subjectId", id);
                    mActivity.startActivity(intent);
                }
            });
        }

        if(position*4+3 < items.size()){

            holder.button4.setVisibility(View.VISIBLE);
            RoundImageView img = (RoundImageView)holder.button4.getChildAt(0);

            TextView txt = (TextView)holder.button4.getChildAt(1);
            final Major info = items.get(position*4+3);

            if(getSelectIndex() == position*4+3){
                holder.button4.setSelected(true);
            }else{
                holder.button4.setSelected(false);
            }

            if(info!=null){
                txt.setText(info.getName());
                Glide.with(mActivity)
                        .load(info.getIcon())
                        .into(img);

            }
            holder.button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectItem(position*4+3);

                    Intent intent = new Intent(mActivity, DatumListActivity.class);
                    String title = info.getName();
                    String id = info.getType_id();

                    intent.putExtra("title", title);
                    intent.putExtra("subjectId", id);
                    mActivity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the four tile containers of one row so a recycled row skips findViewById.
     */
    static class ViewHolder{

        LinearLayout button1;
        LinearLayout button2;
        LinearLayout button3;
        LinearLayout button4;

    }

}
