/*
 * Lists the user's favorites in a RecyclerView from MeFavoritesItem entries. Each row binds a
 * Glide-loaded image with a course placeholder, a title and a subtitle. The caller supplies the
 * list through setmData and the click listener through setItemClickListener. The listener is
 * handed to each holder when the holder is created, and the holder reports taps to it with the row
 * position.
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
import com.lanrelio.apps.android.medicineclassroom.data.model.me.MeFavoritesItem;
import com.lanrelio.apps.android.medicineclassroom.listener.RecylerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Package：com.lanrelio.apps.android.medicineclassroom.view.adapter
 * Description：我 -课程
 */
public class MeFavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<MeFavoritesItem> mData;
    private RecylerViewListener mItemClickListener;

    public List<MeFavoritesItem> getmData() {
        return mData;
    }

    /**
     * A null list is turned into an empty one, so getItemCount gives 0. Otherwise the given list
     * is kept by reference, and the RecyclerView is not told about the change here.
     */
    public void setmData(List<MeFavoritesItem> mData) {
        if (mData == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData = mData;
        }
    }

    /**
     * Only holders created after this call receive the listener, because onCreateViewHolder copies
     * it into each new holder. Call this before the list is first shown.
     */
    public void setItemClickListener(RecylerViewListener pItemClickListener) {
        this.mItemClickListener = pItemClickListener;
    }

    public MeFavoritesAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The listener is fixed per holder at creation, so recycling a holder to another row keeps
        // the same listener.
        return new MeCoursesHolder(mLayoutInflater.inflate(R.layout.view_item_my_favorites, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder stays on a recycled row until the new image arrives, so the previous
        // row's image does not flash.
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
        // Null only before the first setmData call.
        return mData == null ? 0 : mData.size();
    }

    // ViewHolder
    class MeCoursesHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView mImageView;
        TextView textTitle;
        TextView textSubtitle;
        private RecylerViewListener mListener;

        public MeCoursesHolder(View view, RecylerViewListener pListener) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.img_right4myfavorites);
            textTitle = (TextView) view.findViewById(R.id.tv_title4myfavorites);
            textSubtitle = (TextView) view.findViewById(R.id.tv_subtitle4myfavorites);
            view.setOnClickListener(this);
            this.mListener = pListener;
        }

        @Override
        public void onClick(View view) {
            // The listener is null if setItemClickListener had not been called by the time this
            // holder was created. In that case taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }
}
