/*
 * First-launch guide: a stored flag decides whether the guide pages are shown or the app goes
 * straight to SplashActivity. On the first run the flag is saved, and four full-screen images are
 * placed in a ViewPager. The Next button stays hidden and disabled until the last page is
 * selected, and pressing it opens SplashActivity and closes this screen. setViews must run before
 * setData because setData uses the pager and button it finds.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.utils.KV;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<View> views;
    private Button btnNext;
    private KV appStartInfo;

    /**
     * The page count and the position of the last page both come from the length of this array, so
     * adding an image moves the position where Next appears.
     */
    private static final int[] GUIDE_IDs = {
            R.drawable.bg_guide_01,
            R.drawable.bg_guide_02,
            R.drawable.bg_guide_03,
            R.drawable.bg_guide_04
    };

    /**
     * Opens the splash screen and finishes, so pressing back from the splash screen does not
     * return to the guide.
     */
    private View.OnClickListener onNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GuideActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The flag lives in a private store named appinfo under the key init and defaults to
        // false, so a fresh install shows the guide.
        KV appStartInfo = new KV(this, "appinfo", Context.MODE_PRIVATE);
        if (appStartInfo.getBoolean("init", false)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            // commit writes the flag right away, so any later launch takes the skip branch even if
            // the guide is never completed.
            appStartInfo.put("init", true);
            appStartInfo.commit();
        }
        // finish() does not return from onCreate, so these run on both branches.
        setViews();
        setData();
    }

    private void setViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager4Guide);
        views = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter(views);
        btnNext = (Button) findViewById(R.id.btnNext4Guide);
        // Hidden and disabled from the start because onPageSelected is not called for the initial
        // page 0.
        btnNext.setVisibility(View.INVISIBLE);
        btnNext.setEnabled(false);
    }

    private void setData() {
        views = new ArrayList<>();
        // Every page fills the pager, and FIT_XY stretches each image to that size without keeping
        // its aspect ratio.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < GUIDE_IDs.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(GUIDE_IDs[i]);
            views.add(imageView);
        }
        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        // Registers this activity for page changes; only onPageSelected reacts.
        viewPager.setOnPageChangeListener(this);
        btnNext.setOnClickListener(onNextClickListener);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images the last position is 3: selecting page 3 shows and enables Next, and
        // swiping back to page 2 hides and disables it again.
        if (position == GUIDE_IDs.length - 1) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setEnabled(true);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
            btnNext.setEnabled(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
