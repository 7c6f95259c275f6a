/*
 * A thin subclass of the circular image view library class. It adds no behaviour and lets layouts
 * use it by this name.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

public class RoundImageView extends CircleImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
