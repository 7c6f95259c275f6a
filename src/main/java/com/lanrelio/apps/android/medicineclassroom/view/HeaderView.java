/*
 * A title bar that inflates view_header into itself and keeps its three text views and the
 * right-hand container. The middle and right texts are set from attributes when the view is
 * created, and the setters can change them later. The left area always leads back through the
 * hosting activity.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

/**
 * Title bar: back arrow with left text, middle title, and a right view that callers click.
 * The middle and right texts may also come from the midText and rightText attributes.
 */
public class HeaderView extends LinearLayout {
    private TextView leftText;
    private TextView midText;
    private TextView rightText;
    private View rightView;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses this view as the root, so the layout's children become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_header, this);
        leftText = (TextView) findViewById(R.id.tv_hv_left_text);
        midText = (TextView) findViewById(R.id.tv_hv_mid_text);
        rightText = (TextView) findViewById(R.id.tv_hv_right_text);
        rightView = findViewById(R.id.ll_hv_right_view);

        // An attribute that is not set reads as null, and setText shows that as empty text. The
        // TypedArray must be recycled after reading, as the next lines do.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        midText.setText(type.getString(R.styleable.HeaderView_midText));
        rightText.setText(type.getString(R.styleable.HeaderView_rightText));
        type.recycle();

        // The click handler casts the context to Activity, so this view must be inflated with an
        // activity context.
        findViewById(R.id.ll_hv_left_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setMidText(String text) {
        midText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * Returns the right-hand container, so callers can attach their own click handling to it.
     */
    public View getRightView() {
        return rightView;
    }
}
