/*
 * Builds a service tile, an icon with a title, from the view_service_item layout and configures it
 * from ServiceItemView XML attributes. The constructor inflates the layout, looks up both child
 * views and applies each attribute that is present. It then recycles the attribute array and adds
 * the inflated tree as this LinearLayout's only child.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

public class ServiceItemView extends LinearLayout {
    ViewGroup delegate;
    ImageView iconView;
    TextView titleView;

    public final String DESKEY = "YOUR_DES_KEY";
    Context context;

    public ServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context, attrs);
    }

    private void setupViews(Context context, AttributeSet attrs) {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.view_menu_item_selector));
        // Inflated without a parent, so the full-width, wrap-height parameters come from the
        // addView call below.
        delegate = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_service_item, null);
        iconView = (ImageView) delegate.findViewById(R.id.iv_service_item_icon);
        titleView = (TextView) delegate.findViewById(R.id.iv_service_item_title);

        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ServiceItemView);
        if (type.hasValue(R.styleable.ServiceItemView_serviceIcon)) {
            // Sets the image source rather than the background, unlike the image setters in
            // MenuItemView.
            iconView.setImageResource(type.getResourceId(R.styleable.ServiceItemView_serviceIcon, -1));
        }
        if (type.hasValue(R.styleable.ServiceItemView_serviceTitle)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(type.getString(R.styleable.ServiceItemView_serviceTitle));
        }
        // Size and colour are applied whether or not a title was given; the size is in pixels
        // because getDimension already converts dp or sp.
        if (type.hasValue(R.styleable.ServiceItemView_serviceTitleSize)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, type.getDimension(R.styleable.ServiceItemView_serviceTitleSize, 16));
        }

        if (type.hasValue(R.styleable.ServiceItemView_serviceTitleColor)) {
            // The colour attribute is resolved as a resource id through getColor, falling back to
            // text_black when no id can be read.
            titleView.setTextColor(getResources().getColor(type.getResourceId(R.styleable.ServiceItemView_serviceTitleColor, R.color.text_black)));
        }

        if (type != null) type.recycle();
        addView(delegate, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
