/*
 * Activity that only inflates the activity_my_cache layout; it loads no data and wires no
 * listeners.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.me;

import android.os.Bundle;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;

public class MyCacheActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cache);
    }
}
