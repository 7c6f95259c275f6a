/*
 * A white, centred count label sized in sp and dp, meant to sit at the top-right of a target view.
 * setTargetView places it in the target's hierarchy. If the target's parent is already a
 * FrameLayout, the badge is added to that parent. Otherwise the target is wrapped in a new
 * FrameLayout that takes its old slot. Gravity and margins are changed through
 * FrameLayout.LayoutParams, which the constructor installs.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.utils.DisplayUtil;

/**
 * A count badge drawn over the corner of a target view.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(DisplayUtil.dip2px(getContext(), 16));
        setPadding(DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4), 0);
        // These FrameLayout params are what setBadgeGravity and setBadgeMargin cast to. Replacing
        // them with another params type would make those casts fail.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    /**
     * An overload taking two ints, separate from View.setBackground(Drawable). It builds a rounded
     * fill whose radius is given in dp and converted to pixels.
     */
    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DisplayUtil.dip2px(getContext(), dipRadius));
        shape.setColor(badgeColor);
        setBackground(shape);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    public void setBadgeGravity(int gravity) {
        // Changes the gravity on the existing params and sets them again, so the parent lays the
        // badge out anew.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // All four margins are taken in dp and converted to pixels before use.
        params.setMargins(DisplayUtil.dip2px(getContext(), left), DisplayUtil.dip2px(getContext(), top),
                DisplayUtil.dip2px(getContext(), right), DisplayUtil.dip2px(getContext(), bottom));
        setLayoutParams(params);
    }

    /**
     * Puts the target in a FrameLayout at its old place, with the badge above it.
     */
    public void setTargetView(View target) {
        // The target must already have a parent. A FrameLayout parent simply gets the badge added
        // last, so the badge is drawn over the target at its own gravity.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The index and params are read before removal so that the container can take the target's
        // exact position and size in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // Inside the container the target fills the whole area. The badge is added after it, so it
        // draws on top.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        parent.addView(container, index, params);
    }
}
