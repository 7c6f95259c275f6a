/*
 * Shows one note, fetched by the id in the intent, and lets the user like, collect, share and
 * comment on it. A single container swaps between a content fragment and a comment fragment.
 * fetchNoteDetail is the hub: it runs once on create to build the content view, then again in
 * count-only mode after a like, unlike or comment succeeds. Each run refreshes the two badges and
 * the toggle fields ifDz and ifSc, which the favour and collect taps read to choose between the
 * add and cancel requests. An EventBus subscription, held from create until destroy, lets the
 * comment fragment ask to go back to the content or open the input box, and this activity posts
 * refresh events back to it.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.event.NoteCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Note;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BadgeView;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseFragmentActivity;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.BaseFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.NoteCommentFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.NoteContentFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements BackHandledListener so a fragment can hand itself in through setSelectedFragment; the
 * activity keeps that fragment in baseFragment.
 */
public class NoteDetailActivity extends BaseFragmentActivity implements BaseFragment.BackHandledListener {
    private RestService service;
    private Button btnAddComment;
    private ImageButton btnComment;
    private ImageButton btnFavour;
    private ImageButton btnCollect;
    private ImageButton btnShare;
    private BottomEditText bottomEditText;
    private WebView mWebView;
    private TextView txtvTitle;
    private TextView txtvSource;
    private MyDialog myDialog;
    /**
     * Read from the "noteId" extra. When the extra is absent no detail fetch starts, so noteInfo
     * stays null and the favour and share taps only show a toast.
     */
    private String noteId;
    /**
     * Both are replaced on every successful detail fetch and stay null before the first one; a
     * successful collect or cancel also sets ifSc. Only the exact string "yes" sends a tap down the
     * cancel path.
     */
    private String ifDz;
    private String ifSc;
    /**
     * Holds the item from the last successful detail fetch and may be null if that response held
     * none. The favour and share taps check it, and fragments built later receive it as their
     * "data" argument.
     */
    private Note noteInfo;
    /**
     * Kept across fetches, so a response whose item has no p_count leaves the previous value on
     * the comment badge.
     */
    private int plCount = 0;
    /**
     * badgeView
     **/
    private BadgeView badgeViewForGood;
    private BadgeView badgeViewForComment;
    private NoteContentFragment noteContentFragment;
    private NoteCommentFragment noteCommentFragment;
    //当前fragment是否显示的为笔记内容
    private boolean contentShow = true;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_note_detail);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives
        // NoteCommentEvent posts while this activity lives.
        EventBus.getDefault().register(this);
        setView();
        service = ServiceBuilder.getInstance().getRestService();
        this.myDialog = new MyDialog();
        this.noteId = getIntent().getStringExtra("noteId");
        // Must run last, because it wires listeners onto the views found by setView and starts the
        // detail fetch using service and noteId.
        setEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setView() {
        txtvTitle = (TextView) findViewById(R.id.txtvTitle4NoteDetail);
        txtvSource = (TextView) findViewById(R.id.txtvSource4NoteDetail);
        btnAddComment = (Button) findViewById(R.id.btnAddComment4NoteDetail);
        btnComment = (ImageButton) findViewById(R.id.btnComment4NoteDetail);
        btnFavour = (ImageButton) findViewById(R.id.btnFavor4NoteDetail);
        btnCollect = (ImageButton) findViewById(R.id.btnCollect4NoteDetail);
        btnShare = (ImageButton) findViewById(R.id.btnShare4NoteDetail);
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
        bottomEditText.setRightText("评论");
        // Both badges attach to their buttons at the top right with a red background;
        // fetchNoteDetail later sets their counts and visibility.
        badgeViewForGood = new BadgeView(NoteDetailActivity.this);
        badgeViewForGood.setTargetView(btnFavour);
        badgeViewForGood.setBackground(10, Color.parseColor("#FF0000"));
        badgeViewForGood.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeViewForGood.setBadgeMargin(0, 0, 0, 0);

        badgeViewForComment = new BadgeView(NoteDetailActivity.this);
        badgeViewForComment.setTargetView(btnComment);
        badgeViewForComment.setBackground(10, Color.parseColor("#FF0000"));
        badgeViewForComment.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeViewForComment.setBadgeMargin(0, 0, 0, 0);
    }

    //处理消息事件(来自comment)
    public void onEventMainThread(NoteCommentEvent event) {
        if (event.getOperCode() == Constants.BACK_NOTE_CONTENT) {
            if (!contentShow) {
                showNoteContent();
            }
        } else if (event.getOperCode() == Constants.COMMENT_NOTE) {
            //评论按钮的监听要触发键盘
            bottomEditText.show();
        }
    }

    /**
     * Set by a fragment through setSelectedFragment and stays null until one does.
     */
    private BaseFragment baseFragment;

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.baseFragment = selectedFragment;
    }

    /**
     * Stops web media as soon as the back key goes down, unless this back press only closes the
     * bottom input.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键监听
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && noteContentFragment != null
                && bottomEditText.getRootVisibility() != View.VISIBLE) {
            //关闭webview的音视频,如果正在播放的话
            noteContentFragment.cleanWebViewData();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While the bottom input is visible, back only hides it and the activity stays. Otherwise web
     * media is stopped before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        //判断back要做什么
        if (bottomEditText.getRootVisibility() == View.VISIBLE) {
            bottomEditText.hideBottom();
        } else {
            if (baseFragment == null || !baseFragment.onBackPressed()) {

            }
            if (noteContentFragment != null) {
                //关闭webview的音视频,如果正在播放的话
                noteContentFragment.cleanWebViewData();
            }
            super.onBackPressed();
        }
    }

    private void setEvent() {
        // Only this call passes false, so it is the only fetch that builds the title, source and
        // content view.
        if (noteId != null) {
            fetchNoteDetail(noteId, false);
        }

        //底部编辑框右边按钮
        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or null input only shows a toast. Otherwise the text is sent as a comment
                // whose parent is noteId.
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(NoteDetailActivity.this, "请输入评论内容");
                } else {
                    commentPost(true, noteId, bottomEditText.getContentStr());
                }
            }
        });

        //显示评论输入框
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomEditText.switchViewVisibility();
            }
        });
        //显示评论
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contentShow picks the pane that is not showing, so repeated taps flip between
                // the content and the comments.
                if (contentShow == true) {
                    shownoteComment();
                } else {
                    showNoteContent();
                }
            }
        });
        //用户赞文章
        btnFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a loaded note, but the request itself sends noteId from the intent rather
                // than noteInfo's id.
                if (noteInfo != null) {
                    userConcernPost(true, noteId);
                } else {
                    ToastUtil.shortShow(NoteDetailActivity.this, "笔记信息错误");
                }
            }
        });
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike favour and share, this tap does not require a loaded note. Before the
                // first fetch ifSc is null, so the tap takes the add path.
                collectNote(true);
            }
        });

        //分享文章
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteInfo == null) {
                    ToastUtil.shortShow(NoteDetailActivity.this, "新闻信息不全");
                } else {
                    // Uses the application context. The share text is the title and the shared
                    // page URL joined by one space. The listener reads the noteInfo field when the
                    // share finishes, so it sees whatever the latest fetch stored. Only a
                    // completed share is reported to the server through shareAdd; an error or a
                    // cancel is only logged.
                    OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false,
                            noteInfo.getTitle(),
                            noteInfo.getShared_page_url(),
                            noteInfo.getTitle() + " " + noteInfo.getShared_page_url(),
                            noteInfo.getIcon(), new PlatformActionListener() {
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    shareAdd(false, noteInfo.getNote_id());
                                    Log.e("sharePost", "分享成功-post_id:" + noteInfo.getNote_id());
                                }

                                public void onError(Platform platform, int i, Throwable throwable) {
                                    Log.e("sharePost", "分享失败-post_id:" + noteInfo.getNote_id());
                                }

                                public void onCancel(Platform platform, int i) {
                                    Log.e("sharePost", "分享取消-post_id:" + noteInfo.getNote_id());
                                }
                            });
                }
            }
        });
    }

    //笔记收藏
    private void collectNote(boolean isShowDialog) {
        // A detail fetch sets ifSc, and so do a successful collect and cancel, so the next tap
        // takes the opposite path.
        if ("yes".equals(ifSc)) {
            // isShowDialog is only used on this cancel path; the add path below never shows a
            // loading dialog.
            cancelCollectNote(isShowDialog);
        } else {
            // Uses a plain Callback instead of AbstractCallback. A null body becomes an
            // HttpException and a code other than "200" becomes an Exception carrying the server
            // message. Both go through onFailure, so every error ends in the same log line and
            // toast.
            Call<CommunityItemResult> call = service.collectNews(noteId, UserInfo.getUserInfo().getUser_id(), "note", "s");
            call.enqueue(new Callback<CommunityItemResult>() {
                @Override
                public void onResponse(Call<CommunityItemResult> call, Response<CommunityItemResult> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (!"200".equals(response.body().getCode())) {
                        onFailure(call, new Exception(response.body().getMsg()));
                        return;
                    }
                    ToastUtil.shortShow(NoteDetailActivity.this, "收藏成功");
                    // Set only after success, so a failed request leaves the next tap on the add
                    // path. No detail fetch follows.
                    ifSc = "yes";
                }

                //服务器请求失败要执行的操作
                @Override
                public void onFailure(Call<CommunityItemResult> call, Throwable t) {
                    Log.e("Http_log", String.valueOf(t.getMessage()));
                    // The toast is skipped once isDestroy is set; the log line is written either
                    // way.
                    if (!isDestroy) {
                        ToastUtil.shortShow(NoteDetailActivity.this, t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * On success ifSc becomes "no", so the next collect tap sends an add request. Like the add
     * path, it does not refetch the detail.
     */
    private void cancelCollectNote(boolean isShowDialog) {
        Call<CommunityItemResult> call = service.cancelExam(noteId, UserInfo.getUserInfo().getUser_id(), "note", "s");
        call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, this, "正在取消收藏...") {
            @Override
            public void onResponseSuccess(Response<CommunityItemResult> response) {
                ToastUtil.shortShow(NoteDetailActivity.this, "取消收藏");
                ifSc = "no";
            }

            @Override
            public void onResponseFailure(String errMsg) {
                Log.e("Http_log", errMsg);
                if (!isDestroy) {
                    ToastUtil.shortShow(NoteDetailActivity.this, errMsg);
                }
            }
        });
    }

    //用户点赞
    private void userConcernPost(boolean isShowDialog, final String note_id) {
        // ifDz comes from the last detail fetch. Each success below refetches in count mode, which
        // replaces ifDz and the like badge, so the next tap takes the opposite path. A failure
        // leaves ifDz unchanged.
        if ("yes".equals(ifDz)) {
            cancelConcernPost(isShowDialog, note_id);
        } else {
            Call<PostItemResult> call = service.userConcernPost(note_id, UserInfo.getUserInfo().getUser_id(), "note", "d");
            call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, this, "正在点赞...") {
                @Override
                public void onResponseSuccess(Response<PostItemResult> response) {
                    if (!isDestroy) {
                        ToastUtil.shortShow(NoteDetailActivity.this, "已点赞");
                        btnFavour.setClickable(true);
                        fetchNoteDetail(noteId, true);
                    }
                }

                @Override
                public void onResponseFailure(String errMsg) {
                    Log.e("Http_log", errMsg);
                    if (!isDestroy) {
                        ToastUtil.shortShow(NoteDetailActivity.this, errMsg);
                    }
                }
            });
        }

    }

    //取消用户点赞
    private void cancelConcernPost(boolean isShowDialog, final String note_id) {

        Call<UserInfoItemResult> call = service.cancelUser(UserInfo.getUserInfo().getUser_id(), note_id, "note", "d");
        // A success refetches in count mode, just as a like does, so ifDz and the like badge
        // follow the server.
        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                if (!isDestroy) {
                    ToastUtil.shortShow(NoteDetailActivity.this, "取消点赞");
                    btnFavour.setClickable(true);
                    fetchNoteDetail(noteId, true);
                }
            }

            @Override
            public void onResponseFailure(String errMsg) {
                Log.e("Http_log", errMsg);
                if (!isDestroy) {
                    btnFavour.setClickable(true);
                    ToastUtil.shortShow(NoteDetailActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * 用户评论
     *
     * @param isShowDialog 是否显示加载框
     * @param parent_id 被评论项目的id
     * @param content   评论内容
     */
    private void commentPost(boolean isShowDialog, String parent_id, String content) {
        // The comment is tied to the note through parent_id, with the type "note" and the current
        // user's id.
        Call<CommentResult> call = service.commentPost(parent_id, "note", UserInfo.getUserInfo().getUser_id(), content);
        call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, this, "正在评论...") {
            @Override
            public void onResponseSuccess(Response<CommentResult> response) {
                if (!isDestroy) {
                    ToastUtil.shortShow(NoteDetailActivity.this, "评论成功");
                    // The refresh event is posted only once the comment fragment exists. The
                    // count-mode fetch that follows updates the comment badge without rebuilding
                    // the content view.
                    if (noteCommentFragment != null)
                        EventBus.getDefault().post(new NoteCommentEvent(noteId, Constants.COMMENT_NOTE_REFRESH));
                    bottomEditText.hideBottom();
                    fetchNoteDetail(noteId, true);
                }
            }

            @Override
            public void onResponseFailure(String errMsg) {
                Log.e("Http_log", errMsg);
                if (!isDestroy) {
                    ToastUtil.shortShow(NoteDetailActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * 初始化笔记详情
     *
     * @param noteId  笔记id
     * @param isCount 是否仅刷新数据(不重设详情视图)
     */
    private void fetchNoteDetail(String noteId, boolean isCount) {
        // The blocking loading dialog appears on every call, count refreshes included, and both
        // callbacks dismiss it.
        myDialog.createLoadingDialog(this, false, "正在获取笔记详情").show();
        Call<NoteDetailResult> call = service.fetchNoteDetail(noteId, UserInfo.getUserInfo().getUser_id());
        call.enqueue(new Callback<NoteDetailResult>() {

            @Override
            public void onResponse(Call<NoteDetailResult> call, Response<NoteDetailResult> response) {
                myDialog.dismiss();
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    Note noteInfo = response.body().getItem();
                    // Both fields are replaced even with null, and any value other than "yes"
                    // sends the next tap down the add path.
                    ifDz = response.body().getIfDz();
                    ifSc = response.body().getIfSc();
                    // p_count is only checked for null; a non-numeric value makes parseInt throw.
                    // A count of zero or less hides the comment badge with INVISIBLE, so its space
                    // stays. Without an item the counts are left as they were.
                    if (noteInfo != null && noteInfo.getP_count() != null) {
                        plCount = Integer.parseInt(noteInfo.getP_count());
                    }
                    if (plCount >0) {
                        badgeViewForComment.setVisibility(View.VISIBLE);
                        badgeViewForComment.setBadgeCount(plCount);
                    } else {
                        badgeViewForComment.setVisibility(View.INVISIBLE);
                    }
                    // The like badge changes only when d_count is non-empty. For example, "3"
                    // shows 3 and "0" hides the badge, while an empty or missing value leaves the
                    // badge as it was.
                    if (noteInfo != null && StringUtils.isNotEmpty(noteInfo.getD_count())) {
                        int dCount = Integer.parseInt(noteInfo.getD_count());
                        if (dCount > 0) {
                            badgeViewForGood.setVisibility(View.VISIBLE);
                            badgeViewForGood.setBadgeCount(dCount);
                        } else {
                            badgeViewForGood.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Stored even when null, so a response without an item disables favour and
                    // share until a later fetch returns one.
                    NoteDetailActivity.this.noteInfo = noteInfo;
                    // If this is refresh data, then doesn't reset view.
                    if (!isCount && noteInfo != null) {
                        setNoteDetailView(noteInfo);
                    }
                } else {
                    // A null body and a code other than "200" end the same way: nothing is updated
                    // and a long toast is shown.
                    Toast.makeText(NoteDetailActivity.this,
                            "获取新闻详情出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NoteDetailResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(NoteDetailActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示笔记内容
     */
    private void showNoteContent() {
        // Built once, with the noteInfo current at that moment; later calls put the same instance
        // back in the container.
        if (noteContentFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", noteInfo);
            noteContentFragment = new NoteContentFragment();
            noteContentFragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_note_content, noteContentFragment)
                .commit();
        this.contentShow = true;
    }

    /**
     * 显示笔记评论
     */
    private void shownoteComment() {
        // The first show builds the comment fragment with the current noteInfo. Later shows reuse
        // it and post event 4117 with the note id from the intent instead of new arguments.
        if (noteCommentFragment==null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", noteInfo);
            noteCommentFragment = new NoteCommentFragment();
            noteCommentFragment.setArguments(bundle);
        }else{
            EventBus.getDefault().post(new NoteCommentEvent(noteId, Constants.REFRESH_NOTE_COMMENT));
        }
        // Replacing the same container means only one pane is attached at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_note_content, noteCommentFragment)
                .commit();
        contentShow= false;
    }
    /**
     * @param noteInfo 设置笔记详情
     */
    private void setNoteDetailView(Note noteInfo) {
        txtvTitle.setText(noteInfo.getTitle());
        // Each "T" becomes a space and the first 19 characters are kept. A 24-character value
        // loses its last 5, and a value shorter than 19 makes substring throw.
        String timeStr = noteInfo.getCreatedAt().replace("T", " ").substring(0, 19);
        String sourceStr = noteInfo.getSubject_name() + " " + timeStr;
        txtvSource.setText(sourceStr);

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", noteInfo);
        // Reuses a fragment already made by showNoteContent, giving it the new arguments before
        // the replace.
        if (noteContentFragment == null) {
            noteContentFragment = new NoteContentFragment();
        }
        noteContentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_note_content, noteContentFragment).commit();
    }

    /**
     * 用户分享post
     *
     * @param isShowDialog 是否显示加载框
     * @param post_id 被分享项目的id
     */
    private void shareAdd(boolean isShowDialog, String post_id) {
        // Called from the share listener with isShowDialog false, so no loading dialog is shown;
        // post_id is the note id.
        Call<ShareResult> call = service.shareAdd(post_id, UserInfo.getUserInfo().getUser_id(), "f", "note");
        call.enqueue(new AbstractCallback<ShareResult>(isShowDialog, this, "正在分享...") {
            @Override
            public void onResponseSuccess(Response<ShareResult> response) {
                ToastUtil.shortShow(NoteDetailActivity.this, "分享成功");
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(NoteDetailActivity.this, msg);
                }
            }
        });
    }
}
