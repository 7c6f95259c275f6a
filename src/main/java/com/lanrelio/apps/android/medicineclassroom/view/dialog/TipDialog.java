/*
 * Shows a styled confirmation dialog with a title, optional content text, a yes button and a no
 * button. Callers store strings and listeners through the setters or showDialog. initData copies
 * the strings into the views that onCreate inflates, and initEvent routes button clicks to the
 * listeners. showDialog must call show() before initData, because the views are only looked up in
 * onCreate, which the first show() triggers. It then resizes the window to three quarters of the
 * activity's display width.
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
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;

/**
 * 提示dialog
 */
public class TipDialog extends Dialog {
    private onNoOnclickListener noOnclickListener;// 取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;// 确定按钮被点击了的监听器
    private Context context;

    private TextView dialog_title_tv;
    private TextView dialog_content_tv;
    private Button dialog_no_btn;
    private Button dialog_yes_btn;

    private String titleStr;
    private String yesStr;
    private String noStr;
    private String contentStr;


    public TipDialog(Context context) {
        // Every instance gets the EditDialog style from the app's resources.
        super(context, R.style.EditDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        // Views are found first, so initData and initEvent, which use them, see non-null fields.
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        dialog_title_tv = (TextView) findViewById(R.id.dialog_title_tv);
        dialog_content_tv = (TextView) findViewById(R.id.dialog_content_tv);
        dialog_no_btn = (Button) findViewById(R.id.dialog_no_btn);
        dialog_yes_btn = (Button) findViewById(R.id.dialog_yes_btn);
    }

    /**
     * Strings are copied into the views here, from onCreate on the first show() and from
     * showDialog on every show. Setters called while the dialog shows leave the views unchanged.
     * A null or empty string keeps the text the view already has.
     */
    private void initData(){
        if (!TextUtils.isEmpty(titleStr))
            dialog_title_tv.setText(titleStr);
        if (!TextUtils.isEmpty(noStr))
            dialog_no_btn.setText(noStr);
        if (!TextUtils.isEmpty(yesStr))
            dialog_yes_btn.setText(yesStr);
        if (!TextUtils.isEmpty(contentStr))
            dialog_content_tv.setText(contentStr);
    }

    private void initEvent(){

        // A registered no-listener takes over the click completely, so it must dismiss the dialog
        // itself if it should close. Without a listener, the click just dismisses.
        dialog_no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }else{
                    dismiss();
                }
            }
        });

        // The yes button never dismisses on its own. With no listener set, the click does nothing
        // and the dialog stays open.
        dialog_yes_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

    }

    public void setTitleStr(String titleStr){
        this.titleStr = titleStr;
    }

    public void setYesStr(String yesStr){
        this.yesStr = yesStr;
    }

    public void setNoStr(String noStr){
        this.noStr = noStr;
    }


    public void setContentStr(String contentStr){
        this.contentStr = contentStr;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }


    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    /**
     * A null no-listener makes the no button simply dismiss, and a null yes-listener leaves the
     * yes button inert. contentStr is not reset here, so content set by an earlier call stays.
     */
    public void showDialog(String title, onYesOnclickListener yesOnclickListener, onNoOnclickListener noOnclickListener,Activity activity) {
        setTitleStr(title);
        setYesOnclickListener(yesOnclickListener);
        setNoOnclickListener(noOnclickListener);
        show();
        // Runs again after show() so that strings set since the first show reach the views. On the
        // first show, onCreate has already copied them once.
        initData();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This is integer arithmetic: on a display 1080 pixels wide, 1080 * 3 / 4 = 810 pixels.
        // The attributes are written back after show(), so they apply to the window that now
        // exists.
        lp.width = display.getWidth() * 3 / 4;
        getWindow().setAttributes(lp);
    }

    /**
     * The content is stored before delegating, so the delegate's initData shows it.
     */
    public void showDialog(String title,String contentStr, onYesOnclickListener yesOnclickListener, onNoOnclickListener noOnclickListener,Activity activity) {
        setContentStr(contentStr);
        showDialog(title,yesOnclickListener,noOnclickListener,activity);
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }
}
