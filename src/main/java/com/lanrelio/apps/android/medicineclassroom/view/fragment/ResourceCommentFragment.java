/*
 * Lists the comments for one Resource, fetched from the REST service when the view is set up and
 * again when a REFRESH_RESOURCE_COMMENT event arrives on the EventBus. There is no pull-to-refresh
 * layout here, so each fetch either updates the adapter or shows an error toast. Back presses and
 * comment taps are posted as ResourceCommentEvent messages for other listeners, and bus
 * registration lasts from doOnCreate to onDestroy.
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
import com.lanrelio.apps.android.medicineclassroom.api.event.ResourceCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.Resource;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceComment;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceCommentResult;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ResourceCommentAdapter;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ResourceCommentFragment extends BaseFragment {

    private ListView lstvCommentResource;
    private RestService service;
    private Resource resource;
    private ResourceCommentAdapter mAdapter;

    public ResourceCommentFragment() {
        super(R.layout.fragment_resource_comment);
    }


    @Override
    public boolean onBackPressed() {
        // Posts BACK_RESOURCE_CONTENT with the resource id; returning true means this fragment
        // consumed the back press.
        EventBus.getDefault().post(new ResourceCommentEvent(resource.getResource_id(),Constants.BACK_RESOURCE_CONTENT));
        return true;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(backHandledListener != null){
            // Makes this fragment the current back-press target, when the host provided a
            // listener.
            backHandledListener.setSelectedFragment(this);
        }
        lstvCommentResource = (ListView) view.findViewById(R.id.lstvCommentResource);
        service = ServiceBuilder.getInstance().getRestService();

        Bundle bundle = getArguments();
        // This screen reads the "resource" key, not "data"; an empty Resource is used when it is
        // absent, and the fetch then stops if its id is empty.
        if(bundle.getSerializable("resource") != null){
            resource = (Resource) bundle.getSerializable("resource");
        }else{
            resource = new Resource();
        }

        // Starts with no items until the first response arrives.
        mAdapter = new ResourceCommentAdapter(getActivity(),null);
        mAdapter.setOnCommentInfoListener(new ResourceCommentAdapter.OnCommentInfoListener() {
            @Override
            public void OnClickComment(View v, ResourceComment resourceComment) {

                // A tapped comment is posted as a COMMENT_RESOURCE event for a bus listener to act
                // on.
                EventBus.getDefault().post(new ResourceCommentEvent(resourceComment, Constants.COMMENT_RESOURCE));
            }
        });
        lstvCommentResource.setAdapter(mAdapter);
        // Initial load for the resource passed in the arguments.
        fetchResourceComment(true,resource.getResource_id());
    }


    /**
     * Asynchronously requests the comments for resourceId and replaces the adapter's items with
     * the result. A null or empty id shows a toast and returns without a request.
     */
    private void fetchResourceComment(boolean isShowDialog, String resourceId){
        if(TextUtils.isEmpty(resourceId)){
            ToastUtil.shortShow(getActivity(),"资源信息不全");
            return;
        }

        Call<ResourceCommentResult> call = service.fetchResourceComment(resourceId);
        call.enqueue(new Callback<ResourceCommentResult>() {
            @Override
            public void onResponse(Call<ResourceCommentResult> call, Response<ResourceCommentResult> response) {
                // A response with no body goes through onFailure as an HttpException, so it is
                // logged and shown like a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Replaces the list contents with the returned comments.
                mAdapter.setItems(response.body().getList());
            }

            @Override
            public void onFailure(Call<ResourceCommentResult> call, Throwable t) {
                Log.e("Http_log", String.valueOf(t.getMessage()));
                // The toast is skipped once isDestroy is set, since the request can outlive the
                // fragment.
                if (!isDestroy) {
                    ToastUtil.shortShow(getActivity(), t.getMessage());
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread by EventBus; only REFRESH_RESOURCE_COMMENT triggers a refetch, for
     * the event's resource id.
     */
    public void onEventMainThread(ResourceCommentEvent resourceCommentEvent){
        switch (resourceCommentEvent.getOperCode()){
            case Constants.REFRESH_RESOURCE_COMMENT:
                fetchResourceComment(true,resourceCommentEvent.getResId());
                break;
        }
    }
}
