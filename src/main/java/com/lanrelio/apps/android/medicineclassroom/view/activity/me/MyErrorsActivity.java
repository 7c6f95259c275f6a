/*
 * Shows the user's wrongly answered questions grouped by Major in an ExpandableListView, and opens
 * QuestionActivity for a tapped Subject. onCreate finds the views and creates the dialog in
 * setView, builds the adapter over groupItems and items in setEvent, and then loads with initData.
 * setView must come first, because setEvent uses listView and initData uses the dialog. initData
 * fetches the "wrong" record list for the user, rebuilds the two parallel lists in place and hands
 * them to the adapter. Returning from QuestionActivity with request code 101 starts a fresh load.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamItemListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.home.QuestionActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.MyErrorQuestionAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 我的错题页
 */
public class MyErrorsActivity extends BaseActivity {

    public static final String TAG = MyErrorsActivity.class.getName();

    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新
    private RelativeLayout rly_tipmsg; // 提示信息布局
    private TextView text_tipmsg; // 提示信息

    private ExpandableListView listView;

    /**
     * Guards pull-to-refresh: it is set when a pull starts a request and cleared by either
     * callback.
     */
    private boolean isrefreshing = false;
    private MyErrorQuestionAdapter mAdapter;
    /**
     * groupItems and items are parallel: index i of items holds the Subject rows of the Major at
     * index i of groupItems. The child click handler relies on this.
     */
    private ArrayList<Major> groupItems = new ArrayList<Major>();
    private ArrayList<ArrayList<Subject>> items = new ArrayList<ArrayList<Subject>>();
    private Map<String, ArrayList<Subject>> map = new HashMap<String, ArrayList<Subject>>();
    private RestService service;
    private MyDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_errors);
        service= ServiceBuilder.getInstance().getRestService();
        setView();
        setEvent();
        setData();
        initData();
    }

    private void setEvent() {
        // The adapter is built over the same list objects that initData later clears and refills.
        mAdapter = new MyErrorQuestionAdapter(MyErrorsActivity.this, groupItems, items);
        listView.setAdapter(mAdapter);
        // Passing null removes the default expand/collapse arrow from group rows.
        listView.setGroupIndicator(null);
    }

    private void setData() {
    }

    private void setView() {
        dialog=new MyDialog();
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_fragment_msg4MyErrorsActivity);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isrefreshing == true) {
                    Log.d(TAG, "ignore manually update!");
                } else {
                    isrefreshing = true;
                    initData();
                }
            }
        });

        listView = (ExpandableListView) findViewById(R.id.expandable_list4ActivityMyErrors);

        rly_tipmsg = (RelativeLayout) findViewById(R.id.rly_tipmsg4MyErrorsActivity);
        text_tipmsg = (TextView) findViewById(R.id.text_tipmsg4MyErrorsActivity);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int parentPos, long id) {
                Toast.makeText(MyErrorsActivity.this, "ok", Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupPosition, final int childPosition, final long id) {

                // groupPosition picks the Major's subject list and childPosition picks the Subject
                // in it. For example, group 1 and child 0 open the first Subject under the second
                // Major.
                List<Subject> childItems = items.get(groupPosition);
                final Subject subject = childItems.get(childPosition);

                Intent intent = new Intent(MyErrorsActivity.this, QuestionActivity.class);
                // The whole Subject is sent as the "parent" extra, so Subject must be Parcelable
                // or Serializable for putExtra to accept it.
                intent.putExtra("parent", subject);
                // onActivityResult matches request code 101 to reload the list.
                startActivityForResult(intent, 101);
                // Returning false reports the click as not handled.
                return false;
            }
        });
    }

    private void initData(){
        dialog.createLoadingDialog(MyErrorsActivity.this,false,"正在加载中").show();
        Call<ExamItemListResult> call=service.fecthMyWrongSubjectList(UserInfo.getUserInfo().getUser_id(),"wrong","s");
        call.enqueue(new Callback<ExamItemListResult>() {
            @Override
            public void onResponse(Call<ExamItemListResult> call, Response<ExamItemListResult> response) {
                // A missing body is passed to onFailure wrapped in an HttpException, so it ends
                // with the network toast and the dialog dismissed.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The pull-to-refresh spinner is stopped whatever the answer.
                isrefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                if (response.body().getCode().equalsIgnoreCase("200")) {
                    dialog.dismiss();
                    List<Major> majorList = response.body().getMajorList();

                    // On a "200" answer the old groups are dropped first. A null or empty
                    // majorList then leaves both lists empty, and the adapter shows nothing apart
                    // from the toast.
                    map.clear();
                    groupItems.clear();
                    items.clear();
                    if (majorList != null && majorList.size() != 0) {
                        for (int i = 0; i < majorList.size(); i++) {
                            Major major = majorList.get(i);
                            groupItems.add(major);
                            List<Subject> subjectList = major.getSubjectList();
                            // items is typed as a list of ArrayList, so each Major's subject list
                            // is stored through a cast.
                            items.add((ArrayList<Subject>) subjectList);
                        }
                        mAdapter.setData(groupItems, items);

                    } else {
                        Toast.makeText(MyErrorsActivity.this, "没有记录的错题", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        mAdapter.setData(groupItems, items);
                    }
                }
                else if (response.body()!=null){
                    // Any other code keeps the old groups and shows the server's msg text.
                    dialog.dismiss();
                    Toast.makeText(MyErrorsActivity.this,response.body().getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ExamItemListResult> call, Throwable t) {
                isrefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyErrorsActivity.this,"网络出错",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked, so any result code from QuestionActivity triggers a reload.
        switch (requestCode) {
            case 101:
                initData();
                break;
        }
    }
}
