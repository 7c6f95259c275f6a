/*
 * Lists the current user's collected courses in a RecyclerView with pull-to-refresh. In onCreate,
 * setupViews runs before initData, because the response callback uses swipeRefreshLayout,
 * rly_tipmsg and mAdapter. initData shows a loading dialog and asks for collections of type
 * "course" for the user from UserInfo. It then turns each Course into a MeCoursesItem in mData for
 * the adapter. A pull calls initData again unless a pulled request is still open; the isrefreshing
 * flag, cleared by both callbacks, is what decides this.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Course;
import com.lanrelio.apps.android.medicineclassroom.api.model.CourseListResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.model.me.MeCoursesItem;
import com.lanrelio.apps.android.medicineclassroom.view.DividerItemDecoration;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.MeCoursesAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 我的课程页
 */
public class MyCoursesActivity extends BaseActivity{
    /**
     * Tag for the log line written when a pull is ignored.
     */
    public static final String TAG = MyCoursesActivity.class.getName();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新
    private RelativeLayout rly_tipmsg; // 提示信息布局
    private TextView text_tipmsg;
    private MeCoursesAdapter mAdapter;
    /**
     * One list is kept for the life of the activity. Each successful load clears and refills it
     * rather than replacing it.
     */
    private List<MeCoursesItem> mData = new ArrayList<>();

    private LinearLayout discoverLayout;

    /**
     * True only between a pull starting a request and that request's callback. The load started
     * from onCreate leaves it false.
     */
    private boolean isrefreshing = false;
    private Handler handler = new Handler();
    private Intent intent;

    private RestService service;
    private MyDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courses);
        service= ServiceBuilder.getInstance().getRestService();
        dialog=new MyDialog();
        setupViews();
        initData();
    }

    private void initData(){
        dialog.createLoadingDialog(MyCoursesActivity.this,false,"正在加载中").show();
        Call<CourseListResult> call=service.fecthMyCollectionCourse(UserInfo.getUserInfo().getUser_id(),"course","s");
        call.enqueue(new Callback<CourseListResult>() {
            @Override
            public void onResponse(Call<CourseListResult> call, Response<CourseListResult> response) {
                // A missing body is passed to onFailure wrapped in an HttpException. The user then
                // sees the same network toast, and the dialog and spinner are cleared there.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                isrefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                // Success needs code "200", compared case-insensitively.
                if (response.body().getCode().equalsIgnoreCase("200")) {
                    dialog.dismiss();
                    List<Course> list = response.body().getList();
                    // A null or empty list shows the "没有数据" tip and drops the old rows.
                    if (list == null||list.size() == 0) {
                        rly_tipmsg.setVisibility(View.VISIBLE);
                        text_tipmsg.setText("没有数据");
                        mData.clear();
                        mAdapter.notifyDataSetChanged();

                    } else {
                        rly_tipmsg.setVisibility(View.GONE);
                        text_tipmsg.setText("");
                        //将课程信息转换为 MeCoursesItem
                        mData.clear();

                        // Each Course becomes one row, in server order: icon to image URL, title
                        // to title, brief to subtitle. For example, two courses give an mData of
                        // size 2.
                        for (Course item : list) {
                            MeCoursesItem temp = new MeCoursesItem();
                            temp.setImgUrl(item.getIcon());
                            temp.setTitle(item.getTitle());
                            temp.setSubTitle(item.getBrief());
                            mData.add(temp);
                        }
                        // The adapter is given the same list object and then told to redraw every
                        // row.
                        mAdapter.setmData(mData);
                        mAdapter.notifyDataSetChanged();
                    }

                }
                else if (response.body()!=null){
                    // A code other than "200" keeps the current rows and shows the server's msg
                    // text.
                    dialog.dismiss();
                    Toast.makeText(MyCoursesActivity.this,response.body().getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CourseListResult> call, Throwable t) {
               dialog.dismiss();
               isrefreshing = false;
               swipeRefreshLayout.setRefreshing(false);
               Toast.makeText(MyCoursesActivity.this,"网络出错",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupViews() {
        // The adapter is created first so that it exists when the RecyclerView is given it and
        // when the callback later feeds it rows.
        mAdapter = new MeCoursesAdapter(this);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_fragment_msg4MyCoursesActivity);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a pulled request is still open, so repeated pulls don't
                // stack requests.
                if (isrefreshing == true) {
                    Log.d(TAG, "ignore manually update!");
                } else {
                    // Set until the request answers, which stops the spinner.
                    isrefreshing = true;
                    initData();
                }
            }
        });

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_fragment_msg4MyCoursesActivity);
        //初始化
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        rly_tipmsg = (RelativeLayout)findViewById(R.id.rly_tipmsg4MyCoursesActivity);
        text_tipmsg = (TextView)findViewById(R.id.text_tipmsg4MyCoursesActivity);
    }

    /**
     * These lifecycle overrides only pass through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



}
