/*
 * Hosts the app's main screen, a ViewPager of four tab fragments driven by a RadioGroup, and ties
 * chat messages, the back key and activity results to those fragments. setupViews finds the views
 * and calls setupFragments, which fills the fragment list, sets the pager adapter and links pager
 * pages to radio buttons both ways. Radio child i and fragment i share the same index, so code
 * elsewhere reaches fragments by position (0 home, 1 dynamic, 2 message). The chat listener
 * registered in doOnCreate refreshes the message tab; onDestroy removes it and, when logged in and
 * not just recreating for a configuration change, logs out of the chat client.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.utils.AppGlobalVariable;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.BaseFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.DynamicFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.HomeFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.MeFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements BaseFragment.BackHandledListener {
    private static final String TAG = "MainActivity";

    /**
     * Set by fragments through setSelectedFragment; onKeyDown asks it first whether it consumes
     * the back key.
     */
    private BaseFragment baseFragment;  // 当前选中的Fragment
    private boolean hadIntercept;

    private EMMessageListener emMessageListener;

    /**
     * Static reference to the latest created instance, assigned at the start of onCreate.
     */
    public static MainActivity ctx;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 after exiting, so
     * the next press starts a new two-second window.
     */
    public long mExitTime;

    ViewPager vp_main_topFourFragments;
    RadioGroup radioGroup;

    // fragment存储器, 用于切换fragemnt和管理生命周期
    public List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        Intent intent = getIntent();
        if (intent.hasExtra("exit")){
            finish();
        }
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        setupViews();
        // A new chat message refreshes the message tab.
        emMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Posts the refresh to the main thread because the fragment's views may only be
                // touched there; index 2 is the MessageFragment added third in addFragment.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MessageFragment) fragments.get(2)).refresh();
                    }
                });
            }
        };
        // Registered once per doOnCreate and removed in onDestroy with the same instance, so each
        // creation holds one listener.
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);
    }

    private void setupViews() {
        vp_main_topFourFragments = (ViewPager) findViewById(R.id.vp_main_topFourFragments);
        radioGroup = (RadioGroup) findViewById(R.id.rg_activity_main);
        setupFragments();
    }

    private void setupFragments() {
        // Must run before the adapter is set, since getItem and getCount read the fragments list.
        addFragment();
        vp_main_topFourFragments.setAdapter( new FragmentPagerAdapter( getSupportFragmentManager() ) {

            // Empty body overrides FragmentPagerAdapter's default, which detaches the fragment, so
            // pages scrolled away from keep their fragment attached.
            @Override
            public void destroyItem( ViewGroup container, int position, Object object ) {

            }
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        } );

        vp_main_topFourFragments.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

            }

            @Override
            public void onPageSelected( int index ) {
                // Keeps the radio bar in step with swipes: page index equals radio child index, so
                // the group needs at least as many children as there are fragments.
                radioGroup.check( radioGroup.getChildAt( index ).getId() );

                switch (index) {
                    default:
                        return;
                }
            }

            @Override
            public void onPageScrollStateChanged( int state ) {

            }
        } );

        for ( int i = 0; i < radioGroup.getChildCount(); i++ ) {
            View view = radioGroup.getChildAt( i );
            // The tag holds the child's position, which onClickListener reads back as the page
            // index to show.
            view.setTag( i );
            view.setOnClickListener( onClickListener );
            RadioButton rb = (RadioButton) view;
            rb.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked ) {
                    // Colours the label by checked state, dark green when checked and light gray
                    // otherwise, for both clicks and pager-driven checks.
                    compoundButton.setTextColor( getResources().getColor( isChecked ? R.color.colorDarkGreen : R.color.colorLightGray ) );
                }
            } );
        }
    }

    /**
     * Order fixes the indexes used throughout: 0 HomeFragment, 1 DynamicFragment, 2
     * MessageFragment, 3 MeFragment.
     */
    private void addFragment() {
        fragments = new ArrayList<>();
        fragments.add( new HomeFragment() );
        fragments.add( new DynamicFragment() );
        fragments.add( new MessageFragment() );
        fragments.add( new MeFragment() );
    }

    public void selectTab( int index ) {
        // Switches pages without animation; for index 1 it also asks the DynamicFragment to show
        // its inner tab 2.
        vp_main_topFourFragments.setCurrentItem( index, false );

        if ( index == 1 ) {
            DynamicFragment dynamicFragment = (DynamicFragment) fragments.get( index );
            dynamicFragment.selectTab( 2 );
        }
    }

    @Override
    public void setSelectedFragment( BaseFragment selectedFragment ) {
        this.baseFragment = selectedFragment;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean result = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // When the application reports app bar state 2, the first back press only expands the
            // home fragment's app bar instead of leaving.
            if ( MedicineClassroomApplication.getInstance().getHomeFragmentAppbarLayoutState() == 2 ) {
                ( (HomeFragment)fragments.get( 0 ) ).expandAppbar();
            } else {
                // The selected fragment gets the back key first; only when there is none, or it
                // returns false, does the double-press exit logic run.
                if ( baseFragment == null || !baseFragment.onBackPressed() ) {
                    // Two presses within 2000 ms exit: a press at t=5000 with mExitTime 0 shows
                    // the toast and stores 5000; a press at 6500 gives 1500, not over 2000, so the
                    // activity finishes.
                    if ( System.currentTimeMillis() - mExitTime > 2000 ) {
                        Toast.makeText( this, R.string.msg_click_to_exit_app, Toast.LENGTH_SHORT ).show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        mExitTime = 0;
                        finish();
                    }
                } else {
                    return true;
                }
            }
            // Back is always reported as handled here, so the default back behaviour never runs.
            result = true;
        } else {
            result = super.onKeyDown( keyCode, event );
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除环信监听器
        EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
        // 退出登录（仅因配置变化如旋转屏幕而重建时不退出）
        if (AppGlobalVariable.isLogin() && !isChangingConfigurations()) {
            // Logout with true as the first argument; success and failure are only logged, and
            // progress is ignored.
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.e("main", "下线成功了");
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.e("main", "下线失败了！" + message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment on the visible page, since fragments in this pager
        // cannot receive results routed by the activity alone.
        Fragment currentFragment = fragments.get( vp_main_topFourFragments.getCurrentItem() );
        if ( currentFragment != null ) {
            currentFragment.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Shared by all radio buttons: reads the tag set in setupFragments and moves the pager to that
     * page without animation.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {

            Integer index = (Integer) v.getTag();

            switch ( index ) {
                case 2:
                    break;
                default:
                    // Any tap on a child other than index 2 clears the rb_activity_main_service
                    // button's check and resets its colour to light gray before the page changes.
                    RadioButton messageRb = (RadioButton) MainActivity.this.findViewById( R.id.rb_activity_main_service );
                    if ( null != messageRb ) {
                        messageRb.setTextColor( getResources().getColor( R.color.colorLightGray ) );
                        messageRb.setChecked( false );
                    }
                    break;
            }

            vp_main_topFourFragments.setCurrentItem( index, false );
        }
    };
}
