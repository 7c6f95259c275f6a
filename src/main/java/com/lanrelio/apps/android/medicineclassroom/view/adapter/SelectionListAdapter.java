/*
 * Lists a question's answer options, lettered A, B, C and so on, each with an on or off image.
 * selectList holds one Boolean per option and is rebuilt as all false whenever data is set;
 * setItemSelect flips one flag and redraws. While drawing, each selected row passes the listener a
 * new Subject carrying the whole selectList.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;
import com.lanrelio.apps.android.medicineclassroom.data.model.home.SelectionInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectionListAdapter extends BaseAdapter{

    /**
     * Letters are picked by row position, so only positions 0 to 13 have a label.
     */
    private static String[] INDEX_STR = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

    private Activity mActivity;
    private List<SelectionInfo> items = new ArrayList<SelectionInfo>();
    private boolean isAnswered = false;
    private LayoutInflater mLayoutInflater;
    /**
     * Runs parallel to items: entry i is true when option i is chosen. The constructor and
     * resetData keep both lists the same length.
     */
    private List<Boolean> selectList;

    private OnSelectAnswerListener onSelectAnswerListener;

    /**
     * Copies the options into the adapter's own list and starts every option unselected.
     */
    public SelectionListAdapter(Activity activity, List<SelectionInfo> items){
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        if (this.items == null){
            this.items = new ArrayList<SelectionInfo>();
        }
        this.items.clear();
        if (items != null)
            this.items.addAll(items);

        if (selectList == null){
            selectList = new ArrayList<>();
        }
        selectList.clear();
        int n = this.items.size();
        for (int i = 0; i < n; i++){
            selectList.add(false);
        }

        notifyDataSetChanged();
    }

    //重新更新数据源
    public void resetData(List<SelectionInfo> items){
        if (this.items == null){
            this.items = new ArrayList<SelectionInfo>();
        }
        this.items.clear();
        if (items != null)
            this.items.addAll(items);

        if (selectList == null){
            selectList = new ArrayList<>();
        }

        selectList.clear();
        int n = this.items.size();
        for (int i = 0; i < n; i++){
            selectList.add(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Toggles the flag, so tapping a chosen option clears it and several options can be on at
     * once; an out-of-range position changes nothing but still redraws.
     */
    public void setItemSelect(int position){
        if (position < selectList.size()){
            boolean selected = selectList.get(position);
            selectList.set(position, !selected);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SelectionInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.view_item_question_selection, null);
            holder.imgvSelection = (ImageView) view.findViewById(R.id.imgvSelect4ItemQuestionSelection);
            holder.txtvSelection = (TextView)view.findViewById(R.id.txtvSelection44ItemQuestionSelection);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        SelectionInfo selectionInfo = items.get(position);
        // For example, position 2 with the text "X" gives "C、 X".
        String titleStr = INDEX_STR[position] + "、 " + selectionInfo.getQuestion();
        //item 状态为已选择
        if (selectList.get(position)){
            Subject subject = new Subject();
            subject.setSelectList(selectList);
            if (onSelectAnswerListener != null){
                onSelectAnswerListener.OnSelectAnswer(holder.imgvSelection, subject);
            }
            holder.imgvSelection.setImageResource(R.drawable.ic_selectoin_on);

        }else{
            holder.imgvSelection.setImageResource(R.drawable.ic_selection_off);
        }

        holder.txtvSelection.setText(titleStr);
        return view;
    }

    public OnSelectAnswerListener getOnSelectAnswerListener() {
        return onSelectAnswerListener;
    }

    public void setOnSelectAnswerListener(OnSelectAnswerListener onSelectAnswerListener) {
        this.onSelectAnswerListener = onSelectAnswerListener;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    static class ViewHolder{
        ImageView imgvSelection; //选择按钮
        TextView txtvSelection; //选项描述
    }

    /**
     * Callback given the row's selection image and a Subject holding the current selection flags.
     */
    public interface OnSelectAnswerListener{
        void OnSelectAnswer(View v, Subject subject);
    }
}
