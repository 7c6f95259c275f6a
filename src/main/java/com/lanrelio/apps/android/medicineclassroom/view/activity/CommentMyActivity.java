/*
 * Lists the signed-in user's posts from one of two listings picked by the "contentType" extra, and
 * lets the user share, like or comment on rows, follow the user of the passed Post and message
 * them. onCreate reads the Post from the "data" extra, then initView builds widgets and the
 * adapter's row listener, initEvent wires list taps, the input bars and pull-to-refresh, and
 * initData loads page 1. getOneHomePage owns the paging state and adapter contents; each action
 * method enqueues one RestService call and updates the adapter row at a position on success.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.pullableview.PullToRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.utils.ImUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PostDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.message.ChatActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.CommentMyAdapter;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class CommentMyActivity extends BaseActivity {

    /**
     * bottomEditText sends a comment on parentPost; bottomPrivateMessageEditText sends an instant
     * message to the account in userInfos.
     */
    private BottomEditText bottomEditText, bottomPrivateMessageEditText;
    private CommentMyAdapter myAdapter;
    private HeaderView mHeaderView;
    private TextView tvUserName, tvUserInfo, tvUserSex, tvUseIintroduction,  tvUserFollowCount, tvUserFansCount, tvUserClickLikeCount, tvUserFollow, tvUserPrivateLetter, tvUserMorePost;
    private ImageView imgUserHomeHead;
    /**
     * Next page to request on load-more. It starts at 1 and advances only after a full page: with
     * pageSize 10, page 1 returning 10 items sets it to 2, while page 2 returning 7 leaves it at
     * 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True only while the last response filled a whole page; when false, load-more skips the
     * request and shows a no-more-data toast.
     */
    private boolean isUpload = true;
    /**
     * Row targeted by the next comment, set by clickUserCommentView and read by the send button
     * and by commentPost's success handler.
     */
    private Post parentPost;
    private int parentPostion;
    private RestService service;
    /**
     * Starts null, so the first tap on the follow button follows rather than cancels.
     */
    private String ifFocused;//用户是否关注  yes/no
    /**
     * Stays null until a page response arrives; the chat button, private-message send, and the
     * comment and like success handlers all read its account.
     */
    private UserInfo userInfos;
    private ListView lstvContentUserHome;
    /**
     * Read from the "contentType" extra; "101" and "102" each pick both the header title and the
     * listing endpoint.
     */
    private String contentType;
    private Post post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_my);

        service = ServiceBuilder.getInstance().getRestService();
        // Without a "data" extra an empty Post is used so later post.getUser_id() calls have an
        // object; if that Post has no user id, getOneHomePage stops at its empty-id check.
        if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
            post = (Post) getIntent().getSerializableExtra("data");
        } else {
            post = new Post();
        }
        initView();
        initEvent();
        initData();

    }

    private void initView() {
        mHeaderView = (HeaderView) findViewById(R.id.headerViewUserHome);
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
        bottomPrivateMessageEditText = (BottomEditText) findViewById(R.id.bottomPrivateMessageEditText);
        lstvContentUserHome = (ListView) findViewById(R.id.lstvContentUserHome);
        // Inflated with no parent; its widgets are looked up on this view rather than on the
        // activity.
        View headView = getLayoutInflater().inflate(R.layout.activity_comment_my_head, null);
        tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
        tvUserInfo = (TextView) headView.findViewById(R.id.tvUserInfo);
        tvUserSex = (TextView) headView.findViewById(R.id.tvUserSex);
        tvUseIintroduction = (TextView) headView.findViewById(R.id.tvUseIintroduction);
        tvUserFollowCount = (TextView) headView.findViewById(R.id.tvUserFollowCount);
        tvUserFansCount = (TextView) headView.findViewById(R.id.tvUserFansCount);
        tvUserClickLikeCount = (TextView) headView.findViewById(R.id.tvUserClickLikeCount);
        tvUserFollow = (TextView) headView.findViewById(R.id.tvUserFollow);
        tvUserPrivateLetter = (TextView) headView.findViewById(R.id.tvUserPrivateLetter);
        tvUserMorePost = (TextView) headView.findViewById(R.id.tvUserMorePost);

        imgUserHomeHead = (ImageView) headView.findViewById(R.id.img_PersonalDynamic_avatar);

        // Toggles by ifFocused: "yes" unfollows, anything else, including null, follows the user
        // of the passed Post.
        tvUserFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("yes".equals(ifFocused)) {
                    cancelUser(true, post.getUser_id());
                } else {
                    concernUser(true, post.getUser_id());
                }
            }
        });
        // Hides the private-letter button when the passed Post belongs to the signed-in user,
        // compared case-insensitively; INVISIBLE keeps its layout space. The signed-in user id
        // must be non-null here.
        if (UserInfo.getUserInfo().getUser_id().equalsIgnoreCase(post.getUser_id())) {
            tvUserPrivateLetter.setVisibility(View.INVISIBLE);
        }
        tvUserPrivateLetter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens chat with request code 101 using userInfos, so it depends on a page having
                // loaded first.
                startActivityForResult(new Intent(CommentMyActivity.this,
                        ChatActivity.class).putExtra("userId", userInfos
                        .getAccount()), 101);
            }
        });
        // Created empty; getOneHomePage fills it with setPosts on page 1 and addItems on later
        // pages.
        myAdapter = new CommentMyAdapter(null, this);
        myAdapter.setPostItemListener(new PostItemListener<Post>() {

            @Override
            public void clickUserHeadView(View v, Post item, int position) {
            }

            @Override
            public void clickUserShareView(View v, final Post item, final int position) {
                // Passes the post title and shared page URL to OnekeyShare.showShare; only
                // onComplete records the share through shareAdd, while errors and cancels do
                // nothing.
                OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false, item.getTitle(), item.getShared_page_url(), item.getTitle() + " " + item.getShared_page_url(), "", new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        shareAdd(false, item.getPost_id(), position);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }

            @Override
            public void clickUserCommentView(View v, Post item, int position) {
                // Tapping a different row from the last commented one always shows the bar;
                // tapping the same row again, or the first tap, toggles it. The row is then
                // remembered for the send button.
                if (parentPost != null && parentPost != item) {
                    bottomEditText.show();
                } else {
                    bottomEditText.switchViewVisibility();
                }
                parentPost = item;
                parentPostion = position;
            }

            @Override
            public void clickUserFavorView(View v, Post item, int position) {
                // Likes with the progress dialog requested; the position lets the adapter update
                // that row on success.
                userConcernPost(true, item, position);
            }

            @Override
            public void clickDelete(View v, Post item, int position) {

            }

            @Override
            public void clickFollow(String follow_user_id, int position) {

            }
        });
        lstvContentUserHome.setAdapter(myAdapter);

        contentType = getIntent().getStringExtra("contentType");

        // Any other contentType leaves the title unchanged.
        if ("101".equals(contentType)) {
            mHeaderView.setMidText("赞");
        } else if ("102".equals(contentType)) {
            mHeaderView.setMidText("评论");
        }
    }

    private void initEvent() {
        lstvContentUserHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // header rows are not posts; shift the position past them
                if (position >= lstvContentUserHome.getHeaderViewsCount()) {
                    Intent intent = new Intent(CommentMyActivity.this, PostDetailActivity.class);
                    // With one header row, a tap at position 3 opens posts index 2.
                    intent.putExtra("INTENT_COMMUNITY_POST_KEY",
                            myAdapter.getPosts().get(position - lstvContentUserHome.getHeaderViewsCount()));
                    startActivity(intent);
                }
            }
        });
        // Empty input only toasts; otherwise the comment goes to parentPost as chosen by
        // clickUserCommentView.
        bottomEditText.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(CommentMyActivity.this, "请输入评论内容");
                } else {
                    commentPost(true, parentPost, bottomEditText.getContentStr());
                }
            }
        });
        bottomPrivateMessageEditText.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bottomPrivateMessageEditText
                        .getContentStr())) {
                    ToastUtil.shortShow(CommentMyActivity.this, "请输入私信内容");
                } else {
                    // The message is sent only when userInfos has an account, but the bar is
                    // hidden in either case.
                    if (userInfos != null && userInfos.getAccount() != null) {
                        ImUtil.sendTextMessage(
                                bottomPrivateMessageEditText.getContentStr(),
                                userInfos.getAccount());
                    }
                    bottomPrivateMessageEditText.hideBottom();
                }
            }
        });

        PullToRefreshLayout view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Refresh always reloads page 1; load-more requests pageIndex only while isUpload is true.
        view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getOneHomePage(post.getUser_id(), 1, false, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (isUpload) {
                    getOneHomePage(post.getUser_id(), pageIndex, false, pullToRefreshLayout);
                } else {
                    // Ends the load-more gesture without a request.
                    pullToRefreshLayout.loadmoreFinish(6);
                    Toast.makeText(CommentMyActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void initData() {
        // First load of page 1; no layout is passed, so no refresh or load-more state is finished
        // afterwards.
        getOneHomePage(post.getUser_id(), pageIndex, true, null);
    }


    /**
     * Requests one page of the listing chosen by contentType and puts it into the adapter. The
     * empty check guards user_id, while the request itself is keyed by the signed-in user's id
     * from UserInfo; page index and size are sent as strings.
     */
    private void getOneHomePage(String user_id, final int pageindex, boolean isShowDialog, final PullToRefreshLayout pullToRefreshLayout) {
        // Cleared before anything else so load-more stays blocked until a full page arrives; if
        // user_id is empty it stays false.
        isUpload = false;
        if (TextUtils.isEmpty(user_id)) {
            ToastUtil.shortShow(CommentMyActivity.this, "用户信息不全...");
            return;
        }

        Call<UserInfoResult> call = null;
        if ("101".equals(contentType)) {
            call = service.getPostOperationListByUserId(UserInfo.getUserInfo().getUser_id(), pageindex + "", pageSize + "");
        } else if ("102".equals(contentType)) {
            call = service.getPostCommentListByUserId(UserInfo.getUserInfo().getUser_id(), pageindex + "", pageSize + "");
        }
        call.enqueue(new retrofit2.Callback<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                // A missing body is routed through onFailure wrapped in an HttpException, so it
                // gets the same toast and finish code 1.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // userInfos becomes available here, and its icon is handed to setPosts with page
                // 1.
                userInfos = UserInfo.getUserInfo();
                String headIcon = userInfos.getIcon();
                // Page 1 ends the refresh gesture, any other page ends load-more; both pass 0 on a
                // response.
                if (pullToRefreshLayout != null) {
                    if (pageindex == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
                // When dList is present it is copied into pList, so the rest of this method reads
                // one list whichever field the server filled; dList wins if both are set.
                if (response.body().getdList() != null) {
                    response.body().setpList(response.body().getdList());
                }
                // A page of exactly pageSize items means more may follow; a short or null list
                // leaves isUpload false and pageIndex unchanged.
                if (response.body().getpList() != null && response.body().getpList().size() == pageSize) {
                    pageIndex = pageindex + 1;
                    isUpload = true;
                }
                // Page 1 replaces the adapter's rows, which is how pull-to-refresh resets the
                // list; later pages append.
                if (pageindex == 1) {
                    myAdapter.setPosts(response.body().getpList(),headIcon);
                } else {
                    myAdapter.addItems(response.body().getpList());
                }
            }

            @Override
            public void onFailure(Call<UserInfoResult> call, Throwable t) {
                // Shows the throwable's message and ends whichever gesture is active with code 1.
                ToastUtil.shortShow(CommentMyActivity.this, t.getMessage());
                if (pullToRefreshLayout != null) {
                    if (pageindex == 1) {
                        pullToRefreshLayout.refreshFinish(1);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    /**
     * 评论帖子
     *
     * @param isShowDialog
     */
    private void commentPost(boolean isShowDialog, final Post post, final String content) {
        // Posts the comment with target type "post" for the given post's id and the signed-in
        // user.
        Call<CommentResult> call = service.commentPost(post.getPost_id(), "post", UserInfo.getUserInfo().getUser_id(), content);
        call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, this, "正在评论...") {
            @Override
            public void onResponseSuccess(Response<CommentResult> response) {
                Toast.makeText(CommentMyActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                // On success the adapter updates the row at parentPostion, the bar hides, and the
                // post is stamped with the signed-in account before the comment instant message is
                // sent.
                myAdapter.clickUserCommentComplete(parentPostion);
                bottomEditText.hideBottom();
                post.setUser_account(userInfos.getAccount());
                ImUtil.sendCommentMessage(post, content);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                Toast.makeText(CommentMyActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 点赞帖子
     *
     * @param isShowDialog
     */
    private void userConcernPost(boolean isShowDialog, final Post post, final int position) {
        // Sends the like for this post with target type "post" for the signed-in user; the adapter
        // updates the row at position on success.
        Call<PostItemResult> call = service.userConcernPost(post.getPost_id(), UserInfo.getUserInfo().getUser_id(), "post", "d");
        call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, this, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<PostItemResult> response) {
                Toast.makeText(CommentMyActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
                myAdapter.clickUserFavorComplete(position);
                // Stamps the post with the signed-in account before sending the like instant
                // message.
                post.setUser_account(userInfos.getAccount());
                ImUtil.sendLikeMessage(post);

            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                Toast.makeText(CommentMyActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 分享帖子
     *
     * @param isShowDialog
     */
    private void shareAdd(boolean isShowDialog, String post_id, final int position) {
        // Records a share for the signed-in user; on success the adapter updates the row at
        // position.
        Call<ShareResult> call = service.shareAdd(post_id, UserInfo.getUserInfo().getUser_id(), "f", "post");
        call.enqueue(new AbstractCallback<ShareResult>(isShowDialog, this, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<ShareResult> response) {
                myAdapter.clickUserShareComplete(position);


            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                // The failure toast is skipped once the activity is destroyed.
                if (!isDestroy) {
                    ToastUtil.shortShow(CommentMyActivity.this, msg);
                }
            }
        });
    }

    /**
     * 用户关注
     *
     * @param isShowDialog
     */
    private void concernUser(boolean isShowDialog, String user_id) {
        // The button changes to a pending label and gray background before the request is sent.
        tvUserFollow.setText("关注中...");
        tvUserFollow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
        Call<UserInfoItemResult> call = service.concernUser(UserInfo.getUserInfo().getUser_id(), user_id, "user", "g");
        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在关注...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                ToastUtil.shortShow(CommentMyActivity.this, "关注成功");
                // ifFocused flips to "yes" so the next tap unfollows.
                ifFocused = "yes";
                tvUserFollow.setText("取消关注");
                tvUserFollow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                // On failure, while the activity is alive, the button gets back its follow label
                // and background and is made clickable.
                if (!isDestroy) {
                    ToastUtil.shortShow(CommentMyActivity.this, msg);
                    tvUserFollow.setText("关注");
                    tvUserFollow.setBackgroundResource(R.drawable.bg_button_community);
                    tvUserFollow.setClickable(true);
                }
            }
        });
    }

    /**
     * 用户取消关注
     *
     * @param isShowDialog
     */
    private void cancelUser(boolean isShowDialog, String user_id) {
        // Shows a pending label, then on success sets ifFocused to "no" and restores the follow
        // label and background; a failure only toasts while the activity is alive.
        tvUserFollow.setText("取消关注中...");
        Call<UserInfoItemResult> call = service.cancelUser(UserInfo.getUserInfo().getUser_id(), user_id, "user", "g");
        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在取消关注...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                ToastUtil.shortShow(CommentMyActivity.this, "取消成功");
                ifFocused = "no";
                tvUserFollow.setText("关注");
                tvUserFollow.setBackgroundResource(R.drawable.bg_button_community);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(CommentMyActivity.this, msg);
                }
            }
        });
    }
}
