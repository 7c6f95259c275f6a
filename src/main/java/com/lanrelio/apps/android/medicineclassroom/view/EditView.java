/*
 * Provides a labeled input row configured from XML attributes. It has an optional icon and title,
 * an edit box whose hint, alignment, input type and editability come from the EditView styleable,
 * an optional bottom line, and a hidden button for requesting SMS codes. The attribute constructor
 * inflates the layout and applies each attribute only when it is present, so the layout's defaults
 * hold otherwise. Callers use getText, setText and validate for the input, and reach the code
 * button through getButton, which also reveals it. startCountDown then disables that button for 60
 * seconds and shows the seconds left.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;

/**
 * 带input的通用view
 */

public class EditView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;
    private EditText editText;
    private View line_bottom;

    private Handler handler = new Handler();
    protected Context context;
    private Button button;

    public EditView(Context context) {
        super(context);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stored context supplies the toast in validate and the timer's label strings.
        this.context = context;
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // attachToRoot is false and no parent is given; addView at the end attaches the row with
        // match-parent width.
        View delegate = LayoutInflater.from(context).inflate(R.layout.view_edit_layout, null, false);
        titleView = (TextView) delegate.findViewById(R.id.tv_edit_view_title);
        iconView = (ImageView) delegate.findViewById(R.id.iv_edit_view_icon);
        editText = (EditText) delegate.findViewById(R.id.edt_edit_view_input);
        button = (Button) delegate.findViewById(R.id.btn_edit_view_authCode);
        line_bottom = delegate.findViewById(R.id.line_bottom_edit_view);

        // 设置属性等
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditView);
        if (typedArray.hasValue(R.styleable.EditView_iconSrc)) {
            iconView.setVisibility(VISIBLE);
            // Falls back to a transparent color resource id if the value can't be read as a
            // resource.
            iconView.setImageResource(typedArray.getResourceId(R.styleable.EditView_iconSrc, android.R.color.transparent));
        }

        if (typedArray.hasValue(R.styleable.EditView_titleText)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(typedArray.getString(R.styleable.EditView_titleText));
            if (typedArray.hasValue(R.styleable.EditView_titleTextSize)) {
                // getDimension returns pixels, so the size is applied in px; 16 is only the
                // fallback when the value can't be read.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.EditView_titleTextSize, 16));
            }

            if (typedArray.hasValue(R.styleable.EditView_titleTextColor)) {
                // The value is read as a resource id and resolved through resources, so it must be
                // a color reference; text_black is the fallback id.
                titleView.setTextColor(getResources().getColor(typedArray.getResourceId(R.styleable.EditView_titleTextColor, R.color.text_black)));
            }
        }

        if (typedArray.hasValue(R.styleable.EditView_editHint)) {
            editText.setHint(typedArray.getString(R.styleable.EditView_editHint));
        }

        if (typedArray.hasValue(R.styleable.EditView_editPosition)) {
            // 0 aligns left, 1 centers and 2 aligns right; any other value, including the -1
            // fallback, keeps the layout's gravity.
            int position = typedArray.getInt(R.styleable.EditView_editPosition, -1);
            if (position == 0) {
                editText.setGravity(Gravity.LEFT);
            } else if (position == 1) {
                editText.setGravity(Gravity.CENTER);
            } else if (position == 2) {
                editText.setGravity(Gravity.RIGHT);
            }

        }

        if (typedArray.hasValue(R.styleable.EditView_type)) {
            if (typedArray.getBoolean(R.styleable.EditView_type, false)) {
                // true switches to password text input; false leaves the input type unchanged.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

        }
        // 短信验证码
        if (typedArray.hasValue(R.styleable.EditView_AuthCode)) {
            // Checked after the password flag, and setInputType replaces the earlier value, so
            // when both flags are true the numeric password type wins.
            if (typedArray.getBoolean(R.styleable.EditView_AuthCode, false)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }

        }

        if (typedArray.hasValue(R.styleable.EditView_editable)) {
            // Only an explicit false makes the field read-only; true or an absent attribute keeps
            // it editable.
            if (!typedArray.getBoolean(R.styleable.EditView_editable, false)) {
                setEditTextReadOnly(editText);
            }

        }
        if (typedArray.hasValue(R.styleable.EditView_line_bottom)) {
            int visibility = typedArray.getInt(R.styleable.EditView_line_bottom, -1);
            // 0 shows the line and 1 hides it; any other value keeps the layout's setting.
            if (visibility == 0) {
                line_bottom.setVisibility(VISIBLE);
            } else if (visibility == 1) {
                line_bottom.setVisibility(GONE);
            }
        }

        addView(delegate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(String s) {
        editText.setText(s);
    }

    public String getText() {
        // Returns an empty string when the edit box was never inflated.
        return editText == null ? "" : editText.getText().toString();
    }

    public Button getButton() {
        // Every call makes the button visible, so fetching it is how callers reveal it.
        button.setVisibility(VISIBLE);
        return button;
    }

    public void setReadOnly() {
        setEditTextReadOnly(editText);
    }

    private void setEditTextReadOnly(EditText view) {
        // Greys the text and removes the cursor and focusability so touch can't edit the field;
        // setText still changes it from code.
        view.setTextColor(getResources().getColor(R.color.text_grey));
        if (view instanceof EditText) {
            view.setCursorVisible(false);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }


    /**
     * 验证一下非空
     *
     * @return isOk
     */
    public boolean validate() {
        String s = editText.getText().toString();
        // Empty text shows a toast and returns false; whitespace-only text counts as filled.
        boolean b = s != null && !s.isEmpty();
        if (!b) {
            Toast.makeText(context, R.string.edit_view_text_empty, Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    protected void closeSystemImm(View v) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 倒计时
    public void startCountDown() {
        // Each call creates and starts a new timer of 60000 ms that ticks every 1000 ms.
        new AuthCodeTimer(60 * 1000, 1000).start();
    }

    public class AuthCodeTimer extends CountDownTimer {
        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Clicks are disabled as soon as the timer is built, before it starts ticking, and
            // stay disabled until onFinish.
            button.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is kept pressed during ticks so it looks held down while it can't be
            // clicked.
            button.setPressed(true);
            // Integer division drops the fraction: 59400 ms left shows "59" followed by the
            // seconds suffix string.
            button.setText(millisUntilFinished / 1000 + context.getString(R.string.edit_view_get_auth_s));
        }

        @Override
        public void onFinish() {
            // Restores clicking and the unpressed look, and shows the get-again label.
            button.setClickable(true);
            button.setPressed(false);
            button.setText(context.getString(R.string.edit_view_get_auth_again));
        }
    }
}
