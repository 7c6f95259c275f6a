/*
 * Shows one medical news item and lets the current user comment on it, like it, collect it and
 * share it. On create it reads a news id from the intent, registers with EventBus and fetches the
 * detail through Retrofit. The response fills the title, the source line and the comment and like
 * badges, and puts a content fragment into a shared container. The comment button swaps that
 * container between the content fragment and a comment fragment, and contentShow tracks which one
 * is shown. NewsCommentEvents flow both ways: the activity posts refresh requests to the comment
 * fragment and receives requests to return to the content or to open the comment editor.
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
import com.lanrelio.apps.android.medicineclassroom.api.event.NewsCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.News;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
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
import com.lanrelio.apps.android.medicineclassroom.view.fragment.NewsCommentFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.NewsContentFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 医学新闻详细
 */
public class NewsDetailActivity extends BaseFragmentActivity implements BaseFragment.BackHandledListener{
    private TextView txtvTitle;
    private TextView txtvSource;// 来源
    private WebView mWebView;

    private BottomEditText bottomEditText;
    private Button btnAddComment;       //添加评论
    private ImageButton btnComment;        //显示评论内容（角标）
    private ImageButton btnFavour; // 点赞
    private ImageButton btnCollect;//收藏
    private ImageButton btnShare;// 分享

    private NewsCommentFragment newsCommentFragment;
    private NewsContentFragment newsContentFragment;

    /**
     * Set only by showNewsContent and showNewsComment; the comment button reads it to decide which
     * of the two to call next.
     */
    private boolean contentShow = true; // true，页面是新闻内容展现；false，页面是新闻评论展现；
    private TextView tvComment4NewsDetailTip; //如果有新评论，就显示评论的条数，否则显示0.
    private BadgeView badgeViewForComment; //新闻评论或动态评论数
    private BadgeView badgeViewForGood; //新闻被点赞或动态被点赞数
    /**
     * Set in doOnCreate before setEvent, because setEvent may start the detail fetch, which uses
     * it.
     */
    private RestService service;
    private News newsInfo; //医学新闻详细信息
    private MyDialog myDialog;
    private String newsId;
    /**
     * Comment count from the detail response; each successful comment raises it by one so the tip
     * text follows new comments without a refetch.
     */
    private int plCount = 0;
    /**
     * Like state from the detail response. It stays null until a fetch succeeds, and while it is
     * null or empty the like button only shows a toast. The value "yes" blocks a new like; any
     * other non-empty value allows one request.
     */
    private String ifDz;
    /**
     * Fragment that last registered itself through setSelectedFragment; onBackPressed notifies it
     * before finishing.
     */
    private BaseFragment baseFragment;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // setView must run before setEvent, since setEvent attaches listeners to the views it
        // finds. newsId must be read first because setEvent starts the fetch with it. The EventBus
        // registration here is paired with the unregister in onDestroy.
        setContentView(R.layout.activity_news_detail);
        EventBus.getDefault().register(this);
        setView();
        service = ServiceBuilder.getInstance().getRestService();
        myDialog = new MyDialog();
        newsId = getIntent().getStringExtra("newsId");
        setEvent();
    }
    private void setView(){
        txtvTitle = (TextView) findViewById(R.id.txtvTitle4NewsDetail); // 新闻标题
        txtvSource = (TextView) findViewById(R.id.txtvSource4NewsDetail); // 来源
        mWebView = (WebView) findViewById(R.id.webView4NewsDetail);
        btnAddComment=(Button)findViewById(R.id.btnAddComment4NewsDetail);
        btnComment=(ImageButton)findViewById(R.id.btnComment4NewsDetail);
        tvComment4NewsDetailTip=(TextView)findViewById(R.id.tvComment4NewsDetailTip);
        btnFavour = (ImageButton) findViewById(R.id.btnFavor4NewsDetail); // 点赞按钮
        btnCollect = (ImageButton) findViewById(R.id.btnCollect4NewsDetail); // 收藏
        btnShare = (ImageButton) findViewById(R.id.btnShare4NewsDetail); // 分享
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
        bottomEditText.setRightText("评论");
        //初始化 badgeView
        badgeViewForGood = new BadgeView(this);
        badgeViewForGood.setTargetView(btnFavour);// 新闻被点赞（角标）
        badgeViewForGood.setBackground(10, Color.parseColor("#FF0000"));
        badgeViewForGood.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeViewForGood.setBadgeMargin(0, 0, 0, 0);
        //初始化 badgeView
        badgeViewForComment= new BadgeView(this);
        badgeViewForComment.setTargetView(btnComment); //新闻有新的评论（角标）
        badgeViewForComment.setBackground(10, Color.parseColor("#FF0000"));
        badgeViewForComment.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeViewForComment.setBadgeMargin(0, 0, 0, 0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed also cleans the web view, so this cleanup can run twice for one back
        // press. A back that only closes the comment editor leaves the content as it is.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&
                newsContentFragment!=null && bottomEditText.getRootVisibility() != View.VISIBLE) {
            newsContentFragment.cleanWebViewData();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // While the comment editor is open, back only hides it and the activity stays open.
        if (bottomEditText.getRootVisibility() == View.VISIBLE) {
            bottomEditText.hideBottom();
        } else {
            if (baseFragment != null) {
                // 通知当前选中的Fragment处理返回键，结果不影响后续处理
                baseFragment.onBackPressed();
            }
            if (newsContentFragment!=null){
                newsContentFragment.cleanWebViewData();
            }
            super.onBackPressed();
        }
    }
    /**
     * 新闻详细页
     */
    private void setEvent() {
        // Without a news id no fetch runs, so newsInfo and ifDz stay null and the share and like
        // buttons answer with a toast; the listeners are still attached.
        if (newsId != null) {
            fetchNewsDetail(newsId);
        }

        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送评论
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(NewsDetailActivity.this, "请输入评论内容");
                } else {
                    commentPost(true, newsId, bottomEditText.getContentStr());
                }
            }
        });

        btnAddComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens or closes the bottom comment editor; sending is handled by the editor's
                // right button above.
                bottomEditText.switchViewVisibility();
            }
        });
        btnComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (contentShow) {
                    showNewsComment();
                } else {
                    showNewsContent();
                }
            }
        });
