/*
 * Robolectric tests that walk the video-course and question-bank screens the way a user does: log
 * in, click through activities, and pass each intent an activity started on to the next start
 * call, so one screen's extras feed the next. Backend answers arrive asynchronously, so checks
 * poll with waitFor, and most polls call layout first so that list and pager children exist as
 * views. The private helpers at the end find list rows by text, question pages by the Subject tag
 * on each pager child, and rows of the wrong-question book's expandable list. Some tests also call
 * the backend service directly to seed records or check what was stored.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionCommentActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionListActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionSpecialtyActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionSubjectActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.VideoActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.VideoListActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.VideoSpecialtyActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.MyErrorsActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Issue 10: video courses and the question bank (majors, courses, chapters, exams, answers, comments, wrong-question book). */
public class CourseExamTest extends AppTestCase {

    /**
     * Walks home, majors and courses to the video screen. The first chapter's WebView data uses a
     * 100% height frame and the lesson page, while a chapter tapped later uses 96%, so the last
     * loaded data tells the two apart.
     */
    @Test
    public void videoCoursePlaysChaptersSwitchesTabsAndFullscreen() {
        MainActivity main = loginAs("13800000001", "123456");
        main.findViewById(R.id.btn_homeFramgent_video).performClick();
        Activity majors = start(VideoSpecialtyActivity.class, nextStarted(main, VideoSpecialtyActivity.class));
        tapRow(majors, majors.findViewById(R.id.grdvDepartment4ItemVideo), "解剖学");
        Activity courses = start(VideoListActivity.class, nextStarted(majors, VideoListActivity.class));
        tapRow(courses, courses.findViewById(R.id.lstvVideo4VideoList), "系统解剖学");
        final VideoActivity video = start(VideoActivity.class, nextStarted(courses, VideoActivity.class));
        final ListView chapters = (ListView) video.findViewById(R.id.lstvChapter4VideoDetail);
        // The chapter list fills asynchronously; this course must show two rows before the WebView
        // data is read.
        waitFor("chapters", () -> chapters.getCount() == 2);
        WebView web = (WebView) video.findViewById(R.id.webViewVideoDetail);
        String first = shadowOf(web).getLastLoadData().data;
        assertTrue(first, first.contains("height=\"100%\"") && first.contains("/files/lesson.html"));
        tapRow(video, chapters, "第二章 消化系统");
        assertTrue(shadowOf(web).getLastLoadData().data.contains("height=\"96%\""));

        TextView detail = (TextView) video.findViewById(R.id.txtvDetail4VideoDetail);
        // Detail and chapter panes share one spot. Showing detail leaves the chapter list
        // INVISIBLE rather than GONE, and the detail text joins the major name and its description
        // with a newline.
        video.findViewById(R.id.btnDetail4VideoDetail).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(View.INVISIBLE, chapters.getVisibility());
        assertEquals("解剖学\n按系统讲解人体的形态结构。", detail.getText().toString());
        video.findViewById(R.id.btnChapter4VideoDetail).performClick();
        assertEquals(View.VISIBLE, chapters.getVisibility());

        View header = video.findViewById(R.id.headerView4VideoDetail);
        // Fullscreen toggles. The first click requests landscape and hides the header, and a
        // second click restores portrait and the header.
        video.findViewById(R.id.btnFullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(View.GONE, header.getVisibility());
        video.findViewById(R.id.btnFullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    /**
     * Builds the activity by hand so the detail button is clicked after create() but before
     * start() and resume(), before the course has loaded. Once the chapters arrive, the chapter
     * button must still bring the list back and hide the detail text.
     */
    @Test
    public void detailPaneChosenBeforeTheCourseLoadsGivesWayToChapters() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("courseId", "c1")).create();
        VideoActivity video = controller.get();
        video.findViewById(R.id.btnDetail4VideoDetail).performClick();
        controller.start().resume().visible();
        ListView chapters = (ListView) video.findViewById(R.id.lstvChapter4VideoDetail);
        waitFor("chapters", () -> chapters.getCount() == 2);
        video.findViewById(R.id.btnChapter4VideoDetail).performClick();
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertEquals(View.INVISIBLE, video.findViewById(R.id.txtvDetail4VideoDetail).getVisibility());
    }

    @Test
    public void shareChapterIsRecordedAndRefusedWithoutChapter() throws Exception {
        loginAs("13800000001", "123456");
        // The intent has no courseId, so there is no chapter to share and the share button only
        // shows the error toast.
        VideoActivity empty = start(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class));
        empty.findViewById(R.id.ll_hv_right_view).performClick();
        assertEquals("视频文件错误", ShadowToast.getTextOfLatestToast());

        final VideoActivity video = start(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("courseId", "c1").putExtra("title", "系统解剖学"));
        waitFor("chapters", () -> ((ListView) video.findViewById(R.id.lstvChapter4VideoDetail)).getCount() == 2);
        // Reading from the current size of OnekeyShare.shared ignores shares from earlier tests;
        // the new entry at that index must carry the first chapter's title.
        int shares = OnekeyShare.shared.size();
        video.findViewById(R.id.ll_hv_right_view).performClick();
        assertEquals("第一章 运动系统", OnekeyShare.shared.get(shares).get("title"));
        String uid = UserInfo.getUserInfo().getUser_id();
        // The share record is checked indirectly, as the message states: deleting ch1's record
        // through cancelExam returns code 200 once the share was stored. Polling covers the
        // asynchronous share request.
        waitFor("shareAdd of ch1 recorded (its record can be deleted)",
                () -> "200".equals(service().cancelExam("ch1", uid, "news", "f").execute().body().getCode()));
    }

