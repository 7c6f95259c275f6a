/*
 * Shows the exam majors in a grid and opens the subject list for a chosen one. onCreate looks up
 * the grid, creates the loading dialog and calls getData, which requests the major list while the
 * dialog shows. setData copies the result into specialtyList and binds or refreshes the adapter.
 * It then installs the click listener that starts QuestionSubjectActivity with the major's name as
 * "title" and its type id as "majorId".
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
import com.lanrelio.apps.android.medicineclassroom.view.adapter.QuestionSpecialtyAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionSpecialtyActivity extends BaseActivity {

    private GridView grdvSpecialty;
    private QuestionSpecialtyAdapter mAdapter;
    private ArrayList<Major> specialtyList;
    private RestService service;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_question);

        service = ServiceBuilder.getInstance().getRestService();
        setView();
        myDialog = new MyDialog();
        setEvent();
    }

    private void setView() {
        grdvSpecialty = (GridView) findViewById(R.id.grdvDepartment4ItemQuestion);
        // A transparent selector removes the default highlight drawn behind a pressed grid cell.
        grdvSpecialty.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setEvent() {
        getData();
    }

    private void getData() {
        // This relies on myDialog already existing, which is why onCreate creates the dialog
        // before calling setEvent.
        myDialog.createLoadingDialog(this, false, "正在获取专业列表").show();

        final Call<MajorListResult> call = service.fetchMajorListForExam();
        call.enqueue(new Callback<MajorListResult>() {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response) {
                myDialog.dismiss();
                // Only a non-null body whose code equals "200", ignoring case, counts as success.
                // A null body or any other code gives one error toast and leaves the grid as it
                // was.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Major> majorList = response.body().getList();
                    setData(majorList);
                } else {
                    Toast.makeText(QuestionSpecialtyActivity.this, "获取试题专业出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(QuestionSpecialtyActivity.this, "网络出错", Toast.LENGTH_LONG).show();

            }
        });
    }

    private void setData(List<Major> majorList) {
        if (specialtyList == null) {
            specialtyList = new ArrayList<>();
        }
        // specialtyList is kept across loads: it is cleared, then refilled from majorList, and a
        // null result leaves it empty.
        specialtyList.clear();
        if (majorList != null) {
            specialtyList.addAll(majorList);
        }
        if (mAdapter== null) {
            mAdapter = new QuestionSpecialtyAdapter(this, specialtyList);
            grdvSpecialty.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(majorList);
        }
        // The listener is set again on every successful load; each call replaces the previous one,
        // so only one is active.
        grdvSpecialty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionSpecialtyActivity.this, QuestionSubjectActivity.class);
                // The click reads specialtyList by position, so this list must hold the rows in
                // the order the grid shows them.
                Major major = specialtyList.get(position);
                intent.putExtra("title", major.getName());
                // QuestionSubjectActivity skips its request when this id is null or "0".
                intent.putExtra("majorId", major.getType_id());
                startActivity(intent);
            }
        });
    }
}
