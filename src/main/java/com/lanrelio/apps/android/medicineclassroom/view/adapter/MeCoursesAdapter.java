/*
 * Lists the user's courses in a RecyclerView. Each row shows an image loaded by Glide, plus a
 * title and subtitle taken from a MeCoursesItem. The list comes in through setmData and is read by
 * position on every bind, and getItemCount reports zero until a list is set. Each row's holder
 * forwards taps, with its position, to a RecylerViewListener when it holds one.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.data.model.me.MeCoursesItem;
import com.lanrelio.apps.android.medicineclassroom.listener.RecylerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Package：com.lanrelio.apps.android.medicineclassroom.view.adapter
 * Description："我"界面 -- 我感兴趣的课程ViewHolder
 */
public class MeCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<MeCoursesItem> mData;

    public List<MeCoursesItem> getmData() {
        return mData;
    }

    /**
     * Keeps the caller's list as is, without copying it, and does not notify the RecyclerView. A
     * null list is swapped for an empty one, so the adapter then shows no rows.
     */
    public void setmData(List<MeCoursesItem> pData) {
        if (pData == null) {
            mData = new ArrayList<>();
        } else {
            this.mData = pData;
        }
    }

    public MeCoursesAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView adds the row view itself.
        return new MeCoursesHolder(mLayoutInflater.inflate(R.layout.view_item_my_courses, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row loads its own image. The placeholder shows while it loads.
        Glide.with(mContext)
                .load(mData.get(position).getImgUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_course_default))
                .into(((MeCoursesHolder) holder).mImageView);
        ((MeCoursesHolder) holder).textTitle.setText(mData.get(position).getTitle());
        ((MeCoursesHolder) holder).textSubtitle.setText(mData.get(position).getSubTitle());
    }

    @Override
    public int getItemCount() {
        // Guards against mData still being null before the first setmData call.
        return mData == null ? 0 : mData.size();
    }

    // ViewHolder
    public static class MeCoursesHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * All three views are looked up once in the constructor, so onBindViewHolder only sets
         * their contents.
         */
        ImageView mImageView;
        TextView textTitle;
        TextView textSubtitle;
        private RecylerViewListener mListener;

        MeCoursesHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.img_left4mycourses);
            textTitle = (TextView) view.findViewById(R.id.tv_title4mycourses);
            textSubtitle = (TextView) view.findViewById(R.id.tv_subtitle4mycourses);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while the holder has no listener, so a click then does nothing.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }
}
