/*
 * Wraps an AlertDialog around a progress layout that the one-argument constructor inflates and
 * onCreate installs as content. showProgressDialog and dismissProgressDialog change the spinner's
 * visibility and open or close the dialog together.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lanrelio.apps.android.medicineclassroom.R;

public class ProgressViewDialog extends AlertDialog {
    private View view;
    private Context mContext;
    ProgressBar progressBar;

    /**
     * Chains to the themed constructor first, then keeps the context and inflates the content view
     * that onCreate later installs.
     */
    public ProgressViewDialog(Context context) {
        this(context, R.style.progress_dialog_view);
        mContext = context;
        setupViews();
    }


    public ProgressViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // The back key can cancel the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void setupViews() {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_progress_dialog, null,false);
        progressBar= (ProgressBar) view.findViewById(R.id.pg_view_progress_dialog);
    }

    public void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
        // The context must be an Activity; the dialog is not shown while that activity is
        // finishing, because showing a window for it then can fail.
        if (!((Activity) mContext).isFinishing()) {
            show();
        }
    }

    public void dismissProgressDialog() {
        progressBar.setVisibility(View.GONE);
            dismiss();
    }

    public void setIsSuccess(boolean isSuccess){

    }
}