    @Test
    public void questionBankAnswerRightMovesOnWrongLocksAndIsRecorded() {
        MainActivity main = loginAs("13800000001", "123456");
        main.findViewById(R.id.btn_homeFramgent_examPaper).performClick();
        Activity majors = start(QuestionSpecialtyActivity.class, nextStarted(main, QuestionSpecialtyActivity.class));
        tapRow(majors, majors.findViewById(R.id.grdvDepartment4ItemQuestion), "临床医学");
        final Activity subjects = start(QuestionSubjectActivity.class, nextStarted(majors, QuestionSubjectActivity.class));
        final ListView rows = (ListView) subjects.findViewById(R.id.grdvSubject4HomeQuestion);
        // Rows become child views only after layout, so each poll lays the activity out before
        // counting them.
        waitFor("subjects", () -> {
            layout(subjects);
            return rows.getChildCount() > 0;
        });
        // The first subject row's button opens the exam list, and its intent must carry subjectId
        // es1.
        rows.getChildAt(0).findViewById(R.id.button14ItemQuestionSubject).performClick();
        Intent listIntent = nextStarted(subjects, QuestionListActivity.class);
        assertEquals("es1", listIntent.getStringExtra("subjectId"));
        Activity exams = start(QuestionListActivity.class, listIntent);
        tapRow(exams, exams.findViewById(R.id.lstvQuestion4QuestionList), "内科学练习一");
        QuestionActivity question = start(QuestionActivity.class, nextStarted(exams, QuestionActivity.class));
        // This exam has four questions. pages() waits until the adapter reports four and at least
        // one page view is attached.
        ViewPager pager = pages(question, 4);

        // A right answer on ei1 advances the pager to page 1. A wrong answer on ei2 keeps it there
        // and reveals the answer block, which reads A,C.
        choose(question, "ei1", 1);
        assertEquals(1, pager.getCurrentItem());
        choose(question, "ei2", 1);
        assertEquals(1, pager.getCurrentItem());
        View page = page(question, "ei2");
        assertEquals(View.VISIBLE, page.findViewById(R.id.llayoutAnswer4ItemQuestionPage).getVisibility());
        assertEquals("A,C", ((TextView) page.findViewById(R.id.txtvAnswer4ItemQuestionPage)).getText().toString());
        // The wrong answer is sent to the wrong-question book, and its toast confirms it.
        waitForToast("已记录到错题本");
        // Once answered wrongly the question is locked. Options 0 and 2 together make the correct
        // A,C, as the next test shows, yet the pager stays on page 1.
        choose(question, "ei2", 0);
        choose(question, "ei2", 2);
        assertEquals("locked", 1, pager.getCurrentItem());
    }

