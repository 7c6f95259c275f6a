/*
 * Shows the chat client's conversations in a vertical list, with the most recent activity first.
 * doOnCreate builds the list and adapter and loads once, and onResume loads again, so coming back
 * to the tab picks up new messages. refresh copies all conversations from the chat manager into a
 * new list, sorts it by each conversation's last message time and hands it to the adapter.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.MainMessageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message tab: the logged-in user's chat conversations, newest first.
 */
public class MessageFragment extends BaseFragment {
    private MainMessageAdapter mAdapter;

    public MessageFragment() {
        super(R.layout.fragment_message);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_fragment_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MainMessageAdapter(context);
        recyclerView.setAdapter(mAdapter);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Reloads the conversations; does nothing before the list exists.
     */
    public void refresh() {
        // refresh is public and also runs from onResume, so it may be reached before doOnCreate
        // has set mAdapter; in that case it returns without loading.
        if (mAdapter == null) {
            return;
        }
        List<EMConversation> list = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        mAdapter.setmData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
