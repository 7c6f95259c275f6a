/*
 * Shows a note screen: on creation it asks the rest service for the list of majors, draws them as
 * selectable buttons in a header above a list, then loads the subjects of the first major. Tapping
 * a major button clears the selected state of every button, selects the tapped one and fetches
 * that major's subjects. Both requests run asynchronously through Retrofit, and each shows a
 * loading dialog that its callback dismisses on success or failure. Subject results replace the
 * list contents, creating the adapter on first use and resetting its data afterwards.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.Major;
import com.lanrelio.apps.android.medicineclassroom.api.model.MajorListResult;
import com.lanrelio.apps.android.medicineclassroom.utils.DensityUtil;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.NoteSubjectAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteActivity extends BaseActivity {
    private View headerView;
    private NoteSubjectAdapter mAdapter;
    private LinearLayout specialtyLayout;
    /**
     * Majors in display order; the position of a major here equals its button's tag minus 4000,
     * which the click handler and setAllButtonUnselected rely on.
     */
    private ArrayList<Major> specialtyList;
    /**
     * One list object reused for every subject result and handed to the adapter.
     */
    private ArrayList<Major> subjectList;
    private ListView grdvSubject;

    private RestService service;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_note);
        
        service = ServiceBuilder.getInstance().getRestService();
        setView();
        
        // Must exist before setEvent, because the fetch started there shows and dismisses this
        // dialog.
        myDialog = new MyDialog();

        setEvent();
    }

    /**
     * 界面布局初始化
     */
    private void setView() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header holds the rows of major buttons, which are added later into
        // llayoutSpecialtyContent.
        headerView = mLayoutInflater.inflate(R.layout.view_specialty_subject_top, null);
        specialtyLayout = (LinearLayout) headerView.findViewById(R.id.llayoutSpecialtyContent);

        grdvSubject = (ListView) this.findViewById(R.id.grdvSubject4HomeNote);
        grdvSubject.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置Item默认选择的背景
        grdvSubject.setDivider(null); // 去掉分割线
        grdvSubject.setDividerHeight(1);
        // Added here, before any adapter is set in setSubjectList; passing false keeps the header
        // from being selectable as a list item.
        grdvSubject.addHeaderView(headerView, null, false);
    }

    private void setEvent() {
        fetchSpecialtyList();

    }

    private void fetchSpecialtyList() {
        myDialog.createLoadingDialog(this, false, "正在获取专业列表").show();
        Call<MajorListResult> call = service.fetchMajorListForNote();
        call.enqueue(new Callback<MajorListResult>() {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response) {
                myDialog.dismiss();

                // A null body, or a code other than "200" in any letter case, ends in the error
                // toast and no subject fetch.
                if (response.body() != null && response.body()
                        .getCode()
                        .equalsIgnoreCase("200")) {
                    List<Major> majorList = response.body().getList();
                    if (majorList != null) {
                        setSpecialtyList(majorList);
                        // An empty major list draws no buttons and fetches no subjects, so the
                        // list stays empty.
                        if (majorList.size() != 0) {
                            Major selectMajor = majorList.get(0);
                            String majorId = selectMajor.getType_id();

                            // Loads the first major automatically, matching button 0, which
                            // setSpecialtyList marks as selected.
                            fetchSubjectList(majorId);
                        }
                    }
                } else {
                    Toast.makeText(NoteActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t) {
                myDialog.dismiss();

                System.out.println("fail");
                Toast.makeText(NoteActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置专业列表
     */
    private void setSpecialtyList(List<Major> list) {
        if (specialtyList == null) {
            specialtyList = new ArrayList<Major>();
        }
        specialtyList.addAll(list);

        int specialtyCount = specialtyList.size();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llyt = null;
        LinearLayout.LayoutParams param = null;
        for (int i = 0; i < specialtyCount; i++) {
            Major specialty = specialtyList.get(i);
            Button specialtyButton = (Button) layoutInflater.inflate(R.layout.view_specialty_button, null);
            // Each button is 90 by 36 dp, with 8 dp side and 5 dp vertical margins, converted to
            // pixels.
            LinearLayout.LayoutParams paramButton = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 90), DensityUtil.dp2px(this, 36));
            paramButton.setMargins(DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 5));
            specialtyButton.setLayoutParams(paramButton);
            specialtyButton.setGravity(Gravity.CENTER);
            specialtyButton.setText(specialty.getName());
            // The tag carries the list position: the fifth button (i = 4) gets 4004, and the click
            // handler subtracts 4000 to get 4 back.
            specialtyButton.setTag(4000 + i);

            if (i == 0) { // 设置默认选中第1个
                specialtyButton.setSelected(true);
            }

            // 每行3个按钮
            if (i % 3 == 0) {
                // A new horizontal row starts at i = 0, 3, 6 and so on, so seven majors give rows
                // of 3, 3 and 1.
                llyt = new LinearLayout(this);
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llyt.setLayoutParams(param);
                llyt.setOrientation(LinearLayout.HORIZONTAL);
                llyt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                specialtyLayout.addView(llyt);

                llyt.addView(specialtyButton);
            } else {
                // Because i = 0 always creates a row, llyt is already set for every later button.
                if (llyt != null) {
                    llyt.addView(specialtyButton);
                }
            }

            specialtyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag() - 4000;
                    // Clearing all buttons first keeps a single major selected at a time.
                    setAllButtonUnselected();

                    v.setSelected(true);

                    Major selectMajor = specialtyList.get(index);
                    String majorId = selectMajor.getType_id();

                    fetchSubjectList(majorId);
                }
            });
        }
    }

    private void setAllButtonUnselected() {
        int specialtyCount = specialtyList.size();

        for (int i = 0; i < specialtyCount; i++) {
            // findViewWithTag searches the nested rows inside specialtyLayout and matches the
            // Integer tag by equality.
            Button specialtyButton = (Button) specialtyLayout.findViewWithTag(4000 + i);
            specialtyButton.setSelected(false);
        }
    }

    private void fetchSubjectList(String majorId) {
        // Each major tap starts a new request with its own loading dialog.
        myDialog.createLoadingDialog(this, false, "正在获取科目列表").show();
        Call<MajorListResult> call = service.fetchSubjectListForNote(majorId);
        call.enqueue(new Callback<MajorListResult>() {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response) {
                myDialog.dismiss();

                if (response.body() != null && response.body()
                        .getCode()
                        .equalsIgnoreCase("200")) {
                    List<Major> majorList = response.body().getList();
                    if (majorList != null) {
                        // A null list from a successful response leaves the current subjects on
                        // screen.
                        setSubjectList(majorList);
                    }
                } else {
                    Toast.makeText(NoteActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t) {
                myDialog.dismiss();

                // On a network failure the dialog is dismissed and the subjects shown before stay
                // as they were.
                System.out.println("fail");
                Toast.makeText(NoteActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置科目列表
     */
    private void setSubjectList(List<Major> list) {
        if (subjectList == null) {
            subjectList = new ArrayList<Major>();
        }
        // Clearing before adding replaces the earlier major's subjects instead of appending to
        // them.
        subjectList.clear();
        if (list != null) {
            subjectList.addAll(list);
        }

        // The adapter is built once; later results go through resetData with the same list object.
        if (mAdapter == null) {
            mAdapter = new NoteSubjectAdapter(this, subjectList);
            grdvSubject.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(subjectList);
        }
    }

}