    /**
     * A multi-answer question stays open while the options picked so far are a prefix of the
     * answer. On ei2, option 0 keeps the page and option 2 then completes A,C and moves to page 2.
     * On ei3, option 3, the last option, is accepted and moves to page 3.
     */
    @Test
    public void answerRulesPrefixLastOptionAndWrongRecordedOnce() throws Exception {
        loginAs("13800000002", "123456");
        QuestionActivity question = openExam("e1");
        ViewPager pager = pages(question, 4);
        pager.setCurrentItem(1);
        choose(question, "ei2", 0);
        assertEquals("a prefix of the answer stays open", 1, pager.getCurrentItem());
        choose(question, "ei2", 2);
        assertEquals(2, pager.getCurrentItem());
        choose(question, "ei3", 3);
        assertEquals("the last option is accepted", 3, pager.getCurrentItem());

        // Exam e2 has one question. A wrong answer to ei5 records it; reopening e2 and answering
        // wrongly again must be refused by the server.
        question = openExam("e2");
        pages(question, 1);
        choose(question, "ei5", 1);
        waitForToast("已记录到错题本");
        question = openExam("e2");
        pages(question, 1);
        // Clearing the log first means a match for 不能重复操作 under Http_log can come only from this
        // second answer.
        ShadowLog.clear();
        choose(question, "ei5", 2);
        waitFor("second wrong answer refused", () -> ShadowLog.getLogsForTag("Http_log").stream().anyMatch(l -> "不能重复操作".equals(l.msg)));
        assertEquals("已记录到错题本", ShadowToast.getTextOfLatestToast());
        int times = 0;
        // Counts ei5 entries in this user's wrong list for es2, read straight from the service.
        // Exactly one entry shows the repeated wrong answer was not stored twice.
        for (Subject s : service().fecthMyWrongListByParentId(UserInfo.getUserInfo().getUser_id(), "wrong", "s", "es2").execute().body().getList()) {
            times += "ei5".equals(s.getExamitem_id()) ? 1 : 0;
        }
        assertEquals(1, times);
    }

