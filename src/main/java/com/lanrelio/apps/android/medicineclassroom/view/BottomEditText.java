/*
 * Provides a hidden bottom input bar with an edit box and a clickable text on its right. Showing
 * the bar makes it visible, focuses the edit box and requests the soft keyboard. Hiding it makes
 * the bar gone, empties the text, removes focus and closes the keyboard. show runs hide and then
 * show when the bar is already visible, so the text is cleared. Callers should read getContentStr
 * before hiding, because hiding erases the text.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

/**
 * 底部弹出的输入框
 */

public class BottomEditText extends LinearLayout {
    private EditText etBottom;
    private TextView tvBottomRight;
    private ViewGroup root;
    private Context context;

    public BottomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView(context);
    }

    private void setupView(Context context) {
        // Inflated without a parent, so the layout's own root params are dropped; addView below
        // supplies match-parent width and wrap-content height.
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bottom_edit_text, null);
        etBottom = (EditText) root.findViewById(R.id.etBottom);
        tvBottomRight = (TextView) root.findViewById(R.id.tvBottomRight);
        // Starts hidden, so nothing appears until showBottom is called.
        root.setVisibility(GONE);
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    public void switchViewVisibility() {
        if (getRootVisibility() == View.VISIBLE) {
            hideBottom();
        } else {
            showBottom();
        }
    }

    public void show() {
        if (getRootVisibility() == View.VISIBLE) {
            // Hiding first empties the text, so calling show on an open bar reopens it blank.
            hideBottom();
            showBottom();
        } else {
            showBottom();
        }
    }

    public void showBottom() {
        root.setVisibility(VISIBLE);
        // Focusability is restored here because hideBottom turns it off, and requestFocus fails on
        // a view that can't take focus.
        etBottom.setFocusable(true);
        etBottom.setFocusableInTouchMode(true);
        etBottom.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                etBottom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etBottom, 0);
    }

    public void hideBottom() {
        root.setVisibility(GONE);
        etBottom.setText("");
        // Turning focusability off keeps a touch on the hidden bar's edit box from giving it focus
        // or opening the keyboard.
        etBottom.setFocusable(false);
        etBottom.setFocusableInTouchMode(false);
        etBottom.clearFocus();
        InputMethodManager inputManager = (InputMethodManager)
                etBottom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etBottom.getWindowToken(), 0);
    }


    public void setRightText(String rightText) {
        tvBottomRight.setText(rightText);
    }

    public void setRightOnClickListener(OnClickListener rightOnClickListener) {
        tvBottomRight.setOnClickListener(rightOnClickListener);
    }

    public int getRootVisibility() {
        return root.getVisibility();
    }

    public String getContentStr() {
        // Returns an empty string instead of null when the editable is null.
        return etBottom.getText() == null ? "" : etBottom.getText().toString();
    }
}
