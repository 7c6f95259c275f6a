/*
 * Loads community lists for a view and changes the user's follow state through REST calls,
 * reporting every outcome to the IMyCommunityFragmentViewData given at construction. getData
 * fetches the full list into mAllData and, only when that list is non-empty, chains into
 * getConcernedData, which hands both lists to the view together through getDataSucceed. concern
 * and unConcern send a follow or unfollow request and, on a "200" code, rerun getData so the view
 * gets both lists again. Each callback checks in order for a missing body, a code other than
 * "200", then the list contents, and turns each case into one of the message constants.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.UnconcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IMyCommunityFragmentViewData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommunityFragmentDataOpt implements IMyCommunnityFragmentDataOpt {
    private static final String TAG = "MyCommunityFragDO";
    /**
     * Receives every success and failure callback; all results reach the view only through this
     * object.
     */
    private IMyCommunityFragmentViewData mIMyCommunityFragmentViewData;
    private RestService service;
    /**
     * Holds the most recent full community list; it is replaced by the list object from each
     * successful response rather than filled, so it is the same object later passed to the view.
     */
    private List<AllCommunityListBean.ListBean> mAllData;
    /**
     * Failure messages passed to the view; the ERR_CODE ones get the server code appended and the
     * NO_RESPONSE ones get the throwable's message appended.
     */
    private static final String GET_MYCOMMUNITY_ALL_EMPTY_MSG = "可用所有社团为0";
    private static final String GET_MYCOMMUNITY_ALL_NOMORE_MSG = "暂无更多所有社团";
    private static final String GET_MYCOMMUNITY_CONCERNED_EMPTY_MSG ="可用已关注社团为0";
    private static final String GET_MYCOMMUNITY_CONCERNED_NOMORE_MSG = "暂无更多已关注社团";
    private static final String GET_MYCOMMUNITY_ALL_NULL_RESPONSE_MSG = "服务器响应NULL-获取所有社团";
    private static final String GET_MYCOMMUNITY_ALL_NO_RESPONSE_MSG = "服务器未响应-获取所有社团";
    private static final String GET_MYCOMMUNITY_ALL_ERR_CODE_MSG ="服务器响应码-获取所有社团:";
    private static final String GET_MYCOMMUNITY_CONCERNED_NULL_RESPONSE_MSG ="服务器响应NULL-获取已关注社团";
    private static final String GET_MYCOMMUNITY_CONCERNED_NO_RESPONSE_MSG ="服务器未响应-获取已关注社团";
    private static final String GET_MYCOMMUNITY_CONCERNED_ERR_CODE_MSG ="服务器响应码-获取已关注社团:";
    private static final String GET_MYCOMMUNITY_CONCERN_NULL_RESPONSE_MSG ="服务器响应NULL-关注社团";
    private static final String GET_MYCOMMUNITY_CONCERN_NO_RESPONSE_MSG ="服务器未响应-关注社团";
    private static final String GET_MYCOMMUNITY_CONCERN_ERR_CODE_MSG ="服务器响应码-关注社团:";
    private static final String GET_MYCOMMUNITY_UNCONCERN_NULL_RESPONSE_MSG ="服务器响应NULL-取消关注社团";
    private static final String GET_MYCOMMUNITY_UNCONCERN_NO_RESPONSE_MSG ="服务器未响应-取消关注社团";
    private static final String GET_MYCOMMUNITY_UNCONCERN_ERR_CODE_MSG ="服务器响应码-取消关注社团:";
    public MyCommunityFragmentDataOpt(IMyCommunityFragmentViewData iMyCommunityFragmentViewData) {
        Log.d(TAG, "MyCommunityFragmentDataOpt: ");
        mIMyCommunityFragmentViewData= iMyCommunityFragmentViewData;
        // The service is fetched once from the ServiceBuilder singleton and reused by every
        // request in this class.
        service= ServiceBuilder.getInstance().getRestService();
        // Starts as an empty list, but a response with a null list can later set mAllData to null,
        // which is why getData checks for null before clearing.
        mAllData=new ArrayList<>();
    }


    @Override
    public void getData() {
        Log.d(TAG, "getData: ");
        // Clearing empties the list object previously handed to getDataSucceed, since that exact
        // reference was passed to the view.
        if (mAllData != null && mAllData.size() != 0) {
            Log.d(TAG, "getData: mConcernedData.clear()");
            mAllData.clear();
        }
        // The user id is read from UserInfo at call time, and the two fixed string arguments are
        // sent unchanged on every call.
        service.getAllCommunityList(UserInfo.getUserInfo().getUser_id(),"1","10").enqueue(new Callback<AllCommunityListBean>() {
            @Override
            public void onResponse(Call<AllCommunityListBean> call, Response<AllCommunityListBean> response) {
                if (response.body()!=null) {
                    if (response.body().getCode().equals("200")) {
                        // From here mAllData points at the response's list, which getConcernedData
                        // later passes to the view.
                        mAllData=response.body().getList();
                        // A null list, an empty list and a non-empty list each lead to a different
                        // outcome, and only the non-empty case continues to the second request.
                        if (mAllData==null)
                        {
                            mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_ALL_NOMORE_MSG);
                        }else if (mAllData.size()>0){
                            Log.d(TAG, "onResponse: 获取所有社团--succeed");
                            // The followed list is requested only after the full list succeeds, so
                            // getDataSucceed is reached only through this chain.
                            getConcernedData();
                        }else
                            mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_ALL_EMPTY_MSG);
                    } else {
                        // The body's code is appended, so a code of 500 yields the ERR_CODE
                        // message followed by "500"; no list is delivered in this case.
                        mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_ALL_ERR_CODE_MSG + response.body().getCode());

                    }

                }else {
                    mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_ALL_NULL_RESPONSE_MSG);

                }
            }

            @Override
            public void onFailure(Call<AllCommunityListBean> call, Throwable t) {
                // Network or conversion failures end the chain here without calling
                // getDataSucceed.
                mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_ALL_NO_RESPONSE_MSG + t.getMessage());

            }
        });
    }

    /**
     * Second step of getData; it relies on mAllData having just been set by the full-list
     * response.
     */
    private void getConcernedData() {
        Log.d(TAG, "onResponse: 获取已关注社团");
        service.getConcernedCommunityList(UserInfo.getUserInfo().getUser_id()).enqueue(new Callback<ConcernedCommunityListBean>() {
            @Override
            public void onResponse(Call<ConcernedCommunityListBean> call, Response<ConcernedCommunityListBean> response) {
                if (response.body()!=null) {
                    if (response.body().getCode().equals("200")) {
                        List<ConcernedCommunityListBean.ListBean> data=response.body().getList();
                        // For a null or empty followed list the view first gets a failure message
                        // and then getDataSucceed anyway, with an empty list or the returned one,
                        // so it can still show the full list with nothing followed.
                        if (data==null)
                        {
                            mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_CONCERNED_NOMORE_MSG);
                            mIMyCommunityFragmentViewData.getDataSucceed(new ArrayList<ConcernedCommunityListBean.ListBean>(),mAllData);
                        }else if (data.size()>0){
                            Log.d(TAG, "onResponse: 获取已关注社团--succeed");
                            mIMyCommunityFragmentViewData.getDataSucceed(data,mAllData);
                        }else {
                            mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_CONCERNED_EMPTY_MSG);
                            mIMyCommunityFragmentViewData.getDataSucceed(data,mAllData);
                        }
                    } else {
                        // Here, as with a missing body or onFailure below, only getDataFailed is
                        // called and the view receives no lists.
                        mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_CONCERNED_ERR_CODE_MSG + response.body().getCode());

                    }

                }else {
                    mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_CONCERNED_NULL_RESPONSE_MSG);

                }
            }

            @Override
            public void onFailure(Call<ConcernedCommunityListBean> call, Throwable t) {
                mIMyCommunityFragmentViewData.getDataFailed(GET_MYCOMMUNITY_CONCERNED_NO_RESPONSE_MSG + t.getMessage());

            }
        });
    }

    @Override
    public void concern(String obj_id) {
        Log.d(TAG, "concern: 关注");
        // obj_id is passed through unchanged along with the current user id and two fixed strings.
        service.concernCommunity(obj_id,UserInfo.getUserInfo().getUser_id(),"community","g").enqueue(new Callback<ConcernCommunityResultBean>() {
            @Override
            public void onResponse(Call<ConcernCommunityResultBean> call, Response<ConcernCommunityResultBean> response) {
                ConcernCommunityResultBean data= response.body();
                if (data!=null) {
                    if (data.getCode().equals("200")) {
                        Log.d(TAG, "concern: 关注-succeed");
                        // A successful follow reloads both lists through getData rather than
                        // updating local data, so the view learns of the change through
                        // getDataSucceed.
                        getData();

                    } else {
                        // Follow failures go to concernFailed, separate from the load failures
                        // reported by getDataFailed.
                        mIMyCommunityFragmentViewData.concernFailed(GET_MYCOMMUNITY_CONCERN_ERR_CODE_MSG + response.body().getCode());

                    }

                }else {
                    mIMyCommunityFragmentViewData.concernFailed(GET_MYCOMMUNITY_CONCERN_NULL_RESPONSE_MSG);

                }
            }

            @Override
            public void onFailure(Call<ConcernCommunityResultBean> call, Throwable t) {
                mIMyCommunityFragmentViewData.concernFailed(GET_MYCOMMUNITY_CONCERN_NO_RESPONSE_MSG + t.getMessage());

            }
        });

    }

    @Override
    public void unConcern(String obj_id) {
        Log.d(TAG, "unConcern: 取消关注");
        // Mirrors concern with the unfollow endpoint and the same fixed arguments.
        service.unConcernCommunity(obj_id,UserInfo.getUserInfo().getUser_id(),"community","g").enqueue(new Callback<UnconcernCommunityResultBean>() {
            @Override
            public void onResponse(Call<UnconcernCommunityResultBean> call, Response<UnconcernCommunityResultBean> response) {
                UnconcernCommunityResultBean data= response.body();
                if (data!=null) {
                    if (data.getCode().equals("200")) {
                        Log.d(TAG, "unConcern: 取消关注-succeed");
                        // As with concern, success triggers a full reload of both lists.
                        getData();

                    } else {
                        // Unfollow failures go to unConcernFailed, with the server code appended
                        // as in the other ERR_CODE messages.
                        mIMyCommunityFragmentViewData.unConcernFailed(GET_MYCOMMUNITY_UNCONCERN_ERR_CODE_MSG + response.body().getCode());

                    }

                }else {
                    mIMyCommunityFragmentViewData.unConcernFailed(GET_MYCOMMUNITY_UNCONCERN_NULL_RESPONSE_MSG);

                }

            }

            @Override
            public void onFailure(Call<UnconcernCommunityResultBean> call, Throwable t) {
                mIMyCommunityFragmentViewData.unConcernFailed(GET_MYCOMMUNITY_UNCONCERN_NO_RESPONSE_MSG + t.getMessage());

            }
        });
    }
}
