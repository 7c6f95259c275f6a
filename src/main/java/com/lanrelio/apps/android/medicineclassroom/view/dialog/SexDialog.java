/*
 * Picker dialog listing two fixed entries, each with text and a left icon; tapping one passes its
 * text to the listener and closes the dialog. The entries and adapter are built in onCreate on the
 * first show(). showDialog stores the listener, shows the dialog, and sets the window width to
 * half the screen.
 */
package com.lanrelio.apps.android.medicineclassroom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.MenuItemView;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.CommonAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SexDialog extends Dialog {
    private Context context;

    private ListView dialog_common_lv;

    private ListOnItemClickListener listOnItemClickListener;

    public SexDialog(Context context) {
        super(context, R.style.EditDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        dialog_common_lv = (ListView) findViewById(R.id.dialog_common_lv);
    }

    /**
     * Built in initData and used by the click handler to turn the tapped position back into its
     * entry.
     */
    CommonAdapter<Sex> adapter;

    private void initData() {
        List<Sex> sexs = new ArrayList<>();
        sexs.add(new Sex("男", R.drawable.icon_man));
        sexs.add(new Sex("女", R.drawable.icon_woman));
        adapter = new CommonAdapter<Sex>(context, sexs, R.layout.dialog_common_item) {
            @Override
            public void convert(ViewHolder helper, Sex item, int position) {
                // Each row shows the entry's text centered and its drawable resource at the left.
                MenuItemView itemView = helper.getView(R.id.dialog_common_item);
                itemView.setCenterText(item.getSex());
                itemView.setDrawLeftRes(item.getLeftImageRes());
            }
        };
        dialog_common_lv.setAdapter(adapter);
    }

    private void initEvent() {
        dialog_common_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listOnItemClickListener != null) {
                    // Looks up the tapped entry by its list position and passes only its text, not
                    // its icon.
                    listOnItemClickListener.onItemClickListener(adapter.getItem(position).getSex());
                }
                // Dismisses after every tap, with or without a listener.
                dismiss();
            }
        });
    }

    public void setListOnItemClickListener(ListOnItemClickListener listOnItemClickListener) {
        this.listOnItemClickListener = listOnItemClickListener;
    }

    public void showDialog(ListOnItemClickListener listOnItemClickListener, Activity activity) {
        setListOnItemClickListener(listOnItemClickListener);
        show();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math on the display width; for example, a 720 px wide display gives 720 * 1 / 2
        // = 360 px.
        lp.width = display.getWidth() * 1 / 2;
        getWindow().setAttributes(lp);
    }

    public interface ListOnItemClickListener {
        /**
         * Receives the text of the tapped entry.
         */
        void onItemClickListener(String sex);
    }

    /**
     * Row model pairing a text with a drawable resource id; the one-argument constructor leaves
     * the resource id at 0, which the row would pass unchanged to setDrawLeftRes.
     */
    class Sex {
        String sex;
        int leftImageRes;

        public Sex(String sex, int leftImageRes) {
            this.sex = sex;
            this.leftImageRes = leftImageRes;
        }

        public Sex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getLeftImageRes() {
            return leftImageRes;
        }

        public void setLeftImageRes(int leftImageRes) {
            this.leftImageRes = leftImageRes;
        }
    }
}
