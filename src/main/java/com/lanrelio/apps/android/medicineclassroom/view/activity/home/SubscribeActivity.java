/*
 * Manages the user's news subscription labels in a two-group expandable list. onCreate wires the
 * list and adapter first, then initData creates the RestService and loads data in a fixed chain.
 * getSubscribeLabels fills group 1, and getMyFollowNews, which fills group 0, is only started
 * after that request gets a body. addSubscribeLabel takes a label and its row position and
 * subscribes or unsubscribes that label. On success it updates the adapter through addSubscribe
 * and sets result code 101.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsTagListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.SubscribeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SubscribeActivity extends BaseActivity {

    private ExpandableListView lstvSubscribe;
    private SubscribeAdapter mAdapter;
    private RestService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_subscribe);

        // Order matters: setEvent creates mAdapter, which the callbacks started from initData
        // write into, and service is only assigned inside initData.
        setView();
        setEvent();
        initData();
    }

    private void setView() {
        lstvSubscribe = (ExpandableListView) findViewById(R.id.lstvSubscribe4HomeSubscribe);
    }

    private void setEvent() {
        mAdapter = new SubscribeAdapter(this);

        lstvSubscribe.setAdapter(mAdapter);
        // Both groups are expanded at once; since group clicks are consumed below, the user cannot
        // collapse them.
        lstvSubscribe.expandGroup(0);
        lstvSubscribe.expandGroup(1);

        // Passing null removes the expand/collapse arrow, since the groups always stay open.
        lstvSubscribe.setGroupIndicator(null);
        lstvSubscribe.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the group click as handled, so the list does not toggle the
                // group.
                return true;
            }
        });
        lstvSubscribe.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
    }

    private void initData() {
        service = ServiceBuilder.getInstance().getRestService();
        getSubscribeLabels();
    }

    private void getSubscribeLabels() {
        // The literal "subscription" is also passed to the follow, subscribe and cancel requests
        // below.
        Call<SubLabelResult> call = service.getSubscribeLabels("subscription");

        call.enqueue(new Callback<SubLabelResult>() {
            @Override
            public void onResponse(Call<SubLabelResult> call, Response<SubLabelResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // equals requires exactly "200", unlike the case-insensitive checks in the
                // question screens. A null list is skipped, leaving group 1 unchanged.
                if (response.body().getCode().equals("200")) {
                    if (response.body().getList() != null) {
                        mAdapter.setNotSubList(1,response.body().getList());
                    }
                } else {
                    ToastUtil.shortShow(SubscribeActivity.this, response.body().getMsg());
                }
                // This runs after both success and a server error code, but not from onFailure, so
                // a failed label request also skips loading the followed labels.
                getMyFollowNews();
            }

            @Override
            public void onFailure(Call<SubLabelResult> call, Throwable t) {
                Log.e("Throwable", String.valueOf(t.getMessage()));
                ToastUtil.shortShow(SubscribeActivity.this, "服务器连接失败");
            }
        });
    }

    /**
     * isSub is the label's current state: true sends a cancel request and false a subscribe
     * request. Each success calls addSubscribe with the opposite state for the same position. The
     * two requests take "g" and "subscription" in different argument positions, so an edit to one
     * call should not be copied blindly into the other.
     */
    public void addSubscribeLabel(boolean isSub, SubLabelBean bean, final int position) {
        if (isSub) {
            Call<ConcernCommunityResultBean> call = service.cancelSubscribeLabel(bean.getType_id(), UserInfo.getUserInfo().getUser_id(), "g", "subscription");
            call.enqueue(new Callback<ConcernCommunityResultBean>() {
                @Override
                public void onResponse(Call<ConcernCommunityResultBean> call, Response<ConcernCommunityResultBean> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (response.body().getCode().equals("200")) {
                        mAdapter.addSubscribe(false, position);
                        // Result code 101 is only set after the server confirms the change, so a
                        // caller started for a result can tell that subscriptions were changed.
                        setResult(101);
                    } else {
                        ToastUtil.shortShow(SubscribeActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ConcernCommunityResultBean> call, Throwable t) {
                    Log.e("Throwable", String.valueOf(t.getMessage()));
                    ToastUtil.shortShow(SubscribeActivity.this, "服务器连接失败");
                }
            });
        } else {
            Call<ConcernCommunityResultBean> call = service.addSubscribeLabel(bean.getType_id(), UserInfo.getUserInfo().getUser_id(), "subscription", "g");
            call.enqueue(new Callback<ConcernCommunityResultBean>() {
                @Override
                public void onResponse(Call<ConcernCommunityResultBean> call, Response<ConcernCommunityResultBean> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (response.body().getCode().equals("200")) {
                        mAdapter.addSubscribe(true, position);
                        setResult(101);
                    } else {
                        ToastUtil.shortShow(SubscribeActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ConcernCommunityResultBean> call, Throwable t) {
                    Log.e("Throwable", String.valueOf(t.getMessage()));
                    ToastUtil.shortShow(SubscribeActivity.this, "服务器连接失败");
                }
            });
        }

    }

    private void getMyFollowNews() {
        // Asks for the labels the current user follows, using the user id from UserInfo and the
        // same "subscription" type.
        Call<NewsTagListResult> call = service.getMyFollowNews(UserInfo.getUserInfo().getUser_id(), "subscription");
        call.enqueue(new Callback<NewsTagListResult>() {
            @Override
            public void onResponse(Call<NewsTagListResult> call, Response<NewsTagListResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getCode().equals("200")) {
                    // Group 0 receives the followed labels; unlike group 1, the list is passed on
                    // even when it is null.
                    mAdapter.setNotSubList(0,response.body().getList());
                } else {
                    ToastUtil.shortShow(SubscribeActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<NewsTagListResult> call, Throwable t) {
                Log.e("Throwable", String.valueOf(t.getMessage()));
                ToastUtil.shortShow(SubscribeActivity.this, "服务器连接失败");
            }
        });
    }
}
