/*
 * Lists the user's collected news items in a RecyclerView with pull-to-refresh and opens
 * NewsDetailActivity for a tapped row. onCreate calls initData before setupViews, so the request
 * is queued first and the views, adapter and click listener are set up afterwards. The callbacks
 * use swipeRefreshLayout, rly_tipmsg and mAdapter, which only setupViews assigns. initData asks
 * for collections of type "news" for the user from UserInfo. It keeps the raw News list in list
 * and builds a fresh MeFavoritesItem list in mData, and the click handler reads list by adapter
 * position.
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
import com.lanrelio.apps.android.medicineclassroom.api.model.News;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsListResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.model.me.MeFavoritesItem;
import com.lanrelio.apps.android.medicineclassroom.listener.RecylerViewListener;
import com.lanrelio.apps.android.medicineclassroom.view.DividerItemDecoration;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.NewsDetailActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.MeFavoritesAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 我的收藏页
 */
public class MyFavoritesActivity extends BaseActivity {
    public static final String TAG = MyFavoritesActivity.class.getName();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新
    private RelativeLayout rly_tipmsg; // 提示信息布局
    private TextView text_tipmsg;
    private MeFavoritesAdapter mAdapter;
    /**
     * Replaced by a new list on each successful load; it stays null until the first one.
     */
    private List<MeFavoritesItem> mData;
    /**
     * Holds the raw answer rows. The adapter row position is used directly as an index here to get
     * the news_id.
     */
    private List<News> list;

    LinearLayout discoverLayout;

    /**
     * Set when a pull starts a request and cleared by both callbacks. The load started from
     * onCreate leaves it false, so only pulled requests block further pulls.
     */
    private boolean isrefreshing = false;
    private Handler handler = new Handler();
    private RestService service;
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        service= ServiceBuilder.getInstance().getRestService();
        dialog=new MyDialog();
        initData();
        setupViews();
    }

    private void initData() {

        dialog.createLoadingDialog(MyFavoritesActivity.this,false,"正在加载中").show();
        Call<NewsListResult> call=service.fecthMyCollectionWrong(UserInfo.getUserInfo().getUser_id(),"news","s");
        call.enqueue(new Callback<NewsListResult>() {
            @Override
            public void onResponse(Call<NewsListResult> call, Response<NewsListResult> response) {
                // A missing body goes to onFailure as an HttpException, which dismisses the dialog
                // and shows the network toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog and spinner are cleared before the code is checked, so every answer
                // that has a body ends them.
                dialog.dismiss();
                isrefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                if (response.body().getCode().equals("200")) {
                    list = response.body().getList();
                    // A null or empty list shows the "没有数据" tip and drops the old rows. list is
                    // still replaced, so a null list turns later clicks into no-ops.
                    if (list == null||list.size()==0) {
                        rly_tipmsg.setVisibility(View.VISIBLE);
                        text_tipmsg.setText("没有数据");
                        mData = new ArrayList<>();
                        mAdapter.setmData(mData);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        rly_tipmsg.setVisibility(View.GONE);
                        text_tipmsg.setText("");
                        //将新闻信息转换为 MeFavoritesItem
                        mData= new ArrayList<>();
                        // Each News becomes one row: icon to image URL, title to title, and brief
                        // to subtitle. Row i of mData therefore matches list.get(i).
                        for (News item : list) {
                            MeFavoritesItem temp = new MeFavoritesItem();
                            temp.setImgUrl(item.getIcon());
                            temp.setTitle(item.getTitle());
                            temp.setSubTitle(item.getBrief());
                            mData.add(temp);
                        }
                        mAdapter.setmData(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                else if (response.body()!=null){
                    // A code other than "200" keeps the previous rows and list and shows the
                    // server's msg text.
                    Toast.makeText(MyFavoritesActivity.this,response.body().getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NewsListResult> call, Throwable t) {
                dialog.dismiss();
                isrefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyFavoritesActivity.this,"网络出错",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_fragment_msg4MyFavoritesActivity);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isrefreshing == true) {
                    Log.d(TAG, "ignore manually update!");
                } else {
                    // Set until the request answers, which stops the spinner.
                    isrefreshing = true;
                    initData();
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_fragment_msg4MyFavoritesActivity);
        //初始化
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Built after initData has queued the request, and given mData as it stands at this point.
        mAdapter = new MeFavoritesAdapter(this);
        mAdapter.setmData(mData);
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        rly_tipmsg = (RelativeLayout) findViewById(R.id.rly_tipmsg4MyFavoritesActivity);
        text_tipmsg = (TextView) findViewById(R.id.text_tipmsg4MyFavoritesActivity);
        // The listener reads list at click time, so it uses whichever answer came last. Before any
        // answer, list is null and the tap does nothing.
        mAdapter.setItemClickListener(new RecylerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到news的详细信息处
                Intent intent = new Intent(MyFavoritesActivity.this, NewsDetailActivity.class);
                if (list!=null){
                    // For example, tapping row 2 sends the news_id of the third News in the last
                    // answer as "newsId".
                    intent.putExtra("newsId", list.get(position).getNews_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * These lifecycle overrides only call the superclass.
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
