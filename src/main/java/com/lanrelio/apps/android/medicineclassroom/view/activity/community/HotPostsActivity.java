/*
 * Shows a list of featured posts fetched from the REST service and lets the user open a post,
 * visit its author's home page, share it, like it or comment on it. doOnCreate sets the layout and
 * service, binds the views, then runs setEvent, which builds the adapter and starts the fetch
 * before wiring the click listeners. Each network action is an asynchronous Retrofit call whose
 * callbacks show a toast and update the adapter by row position, guarded by the inherited
 * isDestroy flag. Commenting spans two steps: tapping a row's comment view stores parentPost and
 * parentPostion, and the send button later reads them.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseFragmentActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.PostAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/***
 * 精选贴子界面
 *
 */
public class HotPostsActivity extends BaseFragmentActivity {
    private HeaderView headerView;
    private ListView lstvPost;
    private BottomEditText bottomEditText;
    private PostAdapter mAdapter;
    private ArrayList<Post> postList;
    /**
     * Post whose comment box was last opened; set in clickUserCommentView and read when the send
     * button is pressed.
     */
    private Post parentPost;
    /**
     * Adapter row of parentPost, read when the comment response arrives so the adapter can update
     * that row.
     */
    private int parentPostion;
    private RestService service;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_posts);
        // The service must be set before setEvent, because setEvent calls initData, which
        // immediately starts the post fetch through it.
        service= ServiceBuilder.getInstance().getRestService();
        setView();
        setEvent();
        // Runs after setView, since headerView is only assigned there.
        headerView.setMidText("精选帖子");
    }

    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4HotPosts);
        lstvPost = (ListView) findViewById(R.id.lstvPost4HotPosts);
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
    }

    /**
     * 事件设置方法
     */
    private void setEvent() {
        // Creates the adapter, attaches it to the list and starts loading, so mAdapter exists
        // before any listener below can read it.
        initData();
        lstvPost.setDivider(getResources().getDrawable(R.color.transparent));
        lstvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HotPostsActivity.this, PostDetailActivity.class);
                // The position indexes the adapter's current items, so after the fetch replaces
                // the list a click opens the newly loaded post at that row.
                intent.putExtra("INTENT_COMMUNITY_POST_KEY", mAdapter.getItems().get(position));
                startActivity(intent);
            }
        });

        //发送评论
        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断评论内容是否为空
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(HotPostsActivity.this, "请输入评论内容");
                } else {
                   // The comment goes to parentPost, the post whose comment view was tapped most
                   // recently.
                   commentPost(true, parentPost.getPost_id(), bottomEditText.getContentStr());
                }
            }
        });
    }

    private void initData() {
        // Starts with postList; the fetch later replaces the items through setItems.
        mAdapter = new PostAdapter(HotPostsActivity.this, postList);
        mAdapter.setPostItemListener(new PostItemListener<Post>() {
            @Override
            public void clickUserHeadView(View v, Post item, int position) {
                Intent intent = new Intent(HotPostsActivity.this, UserHomeActivity.class);
                intent.putExtra("data",item);
                startActivity(intent);
            }

            @Override
            public void clickUserShareView(View v, final Post item, final int position) {
                // Only onComplete records the share on the server; errors and cancels do nothing.
                OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false,item.getTitle(),
                        item.getShared_page_url(),item.getContent(), "", new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                                shareAdd(false,item.getPost_id(),position);
                            }

                            @Override
                            public void onError(Platform platform, int action, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Platform platform, int action) {

                            }
                        });
            }

            @Override
            public void clickUserCommentView(View v, Post item, int position) {
                //如果和之前弹出的属于不同item，就直接弹出，否则切换显示状态。
                if (null != parentPost && parentPost != item) {
                    bottomEditText.show();
                } else {
                    bottomEditText.switchViewVisibility();
                }
                parentPost = item;
                parentPostion = position;
            }

            @Override
            public void clickUserFavorView(View v, final Post item, final int position) {
                // An If_d value of "1" marks the post as already liked, so only a toast is shown
                // and no request is made.
                if (null != item.getIf_d()&&item.getIf_d().equals("1")) {
                    ToastUtil.shortShow(HotPostsActivity.this, R.string.has_favor);
                } else {
                    userConcernPost(true, item.getPost_id(), position);
                }
            }

            @Override
            public void clickDelete(View v, Post item, int position) {

            }

            @Override
            public void clickFollow(String post_id, int position) {

            }
        });
        lstvPost.setAdapter(mAdapter);

        // The list is loaded once at creation; nothing here pages or refreshes it later.
        fecthSelectPost(true);
    }


    private void fecthSelectPost(boolean isShowDialog) {
        Call<PostListResult> call = service.fecthSelectPost(null);
        call.enqueue(new Callback<PostListResult>() {
            @Override
            public void onResponse(Call<PostListResult> call, Response<PostListResult> response) {
                // A null body, as with a non-2xx response, is ignored silently and the list keeps
                // its current items.
                if(!isDestroy && response.body() != null){
                    mAdapter.setItems(response.body().getList());
                }
            }

            @Override
            public void onFailure(Call<PostListResult> call, Throwable t) {
                if(!isDestroy) {
                    ToastUtil.shortShow(HotPostsActivity.this, t.getMessage());
                }
            }
        });
    }
    private void commentPost(boolean isShowDialog, String parent_id, String content) {
        // Sends the parent post id, the fixed type "post", the current user's id and the comment
        // text.
        Call<CommentResult> call = service.commentPost(parent_id,"post", UserInfo.getUserInfo().getUser_id(),content);
        call.enqueue(new Callback<CommentResult>() {
            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                if (response.body() == null) {
                    // A missing body is routed into onFailure as an HttpException, so logging and
                    // the error toast follow one path.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!isDestroy) {
                    ToastUtil.shortShow(HotPostsActivity.this, "评论成功");
                    // parentPostion is read when the response arrives, so it is the row stored by
                    // the latest comment-view tap, not necessarily the one at send time.
                    mAdapter.clickUserCommentComplete(parentPostion);
                    // Hides the input after success so the next comment-view tap starts from a
                    // hidden box.
                    bottomEditText.hideBottom();
                }
            }

            @Override
            public void onFailure(Call<CommentResult> call, Throwable t) {
                Log.e("Http_log", t.getMessage());
                if (!isDestroy) {
                    ToastUtil.shortShow(HotPostsActivity.this, t.getMessage());
                }
            }
        });
    }

    private void userConcernPost(boolean isShowDialog, String post_id, final int position) {
        // Sends the post id, the current user's id and two fixed type strings for this action.
        Call<PostItemResult> call = service.userConcernPost(post_id,UserInfo.getUserInfo().getUser_id(),"post", "d");
        call.enqueue(new Callback<PostItemResult>() {
            @Override
            public void onResponse(Call<PostItemResult> call, Response<PostItemResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!isDestroy) {
                    ToastUtil.shortShow(HotPostsActivity.this, "点赞成功");
                    // Tells the adapter the like succeeded for the row captured when the favor
                    // view was tapped.
                    mAdapter.clickUserFavorComplete(position);
                }
            }

            @Override
            public void onFailure(Call<PostItemResult> call, Throwable t) {
                Log.e("Http_log", t.getMessage());
                if (!isDestroy) {
                    ToastUtil.shortShow(HotPostsActivity.this, t.getMessage());
                    // On failure the adapter is told too, so it can update that row's like
                    // display.
                    mAdapter.clickUserFavorFail(position);
                }
            }
        });
    }

    private void shareAdd(boolean isShowDialog, String post_id, final int position) {
        // Records the completed share for this post and the current user on the server.
        Call<ShareResult> call = service.shareAdd(post_id, UserInfo.getUserInfo().getUser_id(), "f", "post");
        call.enqueue(new Callback<ShareResult>() {
            @Override
            public void onResponse(Call<ShareResult> call, Response<ShareResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                    // Updates the row at the position captured when the share view was tapped.
                    mAdapter.clickUserShareComplete(position);
            }

            @Override
            public void onFailure(Call<ShareResult> call, Throwable t) {
                Log.e("Http_log", t.getMessage());
                if (!isDestroy) {
                    // Shows the error message, including the HttpException built for a missing
                    // body.
                    ToastUtil.shortShow(HotPostsActivity.this, t.getMessage());
                }
            }
        });
    }

}
