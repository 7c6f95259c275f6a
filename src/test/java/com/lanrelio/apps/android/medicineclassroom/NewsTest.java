/*
 * Robolectric tests for the news side of the app: the home tab's banner and news paging, the news
 * detail screen with its comment editor, like, collect and share buttons, subscription labels
 * moving between groups with the home tabs following, and the home shortcuts. Most tests log in
 * with fixed phone-number accounts; timed behaviour is driven with idle on simulated time and
 * waitFor polling, and serverFails forces failures per request path. The helpers at the end read
 * tab titles, reach pager fragments, flip subscription switches by label name and read badge
 * counts.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.api.model.NewsComment;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NewsDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NoteActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionSpecialtyActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.SearchActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.SubscribeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.VideoSpecialtyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the home tab, news detail, comments, like, collect, share, subscriptions, search and shortcuts. */
public class NewsTest extends AppTestCase {

    @Test
    public void homeTabTurnsBannerAndPagesNews() {
        // The controller is kept, unlike with start, so the test can pause, stop, restart and
        // resume the same MainActivity.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, loggedIn("13800000001", "123456")).setup();
        MainActivity main = app.get();
        waitFor("tabs", () -> tabs(main).equals(Arrays.asList("推荐", "要闻", "内科")));
        // The banner's first child is its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner_homeFragment_newsShow)).getChildAt(0);
        waitFor("banner", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        int shown = banner.getCurrentItem();
        // idle(4000) advances simulated time by four seconds, in which exactly one turn must
        // happen.
        idle(4000);
        assertEquals(shown + 1, banner.getCurrentItem());
        // Earlier starts are cleared so nextStarted reads the banner click's intent.
        shadowOf(main).clearNextStartedActivities();
        banner.getChildAt(0).performClick();
        assertEquals("n1", nextStarted(main, NewsDetailActivity.class).getStringExtra("newsId"));
        // The position is read again only after the eight stopped seconds, so the check after
        // resuming counts just the turn made once the screen is back.
        app.pause().stop();
        idle(8000);
        shown = banner.getCurrentItem();
        app.restart().resume();
        idle(4000);
        assertEquals("the banner turns again when the home screen comes back", shown + 1, banner.getCurrentItem());

        // Page 0 of the news pager is reached through its adapter to get the fragment's view.
        View list = page(main, 0).getView();
        RecyclerView rows = list.findViewById(R.id.rv_homeNewsFragment_news);
        waitFor("news rows", () -> rows.getAdapter().getItemCount() == 2);
        layout(main);
        View row = rows.getChildAt(0);
        assertEquals("新版临床诊疗指南发布", text(row, R.id.tv_HomeNews_list_title));
        assertTrue(text(row, R.id.btn_HomeNews_comment).matches("\\d+跟帖"));
        row.performClick();
        assertEquals("n1", nextStarted(main, NewsDetailActivity.class).getStringExtra("newsId"));

        ((AppBarLayout) main.findViewById(R.id.appBarLayout_homeFragment)).setExpanded(false, false);
        layout(main);
        // 100 dp in pixels: 100 at density 1, 200 at xhdpi; a downward drag of this length shows
        // 正在刷新.
        int pull = (int) (100 * main.getResources().getDisplayMetrics().density);
        drag(list, 20, 20 + pull);
        assertEquals("正在刷新", text(list, R.id.tv_item_loading_header));
        waitFor("refreshed", () -> "请往上滑动加载更多内容".equals(text(list, R.id.tv_item_loading_header))
                && rows.getAdapter().getItemCount() == 2);
        // 600 ms of simulated time pass before the next drag.
        idle(600);
        // An upward drag of 2 * pull + 10 from y 300, at density 1 from 300 to 90, asks for the
        // next page; with nothing more the footer reads 暂无更多新闻 and the count stays 2.
        drag(list, 300, 300 - 2 * pull - 10);
        waitFor("end of news", () -> "暂无更多新闻".equals(text(list, R.id.tv_item_loading_footer)));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void newsDetailCommentsLikeCollectShare() {
        loginAs("13800000003", "123456");
        NewsDetailActivity detail = openNews();
        // Source and publish time are joined by one space.
        assertEquals("校园通讯 2026-12-09 08:00:00", text(detail, R.id.txtvSource4NewsDetail));
        WebView content = detail.findViewById(R.id.webView4NewsDetail);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("制定计划"));
        BottomEditText editor = detail.findViewById(R.id.bottomEditText);
        // Opening the editor and pressing back must only hide it; the content went in through
        // loadDataWithBaseURL, which the shadow records apart from loadData, so a null
        // getLastLoadData means no reload by loadData.
        detail.findViewById(R.id.btnAddComment4NewsDetail).performClick();
        pressBack(detail);
        assertEquals(View.GONE, editor.getRootVisibility());
        assertNull("a back that only closes the editor keeps the news content", shadowOf(content).getLastLoadData());
        // Badge counts are taken before commenting and liking so later checks compare against
        // them.
        int comments = badge(detail, R.id.btnComment4NewsDetail), likes = badge(detail, R.id.btnFavor4NewsDetail);

        // The comment button shows the comment list; idle(0) runs what it posted.
        detail.findViewById(R.id.btnComment4NewsDetail).performClick();
        idle(0);
        ListView list = detail.findViewById(R.id.lstvCommentNews);
        detail.findViewById(R.id.btnAddComment4NewsDetail).performClick();
        assertEquals(View.VISIBLE, editor.getRootVisibility());
        // An empty comment is refused with a toast, read at once without waiting.
        sendComment(detail, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        sendComment(detail, "复习计划很有用");
        waitForToast("评论成功");
        // The tip count and the list both grow by one, and the new comment sits at index comments,
        // the old count.
        assertEquals(String.valueOf(comments + 1), text(detail, R.id.tvComment4NewsDetailTip));
        waitFor("new comment", () -> list.getAdapter().getCount() == comments + 1);
        NewsComment last = (NewsComment) list.getAdapter().getItem(comments);
        assertEquals("复习计划很有用", last.getContent());
        assertEquals("王芳", last.getUser_name());
        // The reply button on a comment row opens the editor again.
        list.getAdapter().getView(comments, null, list).findViewById(R.id.btnReply4ItemHome).performClick();
        assertEquals(View.VISIBLE, editor.getRootVisibility());

        // The second like is refused at once with 已点赞, read without waiting, while a new detail
        // screen shows likes + 1 and its like is refused only after an answer, 不能重复操作.
        detail.findViewById(R.id.btnFavor4NewsDetail).performClick();
        waitForToast("点赞成功");
        detail.findViewById(R.id.btnFavor4NewsDetail).performClick();
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        NewsDetailActivity again = openNews();
        assertEquals(likes + 1, badge(again, R.id.btnFavor4NewsDetail));
        again.findViewById(R.id.btnFavor4NewsDetail).performClick();
        waitForToast("不能重复操作");

        again.findViewById(R.id.btnCollect4NewsDetail).performClick();
        waitForToast("收藏成功");

        again.findViewById(R.id.btnShare4NewsDetail).performClick();
        waitForToast("分享成功");
        // The last entry of OnekeyShare.shared must carry the news title.
        assertEquals("医学生如何高效复习", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("title"));
    }

    @Test
    public void newsDetailThatFailedToLoadStillShowsAndTakesComments() throws Exception {
        loginAs("13800000003", "123456");
        // With news/getOne failing, the detail still opens and toasts the error; the comment
        // button is pressed three times, each followed by idle(0), then settle runs before
        // commenting.
        serverFails("news/getOne");
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("newsId", "n2"));
        waitForToast("获取新闻详情出错");
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.btnComment4NewsDetail).performClick();
            idle(0);
        }
        settle();
        detail.findViewById(R.id.btnAddComment4NewsDetail).performClick();
        // System.nanoTime makes the text unique, so the search below cannot match a comment posted
        // earlier on n2.
        String comment = "详情未加载也能评论" + System.nanoTime();
        sendComment(detail, comment);
        waitForToast("评论成功");
        ListView list = detail.findViewById(R.id.lstvCommentNews);
        // The comment is looked for anywhere in the reloaded list, not at a fixed index.
        waitFor("the comment in the reloaded list", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (comment.equals(((NewsComment) list.getAdapter().getItem(i)).getContent())) return true;
            }
            return false;
        });
    }

    @Test
    public void subscriptionServerErrorsShowAFailure() throws Exception {
        loginAs(newUser("订阅者"), "123456");
        // First only the label list fails; then only the user's focus list, so labels still load,
        // four in group 1, while the error toast shows.
        serverFails("type/findListByType");
        start(SubscribeActivity.class);
        waitForToast("服务器连接失败");
        Host.server.failing.clear();
        ShadowToast.reset();
        serverFails("obj_operation/myFocus");
        SubscribeActivity subscribe = start(SubscribeActivity.class);
        ExpandableListView groups = subscribe.findViewById(R.id.lstvSubscribe4HomeSubscribe);
        ExpandableListAdapter labels = groups.getExpandableListAdapter();
        waitForToast("服务器连接失败");
        waitFor("labels", () -> labels.getChildrenCount(1) == 4);
        Host.server.failing.clear();
        // Group 0 holds subscribed labels and group 1 the rest; subscribing moves 考研 across.
        toggle(groups, 1, "考研");
        waitFor("subscribed", () -> labels.getChildrenCount(0) == 1);

        // With add and delete both failing, neither toggle moves a label: group 0 keeps 考研 alone
        // and group 1 keeps its three.
        serverFails("obj_operation/add", "obj_operation/delete");
        ShadowToast.reset();
        toggle(groups, 1, "药学");
        waitForToast("服务器连接失败");
        ShadowToast.reset();
        toggle(groups, 0, "考研");
        waitForToast("服务器连接失败");
        assertEquals(1, labels.getChildrenCount(0));
        assertEquals(3, labels.getChildrenCount(1));
    }

    @Test
    public void subscriptionsMoveLabelsAndTabsFollow() {
        MainActivity main = loginAs("13800000003", "123456");
        // This account starts with only the two fixed tabs and no subscribed labels.
        waitFor("fixed tabs", () -> tabs(main).equals(Arrays.asList("推荐", "要闻")));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tvMore).performClick();
        Intent request = nextStarted(main, SubscribeActivity.class);
        SubscribeActivity subscribe = start(SubscribeActivity.class, request);
        ExpandableListView groups = subscribe.findViewById(R.id.lstvSubscribe4HomeSubscribe);
        ExpandableListAdapter labels = groups.getExpandableListAdapter();
        waitFor("labels", () -> labels.getChildrenCount(1) == 4);
        assertEquals(0, labels.getChildrenCount(0));
        toggle(groups, 1, "考研");
        waitFor("subscribed", () -> labels.getChildrenCount(0) == 1);
        toggle(groups, 1, "药学");
        waitFor("subscribed two", () -> labels.getChildrenCount(0) == 2 && labels.getChildrenCount(1) == 2);
        // Subscribing sets result code 101 on the screen, and MainActivity is then given that
        // result by hand.
        assertEquals(101, shadowOf(subscribe).getResultCode());

        shadowOf(main).receiveResult(request, 101, null);
        // New tabs follow the two fixed ones as 药学 then 考研, although 考研 was subscribed first.
        waitFor("tabs follow", () -> tabs(main).equals(Arrays.asList("推荐", "要闻", "药学", "考研")));
        ((ViewPager) main.findViewById(R.id.viewPager_homeFragment_newsFragment)).setCurrentItem(2, false);
        RecyclerView rows = page(main, 2).getView().findViewById(R.id.rv_homeNewsFragment_news);
        waitFor("药学's news", () -> rows.getAdapter().getItemCount() == 1);
        layout(main);
        assertEquals("合理用药宣传周", text(rows.getChildAt(0), R.id.tv_HomeNews_list_title));

        main.findViewById(R.id.tvMore).performClick();
        request = nextStarted(main, SubscribeActivity.class);
        subscribe = start(SubscribeActivity.class, request);
        groups = subscribe.findViewById(R.id.lstvSubscribe4HomeSubscribe);
        ExpandableListAdapter again = groups.getExpandableListAdapter();
        waitFor("subscribed labels", () -> again.getChildrenCount(0) == 2);
        toggle(groups, 0, "药学");
        waitFor("unsubscribed", () -> again.getChildrenCount(0) == 1 && again.getChildrenCount(1) == 3);
        // The one label left in group 0 must be 考研.
        assertEquals("考研", ((SubLabelBean) again.getChild(0, 0)).getName());
        shadowOf(main).receiveResult(request, 101, null);
        waitFor("tabs follow", () -> tabs(main).equals(Arrays.asList("推荐", "要闻", "考研")));
        ((ViewPager) main.findViewById(R.id.viewPager_homeFragment_newsFragment)).setCurrentItem(2, false);
        // After 药学 is unsubscribed, position 2 is 考研; its page header must read 可用新闻为0, which
        // fails if the page kept 药学's one news item.
        View empty = page(main, 2).getView();
        waitFor("the page titled 考研 shows 考研's news", () -> "可用新闻为0".equals(text(empty, R.id.tv_item_loading_header)));
    }

    @Test
    public void searchAndShortcutsOpenTheirScreens() {
        MainActivity main = loginAs("13800000002", "123456");
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ivTitle).performClick();
        SearchActivity search = start(SearchActivity.class, nextStarted(main, SearchActivity.class));
        WebView web = search.findViewById(R.id.webView4NewsDetail);
        // The search screen's web view loads an https URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));

        main.findViewById(R.id.btn_homeFramgent_video).performClick();
        nextStarted(main, VideoSpecialtyActivity.class);
        main.findViewById(R.id.btn_homeFramgent_examPaper).performClick();
        nextStarted(main, QuestionSpecialtyActivity.class);
        main.findViewById(R.id.btn_homeFramgent_note).performClick();
        nextStarted(main, NoteActivity.class);
        // The datum shortcut starts no screen; it moves the top pager to 1 and the community
        // sub-pager to 2.
        main.findViewById(R.id.btn_homeFramgent_datum).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_topFourFragments)).getCurrentItem());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_communityFragment_subCommunityFragment)).getCurrentItem());
    }

    @Test
    public void comingBackToANewsTabLoadsNoFurtherPage() throws Exception {
        MainActivity main = loginAs("13800000001", "123456");
        waitFor("tabs", () -> tabs(main).equals(Arrays.asList("推荐", "要闻", "内科")));
        View list = page(main, 0).getView();
        RecyclerView rows = list.findViewById(R.id.rv_homeNewsFragment_news);
        waitFor("news rows", () -> rows.getAdapter().getItemCount() == 2);
        // The header text is taken once the first load has had 600 ms, then compared after leaving
        // page 0 for page 1 and returning.
        idle(600);
        String header = text(list, R.id.tv_item_loading_header);
        ViewPager pager = main.findViewById(R.id.viewPager_homeFragment_newsFragment);
        pager.setCurrentItem(1, false);
        idle(0);
        pager.setCurrentItem(0, false);
        idle(0);
        settle();
        assertEquals("no page is requested on coming back", header, text(list, R.id.tv_item_loading_header));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void newsCommentsReportAServerError() {
        loginAs("13800000003", "123456");
        NewsDetailActivity detail = openNews();
        // comment/list fails only after the detail has opened, so just the comment list request
        // errs.
        serverFails("comment/list");
        detail.findViewById(R.id.btnComment4NewsDetail).performClick();
        waitForServerError();
    }

    /**
     * Opens news n2 and waits until its title shows, then idle(0) runs what that arrival posted.
     */
    private static NewsDetailActivity openNews() {
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("newsId", "n2"));
        waitFor("news detail", () -> "医学生如何高效复习".equals(text(detail, R.id.txtvTitle4NewsDetail)));
        idle(0);
        return detail;
    }

    /** The back key pressed and released, as a user does. */
    private static void pressBack(Activity screen) {
        // Unlike onBackPressed, the key goes through dispatchKeyEvent, as a hardware key would.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Finds the label by name among the group's children and clicks the switch on a freshly built
     * child view; a name not in the group fails the test.
     */
    private static void toggle(ExpandableListView groups, int group, String name) {
        ExpandableListAdapter labels = groups.getExpandableListAdapter();
        for (int i = 0; i < labels.getChildrenCount(group); i++) {
            if (name.equals(((SubLabelBean) labels.getChild(group, i)).getName())) {
                labels.getChildView(group, i, false, null, groups).findViewById(R.id.btnSwitch4ItemSubscribe).performClick();
                return;
            }
        }
        throw new AssertionError("no label " + name + " in group " + group);
    }

    /**
     * Tab titles in order; String.valueOf turns a tab without text into "null".
     */
    private static List<String> tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout_homeFragment_newsTab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    /**
     * idle(0) runs pending work first; instantiateItem asks the adapter for the fragment at that
     * position, and the cast needs support-library fragments.
     */
    private static android.support.v4.app.Fragment page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager_homeFragment_newsFragment);
        idle(0);
        return (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The count a BadgeView shows on the button, 0 when hidden. */
    private static int badge(android.app.Activity activity, int button) {
        // The badge is taken as the second child of the button's parent.
        TextView badge = (TextView) ((ViewGroup) activity.findViewById(button).getParent()).getChildAt(1);
        String count = badge.getText().toString();
        // Visible text "12" gives 12; hidden or empty text gives 0, and visible text that is not a
        // number would throw.
        return badge.getVisibility() == View.VISIBLE && !count.isEmpty() ? Integer.parseInt(count) : 0;
    }
}
