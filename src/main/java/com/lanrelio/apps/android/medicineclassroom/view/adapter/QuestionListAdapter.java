package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Exam;

import java.util.List;

/**
 * Exams of a subject: icon, name and brief.
 */
public class QuestionListAdapter extends CommonAdapter<Exam> {

    public QuestionListAdapter(Activity activity, List<Exam> items) {
        super(activity, items, R.layout.view_item_question_list);
    }

    public void resetData(List<Exam> items) {
        setmDatas(items);
    }

    @Override
    public void convert(ViewHolder helper, Exam item, int position) {
        helper.setText(R.id.txtvName4ItemQuestionList, item.getName())
                .setText(R.id.txtvBrief4ItemQuestionList, item.getBrief());
        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.imgvIcon4ItemQuestionList));
    }
}
