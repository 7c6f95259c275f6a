/*
 * Shows one resource record passed in by intent: a header block with title, date, category and
 * file size, and a pane that swaps a content fragment and a comment fragment in the same
 * container. Toolbar buttons send comment, like, collect and share-count requests through the
 * Retrofit RestService, each tagged with the current user id. The download button hands the file
 * URL to FileDownloader, and the listener field then closes the loading dialog, re-enables the
 * button and offers to open the saved file. EventBus links the activity and the fragments: the
 * activity posts refresh events and receives events that switch panes or open the comment input.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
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
import com.lanrelio.apps.android.medicineclassroom.api.event.ResourceCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.BaseFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.ResourceCommentFragment;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.ResourceContentFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页-医学知识-资料列表-资料详情
 */
public class DatumDetailActivity extends BaseActivity implements BaseFragment.BackHandledListener {
    private static final int[] IMAGES = {R.drawable.ic_grid_zhongliuke, R.drawable.ic_grid_huxike,
            R.drawable.ic_grid_xinxueguanke, R.drawable.ic_grid_xiaohuake, R.drawable.ic_grid_neifenbike,
            R.drawable.ic_grid_xueyeke, R.drawable.ic_grid_shenjingneike, R.drawable.ic_grid_shenneike};

    /**
     * 当前activity对象
     */
    private DatumDetailActivity activity;
    /**
     * 所属科室Id
     */
    private String subjectId;

    /**
     * 标题（修改）
     */
    private HeaderView headerView;

    private TextView tvDatumTitle;
    private TextView tvDatumSource;

    /**
     * Its label is replaced by the file size in MB when known. Clickable is turned off while a
     * download runs and turned back on in both the completed and failed callbacks, so repeated
     * taps do not start more downloads while one is pending.
     */
    private Button btnDatumDownload;
    private Button btnAddComment;

    /**
     * One MyDialog is shared: the download click creates and shows a loading dialog on it, and the
     * completed and failed download callbacks dismiss it.
     */
    private MyDialog myDialog;

    /**
     * Http请求
     */
    private RestService service;

    /**
     * 评论内容输入栏
     */
    private BottomEditText bottomEditText;

    /**
     * 是否点赞  yes/no
     */
    private String ifDz = "no";

    /**
     * 登陆模块:视图模块:资料详情:评论列表布局
     */
    private ResourceCommentFragment resourceCommentFragment;

    /**
     * 登陆模块:视图模块:资料详情:资料详情布局
     */
    private ResourceContentFragment resourceContentFragment;

    /**
     * 资料详情弹框
     */
    AlertDialog downloadCompletedDialog;

    /**
     * 标识当前资料布局显示的是ResourceContentFragment还是ResourceCommentFragment
     */
    private boolean contentShow = true;

    /**
     * 登陆模块:实体模块:资料实体
     */
    Resource resource;

    /**
     * 评论
     */
    private ImageButton btnComment;

    /**
     * 收藏
     */
    private ImageButton btnCollect;

    /**
     * 分享
     */
    private ImageButton btnShare;

    /**
     * 点赞（喜欢）
     */
    private ImageButton btnFavour;

    /**
     * 当前被选中的fragment
     */
    private BaseFragment baseFragment;

    /**
     * A fragment calls this to become the one that gets first claim on back presses in
     * onBackPressed.
     */
    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.baseFragment = selectedFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setView must fill the view fields before the header and text views
        // are set, and setEvent wires the buttons before the first pane is shown. The EventBus
        // registration pairs with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_datum_detail);
        EventBus.getDefault().register(this);
        // 获取服务 Service
        service = ServiceBuilder.getInstance().getRestService();
        myDialog = new MyDialog();
        setView();

        // The launching intent must carry a Serializable Resource under the key "resource". The
        // lines below dereference it with no null check.
        resource = (Resource) getIntent().getSerializableExtra("resource");
        headerView.setMidText("资源详情");

        // 初始化详情信息
        tvDatumTitle.setText(resource.getTitle());
        // Source line layout is the date, a newline, then "major-subject". For example, "Oncology"
        // and "Lung" give "所属类别:Oncology-Lung".
        tvDatumSource.setText("发布日期:" + resource.getCreatedAt()
                + "\n" + "所属类别:" + resource.getMajor_name() + "-" + resource.getSubject_name());

