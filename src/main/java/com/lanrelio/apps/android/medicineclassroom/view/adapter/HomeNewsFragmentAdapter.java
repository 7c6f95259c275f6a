/*
 * Shows a flat list of News items in a RecyclerView using a single row type. Each row has a
 * preview image, a title and a button with the reply count. A tap on a row reports the item's
 * news_id to OnItemClickListener, which must be set before rows are tapped.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.News;

import java.util.List;

public class HomeNewsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeNewsFragmentAdapter";
    private OnItemClickListener mOnItemClickListener;
    private List<News> mNewsItemData;

    public HomeNewsFragmentAdapter(List<News> newsItemData) {
        Log.d(TAG, "HomeNewsFragmentAdapter: ");
        mNewsItemData = newsItemData;
    }

    public interface OnItemClickListener {
        void clicked(View v,String news_id );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderNews(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_homenews_item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: ");
        // onCreateViewHolder only ever creates ViewHolderNews, so this check always passes here.
        if (holder instanceof ViewHolderNews) {

            final News data = mNewsItemData.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(data.getIcon())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_img_loading))   //占位符图片
                    .into(((ViewHolderNews) holder).mImg_preview);

            ((ViewHolderNews) holder).mTv_title.setText(data.getTitle());
            // A null p_count shows as "0", followed by the appended reply label.
            String comment = data.getP_count()!=null?data.getP_count():"0";
            ((ViewHolderNews) holder).mBtn_comment.setText(comment + "跟帖");
            Log.d(TAG, "onBindViewHolder: " + data.getTitle());
            // The listener is replaced on every bind, so data is the item this row currently
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.clicked(v,data.getNews_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per news item, with no header row.
        int count = mNewsItemData.size();
        Log.d(TAG, "getItemCount: " + count);
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        Log.d(TAG, "setOnNewsItemClickListener: ");
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row's views, which are looked up once when the row is inflated.
     */
    public static class ViewHolderNews extends RecyclerView.ViewHolder {
        ImageView mImg_preview;
        TextView mTv_title;
        Button mBtn_comment;

        public ViewHolderNews(View itemView) {
            super(itemView);
            mImg_preview = (ImageView) itemView.findViewById(R.id.img_HomeNews_list);
            mTv_title = (TextView) itemView.findViewById(R.id.tv_HomeNews_list_title);
            mBtn_comment = (Button) itemView.findViewById(R.id.btn_HomeNews_comment);
        }
    }
}