//      点赞
        btnFavour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ifDz is known only after a successful fetch, so an incomplete-news toast appears
                // until then.
                if (!TextUtils.isEmpty(ifDz)) {
                    if ("yes".equals(ifDz)) {
                        ToastUtil.shortShow(NewsDetailActivity.this, "已点赞");
                    } else {
                        // Disabled before the request so repeat taps cannot send a second like
                        // while one is in flight; both callbacks enable it again when the activity
                        // is still alive.
                        btnFavour.setClickable(false);
                        userConcernPost(true, newsId);
                    }
                } else {
                    ToastUtil.shortShow(NewsDetailActivity.this, "新闻信息不全");
                }
            }
        });
//      收藏
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectNews(true);
            }
        });
//     分享
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsInfo == null) {
                    ToastUtil.shortShow(NewsDetailActivity.this, "新闻信息不全");
                } else {
                    // Share arguments are the title, the shared page url, a text made of the brief
                    // plus a space and the url, and the icon; the application context is used, not
                    // this activity.
                    OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false,
                            newsInfo.getTitle(), newsInfo.getShared_page_url(), newsInfo.getBrief() + " " + newsInfo.getShared_page_url(), newsInfo.getIcon(), new PlatformActionListener() {

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {
                                    // 分享失败的回调
                                    Log.e("sharePost", "分享失败-post_id:" + newsInfo.getNews_id());
                                }

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                                    // 分享成功的回调
                                    shareAdd(false, newsInfo.getNews_id());
                                    Log.e("sharePost", "分享成功-post_id:" + newsInfo.getNews_id());
                                }

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    // 分享取消的回调
                                    Log.e("sharePost", "分享取消-post_id:" + newsInfo.getNews_id());
                                }

                            });
                }
            }

        });
    }

    /**
     * 显示新闻内容
     */
    private void showNewsContent() {
        // The fragment is built once and then reused; its arguments carry newsInfo under the key
        // "data" as it is at that moment.
        if (newsContentFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", newsInfo);
            newsContentFragment = new NewsContentFragment();
            newsContentFragment.setArguments(bundle);
        }
        // replace drops whichever fragment currently fills the shared container, so content and
        // comments never show together.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_new_content, newsContentFragment).commit();
        contentShow = true;
    }

    /**
     * 展示新闻评论
     */
    private void showNewsComment() {
        // A newly built comment fragment gets the news through its arguments, while a reused one
        // is told to refresh by the event below.
        if (newsCommentFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", newsInfo);
            newsCommentFragment = new NewsCommentFragment();
            newsCommentFragment.setArguments(bundle);
        } else {
            // A NewsCommentEvent is posted only when the comment fragment already exists. A new
            // fragment gets the news through its arguments instead. The id comes from the intent,
            // so this works even if the detail fetch failed.
            EventBus.getDefault().post(new NewsCommentEvent(newsId, Constants.REFRESH_NEW_COMMENT));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_new_content, newsCommentFragment).commit();
        contentShow = false;
    }

    /**
     * 获取医学新闻详细列表
     */
    private void fetchNewsDetail(String newsId) {
        // The dialog is shown before the enqueue and dismissed first in both callbacks, so it
        // closes whatever the outcome.
        myDialog.createLoadingDialog(this, false, "正在获取新闻详情").show();
        Call<NewsDetailResult> call = service.fetchNewsDetail(newsId);
        call.enqueue(new retrofit2.Callback<NewsDetailResult>() {
            @Override
            public void onResponse(Call<NewsDetailResult> call, Response<NewsDetailResult> response) {
                myDialog.dismiss();
                // Success needs a non-null body whose code equals "200", ignoring case; anything
                // else gives the error toast and leaves every field unchanged.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    newsInfo = response.body().getItem();
                    ifDz = response.body().getIfDz();
                    plCount = response.body().getpCount();
                    // Example: a count of 3 shows the comment badge with 3; a count of 0 makes it
                    // INVISIBLE, which keeps its space in the layout.
                    if (plCount > 0) {
                        badgeViewForComment.setVisibility(View.VISIBLE);
                        badgeViewForComment.setBadgeCount(plCount);
                    } else {
                        badgeViewForComment.setVisibility(View.INVISIBLE);
                    }
                    // The like count arrives as a string and is parsed only when it is not empty;
                    // "5" shows 5 on the like badge, and an empty value leaves that badge as it
                    // was.
                    if (newsInfo != null && StringUtils.isNotEmpty(newsInfo.getD_count())) {
                        int gCount=Integer.parseInt(newsInfo.getD_count());
                        if (gCount>0)
                        {
                            badgeViewForGood.setVisibility(View.VISIBLE);
                            badgeViewForGood.setBadgeCount(gCount);
                        }else {
                            badgeViewForGood.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The view is filled only when the item is present; a body without an item
                    // still updates ifDz and the comment badge.
                    if (newsInfo != null) {
                        setNewsDetailView(newsInfo);
                    }
                } else {
                    Toast.makeText(NewsDetailActivity.this, "获取新闻详情出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NewsDetailResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(NewsDetailActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置新闻详细页
     */
    private void setNewsDetailView(News newsInfo) {
        // 标题
        txtvTitle.setText(newsInfo.getTitle());
        //来源日期
        String timeStr=newsInfo.getCreatedAt().replace("T", " ").substring(0,19);
        String sourceStr=newsInfo.getFrom() + " " + timeStr ;
        txtvSource.setText(sourceStr);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newsInfo);
        // Reuses a fragment that showNewsContent may have built and replaces its arguments with
        // the fetched news. contentShow is not changed here; its initial value true matches the
        // content being shown.
        if (newsContentFragment==null) {
            newsContentFragment = new NewsContentFragment();
        }
        newsContentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_new_content, newsContentFragment).commit();
    }

    /**
     * 评论接口
     */
    private void commentPost(boolean isShowDialog, String parent_id, String content) {
        // Posts the comment with the type "news", the current user's id and the given text;
        // parent_id is the news id.
        Call<CommentResult> call = service.commentPost(parent_id, "news", UserInfo.getUserInfo().getUser_id(), content);
        call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, NewsDetailActivity.this, "正在评论...") {
            public void onResponseSuccess(Response<CommentResult> response) {
                if (!isDestroy) {
                    ToastUtil.shortShow(NewsDetailActivity.this, "评论成功");
                    // The refresh event is posted only when a comment fragment exists; a fragment
                    // built later by showNewsComment starts from its arguments.
                    if (newsCommentFragment != null) {
                        EventBus.getDefault().post(new NewsCommentEvent(newsId, Constants.COMMENT_NEWS_REFRESH));
                    }
                    // Pre-increment: a count of 3 becomes 4 before it is shown. Only the tip text
                    // view changes, not the comment badge.
                    settvComment4NewsDetailTip(++plCount);
                    bottomEditText.hideBottom();
                }
            }

            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(NewsDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * 普通用户点赞
     *
     * @param isShowDialog
     * @param news_id
     */
    private void userConcernPost(boolean isShowDialog, String news_id) {
        // Sends the like for this news with the current user's id, the type "news" and the code
        // "d".
        Call<PostItemResult> call = service.userConcernPost(news_id, UserInfo.getUserInfo().getUser_id(), "news", "d");
        call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, NewsDetailActivity.this, "正在点赞...") {
            public void onResponseSuccess(Response<PostItemResult> response) {
                if (!isDestroy) {
                    ToastUtil.shortShow(NewsDetailActivity.this, "点赞成功");
                    btnFavour.setClickable(true);
                    // With ifDz set to "yes", the next tap shows the already-liked toast and sends
                    // no request.
                    ifDz = "yes";
                }
            }

            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    btnFavour.setClickable(true);
                    ToastUtil.shortShow(NewsDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * 分享成功则入库
     */
    private void shareAdd(boolean isShowDialog, String post_id) {
        // The id passed in comes from newsInfo, so this runs only after a share of loaded news;
        // the code "f" and the type "news" go with the user's id.
        Call<ShareResult> call = service.shareAdd(post_id, UserInfo.getUserInfo().getUser_id(), "f", "news");
        call.enqueue(new AbstractCallback<ShareResult>(isShowDialog, NewsDetailActivity.this, "正在分享...") {
            public void onResponseSuccess(Response<ShareResult> response) {
                ToastUtil.shortShow(NewsDetailActivity.this, "分享成功");
            }

            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(NewsDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * 收藏医学新闻
     */
    private void collectNews(boolean isShowDialog) {
        // Uses the intent's news id, so it works even before the detail arrives; no local state is
        // kept, so each tap sends a new request.
        Call<CommunityItemResult> call = service.collectNews(newsId, UserInfo.getUserInfo().getUser_id(), "news",
                "s");
        call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, NewsDetailActivity.this, "正在收藏...") {
            public void onResponseSuccess(Response<CommunityItemResult> response) {
                ToastUtil.shortShow(NewsDetailActivity.this, "收藏成功");
            }

            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(NewsDetailActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no more events reach this activity once
        // destruction begins.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus delivers events to a method with this name on the main thread, so the
     * fragment and editor calls here run on the UI thread.
     */
    public void onEventMainThread(NewsCommentEvent newsCommentEvent) {
        // Going back to the content acts only while the comments are shown, so repeating the event
        // does not replace the content fragment again.
        if (newsCommentEvent.getOperCode() == Constants.BACK_NEW_CONTENT) {
            // 切回新闻内容
            if (!contentShow) {
                showNewsContent();
            }
        } else if (newsCommentEvent.getOperCode() == Constants.COMMENT_NEWS) {
            // 评论
            bottomEditText.show();
        }
    }
    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Called by fragments to register themselves; the latest caller replaces any earlier one.
        this.baseFragment = selectedFragment;
    }
    //手机上修改动态评论中动态评论条数部分的显示
    private void settvComment4NewsDetailTip(int pCount) {
        // Example: 4 shows the tip with "4"; 0 or less hides it with GONE, which frees its space,
        // and resets the text to "0".
        if (pCount > 0) {
            tvComment4NewsDetailTip.setVisibility(View.VISIBLE);
            tvComment4NewsDetailTip.setText("" + pCount);
        } else {
            tvComment4NewsDetailTip.setVisibility(View.GONE);
            tvComment4NewsDetailTip.setText("0");
        }
    }
}
