/*
 * Shows the comments for one News item in a list, loading them through the REST service and
 * exchanging NewsCommentEvent messages over the default EventBus. The fragment registers on the
 * bus in doOnCreate and unregisters in onDestroy, so events reach it only between those calls.
 * onActivityCreated reads the News from the "data" argument, wires the adapter and pull-to-refresh
 * layout, and starts the first fetch. Later fetches come from pull gestures or from incoming
 * events. A back press and a tap on a comment are both turned into bus events rather than being
 * acted on here.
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
import com.lanrelio.apps.android.medicineclassroom.api.event.NewsCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.News;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsComment;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsCommentResult;
import com.lanrelio.apps.android.medicineclassroom.common.IConstants;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.pullableview.PullToRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.NewsCommentAdapter;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewsCommentFragment extends BaseFragment {

    private ListView lstvCommentNews;
    private RestService service;
    /**
     * News whose comments are listed; set in onActivityCreated, or an empty News when the "data"
     * argument is missing, in which case fetchNewsComment stops if its id is empty.
     */
    private News newsInfo;
    private NewsCommentAdapter mAdapter;

    public NewsCommentFragment() {
        super(R.layout.fragment_news_comment);
    }


    @Override
    public boolean onBackPressed() {
        // Posts BACK_NEW_CONTENT with the current news id; returning true tells the caller that
        // this fragment consumed the back press.
        EventBus.getDefault().post(new NewsCommentEvent(newsInfo.getNews_id(),Constants.BACK_NEW_CONTENT));
        return true;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onEventMainThread only receives events while
        // this registration holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes this fragment the one whose onBackPressed runs, when the host has supplied a
        // listener.
        if(backHandledListener != null){
            backHandledListener.setSelectedFragment(this);
        }
        lstvCommentNews = (ListView) view.findViewById(R.id.lstvCommentNews);
        service = ServiceBuilder.getInstance().getRestService();

        Bundle bundle = getArguments();
        if(bundle.getSerializable("data") != null){
            newsInfo = (News)bundle.getSerializable("data");
        }else{
            newsInfo = new News();
        }

        // The adapter starts with no items; each successful response replaces its contents through
        // setItems.
        mAdapter = new NewsCommentAdapter(getActivity(),null);
        mAdapter.setOnCommentInfoListener(new NewsCommentAdapter.OnCommentInfoListener() {
            @Override
            public void OnClickComment(View v,NewsComment comment) {

                // A tap on a comment is forwarded as a COMMENT_NEWS event carrying that comment,
                // so a bus listener decides what to do with it.
                EventBus.getDefault().post(new NewsCommentEvent(comment, Constants.COMMENT_NEWS));
            }
        });
        lstvCommentNews.setAdapter(mAdapter);
        // Initial load; a null layout means there is no refresh or load-more indicator to close
        // when the request finishes.
        fetchNewsComment(true,newsInfo.getNews_id(),null);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view))
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // The tag records which gesture started the request, so the callback can
                        // choose between refreshFinish and loadmoreFinish.
                        pullToRefreshLayout.setTag(IConstants.onRefresh);
                        fetchNewsComment(true,newsInfo.getNews_id(),pullToRefreshLayout);
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        pullToRefreshLayout.setTag(IConstants.onLoadMore);
                        // Sends the same request as refresh; only the tag differs, which selects
                        // loadmoreFinish in the callback.
                        fetchNewsComment(true,newsInfo.getNews_id(),pullToRefreshLayout);
                    }
                });
    }


    /**
     * Requests the comments for newsId asynchronously; on completion it closes whichever pull
     * indicator started the request and fills the adapter, or shows an error toast. A null or
     * empty id shows a short toast and returns without sending anything.
     */
    private void fetchNewsComment(boolean isShowDialog, String newsId, final PullToRefreshLayout pullToRefreshLayout){
        if(TextUtils.isEmpty(newsId)){
            ToastUtil.shortShow(getActivity(),"新闻信息不全");
            return;
        }

        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, so they may touch views.
        Call<NewsCommentResult> call = service.fetchNewsComment(newsId);
        call.enqueue(new Callback<NewsCommentResult>() {
            @Override
            public void onResponse(Call<NewsCommentResult> call, Response<NewsCommentResult> response) {
                // A response with no parsed body, such as a non-2xx status, is passed to onFailure
                // wrapped in an HttpException, so both outcomes share the same indicator and toast
                // handling.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // All UI work is skipped once isDestroy is set, since the request may finish after
                // the fragment has been destroyed.
                if(!isDestroy){
                    if(pullToRefreshLayout != null){
                        int tag;
                        try {
                            // getTag returns an Object; unboxing throws if the tag is unset or not
                            // an Integer, and the refresh path is then assumed.
                            tag = (int) pullToRefreshLayout.getTag();
                        }catch (Exception e){
                            e.printStackTrace();
                            tag = IConstants.onRefresh;
                        }

                        switch (tag){
                            case IConstants.onRefresh:
                                // Success passes 0 here, while onFailure passes 1 to the same
                                // finish methods as the result code.
                                pullToRefreshLayout.refreshFinish(0);
                                break;
                            case IConstants.onLoadMore:
                                pullToRefreshLayout.loadmoreFinish(0);
                                break;

                        }
                    }
                    // Replaces the whole list with the returned comments.
                    mAdapter.setItems(response.body().getList());
                }
            }

            @Override
            public void onFailure(Call<NewsCommentResult> call, Throwable t) {
                // String.valueOf turns a null message into "null" before it is logged.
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
        // Unregistering before super.onDestroy stops further events from reaching this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. REFRESH_NEW_COMMENT and COMMENT_NEWS_REFRESH both
     * refetch for the event's news id and differ only in the isShowDialog flag; other codes are
     * ignored.
     */
    public void onEventMainThread(NewsCommentEvent newsCommentEvent){
        switch (newsCommentEvent.getOperCode()){
            case Constants.REFRESH_NEW_COMMENT:
                fetchNewsComment(true,newsCommentEvent.getNewsId(),null);
                break;
            case Constants.COMMENT_NEWS_REFRESH:
                fetchNewsComment(false,newsCommentEvent.getNewsId(),null);
                break;
        }
    }
}
