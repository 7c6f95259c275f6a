/*
 * Lists the learning resources of one subject and opens a detail screen for the row the user taps.
 * onCreate reads the title and subjectId extras and builds the views, then setEvent starts an
 * asynchronous page request. Both the server result and a single built-in sample used on request
 * failure go through setData into datumList, which backs the list adapter. A shared MyDialog shows
 * progress and is dismissed by the request callbacks and by the download listener, which also
 * opens a finished file after a one second delay.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceListByPageResult;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.DatumListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatumListActivity extends BaseActivity {
    private HeaderView headerView;
    private ListView lstvDatum;

    private RestService service;

    private MyDialog myDialog;
    private DatumListAdapter mAdapter;

    /**
     * Stays null until the first setData call, then the same instance is cleared and refilled, so
     * positions in the list view always index into it.
     */
    private ArrayList<Resource> datumList;

    /**
     * Null or "0" means no subject was given, so no request is made.
     */
    private String subjectId;

    private ImageButton btnFavour;
    private ImageButton btnShare;
    private ImageButton btnComment;
    private Button btnAddComment;
    private ImageButton btnCollect;

    private static final int[] IMAGES = {R.drawable.ic_grid_zhongliuke, R.drawable.ic_grid_huxike,
            R.drawable.ic_grid_xinxueguanke, R.drawable.ic_grid_xiaohuake, R.drawable.ic_grid_neifenbike,
            R.drawable.ic_grid_xueyeke, R.drawable.ic_grid_shenjingneike, R.drawable.ic_grid_shenneike,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datum_list);

        // The REST service comes from the shared ServiceBuilder instance, not from a new client
        // for each screen.
        service = ServiceBuilder.getInstance().getRestService();

        // One dialog object is shared by the fetch callbacks and the download listener, so each of
        // them calls dismiss on the same instance.
        myDialog = new MyDialog();

        // Views must be looked up before the header text is set and before setEvent attaches the
        // click listener, or those calls would hit null fields.
        setView();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        subjectId = intent.getStringExtra("subjectId");

        // A missing or empty title falls back to a fixed default label.
        if (title == null || title.isEmpty()) {
            title = "资源";
        }
        headerView.setMidText(title);

        // Runs after subjectId has been read from the intent, because setEvent decides from that
        // field whether to fetch.
        setEvent();
    }

    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4DatumList);
        lstvDatum = (ListView) findViewById(R.id.lstvDatum4DatumList);
    }

    private void setEvent() {
        // The "0" check ignores case; when it skips the fetch, no adapter is ever set and the list
        // stays empty.
        if (subjectId != null && !subjectId.equalsIgnoreCase("0")) {
                fetchDatumList(subjectId);
        }

        lstvDatum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into datumList, which is the
                // same list the adapter was built from.
                Resource datumInfo = datumList.get(position);
                Intent intent = new Intent(DatumListActivity.this, DatumDetailActivity.class);
                intent.putExtra("resource", datumInfo);
                startActivity(intent);
            }
        });

    }

    private void fetchDatumList(String subjectId) {
        // The loading dialog is shown before the call and both onResponse and onFailure dismiss it
        // first.
        myDialog.createLoadingDialog(this, false, "正在获取资料列表").show();

        // The sub-type is left empty and only page 1 with 100 items is asked for, so a subject
        // with more than 100 resources shows just the first 100.
        String resSubType = "";
        String pageNo = "1";
        String pageSize = "100";

        Call<ResourceListByPageResult> call = service.fetchResourceListByPage(subjectId, resSubType,
                pageNo, pageSize);
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so the toasts and adapter updates below can touch views.
        call.enqueue(new Callback<ResourceListByPageResult>() {
            @Override
            public void onResponse(Call<ResourceListByPageResult> call, Response<ResourceListByPageResult> response) {
                myDialog.dismiss();

                // The body must be present and its code must equal "200", ignoring case; otherwise
                // only a toast is shown and the current list is left as it was.
                if(response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Resource> resourceList = response.body().getList();

                    setData(resourceList);

                } else {
                    Toast.makeText(DatumListActivity.this, "获取试题资料列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResourceListByPageResult> call, Throwable t) {
                myDialog.dismiss();

                // fall back to a single sample resource when the request fails
                List<Resource> resourceList = new ArrayList<Resource>();
                Resource resource = new Resource();
                resource.setId(7);
                resource.setResource_id("7a608470-86e4-11e6-9ad9-dfb76a339d5d");
                resource.setMajor_id("0942f900-bcfd-11e5-8cfe-770f2937a8b8");
                resource.setMajor_name("基础医学");
                resource.setSubject_id("5c9a6c00-bcfd-11e5-8cfe-770f2937a8b8");
                resource.setSubject_name("[药理学]");
                resource.setTitle("测试资源");
                resource.setBrief("测试资源简介");
                resource.setFile("http://203.0.113.10:3010/resource/基础知识(医学基础知识).pdf");


                // The one-item list goes through setData like a real response, so the screen shows
                // a single row that still opens the detail screen.
                resourceList.add(resource);

                setData(resourceList);

                System.out.println( "fail");
                Toast.makeText(DatumListActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds datumList in place: it is cleared, then filled from resourceList, and a null
     * resourceList leaves it empty. The first call creates the adapter around datumList; later
     * calls hand the same list to resetData. For example, a response of 3 items on the first call
     * gives an adapter with 3 rows.
     */
    private void setData(List<Resource> resourceList) {
        if(datumList == null) {
            datumList = new ArrayList<>();
        }
        datumList.clear();

        if (resourceList != null) {
            datumList.addAll(resourceList);
        }

        if (mAdapter == null) {
            mAdapter = new DatumListAdapter(this, datumList);
            lstvDatum.setAdapter(mAdapter);
        }
        else
            mAdapter.resetData(datumList);
    }

    /**
     * Only the completed and failed callbacks have bodies; every other status change is ignored.
     */
    private OnFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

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
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            // The body runs only when the status equals 5; for any other value nothing happens and
            // the loading dialog stays open.
            if (downloadFileInfo.getStatus() == 5) {
                myDialog.dismiss();
                Toast.makeText(DatumListActivity.this, "下载完成", Toast.LENGTH_SHORT).show();

                String filePath = downloadFileInfo.getFilePath();

                Toast.makeText(DatumListActivity.this, "文件路径: --> " + filePath, Toast.LENGTH_SHORT).show();

                // open the downloaded file after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The file path string is parsed as it is into the data Uri and paired
                        // with a fixed MIME type.
                        Uri data = Uri.parse(filePath);
                        intent.setDataAndType(data, "application/msword");
                        startActivity(intent);
                    }
                }, 1000L);
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            // the fail reason of downloading fail
            String failType = failReason.getType();
            failReason.getUrl();

            // The branches only sort the failure type; none of them returns early, so every
            // failure reaches the dismiss and toast below.
            if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                // 下载失败是因为url不合法

            } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                // 下载失败是因为存储空间不足

            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                // 下载失败是因为网络访问被拒绝，可能是因为处于飞行模式或者设置禁止使用网络(比如禁止移动网络)

            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                // 网络超时
            } else {
                // 下载失败的一些不可抗拒的原因

            }
            failReason.getCause();// 失败的原因Throwable
            failReason.getMessage();// 失败的额外信息

            // The shared dialog is closed and one generic failure toast is shown, whatever the
            // failure type.
            myDialog.dismiss();
            Toast.makeText(DatumListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
        }
    };

}
