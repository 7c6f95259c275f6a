/*
 * Plays the chapters of one course inside a WebView and shows either the course brief or its
 * chapter list below the player. onCreate reads the courseId and title extras and wires the views
 * and listeners through initView and addEvent. fetchCourseDetail then loads the course
 * asynchronously, and setData refills the shared chapterList and autoplays the first chapter.
 * Chapter clicks, full-screen toggles and the back key all reach playVideo, which loads an iframe
 * page into the WebView. The header's visibility doubles as the full-screen state, with GONE
 * meaning full screen, and the share button reads currentChapter and the stored courseDetail.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Chapter;
import com.lanrelio.apps.android.medicineclassroom.api.model.Course;
import com.lanrelio.apps.android.medicineclassroom.api.model.CourseDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.VideoListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoActivity extends BaseActivity {
    /**
     * Hosts the player; its page is replaced with empty data whenever playback must stop or be
     * restarted in a new layout.
     */
    private WebView webViewVideoDetail;
    private Button btnDetail;
    private Button btnChapter;
    private ListView lstvChapter;
    private TextView txtvDetail;
    /**
     * Its visibility is read by onKeyDown and the full-screen button to tell which mode is active.
     */
    private HeaderView mHeaderView;
    private RestService service;
    private String courseId;
    private Course courseInfo;
    private MyDialog myDialog;
    /**
     * Last successful course response, kept so the share action can read the course icon from its
     * item.
     */
    private CourseDetailResult courseDetail;
    private VideoListAdapter mAdapter;
    /**
     * Container of the player, switched between filling the screen and a 200dp strip.
     */
    private FrameLayout framelayout;
    //手势解析类
    private GestureDetector mGestureDetector;
    //当前章节序号
    private int currentIndex;
    /**
     * Chapter currently loaded in the player; null until a course with chapters arrives or a
     * chapter is clicked. While it is null, playVideo does nothing and sharing shows an error
     * toast.
     */
    private Chapter currentChapter;
    /**
     * Single list instance shared with mAdapter; setData clears and refills it rather than
     * replacing it, so the adapter keeps the same object.
     */
    private List<Chapter> chapterList;
    //初始化视频播放view显示播放详情为false
    private boolean isDetailShow;
    private int clickCount;
    //video全屏或非全屏模式切换
    private ImageButton btnFullscreen;
    /**
     * Toolbar holding the full-screen button, shown and hidden by single taps on the player.
     */
    private LinearLayout ll_video_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initView must run before addEvent, which attaches listeners to the views it looks up;
        // both run before fetchCourseDetail so the adapter exists when data arrives.
        initView();
        service = ServiceBuilder.getInstance().getRestService();
        addEvent();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        courseId = intent.getStringExtra("courseId");
        if(title == null || title.isEmpty()) {
            title = "视频";
        }
        // The title goes into the left slot of the header and the middle slot is blanked.
        mHeaderView.setMidText("");
        mHeaderView.setLeftText(title);
        myDialog = new MyDialog();
        //初始化currentIndex

        currentIndex =-1;
        // Without a courseId nothing is fetched, so the list stays empty and the player blank.
        if(courseId != null) {
            fetchCourseDetail(courseId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen (header GONE), back only restores the portrait layout and returns before
        // super.onKeyDown; otherwise the page is emptied to stop playback, finish() is called, and
        // the event still goes on to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(mHeaderView.getVisibility() == View.GONE) {
                exitFullscreen();
                return false;
            } else {
                webViewVideoDetail.loadData("", "text/html; charset=UTF-8", null);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewVideoDetail.onPause();// 暂停网页中正在播放的视频

    }

    @Override
    public void onResume() {
        super.onResume();
        webViewVideoDetail.onResume();// 恢复网页中正在播放的视频

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mHeaderView = (HeaderView) findViewById(R.id.headerView4VideoDetail);
        webViewVideoDetail = (WebView)findViewById(R.id.webViewVideoDetail);
        btnDetail = (Button) findViewById(R.id.btnDetail4VideoDetail);
        btnChapter = (Button) findViewById(R.id.btnChapter4VideoDetail);
        lstvChapter = (ListView) findViewById(R.id.lstvChapter4VideoDetail);
        txtvDetail = (TextView) findViewById(R.id.txtvDetail4VideoDetail);
        // Taps on the player reach MyGestureListener through the touch listener set in addEvent.
        mGestureDetector = new GestureDetector(this,new MyGestureListener());
        framelayout  = (FrameLayout) findViewById(R.id.framelayout);
        ll_video_toolbar = (LinearLayout) findViewById(R.id.ll_video_toolbar);
        btnFullscreen = (ImageButton) findViewById(R.id.btnFullscreen);
    }

    private void addEvent() {
        // The adapter is built over this empty list now and later refilled in place by setData.
        chapterList = new ArrayList<Chapter>();
        txtvDetail.setText("视频详情视频详情视频详情视频详情视频详情");
        mAdapter = new VideoListAdapter(this, chapterList);
        lstvChapter.setAdapter(mAdapter);
        btnDetail.setOnClickListener(onSwitchClickListener);
        btnChapter.setOnClickListener(onSwitchClickListener);
        lstvChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes chapterList directly because it is the adapter's backing list.
                Chapter chapter = chapterList.get(position);
                currentChapter = chapter;
                playVideo(chapter);
            }
        });
        //WebView 支持播放网络视频
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webViewVideoDetail.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient(){
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，自动播放页面中的视频
                webViewVideoDetail.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
            }

        };
        webViewVideoDetail.setWebViewClient(wvc);
        WebSettings settings= webViewVideoDetail.getSettings();

        // Starts the page at 40 percent zoom.
        webViewVideoDetail.setInitialScale(40);
        //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);
        //开启 HTML5  中的的Application Cache 功能
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        //支持自定打开窗口 支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //5.0以上允许第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webViewVideoDetail, true);
        }
        webViewVideoDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the player goes to the gesture detector, and its result decides
                // whether the touch counts as handled.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        btnFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header visibility is the mode flag, so the same button switches in either
                // direction.
                if(mHeaderView.getVisibility() == View.GONE) {
                    exitFullscreen();
                } else {
                    fullscreen();
                }
            }
        });
        // The share control lives inside HeaderView; if the layout lacks it, no share handler is
        // attached.
        LinearLayout ll_hv_right_view = (LinearLayout) mHeaderView.findViewById(R.id.ll_hv_right_view);
        if(ll_hv_right_view != null){
            ll_hv_right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a chapter is loaded or clicked there is nothing to share.
                    if(currentChapter == null){
                        ToastUtil.shortShow(VideoActivity.this,"视频文件错误");
                    }else{
                        // Chapters only come from courseDetail, so once currentChapter is set,
                        // courseDetail has already been assigned; its item may still be missing.
                        OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false,
                                currentChapter.getTitle(),
                                currentChapter.getCourse_shared_page_url(),
                                currentChapter.getBrief(),
                                courseDetail.getItem() == null ? null : courseDetail.getItem().getIcon(),
                                new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        // Only a completed share is reported to the server; errors
                                        // and cancels are just logged.
                                        shareAdd(false,currentChapter.getChapter_id());
                                        Log.e("sharePost", "分享成功-post_id:" + currentChapter.getChapter_id());

                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {
                                        Log.e("sharePost", "分享失败-post_id:" + currentChapter.getChapter_id());
                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {
                                        Log.e("sharePost", "分享取消-post_id:" + currentChapter.getChapter_id());
                                    }
                                });
                    }
                }
            });
        }
    }

    private void shareAdd(boolean isShowDialog, String post_id) {

        // Posts the chapter id and the current user id with two fixed arguments. The response is
        // ignored, and a failure shows a toast only while the inherited isDestroy flag is false.
        Call<ShareResult> call = service.shareAdd(post_id,
                UserInfo.getUserInfo().getUser_id(), "f", "news");
        call.enqueue(new Callback<ShareResult>() {
            @Override
            public void onResponse(Call<ShareResult> call, Response<ShareResult> response) {
            }

            @Override
            public void onFailure(Call<ShareResult> call, Throwable t) {
                Log.e("Http_log",String.valueOf(t.getMessage()));
                if (!isDestroy) {
                    ToastUtil.shortShow(VideoActivity.this, t.getMessage());
                }
            }
        });

    }

    //监听事件
    private View.OnClickListener onSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than btnDetail counts as the chapter button, since only these two use
            // this listener. Clicking the tab already shown only repaints the colors; clicking the
            // other one flips isDetailShow and swaps the visible pane.
            if(v == btnDetail) {

                if(isDetailShow) {
                    btnDetail.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                    btnChapter.setTextColor(getResources().getColor(R.color.colorGray));
                } else {
                    isDetailShow = true;
                    btnDetail.setTextColor(getResources().getColor(R.color.colorDarkGreen));
                    btnChapter.setTextColor(getResources().getColor(R.color.colorGray));
                    txtvDetail.setVisibility(View.VISIBLE);
                    lstvChapter.setVisibility(View.INVISIBLE);
                }
            } else {

                if(!isDetailShow) {
                    btnDetail.setTextColor(getResources().getColor(R.color.colorGray));
                    btnChapter.setTextColor(getResources().getColor(R.color.colorDarkGreen));

                } else {
                    btnDetail.setTextColor(getResources().getColor(R.color.colorGray));
                    btnChapter.setTextColor(getResources().getColor(R.color.colorDarkGreen));

                    isDetailShow = false;
                    txtvDetail.setVisibility(View.INVISIBLE);
                    lstvChapter.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    private void fullscreen(){
        // The page is emptied first so the old video stops before the layout changes. The
        // playVideo call at the end reloads currentChapter at the new size and does nothing if no
        // chapter is set yet.
        webViewVideoDetail.loadData("", "text/html; charset=UTF-8", null);
        // Hiding the header marks the activity as full screen for onKeyDown and the toggle button.
        mHeaderView.setVisibility(View.GONE);
        framelayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        btnFullscreen.setImageResource(R.mipmap.fullscreen_shrink);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消状态栏

        //重新播放当前视频
        playVideo(currentChapter);

    }
    private void exitFullscreen(){
        webViewVideoDetail.loadData("", "text/html; charset=UTF-8", null);
        mHeaderView.setVisibility(View.VISIBLE);
        // Converts 200dp to pixels for the portrait player height; at a density of 2.0 this gives
        // 400 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        framelayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,height)); //原始窗口大小值

        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        btnFullscreen.setImageResource(R.mipmap.fullscreen_expand);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit set by fullscreen(), leaving the other window flags
        // as they are.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        //重新播放当前视频
        playVideo(currentChapter);
    }

    /**
     * Builds a small HTML page with a black background and an iframe pointing at the chapter's
     * src, then loads it as data. A from value of 0 gives a full-height iframe, and 1 gives a
     * borderless iframe 96% high that allows full screen. Any other value loads nothing, so the
     * previous page stays loaded.
     */
    private void playVideo(Chapter chapter) {
        if (chapter == null) {
            return;
        }
        switch (chapter.getFrom()) {
            case 0 :
                String html = "<style>body{background-color:black}</style><iframe  height=\"100%\" width=\"100%\" src=\"" + chapter.getSrc() + "\" ></iframe>";
                webViewVideoDetail.loadData(html, "text/html", "UTF-8");

                break;
            case 1 :
                String url = "<style>body{background-color:black}</style><iframe height=\"96%\" width=\"100%\" src=\"" + chapter.getSrc() + "\" allowFullScreen frameborder=\"0\" ></iframe>";
                webViewVideoDetail.loadData(url, "text/html", "UTF-8");
                break;
            default:
        }
    }

    private void playLocaVideo(Chapter chapter) {
    }

    private void fetchCourseDetail(String courseId) {
        // Shows a loading dialog that both callbacks dismiss before doing anything else.
        myDialog.createLoadingDialog(VideoActivity.this, false, "正在获课程详情...").show();
        Call<CourseDetailResult> call = service.fetchCourseDetail(courseId);
        call.enqueue(new Callback<CourseDetailResult>() {
            @Override
            public void onResponse(Call<CourseDetailResult> call, Response<CourseDetailResult> response) {
                myDialog.dismiss();
                // Success needs a body whose code equals "200", ignoring case. A body with code
                // "500", or an HTTP error with no body, shows the error toast and leaves the list
                // as it was.
                if(response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    // Stored in the field before setData so the share action can later read the
                    // course item.
                    courseDetail = response.body();
                    // 更新界面
                    setData(courseDetail);
                } else {
                    Toast.makeText(VideoActivity.this, "获取课程详情出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CourseDetailResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(VideoActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Refills chapterList in place, fills the detail text, autoplays the first chapter and resets
     * the tabs to the chapter list. Because addEvent already built mAdapter, the resetData branch
     * is the one taken after onCreate. An empty chapter list leaves currentChapter and
     * currentIndex unchanged.
     */
    private void setData(CourseDetailResult courseDetailInfo) {
        if(chapterList == null) {
            chapterList = new ArrayList<Chapter>();
        }
        chapterList.clear();
        if(courseDetailInfo.getChapterList() != null) {
            chapterList.addAll(courseDetailInfo.getChapterList());
        }
        if(courseDetailInfo.getItem() != null) {
            courseInfo = courseDetailInfo.getItem();
            // The detail text is the major name and the brief on two lines; this local string is
            // separate from the courseDetail field.
            String courseDetail = courseInfo.getMajor_name() + "\n" +courseInfo.getBrief();
            txtvDetail.setText(courseDetail);
        } else {
            txtvDetail.setText("课程介绍详情暂缺");
        }

        if(mAdapter == null) {
            mAdapter = new VideoListAdapter(this, chapterList);
            lstvChapter.setAdapter(mAdapter);
            if(chapterList.size()>0){
                // Loads the first chapter and records it as current, so sharing and full-screen
                // toggles work without a click.
                playVideo(chapterList.get(0));
                lstvChapter.setSelection(0);
                currentIndex=0;
                currentChapter = chapterList.get(0);
            }

        } else {
            mAdapter.resetData(chapterList);
            if(chapterList.size()>0){
                playVideo(chapterList.get(0));
                lstvChapter.setSelection(0);
                currentIndex=0;
                currentChapter = chapterList.get(0);
            }
        }
        // The flag, the tab colors and the panes are reset to the chapter list.
        isDetailShow = false;
        txtvDetail.setVisibility(View.INVISIBLE);
        lstvChapter.setVisibility(View.VISIBLE);
        btnDetail.setTextColor(getResources().getColor(R.color.colorGray));
        btnChapter.setTextColor(getResources().getColor(R.color.colorDarkGreen));
    }

    //手势监听类
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap toggles the toolbar between VISIBLE and GONE; INVISIBLE matches neither
            // case and is left as it is.
            switch (ll_video_toolbar.getVisibility()) {
                //手势单击事件
                case View.VISIBLE:
                    ll_video_toolbar.setVisibility(View.GONE);
                    break;
                case View.GONE:
                    ll_video_toolbar.setVisibility(View.VISIBLE);
                    break;
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }
}
