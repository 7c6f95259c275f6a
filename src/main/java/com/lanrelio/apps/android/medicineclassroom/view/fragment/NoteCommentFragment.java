/*
 * Shows the comments for one Note in a list, fetched through the REST service, and trades
 * NoteCommentEvent messages with other components over the default EventBus. Bus registration
 * spans doOnCreate to onDestroy. onActivityCreated reads the Note from the "data" argument, sets
 * up the adapter and pull-to-refresh layout, and runs the first fetch. Later fetches come from
 * pull gestures or from COMMENT_NOTE_REFRESH and REFRESH_NOTE_COMMENT events. Back presses and
 * comment taps are only posted as events.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.event.NoteCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.Note;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteComment;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteCommentResult;
import com.lanrelio.apps.android.medicineclassroom.common.IConstants;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.pullableview.PullToRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.NoteCommentAdapter;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NoteCommentFragment extends BaseFragment {

    private ListView lstvCommentNote;
    private RestService service;
    /**
     * Note whose comments are shown; an empty Note stands in when no "data" argument is given, and
     * fetchNoteComment then stops if its id is empty.
     */
    private Note noteInfo;
    private NoteCommentAdapter mAdapter;

    public NoteCommentFragment() {
        super(R.layout.fragment_note_comment);
    }


    @Override
    public boolean onBackPressed() {
        // Posts BACK_NOTE_CONTENT with the note id; true marks the back press as handled by this
        // fragment.
        EventBus.getDefault().post(new NoteCommentEvent(noteInfo.getNote_id(),Constants.BACK_NOTE_CONTENT));
        return true;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Must stay paired with the unregister in onDestroy, otherwise the bus keeps delivering
        // events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment with the host as the target for back presses, when the listener
        // exists.
        if(backHandledListener != null){
            backHandledListener.setSelectedFragment(this);
        }
        lstvCommentNote = (ListView) view.findViewById(R.id.lstvCommentNote);
        service = ServiceBuilder.getInstance().getRestService();

        Bundle bundle = getArguments();
        if(bundle.getSerializable("data") != null){
            noteInfo = (Note) bundle.getSerializable("data");
        }else{
            noteInfo = new Note();
        }

        // Starts empty; setItems in the response callback supplies the rows.
        mAdapter = new NoteCommentAdapter(getActivity(),null);
        mAdapter.setOnCommentInfoListener(new NoteCommentAdapter.OnCommentInfoListener() {
            @Override
            public void OnClickComment(View v, NoteComment noteComment) {

                // The tapped comment travels in a COMMENT_NOTE event, so a bus listener handles
                // the reply.
                EventBus.getDefault().post(new NoteCommentEvent(noteComment, Constants.COMMENT_NOTE));
            }
        });
        lstvCommentNote.setAdapter(mAdapter);
        // First load with no pull layout, so no indicator is finished afterwards.
        fetchNoteComment(true,noteInfo.getNote_id(),null);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view))
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // Tagging the layout lets the shared callback tell a refresh from a
                        // load-more.
                        pullToRefreshLayout.setTag(IConstants.onRefresh);
                        fetchNoteComment(true,noteInfo.getNote_id(),pullToRefreshLayout);
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        pullToRefreshLayout.setTag(IConstants.onLoadMore);
                        // Same request as refresh; only the tag changes, which routes completion
                        // to loadmoreFinish.
                        fetchNoteComment(true,noteInfo.getNote_id(),pullToRefreshLayout);
                    }
                });
    }


    /**
     * Fetches the comments for noteId asynchronously, closes the pull indicator that started it if
     * there is one, and fills the adapter or shows the error. A null or empty id shows a toast and
     * sends nothing.
     */
    private void fetchNoteComment(boolean isShowDialog, String noteId, final PullToRefreshLayout pullToRefreshLayout){
        if(TextUtils.isEmpty(noteId)){
            ToastUtil.shortShow(getActivity(),"新闻信息不全");
            return;
        }

        Call<NoteCommentResult> call = service.fetchNoteComment(noteId);
        call.enqueue(new Callback<NoteCommentResult>() {
            @Override
            public void onResponse(Call<NoteCommentResult> call, Response<NoteCommentResult> response) {
                // A missing body is treated as a failure: wrapping the response in an
                // HttpException reuses the onFailure path for indicator closing and the toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // No UI work once isDestroy is set, since the callback can arrive after the
                // fragment is gone.
                if(!isDestroy){
                    if(pullToRefreshLayout != null){
                        int tag;
                        try {
                            // Unboxing a null or non-Integer tag throws, and the code then falls
                            // back to the refresh path.
                            tag = (int) pullToRefreshLayout.getTag();
                        }catch (Exception e){
                            e.printStackTrace();
                            tag = IConstants.onRefresh;
                        }

                        switch (tag){
                            case IConstants.onRefresh:
                                // 0 signals success here; onFailure passes 1 to the same methods.
                                pullToRefreshLayout.refreshFinish(0);
                                break;
                            case IConstants.onLoadMore:
                                pullToRefreshLayout.loadmoreFinish(0);
                                break;

                        }
                    }
                    // The adapter's items are replaced, not appended to.
                    mAdapter.setItems(response.body().getList());
                }
            }

            @Override
            public void onFailure(Call<NoteCommentResult> call, Throwable t) {
                // String.valueOf keeps a null message from reaching Log.e as null.
                Log.e("Http_log", String.valueOf(t.getMessage()));
                if (!isDestroy) {
                    if(pullToRefreshLayout != null){
                        int tag;
                        try {
                            tag = (int) pullToRefreshLayout.getTag();
                        }catch (Exception e){
                            e.printStackTrace();
                            tag = IConstants.onRefresh;
                        }

                        switch (tag){
                            case IConstants.onRefresh:
                                pullToRefreshLayout.refreshFinish(1);
                                break;
                            case IConstants.onLoadMore:
                                pullToRefreshLayout.loadmoreFinish(1);
                                break;

                        }
                    }
                    ToastUtil.shortShow(getActivity(), t.getMessage());
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // Unregister first, so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread via EventBus. Both handled codes refetch for the event's note id,
     * differing only in isShowDialog; any other code is ignored.
     */
    public void onEventMainThread(NoteCommentEvent noteCommentEvent){
        switch (noteCommentEvent.getOperCode()){
            case Constants.COMMENT_NOTE_REFRESH:
                fetchNoteComment(false,noteCommentEvent.getNoteId(),null);
                break;
            case Constants.REFRESH_NOTE_COMMENT:
                fetchNoteComment(true,noteCommentEvent.getNoteId(),null);
                break;
        }
    }
}
