/*
 * Fetches the home page's banner list and category (news tag) list from the REST service and
 * passes each outcome to the view-data callback given to the constructor. Each public method
 * enqueues an asynchronous Retrofit call and returns at once. Its callback checks that a body is
 * present and that the body's code equals "200" before calling the success method. Otherwise it
 * calls the failure method with one of the message constants, with the server code appended where
 * one exists. Both requests share the one RestService taken in the constructor and do not depend
 * on each other, so they may be issued in either order.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.BannerResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsTagListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelBean;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IHomeFragmentViewData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * fragment数据操作(业务)，用于获取服务器数据
 */

public class HomeFragmentDataOpt implements IHomeFragmentDataOpt {
    /**
     * Messages handed to the view-data failure methods; the ERR_CODE prefixes get the server code
     * appended, so a tab response with code "500" reports that prefix followed by "500".
     */
    private static final String GET_BANNERDATA_EMPTY_MSG = "可用轮播图片为0";
    private static final String GET_TABDATA_EMPTY_MSG = "可用分类为0";
    private static final String GET_TABDATA_ERR_CODE_MSG = "服务器响应码-获取分类:";
    private static final String GET_BANNER_ERR_CODE_MSG = "服务器响应码-获取轮播:";
    private static final String GET_BANNER_NULL_RESPONSE_MSG = "服务器响应NULL-获取轮播" ;
    private static final String GET_TABDATA_NO_RESPONSE_MSG = "服务器未响应-获取分类";
    private static final String GET_TABDATA_NULL_RESPONSE_MSG = "服务器响应NULL-获取分类";
    private static final String TAG = "HomeFragmentDataOpt";

    private RestService service;
    private IHomeFragmentViewData mIHomeFragmentViewData;

    public HomeFragmentDataOpt(IHomeFragmentViewData mIHomeFragmentViewData) {
        Log.d(TAG, "HomeFragmentDataOpt: ");
        this.mIHomeFragmentViewData = mIHomeFragmentViewData;
        // Taken once here and reused by both requests, so the ServiceBuilder singleton must be
        // ready before this object is built.
        service = ServiceBuilder.getInstance().getRestService();
    }


    @Override
    public void getBannerData() {
        Log.d(TAG, "getBannerData: ");
        // enqueue does not block; the result arrives later in onResponse or onFailure.
        service.getHomePageBanner().enqueue(new Callback<BannerResult>() {
            @Override
            public void onResponse(Call<BannerResult> call, Response<BannerResult> response) {
                // Retrofit leaves body() null for a non-2xx HTTP status, so HTTP errors take the
                // null-response branch rather than the code check.
                if (response.body() != null) {
                    // The application code inside the body is a string compared to "200" ignoring
                    // case; any other value, such as "401", is reported with that code.
                    if (response.body().getCode().equalsIgnoreCase("200")) { //200:正常
                        // The list is passed on without a size check, so an empty banner list
                        // still counts as success.
                        mIHomeFragmentViewData.getBannerDataSucceed(response.body().getList());
                    } else {
                        mIHomeFragmentViewData.getBannerDataFailed(GET_BANNER_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIHomeFragmentViewData.getBannerDataFailed(GET_BANNER_NULL_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<BannerResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void getTabData() {
        Log.d(TAG, "getTabData: ");
        // Same flow as getBannerData, plus a check that the returned list is non-empty.
        service.fetchNewsTagList().enqueue(new Callback<NewsTagListResult>() {
            @Override
            public void onResponse(Call<NewsTagListResult> call, Response<NewsTagListResult> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equalsIgnoreCase("200")) { //200:正常
                        List<SubLabelBean> tabData = response.body().getList();
                        // Null and empty lists are treated alike: both report the empty-category
                        // message instead of success.
                        if (tabData != null && tabData.size()>0){
                            Log.d(TAG, "onResponse: " + tabData.size());
                            mIHomeFragmentViewData.getTabDataSucceed(tabData);
                        } else {
                            mIHomeFragmentViewData.getTabDataFailed(GET_TABDATA_EMPTY_MSG);
                        }

                    } else {
                        mIHomeFragmentViewData.getTabDataFailed(GET_TABDATA_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIHomeFragmentViewData.getTabDataFailed(GET_TABDATA_NULL_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<NewsTagListResult> call, Throwable t) {
                // Reached when no HTTP response was obtained, such as a network error; it reports
                // the no-response message.
                mIHomeFragmentViewData.getTabDataFailed(GET_TABDATA_NO_RESPONSE_MSG);
            }
        });
    }
}
