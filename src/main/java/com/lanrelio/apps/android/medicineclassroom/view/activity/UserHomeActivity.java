/*
 * Shows another user's home page, with a profile header above a list of that user's posts, and
 * lets the logged-in user follow or unfollow them, open a chat, send a private message, and like,
 * comment on, share or delete the listed posts. onCreate reads the viewed user from the Post
 * passed as the "data" extra, then runs initView (header and adapter), initEvent (list taps and
 * the two bottom editors) and initData in that order. initData calls getOneHomePage, which fills
 * the header, the list and two pieces of shared state: ifFocused drives the follow button, and
 * userInfos supplies the account that chat and IM notices need. Comment taps store parentPost and
 * parentPostion, which commentPost later reads, and a successful delete runs initData again to
 * reload the whole page.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.BaseModel;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfos;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.pullableview.PullToRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.utils.ImUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.activity.community.PostDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.message.ChatActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.PostDetailAdapter;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserHomeActivity extends BaseActivity {
    private BottomEditText bottomEditText;
    private BottomEditText bottomPrivateMessageEditText;
    private TextView tvUserName;
    private TextView tvUserInfo;
    private TextView tvUseIintroduction;
    private TextView tvUserSex;
    private TextView tvUserFollowCount;
    private TextView tvUserFansCount;
    private TextView tvUserClickLikeCount;
    private TextView tvUserFollow;
    private TextView tvUserMorePost;
    private TextView tvUserPrivateLetter;
    private ImageView imgUserHomeHead;
    private ListView lstvContentUserHome;
    private PostDetailAdapter myAdapter;
    private RestService service;
    /**
     * Post handed in by the caller; in this class only its user_id is read, to identify whose home
     * page is shown.
     */
    private Post post;
    /**
     * Post and list position of the last comment-button tap; commentPost sends to parentPost, and
     * the adapter is told to update parentPostion once the comment succeeds.
     */
    private Post parentPost;
    private int parentPostion;
    /**
     * First user entry from the last successful getOneHomePage; null until then, and it keeps its
     * old value if a later load returns no entry.
     */
    private UserInfos userInfos;
    /**
     * Holds "yes" when the page load or a successful follow says the logged-in user follows this
     * user; any other value, including null before loading, makes the button offer a follow.
     */
    private String ifFocused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        // The service must be set before initData, since every request in this class goes through
        // it.
        service = ServiceBuilder.getInstance().getRestService();
        // Without a "data" extra an empty Post is used; post must be set before initView and
        // initData, because both read its user_id.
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
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
        bottomPrivateMessageEditText = (BottomEditText) findViewById(R.id.bottomPrivateMessageEditText);
        lstvContentUserHome = (ListView) findViewById(R.id.lstvContentUserHome);

        // The header is not part of the content view, so its children are looked up on headView
        // rather than with the activity's findViewById.
        View headView = getLayoutInflater().inflate(R.layout.activity_user_home_head, null);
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

        tvUserFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the page has loaded, ifFocused is null, so a tap then always takes the
                // follow branch.
                if ("yes".equals(ifFocused)) {
                    cancelUser(true, post.getUser_id());
                } else {
                    concernUser(true, post.getUser_id());
                }
            }
        });
        // Hides the private-letter button on the logged-in user's own page; INVISIBLE keeps its
        // space in the header layout. This needs UserInfo to hold a logged-in user id.
        if (UserInfo.getUserInfo().getUser_id().equalsIgnoreCase(post.getUser_id())) {
            tvUserPrivateLetter.setVisibility(View.INVISIBLE);
        }
        tvUserPrivateLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs userInfos, which is set only after getOneHomePage returns at least one user
                // entry; before that the tap does nothing.
                if (userInfos != null) {
                    startActivityForResult(new Intent(UserHomeActivity.this, ChatActivity.class).putExtra("userId", userInfos.getAccount()), 101);
                }
            }
        });

        // The header is added as non-selectable and takes list position 0, so item positions are
        // offset by getHeaderViewsCount (see initEvent). The adapter starts with null posts until
        // getOneHomePage fills it.
        lstvContentUserHome.addHeaderView(headView, null, false);
        myAdapter = new PostDetailAdapter(null, this);
        myAdapter.setPostItemListener(new PostItemListener<Post>() {
            @Override
            public void clickFollow(String id, int position) {

            }

            @Override
            public void clickUserHeadView(View v, Post item, int position) {

            }

            @Override
            public void clickUserShareView(View v, final Post item, final int position) {
                // Shares the post title and page URL through ShareSDK's one-key dialog, with title
                // plus a space plus URL as the text. Only onComplete records the share on the
                // server, and errors and cancels are ignored.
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
                // Tapping a different post than last time always opens the editor, while the first
                // tap or tapping the same post again toggles it. Example: tap A opens, tap A again
                // closes, tap B opens. parentPost is updated only after this check, because the
                // check needs the previous value.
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
                userConcernPost(true, item, position);
            }

            @Override
            public void clickDelete(View v, final Post item, final int position) {
                // Only the positive button deletes. The negative button's listener does nothing,
                // and the dialog closes by itself on either button.
                Dialog alertDialog = new AlertDialog.Builder(UserHomeActivity.this).setTitle("系统提示").setMessage("确定删除帖子？").setIcon(null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePost(true, item, position);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
                alertDialog.show();
            }
        });
        lstvContentUserHome.setAdapter(myAdapter);
    }

    /**
     * Uses a plain Retrofit Callback rather than AbstractCallback. A response without a body is
     * sent to onFailure with an HttpException built from it, so both paths end in the same toast.
     */
    private void deletePost(boolean isShowDialog, Post post, final int position) {
        Call<BaseModel> call = service.deletePost(post.getPost_id());
        call.enqueue(new retrofit2.Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Toast.makeText(UserHomeActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                // On success the whole page is fetched again, header and post list both, instead
                // of removing the single row.
                initData();
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Log.e("Http_log", t.getMessage());
                Toast.makeText(UserHomeActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initEvent() {
        //item点击进入详情
        lstvContentUserHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header have positions below the header count and are ignored. With
                // one header, a tap at position 3 opens getPosts().get(2).
                if (position >= lstvContentUserHome.getHeaderViewsCount()) {
                    Intent intent = new Intent(UserHomeActivity.this, PostDetailActivity.class);
                    intent.putExtra("INTENT_COMMUNITY_POST_KEY", myAdapter.getPosts().get(position - lstvContentUserHome.getHeaderViewsCount()));
                    startActivity(intent);
                }
            }
        });

        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment shows a prompt and sends nothing. Otherwise the text goes to
                // the post chosen by the last comment-button tap.
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(UserHomeActivity.this, "请输入评论内容");
                } else {
                    commentPost(true, parentPost, bottomEditText.getContentStr());
                }
            }
        });
        bottomPrivateMessageEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bottomPrivateMessageEditText.getContentStr())) {
                    ToastUtil.shortShow(UserHomeActivity.this, "请输入私信内容");
                } else {
                    // The message is sent over IM only when the viewed user's account is known;
                    // after any non-empty input the editor is hidden, whether or not anything was
                    // sent.
                    if (userInfos != null && userInfos.getAccount() != null) {
                        ImUtil.sendTextMessage(bottomPrivateMessageEditText.getContentStr(), userInfos.getAccount());
                    }
                    bottomPrivateMessageEditText.hideBottom();
                }
            }
        });
        final PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                //刷新完成
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //完成
                pullToRefreshLayout.loadmoreFinish(0);
            }
        });
    }

    private void initData() {
        // Reloads by the viewed user's id; it runs from onCreate and again after each successful
        // delete.
        getOneHomePage(post.getUser_id(), true);
    }


    private void getOneHomePage(String user_id, boolean isShowDialog) {
        // A missing viewed-user id shows a toast and sends no request, so the header and list stay
        // empty.
        if (TextUtils.isEmpty(user_id)) {
            ToastUtil.shortShow(UserHomeActivity.this, "用户信息不全...");
        } else {
            // Sends the logged-in user's id along with the viewed user's id; the response carries
            // isFocused, the user entry list and the post list.
            Call<UserInfoResult> call = service.getOneHomePage(UserInfo.getUserInfo().getUser_id(), user_id);
            call.enqueue(new AbstractCallback<UserInfoResult>(isShowDialog, this, "正在用户信息...") {
                @Override
                public void onResponseSuccess(Response<UserInfoResult> response) {
                    // Stored before the button is restyled, so that the follow click handler acts
                    // on the state this response reported.
                    ifFocused = response.body().getIsFocused();
                    if ("yes".equals(response.body().getIsFocused())) {
                        tvUserFollow.setText("取消关注");
                        tvUserFollow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
                    } else {
                        tvUserFollow.setText("关注");
                        tvUserFollow.setBackgroundResource(R.drawable.bg_button_community);
                    }
                    // Stays empty when no user entry came back; the adapter then receives "" as
                    // the head icon.
                    String headIcon = "";
                    // Guards against a null list, an empty list and a null first element, and only
                    // the first entry is used.
                    if (response.body().getUserInfo() != null && response.body().getUserInfo().size() > 0 && response.body().getUserInfo().get(0) != null){
                        userInfos = response.body().getUserInfo().get(0);
                        headIcon = userInfos.getIcon();
                        tvUserFollowCount.setText("关注 " + userInfos.getG_count());
                        tvUserClickLikeCount.setText("点赞 " + userInfos.getD_count());
                        tvUserFansCount.setText("粉丝 " + userInfos.getF_count());
                        tvUserName.setText(TextUtils.isEmpty(userInfos.getName()) ? "未设置" : userInfos.getName());
                        // Builds "school / major", with a placeholder for each missing part.
                        // Example: school "A" and an empty major give "A / " followed by the
                        // unknown-major placeholder.
                        String infos = "";
                        // Sex is written only when present; otherwise the view keeps whatever text
                        // it had.
                        if (!TextUtils.isEmpty(userInfos.getSex())) {
                            tvUserSex.setText("性别：" + userInfos.getSex());
                        }
                        if (TextUtils.isEmpty(userInfos.getSchool())) {
                            infos = infos + "未知学校 / ";
                        } else {
                            infos = infos + userInfos.getSchool() + " / ";
                        }
                        if (TextUtils.isEmpty(userInfos.getMajor())) {
                            infos = infos + "未知专业";
                        } else {
                            infos = infos + userInfos.getMajor();
                        }
                        tvUserInfo.setText(infos);
                        tvUseIintroduction.setText(TextUtils.isEmpty(userInfos.getDesc()) ? "-暂无简介-" : userInfos.getDesc());
                        // Loads the avatar into the header, with the tab icon as placeholder while
                        // the image loads.
                        Glide.with(UserHomeActivity.this)
                                .load(userInfos.getIcon())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_tab_me_off))
                                .into(imgUserHomeHead);
                    }else{
                        // Fallback texts only; the counts, sex, avatar and userInfos keep whatever
                        // an earlier load set.
                        tvUserName.setText("- 未设置 -");
                        tvUserInfo.setText("未知学校 / 未知专业");
                        tvUseIintroduction.setText("- 暂无简介 -");
                    }
                    // Runs whether or not a user entry was found, so the post list is always
                    // replaced by the response's list.
                    myAdapter.setPosts(response.body().getPostList(), headIcon);
                }

                @Override
                public void onResponseFailure(String msg) {
                    ToastUtil.shortShow(UserHomeActivity.this, msg);
                }
            });
        }
    }

    /**
     * Comments on the given post as type "post" from the logged-in user. The success path reads
     * parentPostion when the response arrives, so it uses the position of the latest comment tap
     * at that moment.
     */
    private void commentPost(boolean isShowDialog, final Post post, final String content) {
        Call<CommentResult> call = service.commentPost(post.getPost_id(), "post", UserInfo.getUserInfo().getUser_id(), content);

        call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, this, "正在评论...") {
            @Override
            public void onResponseSuccess(Response<CommentResult> response) {
                Toast.makeText(UserHomeActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                // The adapter updates the row in place for a comment; unlike deletePost, nothing
                // is reloaded.
                myAdapter.clickUserCommentComplete(parentPostion);
                bottomEditText.hideBottom();
                // The post gets the viewed user's account so the IM notice can reach that account;
                // without a loaded userInfos no notice is sent.
                if (userInfos != null) {
                    // Sets the post's account to the viewed user's account so that the IM comment
                    // notice goes to that account.
                    post.setUser_account(userInfos.getAccount());
                    ImUtil.sendCommentMessage(post, content);
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                Toast.makeText(UserHomeActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void userConcernPost(boolean isShowDialog, final Post post, final int position) {
        // Sends the post id, the logged-in user id, "post" and "d" to the like endpoint.
        Call<PostItemResult> call = service.userConcernPost(post.getPost_id(), UserInfo.getUserInfo().getUser_id(), "post", "d");

        call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, this, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<PostItemResult> response) {
                Toast.makeText(UserHomeActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
                // position is the one captured when the like was tapped, so the row updated is the
                // row tapped.
                myAdapter.clickUserFavorComplete(position);
                // Same as for comments: the like notice goes to the viewed user's account, and is
                // sent only once userInfos is loaded.
                if (userInfos != null) {
                    post.setUser_account(userInfos.getAccount());
                    ImUtil.sendLikeMessage(post);
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                Toast.makeText(UserHomeActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void shareAdd(boolean isShowDialog, String post_id, final int position) {
        // Called only from the share dialog's onComplete, with isShowDialog false. The same
        // endpoint style as likes is used, with "f" and "post".
        Call<ShareResult> call = service.shareAdd(post_id, UserInfo.getUserInfo().getUser_id(), "f", "post");

        call.enqueue(new AbstractCallback<ShareResult>(isShowDialog, this, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<ShareResult> response) {
                // The adapter updates the share state of the row captured at tap time.
                myAdapter.clickUserShareComplete(position);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                // The response can arrive after the activity is closed, so the toast is guarded by
                // the inherited isDestroy flag.
                if (!isDestroy) {
                    ToastUtil.shortShow(UserHomeActivity.this, msg);
                }
            }
        });
    }

    /**
     * The button switches to the in-progress label and gray style before the request goes out.
     * Success confirms the followed state and sets ifFocused to "yes". Failure restores the follow
     * label and style and makes the button clickable again.
     */
    private void concernUser(boolean isShowDialog, final String user_id) {
        tvUserFollow.setText("关注中...");
        tvUserFollow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
        // Sends the logged-in user's id, the viewed user's id, "user" and "g".
        Call<UserInfoItemResult> call = service.concernUser(UserInfo.getUserInfo().getUser_id(), user_id, "user", "g");

        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在关注...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                ToastUtil.shortShow(UserHomeActivity.this, "关注成功");
                ifFocused = "yes";
                tvUserFollow.setText("取消关注");
                tvUserFollow.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                // UI is touched only while isDestroy is false, because the callback can outlive
                // the activity.
                if (!isDestroy) {
                    ToastUtil.shortShow(UserHomeActivity.this, msg);
                    tvUserFollow.setText("关注");
                    tvUserFollow.setBackgroundResource(R.drawable.bg_button_community);
                    tvUserFollow.setClickable(true);
                }
            }
        });
    }

    /**
     * Only the label changes before the request. Success sets ifFocused to "no" and restores the
     * follow style. On failure ifFocused keeps "yes", so the next tap tries to unfollow again.
     */
    private void cancelUser(boolean isShowDialog, final String user_id) {
        tvUserFollow.setText("取消关注中...");
        // Same arguments as concernUser, sent to the cancel endpoint.
        Call<UserInfoItemResult> call = service.cancelUser(UserInfo.getUserInfo().getUser_id(), user_id, "user", "g");

        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在取消关注...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                ToastUtil.shortShow(UserHomeActivity.this, "取消成功");
                ifFocused = "no";
                tvUserFollow.setText("关注");
                tvUserFollow.setBackgroundResource(R.drawable.bg_button_community);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                // As in concernUser, the toast is skipped once isDestroy is set.
                if (!isDestroy) {
                    ToastUtil.shortShow(UserHomeActivity.this, msg);
                }
            }
        });
    }
}
