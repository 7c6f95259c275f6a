/*
 * Composes and submits a community post made of a title, a body and optional images. When the
 * launching intent carries a Community under "INTENT_COMMUNITY_POST_KEY", that community is the
 * target. Otherwise a chooser frame is shown, and its dropdown is filled through the
 * IMyCommunityFragment callbacks. Images picked in ImageSelectActivity arrive as an ImagesEvent on
 * the main thread. Sending validates the fields, turns each image into a thumbnail on a worker
 * thread, then posts message 0x1001 so that userSubmitPost sends the multipart request on the main
 * thread and finishes the screen on success.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.community;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.event.ImagesEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.Community;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.utils.FileUtils;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.ImageSelectActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.GridViewImagesAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.ChooseCommDialog;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;
import com.lanrelio.apps.android.medicineclassroom.view.fragment.IMyCommunityFragment;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IMyCommunityFragmentViewData;
import com.lanrelio.apps.android.medicineclassroom.viewdata.MyCommunityFragmentViewData;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PublistPostActivity extends BaseActivity implements IMyCommunityFragment {

    private HeaderView headerView;
    private GridView grdvPicture;
    private GridViewImagesAdapter imagesAdapter;
    private EditText etPostTitle;
    private EditText etPostContent;
    private Button selectImages;
    private RestService service;
    private MyDialog myDialog;
    /**
     * Makes sure the grid adapter is built only once, on the first window focus change rather than
     * on every one.
     */
    private boolean isFirstLoad = true;

    private FrameLayout flChooseComm;
    private ImageView ivCommentIcon;
    private TextView tvChooseComm;
    private ChooseCommDialog chooseCommDialog;
    /**
     * The post's target: taken from the intent extra or, when absent, an empty Community filled in
     * by onComItemClickListener.
     */
    private Community community;

    /**
     * Copies the picked community's id and name into community, which userSubmitPost reads, and
     * shows its icon and name in the chooser frame.
     */
    private ChooseCommDialog.OnComItemClickListener onComItemClickListener = new ChooseCommDialog.OnComItemClickListener() {
        @Override
        public void onClickItem(AllCommunityListBean.ListBean comm) {
            community.setCommunity_id(comm.getCommunity_id());
            community.setName(comm.getName());
            Glide.with(PublistPostActivity.this).load(comm.getIcon()).into(ivCommentIcon);
            tvChooseComm.setText(comm.getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ImagesEvent posts reach this screen
        // for as long as it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_publish_post);
        service = ServiceBuilder.getInstance().getRestService();

        setView();

        // Only the no-extra branch creates chooseCommDialog, and the send button's validation and
        // the chooser click both depend on that.
        if (getIntent() != null && getIntent().getSerializableExtra("INTENT_COMMUNITY_POST_KEY") != null) {
            community = (Community) getIntent().getSerializableExtra("INTENT_COMMUNITY_POST_KEY");
        } else {
            community = new Community();
            flChooseComm.setVisibility(View.VISIBLE);
            chooseCommDialog = new ChooseCommDialog(this);
            chooseCommDialog.setOnComItemClickListener(onComItemClickListener);
            // The view data object reports back to this activity through IMyCommunityFragment, so
            // the community list arrives later in getDataSucceed.
            IMyCommunityFragmentViewData mIMyCommunityFragmentViewData = new MyCommunityFragmentViewData(this);
            mIMyCommunityFragmentViewData.getData();
        }

        setEvent();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The adapter is created here rather than in onCreate because the grid has no measured
        // width before its first layout.
        if (isFirstLoad) {
            isFirstLoad = false;
            List<String> images = new ArrayList<>();
            // The single empty string is the trailing "add" tile; the item click handler and
            // userSubmitPost both treat the last entry as this tile rather than as an image.
            images.add("");
            // Cell size is the inner width minus the gaps, split evenly; e.g. width 1000, padding
            // 20+20, 3 columns, spacing 10 gives (1000-40-20)/3 = 313.
            imagesAdapter = new GridViewImagesAdapter(this, images, (grdvPicture.getWidth() - grdvPicture.getPaddingLeft() - grdvPicture.getPaddingRight() - (grdvPicture.getNumColumns() - 1) * grdvPicture.getHorizontalSpacing()) / grdvPicture.getNumColumns());
            grdvPicture.setAdapter(imagesAdapter);
        }
    }

    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4PublishPost);
        grdvPicture = (GridView) findViewById(R.id.grdvPicture4PublishPost);
        etPostTitle = (EditText) findViewById(R.id.etPostTitle);
        etPostContent = (EditText) findViewById(R.id.etPostContent);
        selectImages = (Button) findViewById(R.id.selectImages);

        flChooseComm = (FrameLayout) findViewById(R.id.flChooseComm);
        ivCommentIcon = (ImageView) findViewById(R.id.ivCommentIcon);
        tvChooseComm = (TextView) findViewById(R.id.tvChooseComm);

        headerView.setRightText("发送");
    }

    private void setEvent() {
        initData();

        // Checks run in order and stop at the first failure: community (only when the chooser
        // exists), then title, then content. Compression and upload start only when all pass.
        headerView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseCommDialog != null && TextUtils.isEmpty(community.getCommunity_id())) {
                    ToastUtil.shortShow(getApplicationContext(), "请选择社区");
                } else if (TextUtils.isEmpty(etPostTitle.getText())) {
                    ToastUtil.shortShow(getApplicationContext(), "请输入主题");
                }else if (TextUtils.isEmpty(etPostContent.getText())) {
                    ToastUtil.shortShow(getApplicationContext(), "请输入内容");
                } else {
                    compressFile();
                }
            }
        });

        flChooseComm.setOnClickListener(new View.OnClickListener() {
            // This showAsDropDown overload with a gravity argument needs API 19, hence the KITKAT
            // annotation.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                chooseCommDialog.showAsDropDown(flChooseComm, 0,0,Gravity.BOTTOM|Gravity.RIGHT);
            }
        });

        grdvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two images plus the add tile the count is 3, so tapping position 2 opens
                // the picker and tapping 0 or 1 removes that image.
                if (imagesAdapter.getCount() - 1 == position) {
                    Intent intent = new Intent(PublistPostActivity.this, ImageSelectActivity.class);
                    intent.putExtra("data", position);
                    startActivity(intent);
                } else {
                    imagesAdapter.removeImage(position);
                }
            }
        });
        // Opens the picker without the "data" extra that the grid's add tile passes.
        selectImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublistPostActivity.this, ImageSelectActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }

    /**
     * Shows the loading dialog before the work starts; it is dismissed only later, in
     * userSubmitPost or in its callbacks.
     */
    private void compressFile() {
        myDialog = new MyDialog();
        myDialog.createLoadingDialog(context, false, "正在发布帖子...").show();
        new Thread() {
            @Override
            public void run() {
                if (imagesAdapter != null && imagesAdapter.getImages() != null) {
                    List<String> files = imagesAdapter.getImages();
                    ArrayList<String> tmp_filelist = new ArrayList<>();
                    // Each entry, the trailing tile included, goes through ratioAndGenThumb, and
                    // the results replace the adapter's list in the same order.
                    for (String filepath : files) {
                        String filepath_tmp = FileUtils.ratioAndGenThumb(filepath);
                        tmp_filelist.add(filepath_tmp);
                    }
                    if (imagesAdapter != null) {
                        imagesAdapter.setImageData(tmp_filelist);
                        // The upload is not started from this worker thread; it is handed to
                        // mHandler, which runs userSubmitPost on the main thread.
                        mHandler.sendEmptyMessage(0x1001);
                    }
                }
            }
        }.start();
    }

    private void userSubmitPost(final boolean isShowDialog) {
        // Covers a community passed in through the intent without an id, which the send button's
        // check skips because chooseCommDialog is then null.
        if (TextUtils.isEmpty(community.getCommunity_id())) {
            ToastUtil.shortShow(this, "社区信息不全...");
            myDialog.dismiss();
        } else {
            // Text fields are sent as parts with no media type; all values are read from the views
            // at this point.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("parent_id", RequestBody.create(null, community.getCommunity_id()));
            map.put("user_id", RequestBody.create(null, UserInfo.getUserInfo().getUser_id()));
            map.put("parent_name", RequestBody.create(null, community.getName()));
            map.put("title", RequestBody.create(null, etPostTitle.getText().toString()));
            map.put("content", RequestBody.create(null, etPostContent.getText().toString()));
            List<String> images = imagesAdapter.getImages();
            // Stops one short of the end so the trailing add tile is never uploaded; paths whose
            // file does not exist are skipped without error.
            for (int i = 0; i < images.size() - 1; i++) {
                File file = new File(images.get(i));
                if (file.exists()) {
                    // The key embeds a quoted filename so the part's Content-Disposition header
                    // carries a file name. Keys must differ, because a HashMap entry with the same
                    // key replaces the earlier image.
                    map.put("images\"; filename=\"" + FileUtils.getFileUploadName("post_icon_", file),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
                }
            }
            Call<PostResult> call = service.userSubmitPost(map);
            // isShowDialog is false when called from the handler, since MyDialog is already
            // showing.
            call.enqueue(new AbstractCallback<PostResult>(isShowDialog, this, "正在发布帖子...") {
                @Override
                public void onResponseSuccess(Response<PostResult> response) {
                    // Nothing is touched once the activity is marked destroyed, because the
                    // response can arrive after the screen is gone.
                    if (!isDestroy) {
                        if (myDialog != null)
                            myDialog.dismiss();
                        ToastUtil.shortShow(getApplicationContext(), "发布话题成功!!!");
                        // Sets a result code from CommunityActivity so the launching screen can
                        // tell that a post was submitted before this one closes.
                        setResult(CommunityActivity.RESULT_SUMBIT_POST_CODE);
                        finish();
                    }
                }

                @Override
                public void onResponseFailure(String msg) {
                    Log.d("onResponseFailure", "onResponseFailure: "+msg);
                    // On failure the screen stays open with its inputs. The adapter now holds
                    // thumbnail paths, so sending again compresses those paths.
                    if (!isDestroy) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        ToastUtil.shortShow(PublistPostActivity.this, msg);
                    }
                }
            });
        }
    }

    /**
     * Created with the default constructor during construction on the main thread, so messages
     * sent from the compression thread are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    userSubmitPost(false);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus of this package calls methods named onEventMainThread on the main thread, which
     * allows the adapter to be updated directly here.
     */
    public void onEventMainThread(ImagesEvent event) {
        imagesAdapter.setImagesNoAdd(event.getImages());
        Log.e("onEventMainThread", "ImagesEvent图片选择完成后刷新");
    }

    /**
     * Apart from getDataSucceed, these interface callbacks have empty bodies, so load errors and
     * follow changes have no effect on this screen.
     */
    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void getDataSucceed(List<ConcernedCommunityListBean.ListBean> concernedData, List<AllCommunityListBean.ListBean> allData) {
        // Only the full community list feeds the chooser; the followed-community list is ignored,
        // and nothing happens when the dialog was never created.
        if (chooseCommDialog != null)
            chooseCommDialog.setCommunityList(allData);
    }

    @Override
    public void getDataFailed(String errMsg) {

    }

    @Override
    public void concernSucceed() {

    }

    @Override
    public void unConcernSucceed() {

    }
}
