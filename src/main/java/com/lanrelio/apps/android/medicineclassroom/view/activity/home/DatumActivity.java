/*
 * Shows a list of subjects under a header of major buttons, and lets the user pick a major to load
 * its subjects. On create it builds the list with its header, gets the REST service and a dialog
 * helper, then requests the majors. A successful reply adds the major buttons in rows of three,
 * selects the first button and requests that major's subjects. Tapping a button moves the
 * selection to it and requests that major's subjects. Each subject reply replaces the rows shown
 * by the list's adapter. Majors are kept in specialtyList, and each button's tag is its index in
 * that list plus 4000.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanrelio.apps.android.medicineclassroom.view.adapter.DatumSubjectAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//主页-资料首页
public class DatumActivity extends BaseActivity
{
    /**
     * Holds the rows of major buttons inside the header view.
     */
    private LinearLayout specialtyLayout;
    /**
     * Majors in button order, so a button's tag minus 4000 gives its index here.
     */
    private ArrayList<Major> specialtyList;

    /**
     * Subjects of the selected major; the same list object is handed to the adapter.
     */
    private ArrayList<Major> subjectList;
    private ListView grdvSubject;
    private View headerView;

    private RestService service;
    private MyDialog myDialog;

    private DatumSubjectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_datum);

        // The views must exist before the majors request, because a reply writes into
        // specialtyLayout and grdvSubject.
        setView();
        service = ServiceBuilder.getInstance().getRestService();
        myDialog = new MyDialog();
        // Runs last because the fetch uses both service and myDialog, which are assigned just
        // above.
        setEvent();
    }

    private void setView()
    {
        // Inflated with no parent, so the header can be attached to the ListView below.
        headerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_specialty_subject_top, null);
        specialtyLayout = (LinearLayout) headerView.findViewById(R.id.llayoutSpecialtyContent);
        grdvSubject = (ListView) findViewById(R.id.grdvSubject4HomeDatum);
        grdvSubject.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Setting the divider to null removes the line drawable; the following height call only
        // sets the spacing.
        grdvSubject.setDivider(null);
        grdvSubject.setDividerHeight(1);
        // Adds the header as a non-selectable item before any adapter is set, as older Android
        // versions require.
        grdvSubject.addHeaderView(headerView, null, false);
    }

    private void setEvent()
    {
        fetchSpecialtyList();
    }

    //获取专业列表
    private void fetchSpecialtyList()
    {
        // Loading dialog stays up until one of the two callbacks below closes it.
        myDialog.createLoadingDialog(this, false, "正在获取专业列表...").show();
        Call<MajorListResult> call = service.fetchMajorListForResource();
        call.enqueue(new Callback<MajorListResult>()
        {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response)
            {
                myDialog.dismiss();
                // Success needs a body whose code matches "200" ignoring case; anything else only
                // shows a toast.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Major> majorList = response.body().getList();
                    if (majorList != null) {
                        setSpecialtyList(majorList);
                        // With an empty list no subject request is made, so the subject list stays
                        // as it was.
                        if (majorList.size() != 0) {
                            //获取科目
                            Major selectMajor = majorList.get(0);
                            String majorId = selectMajor.getType_id();
                            fetchSubjectList(majorId);
                        }
                    }
                }
                else
                    Toast.makeText(DatumActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t)
            {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(DatumActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    //设置专业列表
    private void setSpecialtyList(List<Major> majorList)
    {
        // Created on first use; new majors are appended, and the loop below covers every entry in
        // the list.
        if (specialtyList == null) {
            specialtyList = new ArrayList<>();
        }
        specialtyList.addAll(majorList);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llLine = null;

        //设置专业列表View
        for (int i = 0, n = specialtyList.size(); i < n; i++) {
            Major major = specialtyList.get(i);
            Button btnMajor = (Button) layoutInflater.inflate(R.layout.view_specialty_button, null);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(DatumActivity.this, 90),
                    DensityUtil.dp2px(DatumActivity.this, 36));
            buttonLayoutParams.setMargins(DensityUtil.dp2px(DatumActivity.this, 8),
                    DensityUtil.dp2px(DatumActivity.this, 5),
                    DensityUtil.dp2px(DatumActivity.this, 8),
                    DensityUtil.dp2px(DatumActivity.this, 5));
            btnMajor.setLayoutParams(buttonLayoutParams);
            btnMajor.setGravity(Gravity.CENTER);
            btnMajor.setText(major.getName());
            // The tag offset lets the click handler and setAllButtonUnselected find the index: the
            // third button, i = 2, gets tag 4002.
            btnMajor.setTag(i + 4000);

            // The first major starts out selected, matching the subject request made for it after
            // a reply.
            if (i == 0) {
                btnMajor.setSelected(true);
            }
            // 每行放三个专业按钮
            if (i % 3 == 0) {
                llLine = new LinearLayout(DatumActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llLine.setLayoutParams(layoutParams);
                llLine.setOrientation(LinearLayout.HORIZONTAL);
                llLine.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                specialtyLayout.addView(llLine);
                llLine.addView(btnMajor);
            }
            else {
                // Guard for the case where no row exists yet; since i = 0 always creates one,
                // later buttons join the current row.
                if (llLine != null) {
                    llLine.addView(btnMajor);
                }
            }

            btnMajor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tag 4002 gives index 2, the third major.
                    int index = ((Integer) v.getTag()) - 4000;
                    // Clears every button before selecting the tapped one, so only one shows as
                    // selected.
                    setAllButtonUnselected();
                    v.setSelected(true);

                    //获取科目列表
                    Major selectMajor = specialtyList.get(index);
                    String majorId = selectMajor.getType_id();
                    fetchSubjectList(majorId);
                }
            });
        }
    }

    //把全部专业按钮置成未选中状态
    private void setAllButtonUnselected()
    {
        for (int i = 0, n = specialtyList.size(); i < n; i++) {
            // findViewWithTag compares tags with equals, so the boxed Integer i + 4000 matches the
            // tag set when the button was built.
            Button btnMajor = (Button) specialtyLayout.findViewWithTag(i + 4000);
            btnMajor.setSelected(false);
        }
    }

    //获取科目列表
    private void fetchSubjectList(String majorId)
    {
        // Each button tap shows a new loading dialog; the callbacks below close it.
        myDialog.createLoadingDialog(this, false, "正在获取科目列表").show();
        Call<MajorListResult> call = service.fetchSubjectListForResource(majorId);
        call.enqueue(new Callback<MajorListResult>()
        {
            @Override
            public void onResponse(Call<MajorListResult> call, Response<MajorListResult> response)
            {
                myDialog.dismiss();
                // Same success rule as the majors request: a body with code "200", or else an
                // error toast.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    List<Major> majorList = response.body().getList();
                    if (majorList != null) {
                        setSubjectList(majorList);
                    }
                } else {
                    Toast.makeText(DatumActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MajorListResult> call, Throwable t)
            {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(DatumActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    //设置科目列表
    private void setSubjectList(List<Major> majorList)
    {
        if (subjectList == null) {
            subjectList = new ArrayList<>();
        }
        // Cleared first so the new major's subjects replace the previous ones instead of adding to
        // them.
        subjectList.clear();
        if (majorList != null) {
            subjectList.addAll(majorList);
        }

        // The adapter is made once and bound to the list; later replies pass the updated list to
        // resetData.
        if (mAdapter == null) {
            mAdapter = new DatumSubjectAdapter(this, subjectList);
            grdvSubject.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(subjectList);
        }
    }

}
