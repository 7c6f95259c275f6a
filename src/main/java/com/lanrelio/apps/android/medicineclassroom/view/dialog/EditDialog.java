/*
 * Text-entry dialog with a title, an edit field and two buttons. The setters only store values;
 * onCreate copies them into the views, and it runs once on the first show(), so setters called
 * afterwards do not reach the views. showDialog sets the title and yes listener, shows the dialog,
 * then sizes the window to three quarters of the screen width. getContentStr reads back what the
 * user typed.
 */
package com.lanrelio.apps.android.medicineclassroom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

public class EditDialog extends Dialog {
    private Context context;

    private TextView dialog_title_tv;
    private EditText dialog_content_et;
    private Button dialog_no_btn, dialog_yes_btn;

    private String titleStr, yesStr, noStr, contentStr, tipStr;

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public EditDialog(Context context) {
        super(context, R.style.EditDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this runs; calling getContentStr before the first show throws
        // NullPointerException because the edit field is still null.
        setContentView(R.layout.dialog_edit_layout);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        dialog_title_tv = (TextView) findViewById(R.id.dialog_title_tv);
        dialog_content_et = (EditText) findViewById(R.id.dialog_content_et);
        dialog_no_btn = (Button) findViewById(R.id.dialog_no_btn);
        dialog_yes_btn = (Button) findViewById(R.id.dialog_yes_btn);
    }

    private void initData() {
        // Null or empty values leave the layout's own texts and hint in place.
        if (!TextUtils.isEmpty(titleStr)) {
            dialog_title_tv.setText(titleStr);
        }
        if (!TextUtils.isEmpty(noStr)) {
            dialog_no_btn.setText(noStr);
        }
        if (!TextUtils.isEmpty(yesStr)) {
            dialog_yes_btn.setText(yesStr);
        }
        if (!TextUtils.isEmpty(contentStr)) {
            dialog_content_et.setText(contentStr);
            // Puts the cursor after the prefilled text so typing continues at its end.
            dialog_content_et.setSelection(contentStr.length());
        }
        if (!TextUtils.isEmpty(tipStr)) {
            dialog_content_et.setHint(tipStr);
        }
    }

    private void initEvent() {
        dialog_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the no button simply dismisses; with one set, dismissing is
                // left to that listener.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                } else {
                    dismiss();
                }
            }
        });

        dialog_yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes button never dismisses by itself, so the listener must call dismiss when
                // it is done.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // Asks for the soft keyboard to be shown whenever the dialog window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setTipStr(String tipStr) {
        this.tipStr = tipStr;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public String getContentStr() {
        // Returns "" rather than null when the field is empty.
        return TextUtils.isEmpty(dialog_content_et.getText()) ? "" : dialog_content_et.getText().toString();
    }

    public void showDialog(String title, onYesOnclickListener onYesOnclickListener, Activity activity) {
        setTitleStr(title);
        setYesOnclickListener(onYesOnclickListener);
        // show() comes after setTitleStr so that onCreate sees the title on the first showing.
        show();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math on the display width; for example, a 1080 px wide display gives 1080 * 3 /
        // 4 = 810 px.
        lp.width = display.getWidth() * 3 / 4;
        getWindow().setAttributes(lp);
    }

    /**
     * Stores the prefill text and hint, then delegates; like the title, these reach the views only
     * on the first show.
     */
    public void showDialog(String title, String contentStr, String tipStr, onYesOnclickListener onYesOnclickListener, Activity activity) {
        setContentStr(contentStr);
        setTipStr(tipStr);
        showDialog(title, onYesOnclickListener, activity);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
