/*
 * One callback that receives the clicked view and the position of its item.
 */
package com.lanrelio.apps.android.medicineclassroom.listener;

import android.view.View;

public interface RecylerViewListener {
    void onItemClick(View view, int position);
}
