package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.BigPhotoFragmentManger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Up to nine post images in rows of three. Tapping one opens them all in BigPhotoFragmentManger
 * at that image.
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    private final int gap;
    private Context mContext;
    private final ArrayList<String> urls = new ArrayList<>();

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * urlArrayStr holds the image addresses joined by the character with code 1; null or empty shows nothing.
     */
    public void setUrlArrayStr(String urlArrayStr) {
        setUrlList(urlArrayStr == null || urlArrayStr.isEmpty() ? null : Arrays.asList(urlArrayStr.split("\u0001")));
    }

    public void setUrlList(List<String> urlList) {
        urls.clear();
        removeAllViews();
        if (urlList == null) {
            return;
        }
        urls.addAll(urlList.subList(0, Math.min(MAX, urlList.size())));
        for (int i = 0; i < urls.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigPhotoFragmentManger.newInstance(index, new ArrayList<>(urls))
                            .show(((FragmentActivity) mContext).getSupportFragmentManager(), "big_photo");
                }
            });
            addView(image);
            Glide.with(getContext()).load(urls.get(i))
                    .apply(new RequestOptions().placeholder(R.drawable.icon_img_loading).error(R.drawable.icon_img_load_error))
                    .into(image);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
