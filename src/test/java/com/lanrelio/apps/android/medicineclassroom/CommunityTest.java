/*
 * Exercises the community screens end to end against Host.server. The screens covered are the
 * community tab's three pages (hot feed, followed users' posts, community list), a community page,
 * a post's detail, a user's home page, the post publisher with its image picker, and the pages of
 * likes and comments on one's own posts. Tests act through clicks and wait for toasts or labels.
 * They prepare data directly through service() calls and make chosen server paths fail with
 * serverFails, then check the error toasts and unchanged counts. The helpers open the community
 * tab, wait for the hot feed, open a community from its strip, create a post, find a row by its
 * text and serve fake images through a content provider.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.api.model.Community;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.activity.CommentMyActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.ImageSelectActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.CommunityActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.HotPostsActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PostDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PublistPostActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: the community jobs, from the community tab of MainActivity, against the backend replacement. */
@Config(qualifiers = "w800dp-h2800dp")
public class CommunityTest extends AppTestCase {
    /**
     * One password for every login; U1 and U2 log in without newUser, so they are accounts the
     * server already knows, with known names and posts.
     */
    private static final String PSW = "123456", U1 = "13800000001", U2 = "13800000002";

    @Test
    public void communityTabHasThreePagesAndItsButtonOpensThePublisherWithAChooser() {
        MainActivity main = communityTab(U2);
        TabLayout tabs = main.findViewById(R.id.tabLayout_communityFragment_communityTab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("热点", tabs.getTabAt(0).getText());
        assertEquals("关注", tabs.getTabAt(1).getText());
        assertEquals("资料共享", tabs.getTabAt(2).getText());
        // The button opens the publisher; started from the tab no community is preset, so the
        // chooser frame is shown.
        main.findViewById(R.id.fab_send_topic).performClick();
        PublistPostActivity publish = start(PublistPostActivity.class, nextStarted(main, PublistPostActivity.class));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.flChooseComm).getVisibility());
    }

    @Test
    public void hotFeedShowsCommunitiesAndPostsAndLikesCommentsSharesAndFollows() {
        MainActivity main = communityTab(U2);
        RecyclerView feed = main.findViewById(R.id.rv_featuredHotSpotFragment_featuredHotSpot);
        // hotFeed returns the horizontal community strip inside the feed.
        RecyclerView strip = hotFeed(main);
        // The strip's last entry is the all-communities entry, which is clicked at the end to
        // switch pages.
        assertEquals("全部社区", ((TextView) strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.tvCommunityName)).getText().toString());
        String name = ((TextView) strip.getChildAt(0).findViewById(R.id.tvCommunityName)).getText().toString();
        strip.getChildAt(0).performClick();
        // The Community in the started page's data extra is the one whose name was on the clicked
        // entry.
        assertEquals(name, ((Community) nextStarted(main, CommunityActivity.class).getSerializableExtra("data")).getName());

        View row = row(main, feed, "查房时的问诊技巧");
        // The nine-grid gets one cell per image: none for this post, two for the other.
        assertEquals("a post without images has no image cell", 0, ((ViewGroup) row.findViewById(R.id.layout_FeaturedSpot_nineGrid)).getChildCount());
        assertEquals(2, ((ViewGroup) row(main, feed, "一例不典型心梗的讨论").findViewById(R.id.layout_FeaturedSpot_nineGrid)).getChildCount());
        TextView likes = row.findViewById(R.id.tv_FeaturedSpot_praiseNumber);
        // The like count is read before the click so the wait can expect liked + 1.
        int liked = Integer.parseInt(likes.getText().toString());
        likes.performClick();
        waitForToast("点赞成功");
        // The row is looked up again on each poll, since rebinding can put the post in a different
        // child view.
        waitFor("like count", () -> count(row(main, feed, "查房时的问诊技巧"), R.id.tv_FeaturedSpot_praiseNumber) == liked + 1);

        TextView follow = row(main, feed, "查房时的问诊技巧").findViewById(R.id.tv_FeaturedSpot_follow);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor("followed label", () -> "已关注".equals(text(row(main, feed, "查房时的问诊技巧"), R.id.tv_FeaturedSpot_follow)));

        View post = row(main, feed, "查房时的问诊技巧");
        post.findViewById(R.id.tv_FeaturedSpot_commitNumber).performClick();
        // The comment button opens an inline editor in the row; sending it empty gives a toast and
        // sends nothing.
        assertEquals(View.VISIBLE, post.findViewById(R.id.layout_HEditText_featuredHotSpot).getVisibility());
        post.findViewById(R.id.tv_HEditText_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_HEditText_content)).setText("热点评论");
        post.findViewById(R.id.tv_HEditText_send).performClick();
        waitForToast("评论成功");

        row(main, feed, "查房时的问诊技巧").findViewById(R.id.tv_FeaturedSpot_ShareNumber).performClick();
        waitForToast("分享成功");

        strip = hotFeed(main);
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        // The all-communities entry switches the pager to page 2, the community list.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_communityFragment_subCommunityFragment)).getCurrentItem());
    }

    @Test
    public void hotFeedFollowReportsAServerError() throws Exception {
        // A fresh user follows nobody, so the label starts as "+ 关注".
        MainActivity main = communityTab(newUser("冯十二"));
        RecyclerView feed = main.findViewById(R.id.rv_featuredHotSpotFragment_featuredHotSpot);
        hotFeed(main);
        // Only the follow path fails; the label must stay unchanged after the error toast.
        serverFails("obj_operation/add");
        TextView follow = row(main, feed, "查房时的问诊技巧").findViewById(R.id.tv_FeaturedSpot_follow);
        follow.performClick();
        waitForToast("服务器连接失败");
        assertEquals("+ 关注", text(row(main, feed, "查房时的问诊技巧"), R.id.tv_FeaturedSpot_follow));
    }

    @Test
    public void followedTabListsFollowedUsersPostsNewestFirstAndDeletesOwnPost() throws Exception {
        MainActivity main = communityTab(U1);
        String uid = UserInfo.getUserInfo().getUser_id();
        // The user follows their own id through the service so their own posts appear in the
        // followed tab; the last line undoes it so the shared server state is as before.
        service().concernUser(uid, uid, "user", "g").execute();
        // newPost returns the content text, which then serves as the row's search key.
        String own = newPost("m2", "关注页自己的帖子");
        ((TabLayout) main.findViewById(R.id.tabLayout_communityFragment_communityTab)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.rv_medicCircleFragment_medicCircle);
        // Waits for both the new own post and a followed author's post to be laid out.
        waitFor("own post in 关注", () -> row(main, list, own) != null && row(main, list, "人参、白术、茯苓、甘草，益气健脾。") != null);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            times.add(text(r, R.id.tv_PersonalDynamic_postTime));
            // Only rows whose author is U1's shown name carry a visible delete button; every other
            // row has it gone.
            boolean mine = "张明".equals(text(r, R.id.tv_PersonalDynamic_userName));
            assertEquals(mine ? View.VISIBLE : View.GONE, r.findViewById(R.id.tv_PersonalDynamic_delete).getVisibility());
        }
        // Post times are compared as strings: each must be no smaller than the next, so the list
        // runs newest first.
        for (int i = 1; i < times.size(); i++) {
            assertTrue(times.toString(), times.get(i - 1).compareTo(times.get(i)) >= 0);
        }
        // Delete acts here without the confirm dialog that the home page shows.
        row(main, list, own).findViewById(R.id.tv_PersonalDynamic_delete).performClick();
        waitForToast("删除成功");
        waitFor("own post gone", () -> row(main, list, own) == null && row(main, list, "人参、白术、茯苓、甘草，益气健脾。") != null);
        service().cancelUser(uid, uid, "user", "g").execute();
    }

    @Test
    public void followedTabRefreshesAgainAfterAFailedRefreshAndRowsDropAnOpenCommentBox() {
        MainActivity main = communityTab(U1);
        ((TabLayout) main.findViewById(R.id.tabLayout_communityFragment_communityTab)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.rv_medicCircleFragment_medicCircle);
        View refresh = main.findViewById(R.id.layout_medicCircleFragment_hRefreshLayout);
        String post = "人参、白术、茯苓、甘草，益气健脾。";
        waitFor("followed posts", () -> row(main, list, post) != null);
        // 100 dp in pixels for the current density, e.g. 200 px at density 2, used as the pull
        // distance.
        int pull = (int) (100 * main.getResources().getDisplayMetrics().density);
        // The home page path fails while it is in Host.server.failing, so the pull ends with the
        // failure text in the header.
        serverFails("user/getOneHomePage");
        drag(refresh, 20, 20 + pull);
        waitFor("failed refresh", () -> "服务器未响应-获取联系人帖子".equals(text(refresh, R.id.tv_item_loading_header)));
        // Lets 600 ms pass after the failed refresh before the failure list is cleared and the
        // next pull starts.
        idle(600);
        Host.server.failing.clear();

        View row = row(main, list, post);
        // Opens a row's comment box and types into it, so the rebind after the next refresh can be
        // checked.
        row.findViewById(R.id.tv_PersonalDynamic_commitNumber).performClick();
        ((EditText) row.findViewById(R.id.et_HEditText_content)).setText("关注页评论");
        drag(refresh, 20, 20 + pull);
        // The second pull must succeed, proving a failed refresh does not block the next one.
        waitFor("refresh after the failed one", () -> "刷新成功".equals(text(refresh, R.id.tv_item_loading_header)));
        layout(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            // After the refresh every bound row has its box hidden and its text empty, so no
            // comment state carries over into a reused row.
            assertEquals("a rebound row keeps no comment box", View.GONE, list.getChildAt(i).findViewById(R.id.layout_HEditText_medicCircle).getVisibility());
            assertEquals("", text(list.getChildAt(i), R.id.et_HEditText_content));
        }
    }

    @Test
    public void sharedTabListsAllCommunitiesFollowsUnfollowsAndOpensOne() {
        MainActivity main = communityTab(U2);
        ((TabLayout) main.findViewById(R.id.tabLayout_communityFragment_communityTab)).getTabAt(2).select();
        RecyclerView list = main.findViewById(R.id.rv_myCommunityFragment_myCommunity);
        waitFor("communities", () -> row(main, list, "考研互助") != null && row(main, list, "中医药苑") != null);
        // The spaced label is the not-followed state; two clicks follow and then unfollow, each
        // waited on by label.
        assertEquals("关 注", text(row(main, list, "考研互助"), R.id.tv_MyCommunity_normal_concern));
        row(main, list, "考研互助").findViewById(R.id.tv_MyCommunity_normal_concern).performClick();
        waitFor("followed", () -> "已关注".equals(text(row(main, list, "考研互助"), R.id.tv_MyCommunity_normal_concern)));
        row(main, list, "考研互助").findViewById(R.id.tv_MyCommunity_normal_concern).performClick();
        waitFor("unfollowed", () -> "关 注".equals(text(row(main, list, "考研互助"), R.id.tv_MyCommunity_normal_concern)));
        row(main, list, "考研互助").performClick();
        assertEquals("考研互助", ((Community) nextStarted(main, CommunityActivity.class).getSerializableExtra("data")).getName());
    }

    @Test
    public void communityPageShowsTopPostsTabsRefreshesLoadsMoreJoinsAndLeaves() throws Exception {
        MainActivity main = communityTab(U1);
        CommunityActivity page = openCommunity(main, "临床交流");
        waitFor("community page", () -> find(page, "置顶") != null && find(page, "一例不典型心梗的讨论") != null
                && find(page, "先开放式提问，再逐步聚焦。") != null);
        // The header reads member and topic counts in the matched form, e.g. "成员 12 | 话题 3".
        assertTrue(find(page, "成员 ").getText().toString().matches("成员 \\d+ \\| 话题 \\d+"));
        // The post is created in m1 straight through the service, so this page only shows it after
        // a pull; the wait below shows that m1 is the community this page lists.
        String fresh = newPost("m1", "社区页下拉后的新帖");
        idle(1000);
        // Dragging down from y 1000 to 1600 pulls to refresh; the later drag up from 1000 to 400
        // asks for the next page.
        drag(page.findViewById(R.id.refresh_view), 1000, 1600);
        waitFor("new post after pull", () -> find(page, fresh) != null);
        find(page, "精华").performClick();
        // The 精华 filter hides the fresh post and keeps the other one.
        waitFor("chosen posts", () -> find(page, fresh) == null && find(page, "先开放式提问，再逐步聚焦。") != null);
        find(page, "全部").performClick();
        idle(1000);
        drag(page.findViewById(R.id.refresh_view), 1000, 400);
        // With all posts already loaded, asking for more gives the no-more-posts toast.
        waitForToast("没有更多帖子了");

        find(page, "取消关注").performClick();
        waitForToast("已取消关注");
        // The join label has two spaces, unlike the one-space "+ 关注" also on this page, so find
        // must match the spacing.
        waitFor("join label", () -> find(page, "+  关注") != null);
        find(page, "+  关注").performClick();
        waitForToast("加入社区成功");
        waitFor("leave label", () -> find(page, "取消关注") != null);
    }

    @Test
    public void postDetailShowsThePostAndLikesCommentsRepliesFollowsAndShares() {
        MainActivity main = communityTab(U1);
        RecyclerView feed = main.findViewById(R.id.rv_featuredHotSpotFragment_featuredHotSpot);
        hotFeed(main);
        // The row's click area opens the post detail.
        row(main, feed, "四君子汤方解").findViewById(R.id.llClickItem).performClick();
        PostDetailActivity detail = start(PostDetailActivity.class, nextStarted(main, PostDetailActivity.class));
        // U1 already follows this author, so the follow label reads "取消关注" once loaded.
        waitFor("detail", () -> "李华".equals(text(detail, R.id.txtvAuthor4PostDetail))
                && find(detail, "取消关注") != null);
        assertEquals("四君子汤方解", text(detail, R.id.txtvTitle4PostDetail));
        assertEquals("人参、白术、茯苓、甘草，益气健脾。", text(detail, R.id.txtvContent4PostDetail));
        ViewGroup grid = detail.findViewById(R.id.nsgvContent4PostDetail);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        // Idles the main looper so the fragment transaction runs before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("big_photo"));

        detail.findViewById(R.id.btnFavor4NewsDetail).performClick();
        waitForToast("点赞成功");

        // Counts comments first so the new count can be checked as comments + 1.
        int comments = detail.<AbsListView>findViewById(R.id.lstvComment4PostDetail).getAdapter().getCount();
        detail.findViewById(R.id.btnAddComment4NewsDetail).performClick();
        // An empty comment only gives the toast and adds nothing.
        sendComment(detail, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        sendComment(detail, "详情页评论");
        waitForToast("评论成功");
        waitFor("comment listed", () -> find(detail, "详情页评论") != null);
        assertEquals(comments + 1, detail.<AbsListView>findViewById(R.id.lstvComment4PostDetail).getAdapter().getCount());
        ((View) find(detail, "详情页评论").getParent().getParent()).findViewById(R.id.btnReply4ItemHome).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.etBottom).getVisibility());

        // The author is followed at the start, so the first click unfollows and the second follows
        // again.
        detail.findViewById(R.id.txtvFollowPostDetail).performClick();
        waitForToast("取消成功");
        waitFor("follow label", () -> find(detail, "+ 关注") != null);
        detail.findViewById(R.id.txtvFollowPostDetail).performClick();
        waitForToast("关注成功");

        detail.findViewById(R.id.btnShare4NewsDetail).performClick();
        waitForToast("分享成功");
    }

    @Test
    public void publishesAPostWithPickedImagesIntoTheCommunity() throws Exception {
        // Copies one photo into three files under the cache dir's DCIM folder and lists their
        // paths in a cursor with the MediaStore DATA column.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File f = new File(dir, name);
            Files.copy(new File("stubs/server/files/photo.png").toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            images.addRow(new Object[]{f.getPath()});
        }
        // Registering the cursor under the "media" authority makes image queries return these
        // three rows; mounted storage lets the picker search.
        ShadowContentResolver.registerProviderInternal("media", new Media(images));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MainActivity main = communityTab(U1);
        CommunityActivity page = openCommunity(main, "考研互助");
        page.findViewById(R.id.fab_send_topic).performClick();
        Intent publishing = nextStarted(page, PublistPostActivity.class);
        // Built directly with window focus set, and this built instance is the one whose grid and
        // send button are used below.
        PublistPostActivity publish = Robolectric.buildActivity(PublistPostActivity.class, publishing).setup().windowFocusChanged(true).get();
        ((EditText) publish.findViewById(R.id.etPostTitle)).setText("带图的新帖");
        ((EditText) publish.findViewById(R.id.etPostContent)).setText("两张图片的帖子内容");
        GridView grid = publish.findViewById(R.id.grdvPicture4PublishPost);
        // Item 0 of the picture grid opens the image picker.
        grid.performItemClick(null, 0, 0);
        ImageSelectActivity select = start(ImageSelectActivity.class, nextStarted(publish, ImageSelectActivity.class));
        GridView pictures = select.findViewById(R.id.id_gridView);
        waitFor("pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 3);
        // Clicks the image in the first two cells, making the views straight from the adapter.
        for (int i = 0; i < 2; i++) {
            pictures.getAdapter().getView(i, null, pictures).findViewById(R.id.id_item_image).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The counter shows 2 picked out of a limit of 9.
        assertEquals("完成(2/9)", text(select, R.id.tv_hv_right_text));
        select.findViewById(R.id.ll_hv_right_view).performClick();
        assertTrue(select.isFinishing());
        // Finishing the picker returns to the publisher, whose grid now has three cells for the
        // two picked images.
        assertEquals(3, grid.getAdapter().getCount());

        publish.findViewById(R.id.ll_hv_right_view).performClick();
        waitForToast("发布话题成功!!!");
        assertTrue(publish.isFinishing());
        // Publishing finishes with result code 2; receiveResult hands it to the community page,
        // which then shows the post with two image cells.
        assertEquals(2, shadowOf(publish).getResultCode());
        shadowOf(page).receiveResult(publishing, 2, null);
        waitFor("new post in community", () -> find(page, "两张图片的帖子内容") != null);
        View post = (View) find(page, "两张图片的帖子内容").getParent();
        assertEquals(2, ((ViewGroup) post.findViewById(R.id.nsgvCommunityDetailImages)).getChildCount());
    }

    @Test
    public void publishingRefusesAMissingCommunityTitleOrContent() {
        MainActivity main = communityTab(U2);
        main.findViewById(R.id.fab_send_topic).performClick();
        PublistPostActivity publish = start(PublistPostActivity.class, nextStarted(main, PublistPostActivity.class));
        View send = publish.findViewById(R.id.ll_hv_right_view);
        send.performClick();
        // Checks run in order: community first, then title, then content, each with its own toast.
        assertEquals("请选择社区", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.flChooseComm).performClick();
        // The chooser is a popup window, so its list is taken from the latest popup's content
        // view.
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvChoose);
        // Waits for at least three communities, then lays out so getChildAt returns the entries.
        waitFor("all communities in the chooser", () -> choices.getAdapter().getItemCount() >= 3);
        layout(choices);
        choices.getChildAt(1).performClick();
        // Picking the second entry puts its name into the chooser label.
        assertEquals(((TextView) choices.getChildAt(1).findViewById(R.id.tvName)).getText(), text(publish, R.id.tvChooseComm));
        send.performClick();
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.etPostTitle)).setText("只有标题");
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userHomeShowsProfileFollowsActsOnPostsAndDeletesOwnPost() throws Exception {
        MainActivity main = communityTab(U1);
        RecyclerView feed = main.findViewById(R.id.rv_featuredHotSpotFragment_featuredHotSpot);
        hotFeed(main);
        // Tapping the avatar opens the author's home page.
        row(main, feed, "四君子汤方解").findViewById(R.id.img_FeaturedSpot_avatar).performClick();
        UserHomeActivity home = start(UserHomeActivity.class, nextStarted(main, UserHomeActivity.class));
        waitFor("profile", () -> find(home, "李华") != null && find(home, "取消关注") != null
                && find(home, "患者以上腹痛就诊，心电图提示下壁心梗。") != null);
        assertEquals("复旦大学上海医学院 / 护理学", text(home, R.id.tvUserInfo));
        assertEquals("性别：女", text(home, R.id.tvUserSex));
        int fans = Integer.parseInt(text(home, R.id.tvUserFansCount).replace("粉丝 ", ""));
        // The letter button is visible on another user's home; on one's own home it is invisible,
        // as checked below.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvUserPrivateLetter).getVisibility());
        find(home, "取消关注").performClick();
        waitForToast("取消成功");
        find(home, "关注").performClick();
        waitForToast("关注成功");

        // find returns the content text view; its parent is the row holding the count buttons.
        View post = (View) find(home, "患者以上腹痛就诊，心电图提示下壁心梗。").getParent();
        int likes = count(post, R.id.tv_PersonalDynamic_praiseNumber), shares = count(post, R.id.tv_PersonalDynamic_shareNumber);
        post.findViewById(R.id.tv_PersonalDynamic_praiseNumber).performClick();
        waitForToast("点赞成功");
        post.findViewById(R.id.tv_PersonalDynamic_shareNumber).performClick();
        // Both counts are re-read from a fresh row in one wait so both increments are seen.
        waitFor("counts", () -> {
            View p = (View) find(home, "患者以上腹痛就诊，心电图提示下壁心梗。").getParent();
            return count(p, R.id.tv_PersonalDynamic_praiseNumber) == likes + 1 && count(p, R.id.tv_PersonalDynamic_shareNumber) == shares + 1;
        });
        post = (View) find(home, "患者以上腹痛就诊，心电图提示下壁心梗。").getParent();
        post.findViewById(R.id.tv_PersonalDynamic_commitNumber).performClick();
        sendComment(home, "主页评论");
        waitForToast("评论成功");

        String own = newPost("m3", "主页里要删除的帖子");
        selectTab(main, 3);
        // Tab 3 holds the link to one's own home page.
        main.findViewById(R.id.miv_fragment_me_my_home_page).performClick();
        UserHomeActivity mine = start(UserHomeActivity.class, nextStarted(main, UserHomeActivity.class));
        waitFor("own home", () -> find(mine, own) != null);
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tvUserPrivateLetter).getVisibility());
        ((View) find(mine, own).getParent()).findViewById(R.id.tv_PersonalDynamic_delete).performClick();
        // On the home page delete asks first in an AlertDialog; its positive button performs it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除帖子？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // The own post is gone while another own post stays.
        waitFor("own post gone", () -> find(mine, own) == null && find(mine, "三月打基础，七月强化，十月冲刺。") != null);
    }

    @Test
    public void hotPostsAndMyLikesAndCommentsWorkWhenStarted() throws Exception {
        loginAs(U2, PSW);
        // Started directly, not from a tab.
        HotPostsActivity hot = start(HotPostsActivity.class);
        waitFor("chosen posts", () -> find(hot, "患者以上腹痛就诊，心电图提示下壁心梗。") != null && find(hot, "先开放式提问，再逐步聚焦。") != null);
        assertEquals("精选帖子", text(hot, R.id.tv_hv_mid_text));
        View post = (View) find(hot, "患者以上腹痛就诊，心电图提示下壁心梗。").getParent();
        int likes = count(post, R.id.tvCommunityDetailFavorCount);
        post.findViewById(R.id.tvCommunityDetailFavorCount).performClick();
        waitForToast("点赞成功");
        waitFor("like count", () -> count((View) find(hot, "患者以上腹痛就诊，心电图提示下壁心梗。").getParent(), R.id.tvCommunityDetailFavorCount) == likes + 1);

        Post me = new Post();
        // A Post carrying only the user id is the data extra; copies of this intent with different
        // contentType values open the two lists below.
        me.setUser_id(UserInfo.getUserInfo().getUser_id());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMyActivity.class).putExtra("data", me);
        CommentMyActivity likesPage = start(CommentMyActivity.class, new Intent(intent).putExtra("contentType", "101"));
        waitFor("likes of my posts", () -> find(likesPage, "赞了这条帖子") != null && find(likesPage, "王芳") != null);
        View liked = (View) find(likesPage, "赞了这条帖子").getParent();
        int shares = count(liked, R.id.tv_PersonalDynamic_share);
        liked.findViewById(R.id.tv_PersonalDynamic_share).performClick();
        waitFor("share count", () -> count((View) find(likesPage, "赞了这条帖子").getParent(), R.id.tv_PersonalDynamic_share) == shares + 1);

        CommentMyActivity commentsPage = start(CommentMyActivity.class, new Intent(intent).putExtra("contentType", "102"));
        waitFor("comments on my posts", () -> find(commentsPage, "肌钙蛋白复查结果如何？") != null && find(commentsPage, "张明") != null);

        // A fresh user with a single post, so the home page's first post is that one.
        loginAs(newUser("吴十"), PSW);
        me.setUser_id(UserInfo.getUserInfo().getUser_id());
        newPost("m2", "评论分页的帖子");
        String postId = service().getOneHomePage(me.getUser_id(), me.getUser_id()).execute().body().getPostList().get(0).getPost_id();
        // Eleven comments, one more than the 10 rows the first page holds.
        for (int i = 1; i <= 11; i++) {
            service().commentPost(postId, "post", me.getUser_id(), "第" + i + "条").execute();
        }
        CommentMyActivity full = start(CommentMyActivity.class, new Intent(intent).putExtra("data", me).putExtra("contentType", "102"));
        ListView rows = full.findViewById(R.id.lstvContentUserHome);
        // Header views are left out of the row count.
        waitFor("a full first page", () -> rows.getCount() - rows.getHeaderViewsCount() == 10);
        service().commentPost(postId, "post", me.getUser_id(), "第12条").execute();
        idle(1000);
        drag(full.findViewById(R.id.refresh_view), 300, 900);
        waitFor("a pull reloads the first page", () -> find(full, "第12条") != null);
        // After a 12th comment a pull shows "第12条" and still 10 rows, so the pull replaces the
        // first page rather than appending to it.
        assertEquals(10, rows.getCount() - rows.getHeaderViewsCount());
    }

    @Test
    public void failedLikeShareAndCommentOnHotPostsShowTheErrorAndChangeNoCount() throws Exception {
        loginAs(newUser("冯八"), PSW);
        HotPostsActivity hot = start(HotPostsActivity.class);
        String content = "先开放式提问，再逐步聚焦。";
        waitFor("chosen posts", () -> find(hot, content) != null);
        // Both paths fail, so each of like, share and comment meets a server error.
        serverFails("comment/add", "obj_operation/add");
        View post = (View) find(hot, content).getParent();
        int[] ids = {R.id.tvCommunityDetailFavorCount, R.id.tvCommunityDetailShareCount, R.id.tvCommunityDetailCommentCount};
        // Like, share and comment counts are recorded before acting.
        int[] counts = {count(post, ids[0]), count(post, ids[1]), count(post, ids[2])};
        post.findViewById(ids[0]).performClick();
        waitForServerError();
        // Resets the toasts so each wait sees the next error, not the previous one.
        ShadowToast.reset();
        post.findViewById(ids[1]).performClick();
        waitForServerError();
        ShadowToast.reset();
        post.findViewById(ids[2]).performClick();
        sendComment(hot, "不会保存的评论");
        waitForServerError();
        View after = (View) find(hot, content).getParent();
        // All three counts are unchanged after the failures.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], count(after, ids[i]));
        }
    }

    @Test
    public void communityPageShowsServerErrorsAndEndsAFailedRefresh() throws Exception {
        MainActivity main = communityTab(newUser("陈九"));
        CommunityActivity page = openCommunity(main, "临床交流");
        waitFor("posts", () -> find(page, "一例不典型心梗的讨论") != null);
        // post/list fails so the pull ends with "刷新失败"; obj_operation/add fails so both follow
        // labels meet an error.
        serverFails("post/list", "obj_operation/add");
        idle(1000);
        drag(page.findViewById(R.id.refresh_view), 1000, 1600);
        waitFor("refresh failed", () -> find(page, "刷新失败") != null);
        idle(1000);
        find(page, "+ 关注").performClick();
        waitForToast("服务器连接失败");
        find(page, "+  关注").performClick();
        waitForServerError();
        // The join label stays after its failed click.
        assertNotNull(find(page, "+  关注"));

        serverFails("community/getOne");
        // With community/getOne failing, reopening the same page shows the error while it loads.
        start(CommunityActivity.class, page.getIntent());
        waitForServerError();
    }

    @Test
    public void userHomeWithoutAProfileIgnoresPrivateLetterAndAFailedDeleteKeepsThePost() throws Exception {
        loginAs(newUser("褚一"), PSW);
        Post nobody = new Post();
        // "u404" has no profile, so the page shows the no-such-user toast and its letter button
        // starts nothing.
        nobody.setUser_id("u404");
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("data", nobody));
        waitForToast("用户不存在");
        click(home, R.id.tvUserPrivateLetter);
        assertNull(shadowOf(home).getNextStartedActivity());

        String own = newPost("m3", "删除失败时留下的帖子");
        Post me = new Post();
        me.setUser_id(UserInfo.getUserInfo().getUser_id());
        UserHomeActivity mine = start(UserHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("data", me));
        waitFor("own home", () -> find(mine, own) != null);
        // With delete failing the post stays; after clearing the failure list the same delete
        // succeeds.
        serverFails("post/delete");
        ((View) find(mine, own).getParent()).findViewById(R.id.tv_PersonalDynamic_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForServerError();
        assertNotNull(find(mine, own));
        Host.server.failing.clear();
        ((View) find(mine, own).getParent()).findViewById(R.id.tv_PersonalDynamic_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
    }

    @Test
    public void myCommentsShowAServerErrorAndEndAFailedRefresh() {
        loginAs(U2, PSW);
        Post me = new Post();
        me.setUser_id(UserInfo.getUserInfo().getUser_id());
        // The comment list path fails before the page starts, so the first load shows the error
        // and the later pull ends in "刷新失败".
        serverFails("user/getPostCommentListByUserId");
        CommentMyActivity page = start(CommentMyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentMyActivity.class)
                .putExtra("data", me).putExtra("contentType", "102"));
        waitForServerError();
        idle(1000);
        drag(page.findViewById(R.id.refresh_view), 300, 900);
        waitFor("refresh failed", () -> find(page, "刷新失败") != null);
    }

    @Test
    public void postDetailFollowOfAnAlreadyFollowedAuthorNextUnfollowsAndAFailedShareShows() throws Exception {
        loginAs(newUser("卫二"), PSW);
        String me = UserInfo.getUserInfo().getUser_id();
        // The first post on u3's home page; when the detail opens, the new user does not follow
        // u3, so the label is "+ 关注".
        Post post = service().getOneHomePage(me, "u3").execute().body().getPostList().get(0);
        PostDetailActivity detail = start(PostDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("INTENT_COMMUNITY_POST_KEY", post));
        waitFor("detail", () -> find(detail, "+ 关注") != null);
        // Following through the service behind the page makes its next follow click a duplicate:
        // it gives the repeat toast, switches the label to unfollow, and the click after that
        // unfollows.
        service().concernUser(me, "u3", "user", "g").execute();
        detail.findViewById(R.id.txtvFollowPostDetail).performClick();
        waitForToast("不能重复操作");
        assertEquals("取消关注", text(detail, R.id.txtvFollowPostDetail));
        detail.findViewById(R.id.txtvFollowPostDetail).performClick();
        waitForToast("取消成功");

        serverFails("obj_operation/add");
        detail.findViewById(R.id.btnShare4NewsDetail).performClick();
        waitForServerError();
    }

    @Test
    public void imagePickerBeforeStorageIsGrantedSaysItFoundNoImages() {
        // The cursor is null, but query is overridden to throw SecurityException, so the picker
        // finds no images and shows the no-images toast.
        ShadowContentResolver.registerProviderInternal("media", new Media(null) {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                throw new SecurityException("storage permission not granted");
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start(ImageSelectActivity.class);
        waitForToast("没有搜索到图片");
    }

    private static MainActivity communityTab(String account) {
        MainActivity main = loginAs(account, PSW);
        // Tab index 1 is the community tab.
        selectTab(main, 1);
        return main;
    }

    /** Waits for the hot feed with its community strip and returns the strip. */
    private static RecyclerView hotFeed(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.rv_featuredHotSpotFragment_featuredHotSpot);
        waitFor("hot feed", () -> {
            // Layout runs on each poll so child counts are current; the feed needs more than one
            // child and the strip more than three entries.
            layout(main);
            RecyclerView strip = feed.findViewById(R.id.rvFeatureCom);
            return feed.getChildCount() > 1 && strip != null && strip.getChildCount() > 3;
        });
        return feed.findViewById(R.id.rvFeatureCom);
    }

    private static CommunityActivity openCommunity(MainActivity main, String name) {
        RecyclerView strip = hotFeed(main);
        // Every entry with the matching name is clicked, with no break, before the recorded
        // activity is started.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (name.equals(text(strip.getChildAt(i), R.id.tvCommunityName))) {
                strip.getChildAt(i).performClick();
            }
        }
        CommunityActivity page = start(CommunityActivity.class, nextStarted(main, CommunityActivity.class));
        // Waits until the header exists and no longer reads zero members and zero topics.
        waitFor("community " + name, () -> find(page, "成员 ") != null && !find(page, "成员 ").getText().toString().equals("成员 0 | 话题 0"));
        return page;
    }

    private static String newPost(String community, String content) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        // Multipart fields with no media type: parent_id is the community id, and title and
        // content both get the content text.
        map.put("parent_id", RequestBody.create(null, community));
        map.put("user_id", RequestBody.create(null, UserInfo.getUserInfo().getUser_id()));
        map.put("title", RequestBody.create(null, content));
        map.put("content", RequestBody.create(null, content));
        // The server must answer code "200", or the test fails here.
        assertEquals("200", service().userSubmitPost(map).execute().body().getCode());
        return content;
    }

    /** The laid-out row of the list that shows text, or null. */
    private static View row(Activity activity, ViewGroup list, String text) {
        // Lays out the whole activity first; only laid-out children are searched, and the class's
        // tall screen qualifier keeps more rows laid out.
        layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int count(View row, int id) {
        // Throws NumberFormatException if the label is not an integer.
        return Integer.parseInt(text(row, id));
    }

    /** The device's media index: the given image rows. */
    private static class Media extends ContentProvider {
        /**
         * One cursor shared by every query.
         */
        private final Cursor images;

        Media(Cursor images) {
            this.images = images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rewinds to before the first row so each query reads from the start again.
            images.moveToPosition(-1);
            return images;
        }

        @Override
        public String getType(Uri uri) {
            // Only query serves data; the other operations answer with null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
