/*
 * Shows subjects (Major) two per row. getCount halves the item count, rounding up, and getView
 * maps row p to items 2p and 2p+1. A tap on either half opens QuestionListActivity with that
 * subject's name as "title" and its type id as "subjectId". resetData swaps in new content using
 * the same copy rule as the constructor.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionListActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionSubjectAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Major> items;
    private LayoutInflater mLayoutInflater;

    /**
     * Copies the given list into the adapter's own ArrayList, so later changes to the caller's
     * list do not reach it; a null list gives an empty adapter.
     */
    public QuestionSubjectAdapter(Activity activity, ArrayList<Major> items){
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity.getApplicationContext());

        if (this.items == null){
            this.items = new ArrayList<Major>();
        }

        this.items.clear();
        if (items != null){
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    //重新设置数据
    public void resetData(List<Major> list){
        if(items == null){
            items = new ArrayList<>();
        }

        items.clear();
        if(list != null){
            items.addAll(list);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int itemcount = (items != null) ? items.size() : 0;
        // Rows are half the items, rounded up: 4 items give 2 rows, 5 give 3 and 0 give 0.
        return itemcount%2 == 0 ? itemcount/2 : itemcount/2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Inflated only when nothing is recycled; the holder keeps the two half-row layouts.
        if (view == null){
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.view_item_question_subject, null);
            holder.button1 = (LinearLayout) view.findViewById(R.id.button14ItemQuestionSubject);
            holder.button2 = (LinearLayout) view.findViewById(R.id.button24ItemQuestionSubject);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Both halves are hidden first, so a recycled row does not keep an old subject in a slot
        // that is now empty. INVISIBLE keeps the slot's space, so a lone last item stays in the
        // left column.
        holder.button1.setVisibility(View.INVISIBLE);
        holder.button2.setVisibility(View.INVISIBLE);
        // Row p's left half shows item 2p. With 5 items, row 2 shows item 4 here, and its right
        // half stays hidden because 5 is not below 5.
        if (position*2 + 0 < items.size()){
            holder.button1.setVisibility(View.VISIBLE);
            // The layout must keep the icon as the first child and the name as the second, or
            // these casts fail.
            ImageView imageView = (ImageView) holder.button1.getChildAt(0);
            TextView textView = (TextView) holder.button1.getChildAt(1);
            final Major specailtyInfo = items.get(position*2 + 0);
            // A null entry leaves the half visible with whatever its recycled view last showed.
            if (specailtyInfo != null){
                textView.setText(specailtyInfo.getName());
                Glide.with(mActivity).load(specailtyInfo.getIcon()).into(imageView);
            }
            // The listener is replaced on each bind and captures this row's subject.
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, QuestionListActivity.class);
                    String title = specailtyInfo.getName();
                    intent.putExtra("title", title);
                    String subjectId = specailtyInfo.getType_id();
                    intent.putExtra("subjectId", subjectId);
                    mActivity.startActivity(intent);
                }
            });
        }
        // Row p's right half shows item 2p + 1, using the same steps as the left half.
        if (position*2 + 1 < items.size()){
            holder.button2.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) holder.button2.getChildAt(0);
            TextView textView = (TextView) holder.button2.getChildAt(1);
            final Major specailtyInfo = items.get(position*2 + 1);
            if (specailtyInfo != null){
                textView.setText(specailtyInfo.getName());
                Glide.with(mActivity).load(specailtyInfo.getIcon()).into(imageView);
            }
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, QuestionListActivity.class);
                    String title = specailtyInfo.getName();
                    intent.putExtra("title", title);
                    String subjectId = specailtyInfo.getType_id();
                    intent.putExtra("subjectId", subjectId);
                    mActivity.startActivity(intent);
                }
            });
        }


        return view;
    }



    static class ViewHolder{
        LinearLayout button1;
        LinearLayout button2;
    }
}
