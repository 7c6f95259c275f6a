package com.lanrelio.apps.android.medicineclassroom.data.operate;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.BaseModel;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ContactsBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IMedicCircleFragmentViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicCircleFragmentDataOpt implements IMedicCircleFragmentDataOpt {
    private static final String TAG = "MedicCircleFragDO";
    private static final String GET_MEDICCIRCLE_POST_ERR_MSG = "获取联系人帖子错误:";
    private static final String GET_MEDICCIRCLE_POST_ERR_CODE_MSG = "服务器响应码-获取联系人帖子:";
    private static final String GET_MEDICCIRCLE_POST_NO_RESPONSE_MSG = "服务器未响应-获取联系人帖子";
    private static final String GET_MEDICCIRCLE_POST_NOMORE_MSG = "暂无联系人帖子-获取联系人帖子:";

    private static final String GET_MEDICCIRCLE_DELETE_ERR_MSG = "删除医友圈错误:";
    private static final String GET_MEDICCIRCLE_DELETE_ERR_CODE_MSG = "服务器响应码-删除医友圈:";
    private static final String GET_MEDICCIRCLE_DELETE_NO_RESPONSE_MSG = "服务器未响应-删除医友圈";

    private static final String GET_MEDICCIRCLE_SHARE_ERR_MSG = "医友圈分享失败:";

    private static final String GET_MEDICCIRCLE_COMMIT_ERR_MSG = "评论医友圈错误:";
    private static final String GET_MEDICCIRCLE_COMMIT_ERR_CODE_MSG = "服务器响应码-评论医友圈:";
    private static final String GET_MEDICCIRCLE_COMMIT_NO_RESPONSE_MSG = "服务器未响应-评论医友圈";

    private static final String GET_MEDICCIRCLE_PRAISE_ERR_MSG = "点赞医友圈错误:";
    private static final String GET_MEDICCIRCLE_PRAISE_ERR_CODE_MSG = "服务器响应码-点赞医友圈:";
    private static final String GET_MEDICCIRCLE_PRAISE_NO_RESPONSE_MSG = "服务器未响应-点赞医友圈";

    private static final String GET_MEDICCIRCLE_CONTACTS_ERR_MSG = "获取联系人错误:";
    private static final String GET_MEDICCIRCLE_CONTACTS_ERR_CODE_MSG = "服务器响应码-获取联系人:";
    private static final String GET_MEDICCIRCLE_CONTACTS_NO_RESPONSE_MSG = "服务器未响应-获取联系人";

    private IMedicCircleFragmentViewData mIMedicCircleFragmentViewData;
    private RestService service;

    private List<Post> mData;
    private boolean mIsGoOn;
    private Comparator<Post> mComparator;

    public MedicCircleFragmentDataOpt(IMedicCircleFragmentViewData iMedicCircleFragmentViewData) {
        Log.d(TAG, "MedicCircleFragmentDataOpt: ");
        mIMedicCircleFragmentViewData = iMedicCircleFragmentViewData;

        service = ServiceBuilder.getInstance().getRestService();

        mData = new ArrayList<>();

        mIsGoOn = true;

        // Orders posts newest first, down to the minute of createdAt
        mComparator = new Comparator<Post>() {
            @Override
            public int compare(Post post, Post t1) {
                int year1 = Integer.parseInt(post.getCreatedAt().substring(0, 4));
                int month1 = Integer.parseInt(post.getCreatedAt().substring(5, 7));
                int day1 = Integer.parseInt(post.getCreatedAt().substring(8, 10));
                int hour1 = Integer.parseInt(post.getCreatedAt().substring(11, 13));
                int minute1 = Integer.parseInt(post.getCreatedAt().substring(14, 16));

                int year2 = Integer.parseInt(t1.getCreatedAt().substring(0, 4));
                int month2 = Integer.parseInt(t1.getCreatedAt().substring(5, 7));
                int day2 = Integer.parseInt(t1.getCreatedAt().substring(8, 10));
                int hour2 = Integer.parseInt(t1.getCreatedAt().substring(11, 13));
                int minute2 = Integer.parseInt(t1.getCreatedAt().substring(14, 16));

                Log.d(TAG, "compare: year1 " + year1 + " month1 " + month1 + " day1 " + day1 + " hour1 " + hour1 + " minute1 " + minute1 + " year2 " + year2 + " month2 " +  month2 + " day2 " + day2 + " hour2 " + hour2 + " minute2 " + minute2);

                if (year1 > year2) {
                    return -1;
                } else if (year1 < year2) {
                    return 1;
                } else {
                    if (month1 > month2) {
                        return -1;
                    } else if (month1 < month2) {
                        return 1;
                    } else {
                        if (day1 > day2) {
                            return -1;
                        } else if (day1 < day2) {
                            return 1;
                        } else {
                            if (hour1 > hour2) {
                                return -1;
                            } else if (hour1 < hour2) {
                                return 1;
                            } else {
                                if (minute1 > minute2) {
                                    return -1;
                                } else if (minute1 < minute2) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void getData() {
        Log.d(TAG, "getTabData: ");
        if (mData.size() != 0) {
            Log.d(TAG, "getTabData: mData.clear()");
            mData.clear();
        }
        // A failed post request of the last load must not stop this one.
        mIsGoOn = true;

        service.fecthContacts(UserInfo.getUserInfo().getUser_id(), "user", "g").enqueue(new Callback<ContactsBean>() {
            @Override
            public void onResponse(Call<ContactsBean> call, Response<ContactsBean> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("200")) {
                        List<ContactsBean.ListBean> data = response.body().getList();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                if (mIsGoOn) {
                                    Log.d(TAG, "getData: " + data.get(i).getUser_id() + " " + data.get(i).getName());
                                    if (!data.get(i).getUser_id().equals("101")) {
                                        getPost(data.get(i).getUser_id());
                                    }
                                }
                            }
                        }
                    } else {
                        mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_CONTACTS_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_CONTACTS_NO_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<ContactsBean> call, Throwable t) {
                mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_CONTACTS_ERR_MSG + t.getMessage());
            }
        });
    }

    private void getPost(String obj_id) {
        Log.d(TAG, "getPost: ");

        service.getOneHomePage(UserInfo.getUserInfo().getUser_id(), obj_id).enqueue(new Callback<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("200")) {
                        List<Post> data = response.body().getPostList();
                        if (data != null) {
                            Log.d(TAG, "onResponse: data.size " + data.size());
                            for (int j = 0; j< data.size(); j++) {
                                Log.d(TAG, "onResponse: " + data.get(j).getUser_name() + data.get(j).getTitle());
                                synchronized (this) {
                                    mData.add(data.get(j));
                                }
                            }

                            synchronized (this) {
                                Collections.sort(mData, mComparator);
                            }
                            mIMedicCircleFragmentViewData.getDataSucceed(mData);
                        } else {
                            mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_POST_NOMORE_MSG);
                        }
                    } else {
                        mIsGoOn = false;

                        mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_POST_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIsGoOn = false;

                    mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_POST_NO_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<UserInfoResult> call, Throwable t) {
                mIsGoOn = false;

                mIMedicCircleFragmentViewData.getDataFailed(GET_MEDICCIRCLE_POST_ERR_MSG + t.getMessage());
            }
        });
    }

    @Override
    public void delete(String post_id) {
        Log.d(TAG, "delete: ");

        service.deletePost(post_id).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("200")) {
                        mIMedicCircleFragmentViewData.deleteSucceed();
                        getData();
                    } else {
                        mIMedicCircleFragmentViewData.deleteFailed(GET_MEDICCIRCLE_DELETE_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIMedicCircleFragmentViewData.deleteFailed(GET_MEDICCIRCLE_DELETE_NO_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                mIMedicCircleFragmentViewData.deleteFailed(GET_MEDICCIRCLE_DELETE_ERR_MSG + t.getMessage());
            }
        });
    }

    @Override
    public void share(Post data) {
        Log.d(TAG, "share: ");
        // Image URLs are separated by \u0001; the first one is shared
        OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false, data.getTitle(), data.getShared_page_url(), data.getContent(), data.getImages() == null ? "" : data.getImages().split(String.valueOf((char)1))[0], new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
                mIMedicCircleFragmentViewData.shareSucceed();

                getData();
            }

            @Override
            public void onError(Platform plat, int action, Throwable throwable) {
                mIMedicCircleFragmentViewData.shareFailed(GET_MEDICCIRCLE_SHARE_ERR_MSG + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    @Override
    public void commit(String post_id, String comment_content) {
        Log.d(TAG, "commit: ");

        service.commentPost(post_id, "post", UserInfo.getUserInfo().getUser_id(), comment_content).enqueue(new Callback<CommentResult>() {
            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("200")) {
                        mIMedicCircleFragmentViewData.commitSucceed();

                        getData();
                    } else {
                        mIMedicCircleFragmentViewData.commitFailed(GET_MEDICCIRCLE_COMMIT_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIMedicCircleFragmentViewData.commitFailed(GET_MEDICCIRCLE_COMMIT_NO_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<CommentResult> call, Throwable t) {
                mIMedicCircleFragmentViewData.commitFailed(GET_MEDICCIRCLE_COMMIT_ERR_MSG + t.getMessage());
            }
        });
    }

    @Override
    public void praise(String post_id) {
        Log.d(TAG, "praise: ");

        service.userConcernPost(post_id, UserInfo.getUserInfo().getUser_id(), "post", "d").enqueue(new Callback<PostItemResult>() {
            @Override
            public void onResponse(Call<PostItemResult> call, Response<PostItemResult> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("200")) {
                        mIMedicCircleFragmentViewData.praiseSucceed();

                        getData();
                    } else {
                        mIMedicCircleFragmentViewData.praiseFailed(GET_MEDICCIRCLE_PRAISE_ERR_CODE_MSG + response.body().getCode());
                    }
                } else {
                    mIMedicCircleFragmentViewData.praiseFailed(GET_MEDICCIRCLE_PRAISE_NO_RESPONSE_MSG);
                }
            }

            @Override
            public void onFailure(Call<PostItemResult> call, Throwable t) {
                mIMedicCircleFragmentViewData.praiseFailed(GET_MEDICCIRCLE_PRAISE_ERR_MSG + t.getMessage());
            }
        });
    }
}
