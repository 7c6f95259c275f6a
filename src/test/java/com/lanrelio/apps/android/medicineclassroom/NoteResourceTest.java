/*
 * Drives the note and study-resource screens end to end under Robolectric against a test backend:
 * each test starts an activity, waits for server data to appear, taps views and follows the
 * started intents on to the next screen. Note tests go from majors and subjects through a list to
 * a note detail, then like, collect, comment on and share it; resource tests do the same for
 * resources and also download and open a file. Server state is checked apart from the UI through
 * the app's service calls and, for counters, a direct HTTP request. Some tests inject server
 * failures with serverFails and clear them through Host.server.failing when later steps need a
 * working server.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.BadgeView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.DatumActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.DatumDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.DatumListActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NoteActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NoteDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NoteListActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import cn.sharesdk.onekeyshare.OnekeyShare;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: notes and study resources — browse, read, like, collect, comment, share, download and open. */
public class NoteResourceTest extends AppTestCase {
    /**
     * One client shared by every resourceRow call; it reads the backend directly, so counters are
     * seen as stored and not as the app shows them.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Test
    public void browseNotesBySubjectToDetail() {
        NoteActivity notes = start(NoteActivity.class);
        // 临床医学 is expected to be the major selected on first load, so its subject 诊断学 must appear
        // without any tap.
        waitFor("subjects of the first major", () -> find(notes, "诊断学") != null);
        assertTrue(find(notes, "临床医学").isSelected());
        find(notes, "药学").performClick();
        // Both halves of the condition are needed: switching to 药学 must replace the subject list,
        // not append to it, so 诊断学 has to disappear.
        waitFor("subjects of 药学", () -> find(notes, "药理学") != null && find(notes, "诊断学") == null);
        assertFalse(find(notes, "临床医学").isSelected());
        // Switching back must reload the first major's subjects, which the next step opens.
        find(notes, "临床医学").performClick();
        waitFor("subjects of 临床医学", () -> find(notes, "诊断学") != null);
        ((View) find(notes, "诊断学").getParent()).performClick();

        // nextStarted takes the intent the subject row fired, and starting it carries the
        // subject's extras into the list screen.
        NoteListActivity list = start(NoteListActivity.class, nextStarted(notes, NoteListActivity.class));
        waitFor("notes of 诊断学", () -> find(list, "心脏听诊要点") != null && find(list, "腹部触诊手法") != null);
        assertNotNull(find(list, "诊断学"));
        // β受体阻断药 is note no3, checked further on; its absence shows the list holds only the tapped
        // subject's notes.
        assertNull(find(list, "β受体阻断药"));
        clickRow(find(list, "心脏听诊要点"));

        NoteDetailActivity note = start(NoteDetailActivity.class, nextStarted(list, NoteDetailActivity.class));
        waitFor("note content", () -> note.findViewById(R.id.webView4NoteDetail) != null);
        assertEquals("心脏听诊要点", text(note, R.id.txtvTitle4NoteDetail));
        // The source line is the subject name, one space, then the note's time.
        assertEquals("诊断学 2026-11-01 08:00:00", text(note, R.id.txtvSource4NoteDetail));
        // The note body reaches the WebView through loadDataWithBaseURL, so the HTML text is
        // checked in that call's data.
        assertTrue(shadowOf((WebView) note.findViewById(R.id.webView4NoteDetail)).getLastLoadDataWithBaseURL().data.contains("<p>二尖瓣区"));
        // This note has one comment, so the comment badge shows and reads 1.
        assertEquals(View.VISIBLE, badge(note, R.id.btnComment4NoteDetail).getVisibility());
        assertEquals("1", badge(note, R.id.btnComment4NoteDetail).getText().toString());
        // With no likes, the like badge stays hidden instead of showing 0.
        assertNotEquals(View.VISIBLE, badge(note, R.id.btnFavor4NoteDetail).getVisibility());
    }

    @Test
    public void likeCollectCommentAndShareNote() throws Exception {
        // Like, collect and comment need a logged-in user.
        loginAs("13800000002", "123456");
        NoteDetailActivity note = openNote("no2");
        waitFor("note no2", () -> "腹部触诊手法".equals(text(note, R.id.txtvTitle4NoteDetail)));
        BadgeView likes = badge(note, R.id.btnFavor4NoteDetail), comments = badge(note, R.id.btnComment4NoteDetail);
        assertNotEquals(View.VISIBLE, likes.getVisibility());

        note.findViewById(R.id.btnCollect4NoteDetail).performClick();
        waitForToast("收藏成功");
        note.findViewById(R.id.btnFavor4NoteDetail).performClick();
        waitForToast("已点赞");
        waitFor("like badge 1", () -> likes.getVisibility() == View.VISIBLE && "1".equals(likes.getText().toString()));
        // A second tap on collect cancels it and a second tap on like takes the like back; each
        // toggle is confirmed by its own toast before the next tap.
        note.findViewById(R.id.btnCollect4NoteDetail).performClick();
        waitForToast("取消收藏");
        note.findViewById(R.id.btnFavor4NoteDetail).performClick();
        waitForToast("取消点赞");
        // Taking the only like back drops the count to zero, which hides the badge again.
        waitFor("like badge hidden", () -> likes.getVisibility() != View.VISIBLE);

        note.findViewById(R.id.btnComment4NoteDetail).performClick();
        waitFor("comment list", () -> note.findViewById(R.id.lstvCommentNote) != null);
        settle();
        note.findViewById(R.id.btnAddComment4NoteDetail).performClick();
        // An empty comment is rejected on the client with a prompt.
        sendComment(note, "");
        waitForToast("请输入评论内容");
        // nanoTime makes the text unique to this run, so find can only match the comment just
        // sent.
        String comment = "笔记评论" + System.nanoTime();
        sendComment(note, comment);
        waitForToast("评论成功");
        waitFor("comment in the reloaded list", () -> find(note, comment) != null);
        waitFor("comment badge 1", () -> comments.getVisibility() == View.VISIBLE && "1".equals(comments.getText().toString()));
        // A successful send closes the bottom editor.
        assertFalse(note.findViewById(R.id.etBottom).isShown());
        // A downward drag on refresh_view pulls to refresh; the reloaded list must report 刷新成功 and
        // still hold the new comment.
        drag(note.findViewById(R.id.refresh_view), 100, 900);
        waitFor("refreshed comments", () -> find(note, "刷新成功") != null && find(note, comment) != null);

        // OnekeyShare.shared is static and keeps every earlier share, so the size taken before the
        // tap is the index of this test's share.
        int shares = OnekeyShare.shared.size();
        note.findViewById(R.id.btnShare4NoteDetail).performClick();
        waitForToast("分享成功");
        HashMap<String, Object> share = OnekeyShare.shared.get(shares);
        assertEquals("腹部触诊手法", share.get("title"));
        // The share link ends with the note id, here no2.
        assertTrue(String.valueOf(share.get("url")).endsWith("/share/note/no2"));
    }

    @Test
    public void collectTwiceCancelsAndBackOnlyClosesTheEditor() throws Exception {
        // A fresh user starts with nothing collected, so the first successful tap must add and not
        // cancel.
        loginAs(newUser("收藏者"), "123456");
        String uid = UserInfo.getUserInfo().getUser_id();
        NoteDetailActivity note = openNote("no3");
        waitFor("note no3", () -> "β受体阻断药".equals(text(note, R.id.txtvTitle4NoteDetail)));
        // The first collect fails on the server; the next tap still gives 收藏成功, which shows a
        // failed add leaves the note uncollected.
        serverFails("obj_operation/add");
        note.findViewById(R.id.btnCollect4NoteDetail).performClick();
        waitForServerError();
        Host.server.failing.clear();
        note.findViewById(R.id.btnCollect4NoteDetail).performClick();
        waitForToast("收藏成功");
        note.findViewById(R.id.btnCollect4NoteDetail).performClick();
        waitForToast("取消收藏");
        // getIfSc on the server detail confirms each toggle beyond the toast: no after cancelling,
        // yes after collecting again.
        assertEquals("no", service().fetchNoteDetail("no3", uid).execute().body().getIfSc());
        note.findViewById(R.id.btnCollect4NoteDetail).performClick();
        waitForToast("收藏成功");
        assertEquals("yes", service().fetchNoteDetail("no3", uid).execute().body().getIfSc());

        WebView content = note.findViewById(R.id.webView4NoteDetail);
        note.findViewById(R.id.btnAddComment4NoteDetail).performClick();
        // A full back press, down then up, while the editor is open must close only the editor;
        // the activity stays and its content is untouched.
        note.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        note.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(note.findViewById(R.id.etBottom).isShown());
        assertNull("a back that only closes the editor keeps the note content", shadowOf(content).getLastLoadData());
    }

    @Test
    public void noteWithoutDetailTogglesAndTakesComments() throws Exception {
        // Started with no noteId extra, so no note detail can load.
        NoteDetailActivity bare = start(NoteDetailActivity.class);
        // Three taps toggle the comment panel open, closed and open again; none may throw, and
        // after the odd count the comment list exists.
        for (int i = 0; i < 3; i++) {
            bare.findViewById(R.id.btnComment4NoteDetail).performClick();
            idle(0);
        }
        assertNotNull(bare.findViewById(R.id.lstvCommentNote));

        loginAs("13800000001", "123456");
        // The detail request fails, so the screen reports 获取新闻详情出错, yet comments are still loaded
        // and posted for no3.
        serverFails("note/getOne");
        NoteDetailActivity note = openNote("no3");
        waitForToast("获取新闻详情出错");
        note.findViewById(R.id.btnComment4NoteDetail).performClick();
        settle();
        note.findViewById(R.id.btnAddComment4NoteDetail).performClick();
        String comment = "详情未加载的笔记评论" + System.nanoTime();
        sendComment(note, comment);
        // The toast and the reloaded list are checked in one condition, since either may come
        // first.
        waitFor("success and the comment in the reloaded list", () -> ShadowToast.showedToast("评论成功") && find(note, comment) != null);
    }

    @Test
    public void browseResourcesBySubjectToDetail() throws Exception {
        // getActivityInfo throws when DatumActivity is not declared in the manifest, so this fails
        // before any screen starts.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), DatumActivity.class), 0));
        DatumActivity datum = start(DatumActivity.class);
        waitFor("subjects of the first major", () -> find(datum, "病理学") != null);
        assertTrue(find(datum, "临床医学").isSelected());
        ((View) find(datum, "病理学").getParent()).performClick();

        DatumListActivity list = start(DatumListActivity.class, nextStarted(datum, DatumListActivity.class));
        assertNotNull(find(list, "病理学"));
        // pickResource returns the detail intent without starting it, so the test can read its
        // resource extra later.
        Intent toDetail = pickResource(list);
        // 生物化学学习资料 lies outside 病理学, so its absence shows the list is filtered by subject.
        assertNull(find(list, "生物化学学习资料"));
        DatumDetailActivity detail = start(DatumDetailActivity.class, toDetail);
        assertEquals("病理学复习提纲", text(detail, R.id.tvDatumTitle));
        // The date is shown as the raw ISO string, and the category joins major and subject with a
        // hyphen.
        assertEquals("发布日期:2026-11-05T08:00:00.000Z\n所属类别:临床医学-病理学", text(detail, R.id.tvDatumSource));
        assertEquals("0.0MB", text(detail, R.id.btnDatumDownload));
        waitFor("brief", () -> find(detail, "各章要点一页纸。") != null);

        Resource shown = (Resource) toDetail.getSerializableExtra("resource");
        // The detail call is checked against the resource the list passed on, by id, title and
        // brief.
        Resource fetched = service().fetchResourceDetail(shown.getResource_id()).execute().body().getItem();
        assertNotNull("the resource detail call returns the resource", fetched);
        assertEquals(shown.getResource_id(), fetched.getResource_id());
        assertEquals("病理学复习提纲", fetched.getTitle());
        assertEquals("各章要点一页纸。", fetched.getBrief());
    }

    @Test
    public void downloadAndOpenResourceThenEmptyAddress() throws Exception {
        Intent toDetail = pickResource(resourceList());
        // This screen is set up and then destroyed before the download starts; at the end it must
        // have no open-file dialog.
        ActivityController<DatumDetailActivity> closed = Robolectric.buildActivity(DatumDetailActivity.class, toDetail).setup();
        closed.pause().stop().destroy();
        DatumDetailActivity detail = start(DatumDetailActivity.class, toDetail);
        File saved = new File(Environment.getExternalStorageDirectory(), "MedicineClassroom/Download/pathology-outline.txt");
        // Deleting any file left from an earlier run means the byte comparison below sees only
        // this download.
        saved.delete();
        detail.findViewById(R.id.btnDatumDownload).performClick();
        waitFor("download completed", () -> openFileDialog(detail) != null);
        AlertDialog done = openFileDialog(detail);
        assertEquals("下载完成，文件保存在: --> " + saved.getAbsolutePath(), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The saved bytes must equal the file the test server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/pathology-outline.txt")), Files.readAllBytes(saved.toPath()));
        // The dialog's positive button is 打开文件; after the idle, the screen must have started a
        // view intent for the saved file as plain text.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertNotNull("打开文件 opened nothing", open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
        assertEquals("text/plain", open.getType());
        assertNull("a closed detail screen hears no download", openFileDialog(closed.get()));

        ((Resource) toDetail.getSerializableExtra("resource")).setFile(" ");
        // A file address of only whitespace counts as empty, so the download stops with a toast.
        DatumDetailActivity blank = start(DatumDetailActivity.class, toDetail);
        blank.findViewById(R.id.btnDatumDownload).performClick();
        waitForToast("文件下载地址为空");
    }

    @Test
    public void likeCollectCommentAndShareResource() throws Exception {
        loginAs("13800000002", "123456");
        // Counters are read before any action, so each later check is a difference from this row.
        JsonObject before = resourceRow("r1");
        DatumDetailActivity detail = start(DatumDetailActivity.class, pickResource(resourceList()));
        detail.findViewById(R.id.btnFavor).performClick();
        waitForToast("已点赞");
        detail.findViewById(R.id.btnCollect).performClick();
        waitForToast("收藏成功");

        detail.findViewById(R.id.btnComment).performClick();
        // 谢谢分享。 is a comment the resource already has, so its appearance means the list loaded.
        waitFor("comments of the resource", () -> find(detail, "谢谢分享。") != null);
        detail.findViewById(R.id.btnAddComment).performClick();
        String comment = "资料评论" + System.nanoTime();
        sendComment(detail, comment);
        waitForToast("评论成功");
        waitFor("comment in the reloaded list", () -> find(detail, comment) != null);

        int shares = OnekeyShare.shared.size();
        detail.findViewById(R.id.btnShare).performClick();
        // The share is reported as complete and recorded on the server later, so the test waits
        // for f_count to rise by exactly one.
        waitFor("share recorded", () -> count(resourceRow("r1"), "f_count") == count(before, "f_count") + 1);
        // A resource is shared with its brief as the text.
        assertEquals("各章要点一页纸。", OnekeyShare.shared.get(shares).get("text"));
        JsonObject after = resourceRow("r1");
        // d_count and p_count each rose by exactly one over this test's actions.
        assertEquals(count(before, "d_count") + 1, count(after, "d_count"));
        assertEquals(count(before, "p_count") + 1, count(after, "p_count"));
    }

    @Test
    public void noteAndResourceCommentsReportAServerError() throws Exception {
        loginAs("13800000002", "123456");
        NoteDetailActivity note = openNote("no2");
        waitFor("note no2", () -> "腹部触诊手法".equals(text(note, R.id.txtvTitle4NoteDetail)));
        // A failing comment list must be reported when the comment panel opens.
        serverFails("comment/list");
        note.findViewById(R.id.btnComment4NoteDetail).performClick();
        waitForServerError();

        Host.server.failing.clear();
        DatumDetailActivity detail = start(DatumDetailActivity.class, pickResource(resourceList()));
        // Clears the toasts shown so far, so only toasts from the resource screen count for the
        // second check.
        ShadowToast.reset();
        serverFails("comment/list");
        detail.findViewById(R.id.btnComment).performClick();
        waitForServerError();
    }

    private static NoteDetailActivity openNote(String id) {
        // Opens a note by id directly, without the subject and list screens.
        return start(NoteDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class).putExtra("noteId", id));
    }

    /** 病理学's resource list, started as DatumSubjectAdapter starts it. */
    private static DatumListActivity resourceList() {
        // The title and subjectId extras match what a tap on 病理学 in DatumActivity passes.
        return start(DatumListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DatumListActivity.class)
                .putExtra("title", "病理学").putExtra("subjectId", "rs1"));
    }

    /** Taps 病理学复习提纲 in the list and returns the intent it starts. */
    private static Intent pickResource(DatumListActivity list) {
        waitFor("resources of 病理学", () -> find(list, "病理学复习提纲") != null);
        clickRow(find(list, "病理学复习提纲"));
        return nextStarted(list, DatumDetailActivity.class);
    }

    /** The resource as the backend lists it now (counts included). */
    private static JsonObject resourceRow(String id) throws Exception {
        // Queries the backend for subject rs1 over HTTP, with the base address taken from the
        // server.url system property.
        Request get = new Request.Builder().url(System.getProperty("server.url") + "/studentManage/api/resource/list?subject_id=rs1").build();
        try (Response r = HTTP.newCall(get).execute()) {
            // Scans the list array for the row whose resource_id matches; with no match the loop
            // ends and an AssertionError follows.
            for (JsonElement e : new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonArray("list")) {
                if (id.equals(e.getAsJsonObject().get("resource_id").getAsString())) return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no resource " + id);
    }

    /** That activity's shown "打开文件" dialog (activities of earlier tests still listen to the downloader). */
    private static AlertDialog openFileDialog(Activity a) {
        // Dialog contexts may wrap the activity, so each context is unwrapped until it is the
        // activity or not a wrapper.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != a) c = ((ContextWrapper) c).getBaseContext();
            Button open = d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            // Only a showing AlertDialog whose positive button reads 打开文件 and that belongs to this
            // activity matches; with none, null is returned.
            if (c == a && d.isShowing() && open != null && "打开文件".contentEquals(open.getText())) return (AlertDialog) d;
        }
        return null;
    }

    private static int count(JsonObject row, String field) {
        // Throws if the field is missing, since get then gives null.
        return row.get(field).getAsInt();
    }

    private static BadgeView badge(Activity a, int target) {
        // The badge is found as a BadgeView sibling of the button in the same parent; the first
        // such child is returned.
        ViewGroup box = (ViewGroup) a.findViewById(target).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) return (BadgeView) box.getChildAt(i);
        }
        throw new AssertionError("no badge");
    }
}
