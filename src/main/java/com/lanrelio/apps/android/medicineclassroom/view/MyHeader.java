/*
 * A tab title bar that inflates view_my_header into itself. It shows a centred title and an image
 * whose visibility each screen sets.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

/**
 * Tab title bar: a centred title and an image that screens show or hide.
 */
public class MyHeader extends LinearLayout {
    private TextView titleText;
    private ImageView image;

    public MyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the root, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_my_header, this);
        titleText = (TextView) findViewById(R.id.tv_my_header_title);
        image = (ImageView) findViewById(R.id.iv_my_header_img);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setImgVisibility(int visibility) {
        image.setVisibility(visibility);
    }
}
