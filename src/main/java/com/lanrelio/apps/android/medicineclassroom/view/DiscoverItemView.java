/*
 * Builds a menu row for a discover list. It sets a selector background and inflates a row layout,
 * keeping references to the left icon area, the right text and image group, the center text and
 * the bottom divider. The row is then added at full width. The only constructor takes just a
 * Context, so the view is built in code; XML inflation needs a constructor that also takes an
 * AttributeSet.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

public class DiscoverItemView extends LinearLayout {
    /**
     * The fields are package-private, so code in this package can set icons and text directly
     * after construction.
     */
    ViewGroup delegate;
    RelativeLayout leftGroup;
    ImageView leftImage;
    LinearLayout rightGroup;
    TextView rightText;
    ImageView rightImage;

    ImageView bottomLine;
    ImageView centerLine;

    TextView centerText;
    TextView centerBottomText;


    public DiscoverItemView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The selector drawable gives the row its pressed-state background.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.view_menu_item_selector));
        delegate = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_discover_item, null);
        leftGroup = (RelativeLayout) delegate.findViewById(R.id.rl_discover_item_left_view);
        leftImage = (ImageView) delegate.findViewById(R.id.iv_discover_item_left_image);
        rightGroup = (LinearLayout) delegate.findViewById(R.id.ll_discover_item_right_layout);
        rightText = (TextView) delegate.findViewById(R.id.tv_discover_item_right_text);
        rightImage = (ImageView) delegate.findViewById(R.id.iv_discover_item_right_image);
        centerText = (TextView) delegate.findViewById(R.id.tv_discover_item_center_text);
        bottomLine = (ImageView) delegate.findViewById(R.id.iv_discover_item_line_bottom);
        // Added with match-parent width and wrap-content height, because inflating without a
        // parent drops the layout's own params.
        addView(delegate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
