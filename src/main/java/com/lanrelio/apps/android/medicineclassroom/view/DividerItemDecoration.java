/*
 * A same-name subclass of the support library's DividerItemDecoration that adds nothing and passes
 * context and orientation straight through.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;

public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
