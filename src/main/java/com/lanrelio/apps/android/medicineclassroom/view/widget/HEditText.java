/*
 * A comment-input row that inflates a layout holding an edit field and a send label, then routes
 * both the keyboard's send action and a tap on the label into one private send path. That path
 * reads the field's text and shows a short toast when it is empty; otherwise it hands the
 * triggering view and the text to the listener stored by setOnClickListener. Only the two-argument
 * constructor inflates the layout and wires the two listeners.
 */
package com.lanrelio.apps.android.medicineclassroom.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;

public class HEditText extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText mEt_HEditText_content;
    private TextView mTv_HEditText_send;
    /**
     * Kept only so send can build its toast.
     */
    private Context mContext;
    private OnClickListener mOnClickListener;

    public HEditText(Context context) {
        super(context);
    }

    public HEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hedittext, this);

        mContext = context;

        mEt_HEditText_content = (EditText) findViewById(R.id.et_HEditText_content);
        mTv_HEditText_send = (TextView) findViewById(R.id.tv_HEditText_send);

        mEt_HEditText_content.setOnEditorActionListener(this);
        mTv_HEditText_send.setOnClickListener(this);
    }

    public HEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableEditTextFocus() {
        mEt_HEditText_content.requestFocus();
    }

    public void disableEditTextFocus() {
        mEt_HEditText_content.clearFocus();
    }

    /**
     * Returns true for every action id, so editor actions other than IME_ACTION_SEND are consumed
     * as well and do nothing.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                send(textView);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_HEditText_send:
                send(view);
                break;
        }
    }

    private void send(View view) {
        String content = mEt_HEditText_content.getText().toString();
        // Only an exactly empty string shows the toast; text made of spaces alone is passed on to
        // the listener.
        if (content.equals("")) {
            Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {
            mOnClickListener.onSendClicked(view, content);
        }
    }

    /**
     * The parameter is this class's nested OnClickListener, not View.OnClickListener, so this
     * overloads View's setter and leaves ordinary click handling untouched.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Inside this class the simple name OnClickListener refers to this nested type, which is why
     * the implements clause spells out View.OnClickListener.
     */
    public interface OnClickListener {
        void onSendClicked(View view, String content);
    }
}
