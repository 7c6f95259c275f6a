/*
 * Shows one community post with its comment list and lets the user reply, like, share and follow
 * the post's author. The Post passed in the Intent fills the header at once; initData then fetches
 * the full detail, which replaces communityPost, re-binds the header and swaps in the server's
 * comment list. Pull-to-refresh and load-more both send that same detail request and use the
 * layout's tag to decide which finish call to make. The ifFocused string ("yes" or anything else)
 * is set by the detail fetch and the follow and unfollow calls, and it decides whether a tap on
 * the follow label follows or unfollows.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Comment;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemResult;
import com.lanrelio.apps.android.medicineclassroom.common.IConstants;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.pullableview.PullToRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.utils.DateUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.ImUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BadgeView;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.NineGridTestLayout;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseFragmentActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.PostCommentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BaseFragmentActivity {
    /**
     * Single RestService obtained in doOnCreate and used by every request below, so no request may
     * run before doOnCreate has set it.
     */
    private RestService service;

    private ListView lstvComment;
    private View headerView;
    /**
     * Starts empty in initData and is later replaced by the list from each detail response, which
     * is then handed to the adapter through setItems.
     */
    private List<Comment> commentList;
    private PostCommentAdapter mAdapter;
    private TextView txtvContent4PostDetail, tvComment4NewsDetailTip, txtvTime4PostDetail;
    private NineGridTestLayout nsgvContent4PostDetail;

    private TextView txtvFollowPostDetail, txtvAuthor4PostDetail, txtvTitle4PostDetail;
    private ImageButton btnComment, btnFavour, btnShare;
    private RelativeLayout btnAddComment;
    private BadgeView badgeViewForGood, badgeViewForComment;
    private BottomEditText bottomEditText;

    /**
     * Set by the adapter's comment-click listener and cleared by the header reply button; it is
     * compared by reference to tell whether the same comment was tapped twice.
     */
    private Comment parentComment;  //被回复的评论
    /**
     * Never null after doOnCreate; each successful detail fetch replaces it with the server's
     * copy.
     */
    private Post communityPost;  //帖子
    /* 是否关注*/
    private String ifFocused;

    private ImageView imgAvatar4PostDetail;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The layout must be set before setView, because setView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_post_detail);
        service = ServiceBuilder.getInstance().getRestService();

        // Without the extra an empty Post is used, so later calls never dereference null; its
        // empty post id makes fecthPostDetail show a toast and return without a request.
        if(getIntent()!=null && getIntent().getSerializableExtra("INTENT_COMMUNITY_POST_KEY") != null){
            communityPost = (Post)getIntent().getSerializableExtra("INTENT_COMMUNITY_POST_KEY");
        }else{
            communityPost = new Post();
        }

        // setView must run first: setEvent calls initData, which needs lstvComment and headerView,
        // and binds listeners to views that setView looks up.
        setView();
        setEvent();
    }

    private void setView() {
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header is inflated with no parent, so it can be attached to the ListView as a header
        // row afterwards.
        headerView = inflater.inflate(R.layout.view_post_detail_top, null);

        lstvComment = (ListView) findViewById(R.id.lstvComment4PostDetail);
        lstvComment.setSelector(new ColorDrawable(Color.TRANSPARENT));
        txtvTitle4PostDetail = (TextView) headerView.findViewById(R.id.txtvTitle4PostDetail);
        txtvFollowPostDetail = (TextView) headerView.findViewById(R.id.txtvFollowPostDetail);
        txtvAuthor4PostDetail = (TextView) headerView.findViewById(R.id.txtvAuthor4PostDetail);
        txtvContent4PostDetail = (TextView) headerView.findViewById(R.id.txtvContent4PostDetail);
        // Tapping the post body opens a dialog whose only button copies the tapped TextView's
        // current text to the clipboard as plain text.
        txtvContent4PostDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                new AlertDialog.Builder(PostDetailActivity.this)
                        .setTitle("复制此文本内容")
                        .setNegativeButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String copyText = ((TextView) view).getText().toString();
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", copyText);
                                cm.setPrimaryClip(mClipData);
                            }
                        })
                        .create()
                        .show();
            }
        });

        nsgvContent4PostDetail = (NineGridTestLayout) headerView.findViewById(R.id.nsgvContent4PostDetail);
        tvComment4NewsDetailTip = (TextView) findViewById(R.id.tvComment4NewsDetailTip);
        txtvTime4PostDetail = (TextView) headerView.findViewById(R.id.txtvTime4PostDetail);
        imgAvatar4PostDetail = (ImageView) headerView.findViewById(R.id.imgAvatar4PostDetail);

        nsgvContent4PostDetail.setmContext(this);

        setPostInfo();

        // The header is added here, before initData sets the adapter, which the ListView requires
        // on older platform versions; passing false makes the header row not selectable.
        lstvComment.addHeaderView(headerView, null, false);


        btnAddComment = (RelativeLayout) findViewById(R.id.btnAddComment4NewsDetail);
        btnComment = (ImageButton) findViewById(R.id.btnComment4NewsDetail);

        btnFavour = (ImageButton) findViewById(R.id.btnFavor4NewsDetail);
        btnShare = (ImageButton) findViewById(R.id.btnShare4NewsDetail);

        // Badge on the like button: it is shown only when the post has a D count, and that string
        // is parsed as a decimal integer, e.g. "12" gives a badge of 12.
        badgeViewForGood = new BadgeView(this);
        badgeViewForGood.setTargetView(btnFavour);
        badgeViewForGood.setBackground(10, Color.parseColor("#FF0000"));
        badgeViewForGood.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeViewForGood.setBadgeMargin(0, 0, 0, 0);
        if (communityPost.getD_count() != null) {
            badgeViewForGood.setVisibility(View.VISIBLE);
            if (communityPost.getD_count() != null) {
                badgeViewForGood.setBadgeCount(Integer.parseInt(communityPost.getD_count()));
            }
        } else {
            badgeViewForGood.setVisibility(View.INVISIBLE);
        }

        // The comment-count tip shows the P count string as given and is removed from the layout
        // when the post has none.
        if (communityPost.getP_count() != null) {
            tvComment4NewsDetailTip.setText(communityPost.getP_count());
            tvComment4NewsDetailTip.setVisibility(View.VISIBLE);
        } else {
            tvComment4NewsDetailTip.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the post's title, author, body, time, avatar and images to the header; it runs once
     * from setView and again after each detail fetch, so each binding must be safe to repeat.
     */
    private void setPostInfo() {
        txtvTitle4PostDetail.setText(communityPost.getTitle());
        txtvAuthor4PostDetail.setText(communityPost.getName());
        txtvContent4PostDetail.setText(communityPost.getContent());
        txtvTime4PostDetail.setText(DateUtil.getDateString(communityPost.getCreatedAt(), 2));
        Glide.with(PostDetailActivity.this)
                .load(communityPost.getIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_tab_me_off))
                .into(imgAvatar4PostDetail);
        // Opens the author's home page with a fresh Post carrying only the author's user id under
        // the "data" extra.
        imgAvatar4PostDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //作者主页
                Intent intent = new Intent(PostDetailActivity.this, UserHomeActivity.class);
                Post info = new Post();
                info.setUser_id(communityPost.getUser_id());
                intent.putExtra("data", info);
                startActivity(intent);
            }
        });

        // The images field holds several URLs in one string; an empty or null value hides the
        // image grid.
        if (TextUtils.isEmpty(communityPost.getImages())) {
            //隐藏九宫格
            nsgvContent4PostDetail.setVisibility(View.GONE);
        } else {
            //非空则进行截取文本
            final byte[] split = {1};
            // Splits on the one-character separator built from the byte 1; for example "a.jpg" +
            // sep + "b.jpg" yields two URLs for the grid. A string with no separator gives a
            // single-element array, so the grid shows one image.
            String[] imgs = communityPost.getImages().split(new String(split));
            if (imgs != null && imgs.length > 0) {
                nsgvContent4PostDetail.setVisibility(View.VISIBLE);
                nsgvContent4PostDetail.setUrlList(Arrays.asList(imgs));
            } else {
                //隐藏九宫格
                nsgvContent4PostDetail.setVisibility(View.GONE);
                nsgvContent4PostDetail.setUrlList(null);
            }
        }
    }

    /**
     * Starts the first detail load through initData, then wires the reply, follow, comment, like,
     * share and refresh actions.
     */
    private void setEvent() {
        initData();

        Button btnReply = (Button) headerView.findViewById(R.id.btnReply4PostDetail);
        btnReply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no comment selected the button toggles the input bar; after a comment was
                // selected it always shows the bar. Clearing parentComment afterwards turns the
                // next reply into a reply to the post.
                if(parentComment == null){
                    bottomEditText.switchViewVisibility();
                } else {
                    bottomEditText.show();
                }
                parentComment = null;
            }
        });

        /* 关注/取消关注*/
        txtvFollowPostDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The follow action needs the author's user id; "yes" in ifFocused sends an
                // unfollow, while any other value, including null before the first fetch, sends a
                // follow.
                if (communityPost != null && !TextUtils.isEmpty(communityPost.getUser_id())) {
                    if ("yes".equals(ifFocused)) {
                        cancelUser(true, communityPost.getUser_id());
                    } else {
                        concernUser(true, communityPost.getUser_id());
                    }
                } else {
                    ToastUtil.shortShow(PostDetailActivity.this, "帖子信息不全");
                }
            }
        });

        // The send button posts the typed text as a comment on this post; empty input only shows a
        // toast and sends nothing.
        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(TextUtils.isEmpty(bottomEditText.getContentStr())){
                    ToastUtil.shortShow(PostDetailActivity.this, "请输入评论内容");
                }else{
                    commentPost(true, communityPost, bottomEditText.getContentStr());
                }
            }
        });

        btnAddComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomEditText.switchViewVisibility();
            }
        });

        // A tap always sends a like request; the result only shows a toast, and neither the badge
        // nor any local state is updated.
        btnFavour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                /* 点赞*/
                if(communityPost != null){

                    userConcernPost(true, communityPost);

                }else{
                    ToastUtil.shortShow(PostDetailActivity.this, "帖子信息不全");
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The share image is the first URL of the images string, or empty when there are
                // none; an exception while splitting is caught and leaves the empty string.
                String imgUrl = "";
                if(!TextUtils.isEmpty(communityPost.getImages())){
                    try{
                        imgUrl = communityPost.getImages().split(new String(new byte[]{1}))[0];
                    } catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
                OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false,
                        communityPost.getTitle(),
                        communityPost.getShared_page_url(),
                        communityPost.getContent(),
                        imgUrl,
                        new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Only a completed share is reported to the server through
                                // shareAdd; errors and cancels are just logged.
                                shareAdd(true, communityPost);
                                Log.e("sharePost", "分享成功-post_id:" + communityPost.getPost_id());

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                Log.e("sharePost", "分享失败-post_id:" + communityPost.getPost_id());

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                Log.e("sharePost", "分享取消-post_id:" + communityPost.getPost_id());

                            }
                        });
            }
        });

        lstvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Both pull directions refetch the whole post and comment list with no dialog; the tag
        // written just before the request tells the callback whether to finish the refresh or the
        // load-more.
        final PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {  // 下拉刷新
                pullToRefreshLayout.setTag(IConstants.onRefresh);
                fecthPostDetail(communityPost.getPost_id(), false, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {  // 上拉加载更多
                pullToRefreshLayout.setTag(IConstants.onLoadMore);
                fecthPostDetail(communityPost.getPost_id(), false, pullToRefreshLayout);
            }
        });
    }

    /**
     * 分享次数+1
     *
     * @param isShowDialog 是否显示对话框
     */
    private void shareAdd(boolean isShowDialog, Post post) {
        // Reports a share of this post for the current user with the fixed arguments "f" and
        // "post"; isShowDialog is not used, because this request goes through a plain Retrofit
        // Callback.
        Call<ShareResult> call = service.shareAdd(post.getPost_id(), UserInfo.getUserInfo().getUser_id(), "f", "post");
        call.enqueue(new Callback<ShareResult>() {
            @Override
            public void onResponse(Call<ShareResult> call, Response<ShareResult> response) {
                // A response with no body is sent to onFailure wrapped in an HttpException, so
                // every failure is logged and shown the same way.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ToastUtil.shortShow(PostDetailActivity.this, "分享成功");
            }

            @Override
            public void onFailure(Call<ShareResult> call, Throwable t) {
                Log.e("Http_log", t.getMessage());
                if(!isDestroy){
                    ToastUtil.shortShow(PostDetailActivity.this, t.getMessage());
                }
            }
        });
    }

    /**
     * 赞帖子
     *
     * @param isShowDialog 是否显示对话框
     */
    private void userConcernPost(boolean isShowDialog, Post post) {
        /* 点赞*/
        Call<PostItemResult> call = service.userConcernPost(post.getPost_id(), UserInfo.getUserInfo().getUser_id(), "post", "d");
        // AbstractCallback gets the dialog flag and its message; the overrides below receive only
        // the success response or a failure message.
        call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, this, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<PostItemResult> response) {
                ToastUtil.shortShow(PostDetailActivity.this, "点赞成功");
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if(!isDestroy){
                    ToastUtil.shortShow(PostDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * The adapter must exist before the first fetch completes, because the success callback calls
     * mAdapter.setItems; the list is created once and cleared, so calling this again starts from
     * an empty list.
     */
    private void initData() {
        if(commentList == null) commentList = new ArrayList<>();
        commentList.clear();
        mAdapter = new PostCommentAdapter(this, commentList);
        mAdapter.setOnCommentInfoListener(new PostCommentAdapter.OnCommentInfoListener() {
            @Override
            public void OnClickComment(View view, Comment reply) {
                // Tapping the comment that is already selected toggles the input bar; tapping a
                // different one always shows it. Either way that comment becomes parentComment.
                if(parentComment != null && parentComment == reply){
                    bottomEditText.switchViewVisibility();
                } else {
                    bottomEditText.show();
                }
                parentComment = reply;
            }
        });
        lstvComment.setAdapter(mAdapter);

        // The first load shows a dialog and passes no refresh layout, so no refresh finish call is
        // made for it.
        fecthPostDetail(communityPost.getPost_id(), true, null);
    }


    /**
     * 获取帖子详情
     */
    private void fecthPostDetail(String post_id, boolean isShowDialog, final PullToRefreshLayout refreshLayout) {
        // A missing post id, as with the empty fallback Post, stops here with a toast and sends no
        // request.
        if(TextUtils.isEmpty(post_id)){
            ToastUtil.shortShow(PostDetailActivity.this, "帖子信息不全...");
            return;
        }
        Call<PostDetailResult> call = service.fecthPostDetail(post_id, UserInfo.getUserInfo().getUser_id());
        call.enqueue(new AbstractCallback<PostDetailResult>(isShowDialog, PostDetailActivity.this, "正在获取帖子详情...") {
            @Override
            public void onResponseSuccess(Response<PostDetailResult> response) {
                if(!isDestroy){
                    if (refreshLayout != null) {
                        // If the tag is missing or not an Integer, the unboxing cast throws, the
                        // exception is caught and onRefresh is kept, so refreshFinish is called. A
                        // success reports 0 to the finish call and a failure reports 1.
                        int tag = IConstants.onRefresh;
                        try{
                            tag = (int) refreshLayout.getTag();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        switch (tag) {
                            case IConstants.onRefresh: refreshLayout.refreshFinish(0);break;
                            case IConstants.onLoadMore: refreshLayout.loadmoreFinish(0);break;
                            default: break;
                        }
                    }
                    if (response.body() != null)
                        ifFocused = response.body().getIsFocused();
                    if (response.body().getPost() != null){
                        // The server's post replaces the local one, but the user account from the
                        // Intent's post is copied onto it first, so ImUtil.sendCommentMessage
                        // later still has it.
                        String user_account = communityPost.getUser_account();
                        communityPost = response.body().getPost();
                        communityPost.setUser_account(user_account);
                        setPostInfo();
                    }
                    // The comment list is replaced with the server's list on every fetch,
                    // including load-more, and is not appended to.
                    commentList = response.body().getCommentlist();
                    mAdapter.setItems(commentList);

                    // The label and background come only from the fetched ifFocused: "yes" shows
                    // the unfollow style and anything else shows the follow style.
                    if ("yes".equals(ifFocused)) {
                        txtvFollowPostDetail.setText("  取消关注  ");
                        txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
                    } else {
                        txtvFollowPostDetail.setText("  + 关注  ");
                        txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community);
                    }
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                if(!isDestroy){
                    if (refreshLayout != null) {
                        int tag = IConstants.onRefresh;
                        try{
                            tag = (int) refreshLayout.getTag();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        switch (tag) {
                            case IConstants.onRefresh: refreshLayout.refreshFinish(1);break;
                            case IConstants.onLoadMore: refreshLayout.loadmoreFinish(1);break;
                            default: break;
                        }
                    }
                    ToastUtil.shortShow(PostDetailActivity.this, msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the bottom input bar is visible, Back only hides it; a second Back leaves the
        // activity.
        if(bottomEditText.getRootVisibility() == View.VISIBLE){
            bottomEditText.hideBottom();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 评论帖子
     */
    private void commentPost(boolean isShowDialog, final Post post, final String content) {
        // Sends the comment with the fixed type "post" and the current user's id; parentComment is
        // not passed in this request.
        Call<CommentResult> call = service.commentPost(post.getPost_id(), "post", UserInfo.getUserInfo().getUser_id(), content);
        call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, this, "正在评论...") {
            @Override
            public void onResponseSuccess(Response<CommentResult> response) {
                if(!isDestroy) {
                    ToastUtil.shortShow(PostDetailActivity.this, "评论成功");
                    bottomEditText.hideBottom();
                    //刷新界面
                    fecthPostDetail(communityPost.getPost_id(), false, null);

                    // This runs right after the refetch is queued, so it receives the
                    // communityPost that is current at this moment, not the one the refetch will
                    // bring.
                    ImUtil.sendCommentMessage(communityPost, content);

                }
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if(!isDestroy) {
                    ToastUtil.shortShow(PostDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * 关注用户
     *
     * @param isShowDialog 是否显示对话框
     */
    private void concernUser(boolean isShowDialog, final String cocnern_user_id) {
        // The label switches to an in-progress text before the request is sent; each callback then
        // sets the final text and background.
        txtvFollowPostDetail.setText(" 关注中... ");
        txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
        // Follows the post's author for the current user with the fixed arguments "user" and "g";
        // on success ifFocused becomes "yes", so the next tap unfollows.
        Call<UserInfoItemResult> call = service.concernUser(UserInfo.getUserInfo().getUser_id(), cocnern_user_id, "user", "g");
        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在关注...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                ifFocused = "yes";
                ToastUtil.shortShow(PostDetailActivity.this, "关注成功");
                txtvFollowPostDetail.setText("  取消关注  ");
                txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if(!isDestroy) {
                    ToastUtil.shortShow(PostDetailActivity.this, msg);
                    // When the server answers with exactly this message, the user is already
                    // followed: the button shows the unfollow label and the next tap unfollows. Any
                    // other failure restores the follow label.
                    if("不能重复操作".equals(msg)){
                        ifFocused = "yes";
                        txtvFollowPostDetail.setText("取消关注");
                        txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community_detail_gray);
                    }else{
                        txtvFollowPostDetail.setText("  + 关注  ");
                        txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community);
                    }
                }
            }
        });
    }


    /**
     * 取消关注用户
     *
     * @param isShowDialog 是否显示对话框
     */
    private void cancelUser(boolean isShowDialog, final String userId) {
        // Only the label text changes here while the request runs; the background stays as it was.
        txtvFollowPostDetail.setText("取消关注中...");
        Call<UserInfoItemResult> call = service.cancelUser(UserInfo.getUserInfo().getUser_id(), userId, "user", "g");
        call.enqueue(new AbstractCallback<UserInfoItemResult>(isShowDialog, this, "正在取消关注...") {
            @Override
            public void onResponseSuccess(Response<UserInfoItemResult> response) {
                ToastUtil.shortShow(PostDetailActivity.this, "取消成功");
                // Setting "no" makes the next tap on the label send a follow request again.
                ifFocused = "no";
                txtvFollowPostDetail.setText("  + 关注  ");
                txtvFollowPostDetail.setBackgroundResource(R.drawable.bg_button_community);

            }

            @Override
            public void onResponseFailure(String msg) {
                // On failure ifFocused keeps its value, so the next tap tries to unfollow again,
                // while the label keeps its in-progress text.
                Log.e("Http_log", msg);
                if(!isDestroy) {
                    ToastUtil.shortShow(PostDetailActivity.this, msg);
                }
            }
        });
    }
}
