/*
 * Shows Major entries four to a row, each cell holding a name and an icon loaded with Glide. The
 * constructor and resetData both copy the given list and rebuild itemSelects, a parallel list with
 * one false flag per entry, so after either call the two lists have the same length. getView maps
 * row r and slot s to the flat index r*4+s. It marks a cell selected when that index equals
 * getSelectIndex. On a click it calls selectItem and then opens NoteListActivity with the entry's
 * name and type id as extras.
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
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NoteListActivity;

import java.util.ArrayList;

public class NoteSubjectAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    /**
     * Holds the adapter's own copy of the entries, filled with addAll, so later changes to the
     * caller's list do not show until resetData is called.
     */
    private ArrayList<Major> items;
    /**
     * Holds one flag per entry in the same order as items; after selectItem at most one flag is
     * true.
     */
    private ArrayList<Boolean> itemSelects;

    /**
     * The inflater uses the application context, while mActivity is kept for Glide and for
     * starting NoteListActivity; a null list gives an empty adapter with zero rows.
     */
    public NoteSubjectAdapter(Activity context, ArrayList<Major> items) {
        super();
        mActivity = context;
        mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());
        // On a new instance both fields are still null here, so fresh lists are created before
        // they are filled.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (itemSelects == null) {
            itemSelects = new ArrayList<>();
        }
        this.items.clear();
        itemSelects.clear();
        if (items != null) {
            this.items.addAll(items);
            int n = this.items.size();
            for (int i = 0; i< n; i++) {
                itemSelects.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all entries and drops any selection, because every flag is rebuilt as false; a null
     * list leaves the adapter empty.
     */
    public void resetData(ArrayList<Major> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (itemSelects == null) {
            itemSelects = new ArrayList<>();
        }
        this.items.clear();
        itemSelects.clear();
        if (items != null) {
            this.items.addAll(items);
            int n = this.items.size();
            for (int i = 0; i< n; i++) {
                itemSelects.add(false);
            }
        }
        // Makes the host list call getCount and getView again, so the row count follows the new
        // entry count.
        notifyDataSetChanged();
    }

    /**
     * Clears every flag and then sets only the given index, so the selection is exclusive; an
     * index at or past the end just clears all. Example: with 6 entries and index 5, the flags
     * become five false then one true.
     */
    private void selectItem(int position) {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            itemSelects.set(i, false);
        }

        if (position < itemSelects.size()) {
            itemSelects.set(position, true);
        }
        // Redraws the rows so the highlight moves to the newly chosen cell at once.
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first true flag, or -1 when nothing is selected or the list is
     * empty; getView calls it once per filled cell.
     */
    private int getSelectIndex() {
        int i = -1;
        int n = itemSelects.size();
        for (int j = 0; j < n; j++) {
            if (itemSelects.get(j)) {
                i = j;
                break;
            }
        }
        return i;
    }

    @Override
    public int getCount() {
        int count = items != null ? items.size() : 0;
        // Counts rows, not entries: the entry count divided by four, rounded up. Example: 9
        // entries give 9/4 = 2 plus one for the remainder, so 3 rows; 8 entries give 2; 0 give 0.
        return count % 4 == 0 ? count / 4 : count / 4 + 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one row of up to four cells; position is the row index, and slot s shows entry
     * position*4+s.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row view is inflated and its four cell containers cached in a ViewHolder stored as
        // the tag; a recycled view gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_item_subject, null);

            holder.button1 = (LinearLayout) convertView.findViewById(R.id.button14ItemSubject);
            holder.button2 = (LinearLayout) convertView.findViewById(R.id.button24ItemSubject);
            holder.button3 = (LinearLayout) convertView.findViewById(R.id.button34ItemSubject);
            holder.button4 = (LinearLayout) convertView.findViewById(R.id.button44ItemSubject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All cells start hidden because a recycled row may have shown cells this row lacks.
        // INVISIBLE rather than GONE keeps each empty cell's space, so the shown cells stay in
        // their columns. Example: with 10 entries, row 2 covers indexes 8 and 9 and its last two
        // cells stay invisible.
        holder.button1.setVisibility(View.INVISIBLE);
        holder.button2.setVisibility(View.INVISIBLE);
        holder.button3.setVisibility(View.INVISIBLE);
        holder.button4.setVisibility(View.INVISIBLE);

        if (position * 4 + 0 < items.size()) {
            holder.button1.setVisibility(View.VISIBLE);
            // Each cell container must hold the round icon as child 0 and the label as child 1, or
            // these casts fail.
            RoundImageView button1 = (RoundImageView) holder.button1.getChildAt(0);
            TextView textViewButton1 = (TextView) holder.button1.getChildAt(1);
            final Major specailtyInfo = items.get(position * 4 + 0);
            // The selected state is set both ways so a recycled cell drops the highlight of the
            // entry it showed before.
            if (getSelectIndex() == (position * 4 + 0)) {
                holder.button1.setSelected(true);
            } else {
                holder.button1.setSelected(false);
            }
            if (specailtyInfo != null) {
                textViewButton1.setText(specailtyInfo.getName());
                Glide.with(mActivity).load(specailtyInfo.getIcon()).into(button1);
            }

            // The listener is replaced on every bind so it captures this row's entry and flat
            // index; selection is marked before the new screen starts.
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    selectItem(position * 4 + 0);
                    Intent intent = new Intent(mActivity,NoteListActivity.class);
                    String title = specailtyInfo.getName();
                    String subjectId = specailtyInfo.getType_id();
                    intent.putExtra("title",title);
                    intent.putExtra("subjectId",subjectId);
                    mActivity.startActivity(intent);
                }
            });
        }

        // Second slot: the same steps as the first for entry position*4+1.
        if (position * 4 + 1 < items.size()) {
            holder.button2.setVisibility(View.VISIBLE);
            RoundImageView button2 = (RoundImageView) holder.button2.getChildAt(0);
            TextView textViewButton2 = (TextView) holder.button2.getChildAt(1);
            final Major specailtyInfo = items.get(position * 4 + 1);
            if (getSelectIndex() == (position * 4 + 1)) {
                holder.button2.setSelected(true);
            } else {
                holder.button2.setSelected(false);
            }
            if (specailtyInfo != null) {
                textViewButton2.setText(specailtyInfo.getName());
                Glide.with(mActivity).load(specailtyInfo.getIcon()).into(button2);
            }

            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    selectItem(position * 4 + 1);
                    Intent intent = new Intent(mActivity,NoteListActivity.class);
                    String title = specailtyInfo.getName();
                    String subjectId = specailtyInfo.getType_id();
                    intent.putExtra("title",title);
                    intent.putExtra("subjectId",subjectId);
                    mActivity.startActivity(intent);
                }
            });
        }

        // Third slot: the same steps for entry position*4+2.
        if (position * 4 + 2 < items.size()) {
            holder.button3.setVisibility(View.VISIBLE);
            RoundImageView button3 = (RoundImageView) holder.button3.getChildAt(0);
            TextView textViewButton3 = (TextView) holder.button3.getChildAt(1);
            final Major specailtyInfo = items.get(position * 4 + 2);
            if (getSelectIndex() == (position * 4 + 2)) {
                holder.button3.setSelected(true);
            } else {
                holder.button3.setSelected(false);
            }
            if (specailtyInfo != null) {
                textViewButton3.setText(specailtyInfo.getName());
                Glide.with(mActivity).load(specailtyInfo.getIcon()).into(button3);
            }

            holder.button3.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    selectItem(position * 4 + 2);
                    Intent intent = new Intent(mActivity,NoteListActivity.class);
                    String title = specailtyInfo.getName();
                    String subjectId = specailtyInfo.getType_id();
                    intent.putExtra("title",title);
                    intent.putExtra("subjectId",subjectId);
                    mActivity.startActivity(intent);
                }
            });
        }

        // Fourth slot: the same steps for entry position*4+3.
        if (position * 4 + 3 < items.size()) {
            holder.button4.setVisibility(View.VISIBLE);
            RoundImageView button4 = (RoundImageView) holder.button4.getChildAt(0);
            TextView textViewButton4 = (TextView) holder.button4.getChildAt(1);
            final Major specailtyInfo = items.get(position * 4 + 3);
            if (getSelectIndex() == (position * 4 + 3)) {
                holder.button4.setSelected(true);
            } else {
                holder.button4.setSelected(false);
            }
            if (specailtyInfo != null) {
                textViewButton4.setText(specailtyInfo.getName());
                Glide.with(mActivity).load(specailtyInfo.getIcon()).into(button4);
            }

            holder.button4.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    selectItem(position * 4 + 3);
                    Intent intent = new Intent(mActivity,NoteListActivity.class);
                    String title = specailtyInfo.getName();
                    String subjectId = specailtyInfo.getType_id();
                    intent.putExtra("title",title);
                    intent.putExtra("subjectId",subjectId);
                    mActivity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches one row's four cell containers so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        LinearLayout button1;
        LinearLayout button2;
        LinearLayout button3;
        LinearLayout button4;
    }
}