        // file_size is read as a byte count in text form and must parse as a double. Example:
        // "1572864" / 1024 / 1024 = 1.5, formatted with "0.0" to "1.5", so the button reads
        // "1.5MB"; "524288" gives "0.5MB". A null or empty value keeps the layout's own label.
        String fileSize = resource.getFile_size();
        if (StringUtils.isNotEmpty(fileSize)) {
            DecimalFormat df = new DecimalFormat("0.0");
            double sizeInMb = Double.parseDouble(fileSize) / 1024d / 1024d;
            String originSize = df.format(new BigDecimal(sizeInMb));
            btnDatumDownload.setText(originSize + "MB");
        }

        setEvent();
        // 显示资料详情布局
        showResourceContent();

    }

    /**
     * Looks up every widget in activity_datum_detail. All later methods read these fields, so this
     * must run first.
     */
    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4DatumList);
        tvDatumTitle = (TextView) findViewById(R.id.tvDatumTitle);
        tvDatumSource = (TextView) findViewById(R.id.tvDatumSource);

        btnDatumDownload = (Button) findViewById(R.id.btnDatumDownload);
        btnAddComment = (Button) findViewById(R.id.btnAddComment);

        btnComment = (ImageButton) findViewById(R.id.btnComment);
        btnFavour = (ImageButton) findViewById(R.id.btnFavor);
        btnCollect = (ImageButton) findViewById(R.id.btnCollect);
        btnShare = (ImageButton) findViewById(R.id.btnShare);

        btnAddComment = (Button) findViewById(R.id.btnAddComment);
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
        bottomEditText.setRightText("评论");

    }

    /**
     * Back handling order: an open comment input bar is closed first. Otherwise the selected
     * fragment may consume the press by returning true. Only when no fragment is selected, or it
     * declines, does the default back behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (bottomEditText.getRootVisibility() == View.VISIBLE) {
            bottomEditText.hideBottom();
        } else if (baseFragment == null || !baseFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }


    private void setEvent() {
        // The listener is registered with FileDownloader here and removed in onDestroy. Its
        // callbacks drive the loading dialog and the download button state.
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);

        btnDatumDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = resource.getFile();
                // A null, empty or whitespace-only URL only shows a toast. No dialog opens and no
                // download starts.
                if (url == null || url.trim().equalsIgnoreCase("")) {
                    Toast.makeText(DatumDetailActivity.this, "文件下载地址为空", Toast.LENGTH_SHORT).show();
                } else {
                    myDialog.createLoadingDialog(DatumDetailActivity.this, false, "正在下载").show();
                    btnDatumDownload.setClickable(false);
                    FileDownloader.start(url);
                }
            }
        });

        //评论
        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt. Otherwise the text is posted as a comment on this
                // resource, with a loading dialog.
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(activity, "请输入评论内容");
                } else {
                    commentPost(true, resource.getResource_id(), bottomEditText.getContentStr());
                }
            }
        });

        //添加评论
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the input bar. onBackPressed also closes it, and so does a successful
                // comment.
                bottomEditText.switchViewVisibility();
            }
        });

        //评论
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contentShow records which fragment fills the container, so this one button flips
                // between the content pane and the comment list.
                if (contentShow) {
                    showResourceComment();
                } else {
                    showResourceContent();
                }
            }
        });

        //点赞
        btnFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ifDz starts as "no" and becomes "yes" only after a like request succeeds, so a
                // later tap shows a toast instead of resending. The button is disabled while the
                // request is in flight.
                if (!TextUtils.isEmpty(ifDz)) {
                    if ("yes".equals(ifDz)) {
                        ToastUtil.shortShow(activity, "已点赞");
                    } else {
                        btnFavour.setClickable(false);
                        userConcernPost(true, resource.getResource_id());
                    }
                } else {
                    ToastUtil.shortShow(activity, "资源详情不全");
                }
            }
        });

        //收藏
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the collect request with a loading dialog shown.
                collectResources(true);
            }
        });

        //分享
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resource == null) {
                    ToastUtil.shortShow(activity, "新闻信息不全");
                } else {
                    // Opens the OnekeyShare panel with the title, shared page URL, brief and icon.
                    // Only onComplete reports back to the server, through shareAdd without a
                    // dialog. Errors and cancels are only logged.
                    OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false, resource.getTitle(), resource.getShared_page_url(), resource.getBrief(), resource.getIcon(), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            shareAdd(false, resource.getResource_id());
                            Log.e("sharePost", "分享成功" + "-post_id:" + resource.getResource_id());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.e("sharePost", "分享失败" + "-post_id:" + resource.getResource_id());
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.e("sharePost", "分享取消" + "-post_id:" + resource.getResource_id());
                        }
                    });

                }
            }
        });

    }

    /**
     * 分享数+1
     *
     * @param isShowDialog 是否显示loading Dialog
     * @param post_id      分享内容id
     */
    private void shareAdd(boolean isShowDialog, String post_id) {
        // Records one share of this resource for the current user, using the fixed codes "f" and
        // "resource". The response body is not read. A failure is logged, and it is shown as a
        // toast only while isDestroy is false.
        Call<ShareResult> call = service.shareAdd(post_id, UserInfo.getUserInfo().getUser_id(), "f", "resource");
        call.enqueue(new Callback<ShareResult>() {
            @Override
            public void onResponse(Call<ShareResult> call, Response<ShareResult> response) {
            }

            @Override
            public void onFailure(Call<ShareResult> call, Throwable t) {
                Log.e("Http_log", String.valueOf(t.getMessage()));
                if (!isDestroy) {
                    ToastUtil.shortShow(activity, t.getMessage());
                }
            }
        });
    }


    /**
     * 显示资料详情布局
     */
    private void showResourceContent() {
        // The content fragment is built once, with the resource as its argument, and then reused.
        // Each call replaces whatever fragment holds the container and sets contentShow to true.
        if (resourceContentFragment == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("resource", resource);
            resourceContentFragment = new ResourceContentFragment();
            resourceContentFragment.setArguments(arguments);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_reousrce_content, resourceContentFragment).commit();
        contentShow = true;
    }

    /**
     * 显示评论布局
     */
    private void showResourceComment() {
        // The first call builds the comment fragment with the resource as its argument. Later
        // calls post a ResourceCommentEvent carrying the resource id and
        // Constants.REFRESH_RESOURCE_COMMENT, then attach the same instance again.
        if (resourceCommentFragment == null) {
            Bundle arguments = new Bundle();
            //将医学知识资料实体传入
            arguments.putSerializable("resource", resource);
            resourceCommentFragment = new ResourceCommentFragment();
            resourceCommentFragment.setArguments(arguments);
        } else {
            //是否为第一次加载  是 - 加载数据   否 - 停留当前页面
            EventBus.getDefault().post(new ResourceCommentEvent(resource.getResource_id(), Constants.REFRESH_RESOURCE_COMMENT));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_reousrce_content, resourceCommentFragment).commit();
        contentShow = false;
    }


    /**
     * 资料评论
     *
     * @param isShowDialog 是否显示loading Dialog
     * @param parent_id
     * @param content      评论内容
     */
    private void commentPost(boolean isShowDialog, String parent_id, String content) {
        // The comment is sent with the resource id as parent_id and the type "resource". On
        // success the input bar hides and showResourceComment runs, so the list pane comes up; if
        // it already existed, a refresh event is posted first. Failures are logged and shown as a
        // toast.
        Call<CommentResult> call = service.commentPost(parent_id, "resource", UserInfo.getUserInfo().getUser_id(), content);
        call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, activity, "正在评论...") {
            @Override
            public void onResponseSuccess(Response<CommentResult> response) {
                if (!isDestroy) {
                    ToastUtil.shortShow(activity, "评论成功");
                    bottomEditText.hideBottom();
                    showResourceComment();
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(activity, msg);
                }
            }
        });
    }

    /**
     * 收藏资料/取消收藏Resource
     *
     * @param isShowDialog 是否显示对话框
     */
    private void collectResources(boolean isShowDialog) {
        // Calls the collectNews endpoint for this resource and user, with the type "resource" and
        // the code "s".
        Call<CommunityItemResult> call = service.collectNews(resource.getResource_id(), UserInfo.getUserInfo().getUser_id(), "resource", "s");
        call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, activity, "正在收藏...") {
            @Override
            public void onResponseSuccess(Response<CommunityItemResult> response) {
                ToastUtil.shortShow(activity, "收藏成功");
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(activity, msg);
                }
            }
        });
    }

    /**
     * 资料点赞/取消点赞
     *
     * @param isShowDialog 是否显示对话框
     * @param res_id       资料id
     */
    private void userConcernPost(boolean isShowDialog, String res_id) {
        // Sends a like with the code "d". Success and failure both re-enable btnFavour, but only
        // success sets ifDz to "yes", so a failed like can be tried again.
        Call<PostItemResult> call = service.userConcernPost(res_id, UserInfo.getUserInfo().getUser_id(), "resource", "d");
        call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, activity, "正在点赞...") {
            @Override
            public void onResponseSuccess(Response<PostItemResult> response) {
                if (!isDestroy) {
                    ToastUtil.shortShow(activity, "已点赞");
                    btnFavour.setClickable(true);
                    ifDz = "yes";
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    btnFavour.setClickable(true);
                    ToastUtil.shortShow(activity, msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The unregisters run before super.onDestroy to match the registers in onCreate.
        EventBus.getDefault().unregister(this);
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted ResourceCommentEvent.
     * BACK_RESOURCE_CONTENT swaps back to the content pane, but only when the comment list is
     * showing. COMMENT_RESOURCE opens the input bar. Other codes are ignored.
     */
    public void onEventMainThread(ResourceCommentEvent resourceCommentEvent) {
        if (resourceCommentEvent.getOperCode() == Constants.BACK_RESOURCE_CONTENT) {
            if (!contentShow) {
                showResourceContent();
            }
        } else if (resourceCommentEvent.getOperCode() == Constants.COMMENT_RESOURCE) {//在底部显示发表评论对话框
            bottomEditText.show();
        }
    }


    //定制我们的OnFileDownloadStatusListener
    private OnFileDownloadStatusListener mOnFileDownloadStatusListener = new
            OnSimpleFileDownloadStatusListener() {
                @Override
                public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo,
                                                         int retryTimes) {

                }

                @Override
                public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
                }

                @Override
                public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
                }

                @Override
                public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
                }

                @Override
                public void onFileDownloadStatusDownloading(DownloadFileInfo
                                                                    downloadFileInfo, float downloadSpeed, long remainingTime) {
                }

                @Override
                public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                }

                @Override
                public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                    // 5: 下载完成
                    if (downloadFileInfo.getStatus() == 5) {
                        // Undoes the state set by the download click by closing the loading dialog
                        // and re-enabling the button. It then offers the saved file path in the
                        // completed dialog.
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        btnDatumDownload.setClickable(true);
                        final String filePath = downloadFileInfo.getFilePath();
                        showDownloadCompletedDialog(filePath);
                    }
                }

                @Override
                public void onFileDownloadStatusFailed(String url, DownloadFileInfo
                        downloadFileInfo, FileDownloadStatusFailReason failReason) {
                    // The failure reason's type, URL, cause and message are read, but every
                    // failure ends the same way below.
                    String failType = failReason.getType();
                    String failUrl = failReason.getUrl();// 出错的url
                    if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                        // url illegal
                    } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                        // storage space is full
                    } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                        // network denied
                    } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                        // network timeout
                    }
                    Throwable failCause = failReason.getCause();// 下载失败的异常
                    String failMsg = failReason.getMessage();// 下载失败的异常信息

                    // Closes the loading dialog, re-enables the button and shows a generic toast,
                    // so the user can start the download again.
                    myDialog.dismiss();
                    btnDatumDownload.setClickable(true);
                    Toast.makeText(DatumDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            };

    /**
     * 下载完成弹框对话框
     *
     * @param filePath 保存路径
     */
    public void showDownloadCompletedDialog(final String filePath) {
        // The dialog is built on the first call and kept in this field. Later calls reuse that
        // instance.
        if (downloadCompletedDialog == null) {
            downloadCompletedDialog = new AlertDialog
                    .Builder(this)
                    .setTitle("系统提示")
                    .setMessage("下载完成，文件保存在: --> " + filePath)
                    .setPositiveButton("打开文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 延迟1秒后打开文件
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadCompletedDialog.dismiss();
                                    openFile();
                                }

                                // Builds an ACTION_VIEW intent for a file URI, with the MIME type
                                // taken from the text after the last dot, lower-cased. Example:
                                // ".../guide.PDF" gives "pdf", which MimeTypeMap maps to
                                // "application/pdf". If the path has no dot, lastIndexOf returns
                                // -1, so the whole path is looked up as the extension.
                                // FLAG_ACTIVITY_NEW_TASK is added before the viewer is started.
                                private void openFile() {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    File file = new File(filePath);
                                    Uri data = Uri.fromFile(file);

                                    String extension = filePath.substring(filePath.lastIndexOf(".") + 1);

                                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

                                    intent.setDataAndType(data, type);
                                    startActivity(intent);
                                }
                            }, 1000);
                            // The dialog closes as soon as the button is tapped. The posted
                            // runnable opens the file 1000 ms later.
                            downloadCompletedDialog.dismiss();
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadCompletedDialog.dismiss();
                        }
                    })
                    .create();
        }

        // The dialog is shown only when it is not already visible and the activity is not
        // finishing, because showing a dialog on a finishing activity's window can throw.
        if (!downloadCompletedDialog.isShowing() && !isFinishing()) {
            downloadCompletedDialog.show();
        }
    }

}
