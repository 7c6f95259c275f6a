/*
 * Picker dialog listing two fixed text entries in a ListView; tapping one hands its text to the
 * listener and closes the dialog. The list and adapter are built in onCreate on the first show().
 * showDialog stores the listener, shows the dialog, and then narrows the window to half the screen
 * width.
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

/**
 * 图片对话栏
 */

public class ImagesDialog extends Dialog {
    private Context context;

    private ListView dialog_common_lv;

    private ListOnItemClickListener listOnItemClickListener;

    public ImagesDialog(Context context) {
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
     * Created in initData and read by the item click handler to map the tapped position back to
     * its entry.
     */
    CommonAdapter<Images> adapter;

    private void initData() {
        List<Images> sexs = new ArrayList<>();
        sexs.add(new Images("图库"));
        sexs.add(new Images("拍照"));
        // Rows get only the center text, so leftImageRes stays 0 for these entries.
        adapter = new CommonAdapter<Images>(context, sexs, R.layout.dialog_common_item) {
            @Override
            public void convert(ViewHolder helper, Images item, int position) {
                MenuItemView itemView = helper.getView(R.id.dialog_common_item);
                itemView.setCenterText(item.getType());
            }
        };
        dialog_common_lv.setAdapter(adapter);
    }

    private void initEvent() {
        dialog_common_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listOnItemClickListener != null) {
                    // position indexes the two-entry list: 0 gives the first entry's text and 1
                    // the second.
                    listOnItemClickListener.onItemClickListener(adapter.getItem(position).getType());
                }
                // Closes after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setListOnItemClickListener(ListOnItemClickListener listOnItemClickListener) {
        this.listOnItemClickListener = listOnItemClickListener;
    }

    /**
     * The click handler reads the listener field at tap time, so replacing it after show still
     * takes effect.
     */
    public void showDialog(ListOnItemClickListener listOnItemClickListener, Activity activity) {
        setListOnItemClickListener(listOnItemClickListener);
        show();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplication runs first in integer math, so a 1081 px display gives 1081 * 1 / 2 = 540
        // px.
        lp.width = display.getWidth() * 1 / 2;
        getWindow().setAttributes(lp);
    }

    public interface ListOnItemClickListener {
        /**
         * Receives the tapped entry's type text.
         */
        void onItemClickListener(String sex);
    }

    class Images {
        String type;
        int leftImageRes;

        public Images(String type) {
            this.type = type;
        }

        public Images(String type, int leftImageRes) {
            this.type = type;
            this.leftImageRes = leftImageRes;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getLeftImageRes() {
            return leftImageRes;
        }

        public void setLeftImageRes(int leftImageRes) {
            this.leftImageRes = leftImageRes;
        }
    }
}
