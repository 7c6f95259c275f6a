/*
 * Robolectric tests that drive the Me tab and the screens it opens, such as profile editing,
 * courses, favourites, wrong answers and cache, through clicks, dialogs and list pulls as a user
 * would. A click's started intent is caught with nextStarted and built with start, and a result is
 * handed back by hand with receiveResult, since separately built activities do not pass results on
 * their own. serverFails makes named request paths fail until Host.server.failing is cleared, and
 * waitFor and waitForToast poll until asynchronous answers reach the screen.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.EditView;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.MenuItemView;
import com.lanrelio.apps.android.medicineclassroom.view.ServiceItemView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.SplashActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NewsDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyCacheActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyCoursesActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyErrorsActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyFavoritesActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyInfosActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: the Me tab's jobs, each run as a user through the app, on a fresh account of its own. */
public class MeTest extends AppTestCase {
    @Test
    @Config(qualifiers = "xhdpi")
    public void itemViewsSizeTheirTextsOnceOnADenseScreen() {
        Activity screen = start(MainActivity.class);
        // The three item views are built straight from attribute sets, outside any inflated
        // layout, so each text size comes only from the view's own reading of its size attribute;
        // a size scaled twice would read 48 and one left unscaled 12.
        MenuItemView menu = new MenuItemView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.rightText, "右").addAttribute(R.attr.rightTextSize, "12dp")
                .addAttribute(R.attr.centerText, "中").addAttribute(R.attr.centerTextSize, "12dp")
                .addAttribute(R.attr.centerBottomText, "下").addAttribute(R.attr.centerBottomTextSize, "12dp").build());
        ServiceItemView service = new ServiceItemView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.serviceTitle, "服务").addAttribute(R.attr.serviceTitleSize, "12dp").build());
        EditView edit = new EditView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.titleText, "账号").addAttribute(R.attr.titleTextSize, "12dp").build());
        // 12dp is 24 px at xhdpi's density 2.
        assertEquals(24f, menu.getRightText().getTextSize(), 0.1f);
        assertEquals(24f, ((TextView) menu.findViewById(R.id.tv_menu_item_center_text)).getTextSize(), 0.1f);
        assertEquals(24f, ((TextView) menu.findViewById(R.id.tv_menu_item_center_bottom_text)).getTextSize(), 0.1f);
        assertEquals(24f, ((TextView) service.findViewById(R.id.iv_service_item_title)).getTextSize(), 0.1f);
        assertEquals(24f, ((TextView) edit.findViewById(R.id.tv_edit_view_title)).getTextSize(), 0.1f);
    }

    @Test
    public void headerShowsTheUserAndCacheRowOpensCache() throws Exception {
        MainActivity main = loginAs(newUser("赵六"), "123456");
        selectTab(main, 3);
        // Tab index 3 is the Me tab; once logged in the login tip is gone and the message line
        // joins school and major with " | ", while the score row reads 0积分 for a new account.
        assertEquals(View.GONE, main.findViewById(R.id.tv_fragment_me_user_login_tip).getVisibility());
        assertEquals("赵六", text(main, R.id.tv_fragment_me_user_name));
        assertEquals("湘雅医学院 | 口腔医学", text(main, R.id.tv_fragment_me_user_msg));
        assertEquals("0积分", ((MenuItemView) main.findViewById(R.id.miv_fragment_me_score)).getRightText().getText().toString());
        click(main, R.id.miv_fragment_me_cache);
        // The cache row is checked by building the very intent its click started.
        start(MyCacheActivity.class, nextStarted(main, MyCacheActivity.class));
    }

    @Test
    public void editProfileThroughDialogsSavesAndShowsOnMeTabAndMyHomePage() throws Exception {
        MainActivity main = loginAs(newUser("钱七"), "123456");
        String me = UserInfo.getUserInfo().getUser_id();
        selectTab(main, 3);
        // The same intent object is kept so saved can match the screen's result to the Me tab's
        // request.
        Intent toInfos = openMyInfos(main);
        MyInfosActivity infos = start(MyInfosActivity.class, toInfos);
        infos.findViewById(R.id.my_infos_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo).performClick();
        // Picking a photo starts an activity for result with request code 188; the test answers it
        // with a file URI to an 8 by 8 PNG written into the app cache.
        ShadowActivity.IntentForResult pick = shadowOf(infos).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me-avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(infos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ((HeaderView) infos.findViewById(R.id.my_infos_head_view)).getRightView().performClick();
        saved(main, infos, toInfos);
        assertEquals("the Me tab's avatar is the picked image", png.getPath(), UserInfo.getUserInfo().getIcon());

        // Second visit: text fields edited through dialogs and saved from the back key's dialog;
        // afterwards the stored icon is expected to have become an /upload/ path.
        toInfos = openMyInfos(main);
        infos = start(MyInfosActivity.class, toInfos);
        infos.findViewById(R.id.my_infos_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast while the dialog stays up, so the same dialog
        // object is answered again with a real name.
        answer(name, "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertTrue("an empty name must keep the dialog open", name.isShowing());
        answer(name, "钱小七");
        assertFalse(name.isShowing());
        infos.findViewById(R.id.my_infos_desc).performClick();
        answer(ShadowDialog.getLatestDialog(), "外科规培");
        infos.findViewById(R.id.my_infos_school).performClick();
        answer(ShadowDialog.getLatestDialog(), "华西医学院");
        infos.findViewById(R.id.my_infos_major).performClick();
        answer(ShadowDialog.getLatestDialog(), "麻醉学");
        infos.findViewById(R.id.my_infos_sex).performClick();
        ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_lv);
        // The row view at position 1 is built from the list's adapter and clicked at position 1
        // and id 1, after which the sex row reads 女.
        sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
        assertEquals("女", ((MenuItemView) infos.findViewById(R.id.my_infos_sex)).getRightText().getText().toString());
        infos.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("保存资料", ((TextView) ask.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertFalse("back with unsaved changes must ask first", infos.isFinishing());
        // The yes button of the 保存资料 dialog saves; the screen then finishes as after a header
        // save.
        ask.findViewById(R.id.dialog_yes_btn).performClick();
        saved(main, infos, toInfos);
        assertEquals("钱小七", text(main, R.id.tv_fragment_me_user_name));
        assertEquals("华西医学院 | 麻醉学", text(main, R.id.tv_fragment_me_user_msg));
        String icon = UserInfo.getUserInfo().getIcon();
        assertTrue("a text-only save keeps the uploaded avatar: " + icon, icon != null && icon.contains("/upload/"));

        // Third visit: an edit dropped with the no button finishes the screen unsaved, so a
        // freshly started MainActivity still shows the earlier school and major.
        infos = start(MyInfosActivity.class, openMyInfos(main));
        infos.findViewById(R.id.my_infos_school).performClick();
        answer(ShadowDialog.getLatestDialog(), "北大医学部");
        infos.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_btn).performClick();
        assertTrue(infos.isFinishing());
        assertEquals("edits dropped with 否 don't show", "华西医学院 | 麻醉学", meTab(start(MainActivity.class)));
        // Clearing the in-memory UserInfo and going through SplashActivity to a new MainActivity
        // checks the profile is shown again without the process holding it.
        UserInfo.getUserInfo().clearUserInfo();
        SplashActivity splash = start(SplashActivity.class);
        MainActivity restarted = start(MainActivity.class, nextStarted(splash, MainActivity.class));
        assertEquals("the saved profile is restored on the next start", "华西医学院 | 麻醉学", meTab(restarted));
        assertEquals("钱小七", text(restarted, R.id.tv_fragment_me_user_name));

        // The home page row of the first main screen passes a Post whose user_id is the logged-in
        // user's id.
        main.findViewById(R.id.miv_fragment_me_my_home_page).performClick();
        Intent toHome = nextStarted(main, UserHomeActivity.class);
        assertEquals(me, ((Post) toHome.getSerializableExtra("data")).getUser_id());
        UserHomeActivity home = start(UserHomeActivity.class, toHome);
        ListView list = (ListView) home.findViewById(R.id.lstvContentUserHome);
        // Position 0 of the home list is the profile head; it is built once and polled because its
        // texts fill in later. Here school and major are joined with " / " and the sex carries a
        // 性别： prefix.
        final View head = list.getAdapter().getView(0, null, list);
        waitFor("own home page", () -> "钱小七".equals(text(head, R.id.tvUserName)));
        assertEquals("华西医学院 / 麻醉学", text(head, R.id.tvUserInfo));
        assertEquals("外科规培", text(head, R.id.tvUseIintroduction));
        assertEquals("性别：女", text(head, R.id.tvUserSex));
    }

    @Test
    public void myCoursesListsCollectedCoursesWithTheirImages() throws Exception {
        MainActivity main = loginAs(newUser("孙八"), "123456");
        selectTab(main, 3);
        main.findViewById(R.id.miv_fragment_me_mycourse).performClick();
        final MyCoursesActivity none = start(MyCoursesActivity.class, nextStarted(main, MyCoursesActivity.class));
        // A new account has no collected courses, so the tip text reads 没有数据 and its layout is
        // visible.
        waitFor("没有数据", () -> "没有数据".equals(text(none, R.id.text_tipmsg4MyCoursesActivity)));
        assertEquals(View.VISIBLE, none.findViewById(R.id.rly_tipmsg4MyCoursesActivity).getVisibility());

        // A course is collected straight through the API, its code compared as the string "200",
        // and the row is clicked again so a new screen loads the list afresh.
        assertEquals("200", service().collectNews("c1", UserInfo.getUserInfo().getUser_id(), "course", "s").execute().body().getCode());
        main.findViewById(R.id.miv_fragment_me_mycourse).performClick();
        MyCoursesActivity courses = start(MyCoursesActivity.class, nextStarted(main, MyCoursesActivity.class));
        final View row = firstRow(courses, R.id.rv_fragment_msg4MyCoursesActivity);
        assertEquals("系统解剖学", text(row, R.id.tv_title4mycourses));
        assertEquals("按系统讲解人体的形态结构。", text(row, R.id.tv_subtitle4mycourses));
        final ImageView image = (ImageView) row.findViewById(R.id.img_left4mycourses);
        // Each poll idles 20 ms so image loading can post; a BitmapDrawable as wide as the view's
        // set layout width counts as the course's own image.
        waitFor("the course's own image in place of the placeholder", () -> {
            idle(20);
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == image.getLayoutParams().width;
        });
    }

    @Test
    public void myFavouritesListsCollectedNewsAndOpensIt() throws Exception {
        MainActivity main = loginAs(newUser("周九"), "123456");
        // News n2 is collected from its detail screen before the favourites list opens; clicking
        // the row must then start NewsDetailActivity with the same newsId.
        NewsDetailActivity news = start(NewsDetailActivity.class, new Intent(main, NewsDetailActivity.class).putExtra("newsId", "n2"));
        news.findViewById(R.id.btnCollect4NewsDetail).performClick();
        waitForToast("收藏成功");
        selectTab(main, 3);
        main.findViewById(R.id.miv_fragment_me_myfavorite).performClick();
        MyFavoritesActivity favourites = start(MyFavoritesActivity.class, nextStarted(main, MyFavoritesActivity.class));
        View row = firstRow(favourites, R.id.rv_fragment_msg4MyFavoritesActivity);
        assertEquals("医学生如何高效复习", text(row, R.id.tv_title4myfavorites));
        assertEquals("三条复习建议。", text(row, R.id.tv_subtitle4myfavorites));
        row.performClick();
        assertEquals("n2", nextStarted(favourites, NewsDetailActivity.class).getStringExtra("newsId"));
    }

    @Test
    public void aRefusedProfileSaveKeepsTheScreenAndSaysSo() throws Exception {
        MainActivity main = loginAs(newUser("郑十"), "123456");
        selectTab(main, 3);
        MyInfosActivity infos = start(MyInfosActivity.class, openMyInfos(main));
        infos.findViewById(R.id.my_infos_name).performClick();
        answer(ShadowDialog.getLatestDialog(), "郑小十");
        // Only user/update fails, and only after the name edit, so the dialogs work and just the
        // save is refused.
        serverFails("user/update");
        ((HeaderView) infos.findViewById(R.id.my_infos_head_view)).getRightView().performClick();
        waitForServerError();
        assertFalse("a failed save must not close the screen as saved", infos.isFinishing());
    }

    @Test
    public void myListsReportServerErrorsAndRefreshToWhatTheServerHolds() throws Exception {
        MainActivity main = loginAs(newUser("王十一"), "123456");
        String me = UserInfo.getUserInfo().getUser_id();
        selectTab(main, 3);
        // Both list requests fail; each screen must toast 网络出错 and close its loading dialog, and
        // ShadowToast.reset between them keeps the second wait from matching the first toast.
        serverFails("obj_operation/myWrongSubjectList", "obj_operation/myCollection");
        main.findViewById(R.id.miv_fragment_me_myerror).performClick();
        start(MyErrorsActivity.class, nextStarted(main, MyErrorsActivity.class));
        waitForToast("网络出错");
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        main.findViewById(R.id.miv_fragment_me_mycourse).performClick();
        start(MyCoursesActivity.class, nextStarted(main, MyCoursesActivity.class));
        waitForToast("网络出错");
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        // Failures are lifted here so the refresh checks below see real answers.
        Host.server.failing.clear();

        main.findViewById(R.id.miv_fragment_me_myerror).performClick();
        MyErrorsActivity errors = start(MyErrorsActivity.class, nextStarted(main, MyErrorsActivity.class));
        // An empty wrong-answer list is reported by toast both on opening and after a pull, and
        // the pull's spinner must stop with that answer.
        waitForToast("没有记录的错题");
        ShadowToast.reset();
        SwipeRefreshLayout spinner = pull(errors, R.id.srl_fragment_msg4MyErrorsActivity);
        waitForToast("没有记录的错题");
        assertFalse("the spinner stops with the answer", spinner.isRefreshing());

        // The favourite is added and later removed through the API behind the screen's back, so
        // only the pull refresh can make the list drop from one row to none and show 没有数据.
        assertEquals("200", service().collectNews("n2", me, "news", "s").execute().body().getCode());
        main.findViewById(R.id.miv_fragment_me_myfavorite).performClick();
        MyFavoritesActivity favourites = start(MyFavoritesActivity.class, nextStarted(main, MyFavoritesActivity.class));
        RecyclerView rows = favourites.findViewById(R.id.rv_fragment_msg4MyFavoritesActivity);
        waitFor("a row", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("200", service().cancelExam("n2", me, "news", "s").execute().body().getCode());
        pull(favourites, R.id.srl_fragment_msg4MyFavoritesActivity);
        waitFor("没有数据", () -> "没有数据".equals(text(favourites, R.id.text_tipmsg4MyFavoritesActivity)));
        assertEquals("the news no longer collected is no longer a row", 0, rows.getAdapter().getItemCount());
    }

    /**
     * Selects the Me tab and returns its school and major line.
     */
    private static String meTab(MainActivity main) {
        selectTab(main, 3);
        return text(main, R.id.tv_fragment_me_user_msg);
    }

    /**
     * Clicks the my infos row and returns the MyInfosActivity intent it started, used both to
     * build the screen and to hand its result back.
     */
    private static Intent openMyInfos(MainActivity main) {
        main.findViewById(R.id.miv_fragment_me_my_infos).performClick();
        return nextStarted(main, MyInfosActivity.class);
    }

    /** Waits for MyInfosActivity to finish after a save and hands its result back to the Me tab (request 108). */
    private static void saved(MainActivity main, final MyInfosActivity infos, Intent toInfos) {
        waitFor("profile saved", infos::isFinishing);
        // receiveResult finds the request code by the intent the screen was started with, so
        // toInfos must be that exact intent; the result carries no data.
        shadowOf(main).receiveResult(toInfos, shadowOf(infos).getResultCode(), null);
    }

    /**
     * Types into the dialog's edit field and presses yes; whether the dialog closes is its own
     * choice, so callers check isShowing themselves.
     */
    private static void answer(Dialog edit, String value) {
        ((EditText) edit.findViewById(R.id.dialog_content_et)).setText(value);
        edit.findViewById(R.id.dialog_yes_btn).performClick();
    }

    /** Pulls the screen's list down as a finger does, past the point where it refreshes. */
    private static SwipeRefreshLayout pull(Activity screen, int id) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(id);
        // Lays the screen out first so the touch events land on views that have sizes.
        layout(screen);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twenty moves from y 30 to 410 in 20 px steps end 400 px below the down point at 10; all
        // events share time t.
        for (int y = 30; y <= 410; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
        assertTrue("the spinner shows", swipe.isRefreshing());
        // The spinner's move into place ends on a drawn frame, which Robolectric doesn't draw; its end starts the refresh.
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        // onAnimationEnd is protected on View and mCircleView is private, hence reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(swipe));
        return swipe;
    }

    /**
     * Waits for the adapter to hold rows, lays the list out and insists on exactly one child, so
     * the caller's account must hold exactly one item.
     */
    private static View firstRow(Activity activity, int list) {
        final RecyclerView rv = (RecyclerView) activity.findViewById(list);
        waitFor("a row", () -> rv.getAdapter().getItemCount() > 0);
        layout(rv);
        assertEquals(1, rv.getChildCount());
        return rv.getChildAt(0);
    }
}
