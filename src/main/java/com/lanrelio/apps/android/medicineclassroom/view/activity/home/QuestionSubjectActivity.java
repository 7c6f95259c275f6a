/*
 * Lists the subjects of one major, passed as "majorId" in the launching Intent. onCreate styles
 * the list, creates the loading dialog and reads the id. setEvent then requests the subject list
 * only for a usable id, and setData copies the server's rows into subjectList. The adapter is
 * created on first use and refreshed afterwards. Rows here have no click handler.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.api.model.MajorListResult;
import com.lanrelio.apps.android.medicineclassroom.utils.DensityUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.QuestionSubjectAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionSubjectActivity extends BaseActivity {

    private ListView grdvSubject;
    private QuestionSubjectAdapter mAdapter;
    private ArrayList<Major> subjectList;
    private RestService service;
    private MyDialog myDialog;
    private String majorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_subject);

        service = ServiceBuilder.getInstance().getRestService();
        setView();

        myDialog = new MyDialog();

        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("title");
             majorId = intent.getStringExtra("majorId");
        }
        setEvent();
    }

    private void setView() {
        grdvSubject = (ListView) findViewById(R.id.grdvSubject4HomeQuestion);
        // A transparent selector removes the default highlight behind a pressed row.
        grdvSubject.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A 1 dp divider in opaque light grey (alpha 255, RGB 232, 236, 238) separates the rows;
        // DensityUtil.dp2px converts the 1 dp to pixels for the screen's density.
        grdvSubject.setDivider(new ColorDrawable(Color.argb(255, 232, 236, 238)));
        grdvSubject.setDividerHeight(DensityUtil.dp2px(this, 1.0F));
    }

    private void setEvent() {
        // A null id, or "0" compared ignoring case, sends no request, so no dialog appears and the
        // list stays empty.
        if (majorId != null && !majorId.equalsIgnoreCase("0")) {
            fetchSubjects(majorId);
        }
    }

    private void fetchSubjects(String majorId) {
        // The dialog is closed in both callbacks, whether the request succeeds or fails.
        myDialog.createLoadingDialog(this, false, "正在获取科目列表...").show();

        final Call<MajorListResult> call = service.fetchSubjectListForExam(majorId);
        call.enqueue(new Callback<MajorListResult>() {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response) {
                myDialog.dismiss();
                // Only a non-null body with code "200" reaches setData; anything else shows one
                // error toast and keeps the current rows.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Major> majorList = response.body().getList();
                    setData(majorList);
                } else {
                    Toast.makeText(QuestionSubjectActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(QuestionSubjectActivity.this, "网络出错", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * The same subjectList instance backs the adapter for its whole life. The first call creates
     * the adapter over it; later calls clear and refill it and pass it to resetData. A null result
     * clears it to zero rows.
     */
    private void setData(List<Major> majorList) {
        if (subjectList == null) {
            subjectList = new ArrayList<>();
        }
        subjectList.clear();
        if (majorList != null) {
            subjectList.addAll(majorList);
        }
        if (mAdapter== null) {
            mAdapter = new QuestionSubjectAdapter(this, subjectList);
            grdvSubject.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(subjectList);
        }
    }
}