    @Test
    public void analysisCommentsAskAndReply() {
        loginAs("13800000002", "123456");
        final QuestionActivity question = openExam("e1");
        pages(question, 4);
        final View page = page(question, "ei1");
        final ListView comments = (ListView) page.findViewById(R.id.lstvCommentResource);
        // The analysis button reveals the answer block for ei1, which reads B, and the page's
        // comment list.
        question.findViewById(R.id.btnAnalysis4Question).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llayoutAnswer4ItemQuestionPage).getVisibility());
        assertEquals("B", ((TextView) page.findViewById(R.id.txtvAnswer4ItemQuestionPage)).getText().toString());
        waitForRow(question, comments, "为什么不是心房颤动？");

        final BottomEditText editor = (BottomEditText) question.findViewById(R.id.bottomEditText);
        question.findViewById(R.id.btnAsk4Question).performClick();
        assertEquals(View.VISIBLE, editor.getRootVisibility());
        sendComment(question, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the question text unique, so a row left over from an earlier run cannot
        // satisfy the wait.
        String ask = "请问B和D怎么区分" + System.nanoTime();
        sendComment(question, ask);
        waitForToast("评论成功");
        // A successful send hides the editor, and after analysis is pressed again the new comment
        // must appear in the page's list.
        assertEquals(View.GONE, editor.getRootVisibility());
        question.findViewById(R.id.btnAnalysis4Question).performClick();
        waitForRow(question, comments, ask);

        page.findViewById(R.id.tvLookAllComment).performClick();
        final QuestionCommentActivity all = start(QuestionCommentActivity.class, nextStarted(question, QuestionCommentActivity.class));
        waitForRow(all, all.findViewById(R.id.lstvCommentResource), ask);

        // Lays the question screen out again before reading the comment list's first child view;
        // that row's reply button must reopen the editor.
        layout(question);
        comments.getChildAt(0).findViewById(R.id.btnReply4ItemHome).performClick();
        assertEquals(View.VISIBLE, editor.getRootVisibility());
    }

    /**
     * Before any login, sending a question gets the server's 用户不存在 toast, and the editor stays
     * visible.
     */
    @Test
    public void askAndCommentsShowServerErrors() {
        QuestionActivity question = openExam("e1");
        pages(question, 4);
        BottomEditText editor = (BottomEditText) question.findViewById(R.id.bottomEditText);
        question.findViewById(R.id.btnAsk4Question).performClick();
        sendComment(question, "游客提问");
        waitForToast("用户不存在");
        assertEquals(View.VISIBLE, editor.getRootVisibility());
        loginAs("13800000002", "123456");
        // serverFails makes the comment/add path fail, and the editor must still be visible after
        // the error shows.
        serverFails("comment/add");
        sendComment(question, "服务器出错时提问");
        waitForServerError();
        assertEquals(View.VISIBLE, editor.getRootVisibility());

        question.findViewById(R.id.btnAnalysis4Question).performClick();
        page(question, "ei1").findViewById(R.id.tvLookAllComment).performClick();
        Intent all = nextStarted(question, QuestionCommentActivity.class);
        // The comment/list failure is set and old toasts are reset before the comment screen
        // starts, so the error that waitForServerError waits for belongs to this screen's load.
        serverFails("comment/list");
        ShadowToast.reset();
        start(QuestionCommentActivity.class, all);
        waitForServerError();
    }

    /**
     * A new user gets a wrong-book entry for ei1 under es1, and the exam opens with a parent
     * Subject whose type_id is es1, so both the exam and the wrong list load. After settling, the
     * analysis button must act on the ei1 page that the pager shows.
     */
    @Test
    public void examAndWrongListBothLoadedPagerShowsThePagesTheButtonsActOn() throws Exception {
        loginAs(newUser("两份题单"), "123456");
        String uid = UserInfo.getUserInfo().getUser_id();
        service().collectExam("es1", "ei1", uid, "wrong", "s").execute();
        QuestionActivity question = start(QuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("questionId", "e1").putExtra("parent", new Gson().fromJson("{\"type_id\":\"es1\"}", Subject.class)));
        settle();
        question.findViewById(R.id.btnAnalysis4Question).performClick();
        assertEquals(View.VISIBLE, page(question, "ei1").findViewById(R.id.llayoutAnswer4ItemQuestionPage).getVisibility());
    }

    @Test
    public void collectQuestion() {
        loginAs("13800000003", "123456");
        QuestionActivity question = openExam("e3");
        pages(question, 1);
        question.findViewById(R.id.btnCollect4Question).performClick();
        waitForToast("收藏成功");
    }

    /**
     * Two wrong entries are seeded through the service, so the 临床医学 / 内科学 row counts at least two
     * questions.
     */
    @Test
    public void wrongBookListsSubjectsOpensAndCancels() throws Exception {
        MainActivity main = loginAs("13800000003", "123456");
        String uid = UserInfo.getUserInfo().getUser_id();
        service().collectExam("es1", "ei1", uid, "wrong", "s").execute();
        service().collectExam("es1", "ei3", uid, "wrong", "s").execute();
        // Tab 3 holds the fragment with the wrong-book item.
        selectTab(main, 3);
        main.findViewById(R.id.miv_fragment_me_myerror).performClick();
        final MyErrorsActivity errors = start(MyErrorsActivity.class, nextStarted(main, MyErrorsActivity.class));
        final ExpandableListView list = (ExpandableListView) errors.findViewById(R.id.expandable_list4ActivityMyErrors);
        waitFor("wrong-book majors", () -> list.getExpandableListAdapter() != null && group(list, "临床医学") >= 0);
        View row = medicineRow(errors, list);
        // The row's source text holds the count among other characters, and stripping every
        // non-digit leaves only the count: 共2道错题 becomes 2.
        final int count = Integer.parseInt(text(row, R.id.txtvSource4ItemDatum).replaceAll("\\D", ""));
        assertTrue(count >= 2);
        clickRow(row);

        Intent questionIntent = nextStarted(errors, QuestionActivity.class);
        QuestionActivity question = start(QuestionActivity.class, questionIntent);
        pages(question, count);
        assertEquals(View.VISIBLE, question.findViewById(R.id.btnCanceMyQuesiton).getVisibility());
        // Cancelling toasts, finishes this screen and starts a new QuestionActivity, which must
        // show one page fewer.
        question.findViewById(R.id.btnCanceMyQuesiton).performClick();
        waitForToast("已取消该错题");
        assertTrue(question.isFinishing());
        pages(start(QuestionActivity.class, nextStarted(question, QuestionActivity.class)), count - 1);

        // Delivering RESULT_CANCELED for the first question intent back to the wrong book should
        // reload it. The row must then read 共(count-1)道错题, for example 共1道错题 when count was 2.
        shadowOf(errors).receiveResult(questionIntent, Activity.RESULT_CANCELED, null);
        waitFor("wrong book reloaded", () -> ("共" + (count - 1) + "道错题").equals(text(medicineRow(errors, list), R.id.txtvSource4ItemDatum)));
    }

    /** Opens an exam as QuestionListActivity does. */
    private static QuestionActivity openExam(String examId) {
        // Only questionId is set, with no parent Subject.
        return start(QuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("questionId", examId));
    }

    /** Waits until the list shows a row with that text, then taps the row. */
    private static void tapRow(Activity activity, View list, String text) {
        // After the wait succeeds, find runs again, because the row found inside the poll is not
        // kept.
        waitForRow(activity, list, text);
        clickRow(find(list, text));
    }

    /**
     * Each poll lays the activity out first, since list rows become child views only after layout,
     * and then searches for the text.
     */
    private static void waitForRow(final Activity activity, final View list, final String text) {
        waitFor("row " + text, () -> {
            layout(activity);
            return find(list, text) != null;
        });
    }

    /**
     * Both the adapter count and at least one attached child are required, because page() and
     * choose() read the pager's child views, not its adapter.
     */
    private static ViewPager pages(final QuestionActivity question, final int count) {
        final ViewPager pager = (ViewPager) question.findViewById(R.id.viewPager4Question);
        waitFor(count + " question pages", () -> {
            layout(question);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == count && pager.getChildCount() > 0;
        });
        return pager;
    }

    /**
     * Only pages the pager holds as children at the moment can be found. Each child's tag is the
     * Subject it shows, and a missing id fails the test with an AssertionError instead of
     * returning null.
     */
    private static View page(QuestionActivity question, String examitemId) {
        layout(question);
        ViewPager pager = (ViewPager) question.findViewById(R.id.viewPager4Question);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (examitemId.equals(((Subject) pager.getChildAt(i).getTag()).getExamitem_id())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + examitemId);
    }

    /** Taps an option of a question, as a user does, and lets the list redraw. */
    private static void choose(QuestionActivity question, String examitemId, int option) {
        // performItemClick goes through the list's item-click listener with the child view at that
        // index, using the option index as both position and id. This relies on that option's row
        // being among the visible children.
        AbsListView options = (AbsListView) page(question, examitemId).findViewById(R.id.lstvSelection4ItemQuestionPage);
        options.performItemClick(options.getChildAt(option), option, option);
        layout(question);
    }

    /**
     * Linear search over the group Majors by name. It returns -1 when the major is absent, so the
     * wrong-book wait can keep polling.
     */
    private static int group(ExpandableListView list, String name) {
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (name.equals(((Major) list.getExpandableListAdapter().getGroup(g)).getName())) {
                return g;
            }
        }
        return -1;
    }

    /**
     * Unlike group, a missing subject fails at once, since this runs only after the major was
     * found.
     */
    private static int child(ExpandableListView list, int g, String name) {
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
            if (name.equals(((Subject) list.getExpandableListAdapter().getChild(g, c)).getName())) {
                return c;
            }
        }
        throw new AssertionError("no subject " + name);
    }

    /** The wrong book's row of 临床医学 / 内科学, with its major expanded. */
    private static View medicineRow(Activity errors, ExpandableListView list) {
        // Expanding the major gives its children flat positions. The packed child position maps to
        // a flat list position, and subtracting the first visible position turns that into an
        // index among the child views after layout. assertNotNull catches a row that is out of
        // view.
        int g = group(list, "临床医学");
        list.expandGroup(g);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, child(list, g, "内科学")));
        layout(errors);
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }
}
