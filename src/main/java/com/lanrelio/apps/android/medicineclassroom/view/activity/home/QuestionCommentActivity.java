/*
 * Shows the comments attached to one exam item in a list. The Subject passed in the launching
 * Intent under "subject" supplies the item id, and fetchExamComment loads the comments
 * asynchronously through the shared RestService. The adapter is filled when the response arrives.
 * Taps on a comment are not handled in this class; they are posted on the default EventBus as an
 * ExamCommentEvent carrying the code 4112.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamComment;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamCommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ExamCommentAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ExamCommentEvent;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionCommentActivity extends BaseActivity {

    private ListView lstvCommentResource;
    private ExamCommentAdapter mAdapter;
    private RestService service;
    Subject subject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_comment);
        lstvCommentResource = (ListView) findViewById(R.id.lstvCommentResource);
        service = ServiceBuilder.getInstance().getRestService();
        subject = (Subject) getIntent().getSerializableExtra("subject");
        // The adapter starts with no items; the list is only filled once the fetch callback calls
        // setItems.
        mAdapter = new ExamCommentAdapter(this, null);
        mAdapter.setOnCommentInfoListener(new ExamCommentAdapter.OnCommentInfoListener() {
            @Override
            public void OnClickComment(View v, ExamComment comment) {
              // The event carries the tapped comment and the code 4112. This activity does not
              // subscribe to the bus, so what happens next depends on whichever subscriber is
              // registered on the default bus.
              EventBus.getDefault().post(new ExamCommentEvent(comment,4112));
            }
        });

        lstvCommentResource.setAdapter(mAdapter);
        // The fetch is started after setAdapter, so setItems in the callback updates an adapter
        // already attached to the list.
        fetchExamComment(true,subject.getExamitem_id());

    }
    private void fetchExamComment(boolean isShowDialog,String examItemId) {
        // A null or empty id shows a short toast and sends no request, so the list stays empty.
        if(TextUtils.isEmpty(examItemId)){
            ToastUtil.shortShow(this, "试题信息不全");
        }else {
            Call<ExamCommentResult> call = service.fetchExamComment(examItemId);

            call.enqueue(new Callback<ExamCommentResult>() {
                @Override
                public void onResponse(Call<ExamCommentResult> call, Response<ExamCommentResult> response) {
                    // A null body, which Retrofit gives for a non-2xx status, is routed through
                    // onFailure as an HttpException, so both error paths share one log-and-toast
                    // handler.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Replaces the adapter's items with the server's list; no result code is
                    // checked here.
                    mAdapter.setItems(response.body().getList());
                }

                @Override
                public void onFailure(Call<ExamCommentResult> call, Throwable t) {
                    // String.valueOf passes the text "null" to the log instead of a null reference
                    // when the throwable has no message.
                    Log.e("Http_log", String.valueOf(t.getMessage()));
                    // The isDestroy flag from BaseActivity suppresses the toast once the activity
                    // has been destroyed.
                    if (!isDestroy)
                        ToastUtil.shortShow(QuestionCommentActivity.this, t.getMessage());
                }

            });
        }
    }
}
