/*
 * Builds a menu row from the view_menu_item layout and fills it from MenuItemView XML attributes.
 * A row declared in a layout can have an optional left icon, right text and image, a centre title
 * with a second line below it, and two divider lines. The constructor inflates the row once,
 * stores each child view in a field, applies every attribute that is present, then adds the
 * inflated tree as the only child of this LinearLayout. The public setters later change those same
 * child views at run time, so they rely on setupViews having run first.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

public class MenuItemView extends LinearLayout {
    /**
     * Root of the inflated row layout; every other view field is found inside it, and it becomes
     * this view's only child.
     */
    ViewGroup delegate;
    ImageView centerLine;
    ImageView bottomLine;

    RelativeLayout leftGroup;
    ImageView leftImage;

    LinearLayout rightGroup;
    TextView rightText;
    ImageView rightImage;

    TextView centerText;
    TextView centerBottomText;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context, attrs);
    }

    /**
     * Each attribute is applied only when hasValue reports it, so anything absent from the XML
     * keeps the state the inflated layout gives it.
     */
    private void setupViews(Context context, AttributeSet attrs) {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.view_menu_item_selector));
        // Inflated with no parent, so the layout root's own parameters are not applied; the
        // addView call at the end supplies full width and wrapped height instead.
        delegate = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_menu_item, null);

        leftGroup = (RelativeLayout) delegate.findViewById(R.id.rl_menu_item_left_view);
        leftImage = (ImageView) delegate.findViewById(R.id.iv_menu_item_left_image);
        rightGroup = (LinearLayout) delegate.findViewById(R.id.ll_menu_item_right_layout);
        rightText = (TextView) delegate.findViewById(R.id.tv_menu_item_right_text);
        rightImage = (ImageView) delegate.findViewById(R.id.iv_menu_item_right_image);

        centerText = (TextView) delegate.findViewById(R.id.tv_menu_item_center_text);
        centerBottomText = (TextView) delegate.findViewById(R.id.tv_menu_item_center_bottom_text);
        bottomLine = (ImageView) delegate.findViewById(R.id.iv_menu_item_line_bottom);
        centerLine = (ImageView) delegate.findViewById(R.id.iv_menu_center_view);

        // The array must be recycled once read, which happens just before the row is attached.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);

        if (type.hasValue(R.styleable.MenuItemView_leftImage)) {
            leftGroup.setVisibility(VISIBLE);
            leftImage.setVisibility(VISIBLE);
            leftImage.setBackgroundResource(type.getResourceId(R.styleable.MenuItemView_leftImage, 0));
        }
        if (type.hasValue(R.styleable.MenuItemView_rightText)) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(type.getString(R.styleable.MenuItemView_rightText));

            if (type.hasValue(R.styleable.MenuItemView_rightTextSize)) {
                // getDimension already converts dp or sp to pixels, so the size is applied as raw
                // pixels to avoid scaling it twice; e.g. 14sp at a scale factor of 2 arrives as 28
                // and is set as 28px.
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, type.getDimension(R.styleable.MenuItemView_rightTextSize, 12));
            }
            if (type.hasValue(R.styleable.MenuItemView_rightTextColor)) {
                // The colour attribute is read as a resource id and resolved with getColor,
                // falling back to text_black when no id can be read.
                rightText.setTextColor(getResources().getColor(type.getResourceId(R.styleable.MenuItemView_rightTextColor, R.color.text_black)));
            }

        }

        if (type.hasValue(R.styleable.MenuItemView_rightImage)) {
            // Unlike the left image, this does not change visibility, so the right image shows
            // only if the layout already makes it visible.
            rightImage.setBackgroundResource(type.getResourceId(R.styleable.MenuItemView_rightImage, 0));
        }


        if (type.hasValue(R.styleable.MenuItemView_centerText)) {
            // Only the centre title's text and style are set here; its visibility is left as the
            // layout has it.
            centerText.setText(type.getString(R.styleable.MenuItemView_centerText));

            if (type.hasValue(R.styleable.MenuItemView_centerTextSize)) {
                centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, type.getDimension(R.styleable.MenuItemView_centerTextSize, 12));
            }

            if (type.hasValue(R.styleable.MenuItemView_centerTextColor)) {
                centerText.setTextColor(getResources().getColor(type.getResourceId(R.styleable.MenuItemView_centerTextColor, R.color.text_black)));
            }

        }

        if (type.hasValue(R.styleable.MenuItemView_centerBottomText)) {
            centerBottomText.setVisibility(VISIBLE);
            centerBottomText.setText(type.getString(R.styleable.MenuItemView_centerBottomText));

            if (type.hasValue(R.styleable.MenuItemView_centerBottomTextSize)) {
                centerBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, type.getDimension(R.styleable.MenuItemView_centerBottomTextSize, 12f));
            }

            if (type.hasValue(R.styleable.MenuItemView_centerBottomTextColor)) {
                centerBottomText.setTextColor(getResources().getColor(type.getResourceId(R.styleable.MenuItemView_centerBottomTextColor, R.color.text_black)));
            }
        }

        // bottomLine and centerLine are read as integers: 0 shows the line, 1 hides it with GONE
        // so it takes no space, and any other value, including the -1 default, leaves the layout's
        // visibility unchanged.
        if (type.hasValue(R.styleable.MenuItemView_bottomLine)) {
            int val = type.getInt(R.styleable.MenuItemView_bottomLine, -1);
            if (val == 0) {
                bottomLine.setVisibility(VISIBLE);
            } else if (val == 1) {
                bottomLine.setVisibility(GONE);
            }
        }

        if (type.hasValue(R.styleable.MenuItemView_centerLine)) {
            int val = type.getInt(R.styleable.MenuItemView_centerLine, -1);
            if (val == 0) {
                centerLine.setVisibility(VISIBLE);
            } else if (val == 1) {
                centerLine.setVisibility(GONE);
            }
        }

        if (type != null) type.recycle();
        addView(delegate, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetching the right text also makes it visible, so a caller that only reads it will still
     * reveal it.
     */
    public TextView getRightText() {
        rightText.setVisibility(VISIBLE);
        return rightText;
    }

    public void setLeftImageRes(int res) {
        leftImage.setBackgroundResource(res);
    }
    /**
     * 将 左边的文本 图片添值
     * */
    public void setDrawLeftRes(int res){
        Drawable drawableLeft = getResources().getDrawable(res);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height; e.g. a 24x24 icon gets bounds 0,0,24,24.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // Places the drawable left of the centre title and clears any top, right or bottom
        // compound drawables.
        centerText.setCompoundDrawables(drawableLeft, null, null, null);
    }

    public void setRightImage(int res) {
        // Sets the background rather than the image source, as the attribute path in setupViews
        // does.
        rightImage.setBackgroundResource(res);
    }

    public void setCenterText(String str) {
        centerText.setText(str);
    }

    public void setCenterText(int res) {
        centerText.setText(res);
    }

    public void setRightText(String str) {
        rightText.setText(str);
    }

    public void setRightText(int res) {
        rightText.setText(res);
    }

}
