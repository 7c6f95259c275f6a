/*
 * Shows the course specialties (Major records) in a grid and opens VideoListActivity for the
 * tapped one. onCreate gets the REST service, sets up the grid, creates the loading dialog and
 * then calls setEvent, which starts the single fetch. The dialog has to exist before getData runs,
 * because getData shows it at once. The async answer goes to setData, which fills specialtyList,
 * binds or refreshes the adapter and installs a click handler that reads specialtyList by
 * position.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.api.model.MajorListResult;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.CourseSpecialtyAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoSpecialtyActivity extends BaseActivity {

    private GridView grdvSpecialty;
    /**
     * Filled only by setData. The grid click handler indexes into it, so it must hold the rows in
     * the order the adapter shows them.
     */
    private ArrayList<Major> specialtyList;
    private CourseSpecialtyAdapter mAdapter;
    private RestService service;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_video);
        service= ServiceBuilder.getInstance().getRestService();
        setView();
        myDialog=new MyDialog();
        setEvent();
    }

    private void setView() {
        grdvSpecialty = (GridView) findViewById(R.id.grdvDepartment4ItemVideo);
        // A transparent selector stops the grid from drawing the default highlight behind a
        // pressed cell.
        grdvSpecialty.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setEvent() {
         getData();
    }

    private void getData(){
        myDialog.createLoadingDialog(VideoSpecialtyActivity.this,false,"正在获取专业列表").show();
        Call<MajorListResult> call=service.fetchMajorListForCourse();
        call.enqueue(new Callback<MajorListResult>() {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response) {
                // The dialog is dismissed before the body is checked, so it goes away on both
                // success and error answers. A null body, or any code other than "200" (case
                // ignored), shows the error toast and leaves the grid as it was.
                myDialog.dismiss();
                if (response.body()!=null&&response.body().getCode().equalsIgnoreCase("200")){
                   List<Major> majorList=response.body().getList();
                   setData(majorList);

                }
                else{
                    Toast.makeText(VideoSpecialtyActivity.this,"获取视频学科出错",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(VideoSpecialtyActivity.this,"网络出错",Toast.LENGTH_LONG).show();
            }
        });
    }
    private void setData(List<Major> majorList) {
        // The list is created on the first answer and then reused. It is cleared and refilled in
        // place, and a null majorList leaves it empty.
        if (specialtyList==null) {
            specialtyList = new ArrayList<>();
        }
        specialtyList.clear();
        if (majorList!=null) {
            specialtyList.addAll(majorList);
        }
        // The first call binds the adapter to specialtyList itself. Later calls pass majorList to
        // resetData instead.
        if (mAdapter == null) {
            mAdapter = new CourseSpecialtyAdapter(this, specialtyList);
            grdvSpecialty.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(majorList);
        }


        // A new listener is set on every call and replaces the previous one. Tapping position 0
        // sends the first Major's name as "title" and its type_id as "majorId".
        grdvSpecialty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoSpecialtyActivity.this, VideoListActivity.class);
                Major data = specialtyList.get(position);
                intent.putExtra("title", data.getName());
                intent.putExtra("majorId", data.getType_id());
                startActivity(intent);
            }
        });
    }
}
