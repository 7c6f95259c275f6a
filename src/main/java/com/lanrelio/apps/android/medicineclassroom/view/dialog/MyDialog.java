package com.lanrelio.apps.android.medicineclassroom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.ProgressViewDialog;

/**
 * Loading dialog with a message: a ProgressViewDialog that also shows the text and takes the
 * cancelable flag. It keeps the last dialog it made, which dismiss() closes.
 */
public class MyDialog {
    private Dialog dialog;

    /**
     * Returns the dialog unshown; a dialog made earlier by this instance is closed first.
     */
    public Dialog createLoadingDialog(Context context, final boolean cancelable, final String msg) {
        dismiss();
        dialog = new ProgressViewDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setCancelable(cancelable);
                ((TextView) findViewById(R.id.tv_view_progress_dialog)).setText(msg);
            }
        };
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
