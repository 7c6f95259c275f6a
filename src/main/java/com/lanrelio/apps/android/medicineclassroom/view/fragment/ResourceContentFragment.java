/*
 * Shows the brief text of the Resource passed under the "resource" argument in a single TextView,
 * filled once in onActivityCreated.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;

public class ResourceContentFragment extends BaseFragment {

    private TextView tvDatumBrief;

    public ResourceContentFragment() {
        super(R.layout.fragment_resource_content);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to other handlers.
        return false;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(backHandledListener != null){
            backHandledListener.setSelectedFragment(this);
        }

        tvDatumBrief = (TextView) findViewById(R.id.tvDatumBrief);
        // Unlike the comment screen, there is no fallback to an empty Resource here.
        Resource resource = (Resource) getArguments().getSerializable("resource");
        tvDatumBrief.setText(resource.getBrief());
    }

}
