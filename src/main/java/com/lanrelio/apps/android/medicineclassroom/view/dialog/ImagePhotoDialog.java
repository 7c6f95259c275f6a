package com.lanrelio.apps.android.medicineclassroom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrelio.apps.android.medicineclassroom.R;

/**
 * A dialog at the bottom of the screen showing the given layout; callers find its views through
 * getLayout().
 */
public class ImagePhotoDialog extends Dialog {
    private View layout;

    public ImagePhotoDialog(Context context, int layoutRes) {
        super(context, R.style.EditDialog);
        layout = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public View getLayout() {
        return layout;
    }
}
