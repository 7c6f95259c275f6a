/*
 * Lists the courses of one major and opens VideoActivity for the tapped course. onCreate reads the
 * title and majorId extras, then setEvent starts one fetch of up to 100 courses and registers the
 * item click handler. setData copies the result into videoList, the list backing the adapter. Item
 * clicks pass the course's id and title as the courseId and title extras that VideoActivity reads.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Course;
import com.lanrelio.apps.android.medicineclassroom.api.model.CourseListResult;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.CourseListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频播放列表界面
 */
public class VideoListActivity extends BaseActivity {
    private HeaderView headerView;
    private ListView lstvVideo;
    private RestService service;
    private String majorId;
    /**
     * Backing list for mAdapter; it is null until the first successful fetch, and the list view
     * has no adapter before then, so no items can be clicked.
     */
    private ArrayList<Course> videoList;
    private CourseListAdapter mAdapter;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The service must exist before setEvent, which can start the fetch at once.
        service = ServiceBuilder.getInstance().getRestService();
        setView();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        majorId = intent.getStringExtra("majorId");
        if(title == null || title.isEmpty()) {
            title = "视频";
        }
        headerView.setMidText(title);
        myDialog = new MyDialog();
        setEvent();
    }

    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4VideoList);
        lstvVideo = (ListView) findViewById(R.id.lstvVideo4VideoList);
    }

    private void setEvent() {

        // A missing, empty or "0" majorId skips the request, leaving the list empty with no dialog
        // or toast.
        if(majorId != null && !majorId.isEmpty() && !majorId.equalsIgnoreCase("0")) {
            fetchCourseList(majorId);
        }


        lstvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Course course = videoList.get(position);
                Intent intent = new Intent(VideoListActivity.this, VideoActivity.class);
                intent.putExtra("courseId", course.getCourse_id());
                intent.putExtra("title", course.getTitle());
                startActivity(intent);
            }
        });
    }

    private void fetchCourseList(String majorId) {
        // Only the first page of 100 is requested, so a major with more courses shows just its
        // first 100; the second query argument is sent empty.
        String pageNo = "1";
        String pageSize = "100";
        myDialog.createLoadingDialog(VideoListActivity.this, false, "正在获视频列表").show();
        Call<CourseListResult> call = service.fetchCourseListByPage(majorId, "", pageNo, pageSize);
        call.enqueue(new Callback<CourseListResult>() {
            @Override
            public void onResponse(Call<CourseListResult> call, Response<CourseListResult> response) {
                myDialog.dismiss();
                // A non-null body with code "200", in any case, updates the list; anything else
                // shows the error toast and keeps the current list.
                if(response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Course> courseList = response.body().getList();
                    // 更新界面
                    setData(courseList);
                } else {
                    Toast.makeText(VideoListActivity.this, "获取视频列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CourseListResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(VideoListActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Clears and refills videoList in place. The first call creates the adapter over it, and later
     * calls pass it to resetData. A null course list yields an empty list.
     */
    private void setData(List<Course> courses) {
        if(videoList == null) {
            videoList = new ArrayList<Course>();
        }
        videoList.clear();
        if(courses != null) {
            videoList.addAll(courses);
        }
        if(mAdapter == null) {
            mAdapter = new CourseListAdapter(this, videoList);
            lstvVideo.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(videoList);
        }
    }


}
