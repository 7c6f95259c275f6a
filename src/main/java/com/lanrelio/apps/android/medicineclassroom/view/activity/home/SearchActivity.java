/*
 * Hosts NewsContentFragment in search mode. The fragment gets an "isSearch" argument of true and
 * is added into the flContent container, while the back button closes the activity.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.os.Bundle;
import android.view.View;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.NewsContentFragment;

public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_loading);

        findViewById(R.id.ibtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NewsContentFragment webFragment = new NewsContentFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("isSearch",true);
        webFragment.setArguments(arg);
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, webFragment).commitAllowingStateLoss();
    }
}
