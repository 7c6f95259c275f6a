/*
 * Lists the exams of one subject and opens a selected exam. onCreate reads "title" and "subjectId"
 * from the launching Intent. fetchQuestionList requests the first page of up to 100 exams while a
 * loading dialog is shown. setData copies the result into questionList, which backs the adapter.
 * Tapping a row starts QuestionActivity with the exam's major id and exam id.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Exam;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamListResult;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.QuestionListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionListActivity extends BaseActivity {

    private HeaderView headerView;
    private EditText editSearch;
    private ListView lstvQuestions;
    private QuestionListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter; setData clears and refills it rather than
     * replacing it.
     */
    private ArrayList<Exam> questionList;
    private RestService service;
    private MyDialog myDialog;
    /**
     * This is null when the Intent carries no "subjectId"; then no fetch is made and the list
     * stays empty.
     */
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        service = ServiceBuilder.getInstance().getRestService();
        // setView must run before setMidText below, since it assigns headerView.
        setView();
        myDialog = new MyDialog();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        subjectId = intent.getStringExtra("subjectId");
        // A missing or empty title falls back to a default header text.
        if (title == null || title.isEmpty()) title = "试题";
        headerView.setMidText(title);
        setEvent();
    }

    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4QuestionList);
        editSearch = (EditText) findViewById(R.id.editSearch4QuestionList);
        lstvQuestions = (ListView) findViewById(R.id.lstvQuestion4QuestionList);
    }

    private void setEvent() {
        if (subjectId != null) {
            fetchQuestionList(subjectId);
        }
        // The listener is attached even when no fetch happens; without data the list has no rows,
        // so it never fires.
        lstvQuestions.setOnItemClickListener(onItemClickListener);
    }

    /**
     * mAdapter is only created in setData, so a click can only arrive after a successful fetch has
     * set it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Exam exam = mAdapter.getItem(position);
            Intent intent = new Intent(QuestionListActivity.this, QuestionActivity.class);
            exam.getExam_id();
            // The next screen receives the exam's major id under "questionParentId" and its exam
            // id under "questionId".
            intent.putExtra("questionParentId",exam.getMajor_id());
            intent.putExtra("questionId",exam.getExam_id());
            startActivity(intent);
        }
    };

    private void fetchQuestionList(String subjectId) {
        // Page number and size are fixed, so only the first 100 exams are ever requested.
        String pageNo = "1";
        String pageSize = "100";

        // The dialog is dismissed in both callbacks, so every completed request closes it.
        myDialog.createLoadingDialog(this, false, "正在获试题列表...").show();

        final Call<ExamListResult> call = service.fetchExamListByPage(subjectId, "", pageNo, pageSize);
        call.enqueue(new Callback<ExamListResult>() {
            @Override
            public void onResponse(Call<ExamListResult> call, Response<ExamListResult> response) {
                myDialog.dismiss();
                // Success needs a non-null body whose code equals "200", ignoring case; anything
                // else shows one error toast and leaves the list as it was.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Exam> examList = response.body().getList();
                    setData(examList);
                } else {
                    Toast.makeText(QuestionListActivity.this, "获取试题列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ExamListResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(QuestionListActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * For example, a first response of 30 exams creates the adapter over questionList. A later
     * response of 12 clears the list, adds the 12, and calls resetData with the same list. A null
     * result leaves zero rows.
     */
    private void setData(List<Exam> examList) {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        questionList.clear();
        if (examList != null) {
            questionList.addAll(examList);
        }
        if (mAdapter == null) {
            mAdapter = new QuestionListAdapter(this, questionList);
            lstvQuestions.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(questionList);
        }
    }
}
