/*
 * A row cache for CommonAdapter. A new holder inflates the row and stores itself as the row's tag,
 * so a recycled row hands back its holder. Views looked up by id are kept in a SparseArray, so
 * each id is looked up once per row. The setters return the holder, so calls can be chained.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.utils.ImageLoader;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps itself as the row's tag and caches
 * the views looked up by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passes the parent but does not attach, so the row keeps the layout params its layout
        // declares, and the list attaches it later.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row must have been made by this class with the same layout, or the tag is not
        // a matching holder.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id that is not in the row stores null, so it is looked up again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A wrong view type fails with ClassCastException where the caller
        // uses the result.
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String path) {
        // Hands the path and the image view to the shared ImageLoader instance, which does the
        // loading.
        ImageLoader.getInstance().loadImage(path, (ImageView) getView(viewId));
        return this;
    }
}
