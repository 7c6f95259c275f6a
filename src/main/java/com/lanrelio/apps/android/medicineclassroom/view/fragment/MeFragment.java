/*
 * Builds the personal "me" tab. doOnCreate registers the fragment on the EventBus and calls
 * setupViews, which finds every view and wires each menu row to a screen. Most rows only open if
 * AppGlobalVariable.isLogin() is true; the cache and setting rows open without that check.
 * setUserInfo redraws the profile area from UserInfo.getUserInfo() in three cases: on every
 * onResume, when MyInfosActivity returns RESULT_OK for request 108, and when a UserInfoEvent
 * carrying non-null user info arrives. The shared intent field is overwritten by most click
 * handlers, and the EventBus registration is undone in onDestroy.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.event.UserInfoEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.AppGlobalVariable;
import com.lanrelio.apps.android.medicineclassroom.view.MenuItemView;
import com.lanrelio.apps.android.medicineclassroom.view.MyHeader;
import com.lanrelio.apps.android.medicineclassroom.view.activity.LoginActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyCacheActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyCoursesActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyErrorsActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyFavoritesActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyInfosActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.SettingActivity;

import de.greenrobot.event.EventBus;

public class MeFragment extends BaseFragment {

    private LinearLayout basicInfoLayout;
    private ImageView headerPic;
    private TextView userNameView;
    private TextView loginTipView;
    private TextView userMsgView;
    private MenuItemView miv_fragment_me_my_infos;
    private MenuItemView miv_fragment_me_my_home_page;
    private MenuItemView mycourseView;
    private MenuItemView myerrorView;
    private MenuItemView myfavoriteView;
    private MenuItemView cacheView;
    private MenuItemView scoreView;
    private MenuItemView settingView;
    private MyHeader widget_myheader_me;

    /**
     * Snapshot of the current user, refreshed from UserInfo.getUserInfo() on every logged-in
     * setUserInfo call.
     */
    private UserInfo userInfo;
    private Intent intent = null;

    public MeFragment() {
        super(R.layout.fragment_me);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Registration lets onEventMainThread receive UserInfoEvent posts; it is paired with the
        // unregister call in onDestroy so the bus does not keep delivering to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
        setupViews();
    }

    /**
     * Looks up every view field and attaches click handlers; setUserInfo dereferences these
     * fields, so it must not run before this method has.
     */
    private void setupViews() {
        basicInfoLayout = (LinearLayout) findViewById(R.id.ll_fragment_me_person_info);
        headerPic = (ImageView) findViewById(R.id.profile_image);
        userNameView = (TextView) findViewById(R.id.tv_fragment_me_user_name);
        loginTipView = (TextView) findViewById(R.id.tv_fragment_me_user_login_tip);
        userMsgView = (TextView) findViewById(R.id.tv_fragment_me_user_msg);
        miv_fragment_me_my_infos = (MenuItemView) findViewById(R.id.miv_fragment_me_my_infos);
        miv_fragment_me_my_home_page = (MenuItemView) findViewById(R.id.miv_fragment_me_my_home_page);
        mycourseView = (MenuItemView) findViewById(R.id.miv_fragment_me_mycourse);
        myerrorView = (MenuItemView) findViewById(R.id.miv_fragment_me_myerror);
        myfavoriteView = (MenuItemView) findViewById(R.id.miv_fragment_me_myfavorite);
        cacheView = (MenuItemView) findViewById(R.id.miv_fragment_me_cache);
        scoreView = (MenuItemView) findViewById(R.id.miv_fragment_me_score);
        settingView = (MenuItemView) findViewById(R.id.miv_fragment_me_setting);
        widget_myheader_me = (MyHeader) findViewById(R.id.widget_myheader_me);
        widget_myheader_me.setImgVisibility(View.VISIBLE);
        widget_myheader_me.setTitleText("我的");
        miv_fragment_me_my_infos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out tap only shows a short toast and opens nothing; the home page,
                // course, error and favorite rows use the same gate.
                if (AppGlobalVariable.isLogin()) {
                    Intent intentInfo = new Intent(getActivity(), MyInfosActivity.class);
                    // Started for a result with request code 108 so onActivityResult can redraw
                    // the profile when the info screen finishes with RESULT_OK.
                    startActivityForResult(intentInfo, 108);
                } else {
                    Toast.makeText(getActivity(), "暂未登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        miv_fragment_me_my_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppGlobalVariable.isLogin()) {
                    intent = new Intent(getActivity(), UserHomeActivity.class);
                    // UserHomeActivity reads a Post from the "data" extra; here it carries only
                    // the current user's id, while the feed fragment passes a full post from its
                    // list.
                    Post post = new Post();
                    post.setUser_id(UserInfo.getUserInfo().getUser_id());
                    intent.putExtra("data", post);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂未登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mycourseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobalVariable.isLogin()) {
                    intent = new Intent(getActivity(), MyCoursesActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂未登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        myerrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobalVariable.isLogin()) {
                    intent = new Intent(getActivity(), MyErrorsActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂未登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        myfavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobalVariable.isLogin()) {
                    intent = new Intent(getActivity(), MyFavoritesActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂未登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache and setting rows skip the login check and always open their screen.
                startActivity(new Intent(getActivity(), MyCacheActivity.class));
            }
        });
        scoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Logged in, fills the name, a "school | major" line, the points label, the avatar and a tap
     * target leading to MyInfosActivity. Logged out, shows the default icon, hides the name, shows
     * the login tip and clears the message line.
     */
    private void setUserInfo() {
        if (AppGlobalVariable.isLogin()) {
            userInfo = UserInfo.getUserInfo();
            userNameView.setText(userInfo.getName());
            userNameView.setVisibility(View.VISIBLE);
            loginTipView.setVisibility(View.GONE);
            String schooleMsg;
            // A null or empty school or major falls back to the placeholder text, so school "A"
            // with a null major renders as "A | 未设置".
            if (userInfo.getSchool() == null || userInfo.getSchool().equalsIgnoreCase("")) {
                schooleMsg = "未设置";
            } else {
                schooleMsg = userInfo.getSchool();
            }
            String majorMsg;
            if (userInfo.getMajor() == null || userInfo.getMajor().equalsIgnoreCase("")) {
                majorMsg = "未设置";
            } else {
                majorMsg = userInfo.getMajor();
            }
            userMsgView.setText(schooleMsg + " | " + majorMsg);
            // Points are concatenated before the unit, so 120 points shows as "120积分".
            scoreView.getRightText().setText(userInfo.getPoints() + "积分");
            // The profile-area listener is replaced on every call so the tap target always matches
            // the current login state.
            basicInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(getActivity(), MyInfosActivity.class);
                    startActivity(intent);
                }
            });
            // Loading through the fragment ties the request to the fragment's lifecycle; the
            // default icon is shown until the user's icon has loaded.
            Glide.with(this).load(userInfo.getIcon())
                    .apply(new RequestOptions().centerCrop().dontAnimate().placeholder(R.drawable.ic_tab_me_off))
                    .into(headerPic);
        } else {
            Glide.with(getActivity()).load(R.drawable.ic_tab_me_off).into(headerPic);
            userNameView.setVisibility(View.GONE);
            loginTipView.setVisibility(View.VISIBLE);
            userMsgView.setText("");
            basicInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap opens the login screen and finishes the hosting activity,
                    // so back does not return to it.
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running on every resume picks up login or profile changes made in other screens.
        setUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 108 with RESULT_OK triggers a redraw; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            setUserInfo();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event is delivered during or after
        // destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The EventBus naming convention delivers this on the main thread, which lets setUserInfo
     * touch views. The event's payload is only null-checked; the data itself is re-read from
     * UserInfo.getUserInfo().
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        if (userInfoEvent != null && userInfoEvent.getUserInfo() != null) {
            setUserInfo();
        }
    }
}
