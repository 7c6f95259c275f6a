/*
 * Lists the notes for the subject id in the intent and opens the detail screen for a tapped note.
 * On create it reads the title and subject id, and setEvent then fetches one page and wires the
 * row click. Each response replaces the contents of noteList in place. The adapter is built over
 * that same list, so a clicked position indexes the note it shows.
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
import com.lanrelio.apps.android.medicineclassroom.api.model.Note;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteListByPageResult;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.NoteListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteListActivity extends BaseActivity {

    private RestService service;
    private HeaderView headerView;
    private ListView lstvNote;
    private NoteListAdapter mAdapter;
    private MyDialog myDialog;
    private ArrayList<Note> noteList;
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        service = ServiceBuilder.getInstance().getRestService();
        myDialog = new MyDialog();
        // Must run before setMidText and setEvent, which use the views found here.
        setView();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        subjectId = intent.getStringExtra("subjectId");

        // A null or empty title falls back to the default header text.
        if (title == null || title.isEmpty()) {
            title = "笔记";
        }

        headerView.setMidText(title);
        setEvent();
    }

    private void setView() {
        headerView = (HeaderView) findViewById(R.id.headerView4NoteList);
        lstvNote = (ListView) findViewById(R.id.lstvNote4NoteList);
    }

    private void setEvent() {
        // A null subject id or "0" (compared ignoring case) skips the fetch, so no adapter is set
        // and the list stays empty.
        if (subjectId != null && !subjectId.equalsIgnoreCase("0")) {
            fetchNoteList(subjectId);
        }

        lstvNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoteListActivity.this, NoteDetailActivity.class);
                // noteList is only created once a fetch succeeds, and clicks only come from rows
                // the adapter built over it.
                Note note = noteList.get(position);

                // A note without an id still opens the detail screen, which then starts no fetch.
                if (note != null && note.getNote_id() != null) {
                    intent.putExtra("noteId", note.getNote_id());
                }

                startActivity(intent);
            }
        });
    }

    private void fetchNoteList(String subjectId) {
        myDialog.createLoadingDialog(this, false, "正在获取笔记列表").show();

        String pageNo = "1";
        String pageSize = "100";
        // Only page 1 with a size of 100 is requested, so a subject with more notes than that
        // shows only this first page. The second argument is sent as an empty string.
        Call<NoteListByPageResult> call = service.fetchNoteListByPage(subjectId, "", pageNo, pageSize);
        call.enqueue(new Callback<NoteListByPageResult>() {

            @Override
            public void onResponse(Call<NoteListByPageResult> call, Response<NoteListByPageResult> response) {
                myDialog.dismiss();
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Note> noteList = response.body().getList();
                    setData(noteList);
                } else {
                    Toast.makeText(NoteListActivity.this,
                            "获取试题笔记列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NoteListByPageResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(NoteListActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setData(List<Note> noteList) {
        // The list is created once, then cleared and refilled in place. A null list from the
        // server leaves it empty.
        if (this.noteList == null) {
            this.noteList = new ArrayList<>();
        }

        this.noteList.clear();
        if (noteList != null) {
            this.noteList.addAll(noteList);
        }
        if (mAdapter == null) {
            mAdapter = new NoteListAdapter(this, this.noteList);
            lstvNote.setAdapter(mAdapter);
        } else {
            // Later loads pass the same refilled list to retsetData instead of building a new
            // adapter.
            mAdapter.retsetData(this.noteList);
        }
    }
}
