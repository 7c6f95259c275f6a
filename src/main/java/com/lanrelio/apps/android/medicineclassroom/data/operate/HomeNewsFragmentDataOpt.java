/*
 * Loads a page of news items for one category. It first tries a list serialized to a file named
 * after the category id under the app's external Downloads files directory, and falls back to the
 * REST service. getNewsItemData reads the file only when isFirstGetData is true. A non-empty list
 * from the file is reported at once, synchronously, with no network call. An empty list, or any
 * exception while opening or reading, falls through to getData. getData enqueues fetchNewsList and
 * reports through the same body and "200" code checks used elsewhere. Both paths overwrite
 * mNewsItemData with the latest list.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

import android.os.Environment;
import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.News;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsListResult;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IHomeNewsFragmentViewData;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * fragment数据操作(业务)，用于获取服务器数据
 */

public class HomeNewsFragmentDataOpt implements IHomeNewsFragmentDataOpt {
    /**
     * Messages handed to getNewsItemDataFailed; only the ERR_CODE prefix gets the server code
     * appended.
     */
    private static final String GET_NEWSITEMDATA_EMPTY_MSG = "可用新闻为0";
    private static final String GET_NEWSITEMDATA_ERR_CODE_MSG = "服务器响应码-获取新闻:";
    private static final String GET_NEWSITEMDATA_NO_RESPONSE_MSG = "服务器未响应-获取新闻";
    private static final String GET_NEWSITEMDATA_NULL_RESPONSE_MSG = "服务器响应NULL-获取新闻";
    private static final String GET_NEWSITEMDATA_NOMORE_MSG = "暂无更多新闻";
    private static final String TAG = "HomeNewsFragmentDataOpt";

    private RestService service;
    private IHomeNewsFragmentViewData mIHomeNewsFragmentViewData;

    /**
     * Holds the latest list from the file or the network; it starts empty and is replaced, not
     * appended to, on every load.
     */
    private List<News> mNewsItemData;

    public HomeNewsFragmentDataOpt(IHomeNewsFragmentViewData mIHomeNewsFragmentViewData) {
        this.mIHomeNewsFragmentViewData = mIHomeNewsFragmentViewData;
        Log.d(TAG, "HomeNewsFragmentDataOpt: " + mIHomeNewsFragmentViewData.hashCode());
        mNewsItemData = new ArrayList<>();
        service = ServiceBuilder.getInstance().getRestService();

    }

    @Override
    public void getNewsItemData(String type_id, String page, String limit, boolean isFirstGetData) {
        Log.d(TAG, "getNewsItemData: " + mIHomeNewsFragmentViewData.hashCode());
        // Only a first load reads the file; later calls, such as requests for further pages,
        // always go to the network.
        if (isFirstGetData) {
            Log.d(TAG, "getNewsItemData: 首次加载数据 -- 反序列化");
            // A missing file, a null external files directory or a read error all throw and are
            // caught below, which turns them into a network load.
            try {
                //反序列化文件
                ObjectInputStream in = new ObjectInputStream(
                        new FileInputStream(
                                MedicineClassroomApplication.getInstance().
                                        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                        +File.separator+type_id+".obj"));
                // readObject returns whatever was written: a non-List throws ClassCastException,
                // and a null makes the size() call below throw; both are caught and sent to the
                // network.
                mNewsItemData = (List<News>) in.readObject();
                in.close();
                // A zero-size cached list counts as no cache, so the network is asked instead.
                if (mNewsItemData.size()>0){
                    Log.d(TAG, "getNewsItemData: 获取反序列化数据返回");
                    mIHomeNewsFragmentViewData.getNewsItemDataSucceed(mNewsItemData);
                }else {
                    Log.d(TAG, "getNewsItemData: 获取反序列化数据<0 使用网络加载");
                    getData(type_id, page, limit, isFirstGetData);
                }
                Log.d(TAG, "getNewsItemData: 获取反序列化成功 大小 "+mNewsItemData.size());
            } catch(Exception e) {
                e.printStackTrace();
                Log.d(TAG, "getNewsItemData: 获取反序列化出错 "+e.getMessage());
                getData(type_id, page, limit, isFirstGetData);
            }
        } else {
            Log.d(TAG, "getNewsItemData: 非首次加载收据 -- 网络加载");
            getData(type_id,page,limit,isFirstGetData);
        }

    }

    /**
     * Shares mNewsItemData with the cached path; the response list replaces it before it is
     * checked.
     */
    private void getData(String type_id, String page, String limit, final boolean isFirstGetData) {
                service.fetchNewsList(type_id, page, limit).enqueue(new Callback<NewsListResult>() {
                    @Override
                    public void onResponse(Call<NewsListResult> call, Response<NewsListResult> response) {
                        if (response.body() != null) {
                            // The body code is a string compared to "200" ignoring case; any other
                            // code is reported with its value appended.
                            if (response.body().getCode().equalsIgnoreCase("200")) { //200:正常
                                mNewsItemData = response.body().getList();
                                // A null list is reported as "no more news" and an empty list as
                                // "zero available", so the view can tell the two apart only by the
                                // message text.
                                if (mNewsItemData == null ){
                                    mIHomeNewsFragmentViewData.getNewsItemDataFailed(GET_NEWSITEMDATA_NOMORE_MSG);
                                }else {
                                    if (mNewsItemData.size() > 0) {
                                        Log.d(TAG, "getNewsItemData: 网络数据返回");
                                        mIHomeNewsFragmentViewData.getNewsItemDataSucceed(mNewsItemData);
                                    } else {
                                        mIHomeNewsFragmentViewData.getNewsItemDataFailed(GET_NEWSITEMDATA_EMPTY_MSG);
                                    }
                                }

                            } else {
                                mIHomeNewsFragmentViewData.getNewsItemDataFailed(GET_NEWSITEMDATA_ERR_CODE_MSG + response.body().getCode());
                            }
                        } else {
                            // Also reached for non-2xx HTTP statuses, since Retrofit leaves body()
                            // null for those.
                            mIHomeNewsFragmentViewData.getNewsItemDataFailed(GET_NEWSITEMDATA_NULL_RESPONSE_MSG);
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsListResult> call, Throwable t) {
                        // Reached when no HTTP response was obtained, such as a network error.
                        mIHomeNewsFragmentViewData.getNewsItemDataFailed(GET_NEWSITEMDATA_NO_RESPONSE_MSG);
                    }
                });
    }

}
