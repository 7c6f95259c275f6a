/*
 * Loads the hot post list, and shares, comments on and praises a post, reporting each outcome to
 * the view-data callback. Network calls go through RestService and are answered in Retrofit
 * callbacks. A successful share, comment or praise calls getData again, so the view receives a
 * refreshed list after its own success callback. Each request reads the user id from the shared
 * UserInfo at the moment it is sent, so the user's details must be loaded before these methods
 * run.
 */
package com.lanrelio.apps.android.medicineclassroom.data.operate;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostListResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.viewdata.IFeaturedHotSpotFragmentViewData;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 社区精选热点页面数据处理实现类
 */
public class FeaturedHotSpotFragmentDataOpt implements IFeaturedHotSpotFragmentDataOpt {
  private IFeaturedHotSpotFragmentViewData mIFeaturedHotSpotFragmentViewData;
  private static final String TAG = "FeaturedHotSpotFragDO";
  private RestService service;
  /**
   * Messages named ERR_CODE have the server's code appended, and those named ERR have the
   * throwable's message appended. The rest are shown as they are.
   */
  private static final String GET_FEATUREDSPOTDATA_ERR_CODE_MSG = "服务器响应码-获取精选热点:";
  private static final String GET_FEATUREDSPOTDATA_NO_RESPONSE_MSG = "服务器未响应-获取精选热点";
  private static final String GET_FEATUREDSPOTDATA_NULL_RESPONSE_MSG = "服务器响应NULL-获取精选热点";
  private static final String GET_FEATUREDSPOTDATA_NOMORE_MSG = "暂无更多精选热点";
  private static final String GET_FEATUREDSPOTDATA_EMPTY_MSG = "可用精选热点为0";
  private static final String GET_FEATUREDSPOTDATA_SHARE_ERR_MSG = "精选热点分享失败:";
  private static final String GET_FEATUREDSPOTDATA_COMMIT_ERR_CODE_MSG = "服务器响应码-评论精选热点:";
  private static final String GET_FEATUREDSPOTDATA_COMMIT_ERR_MSG = "评论精选热点错误:";
  private static final String GET_FEATUREDSPOTDATA_COMMIT_NO_RESPONSE_MSG = "服务器未响应-评论精选热点";
  private static final String GET_FEATUREDSPOTDATA_PRAISE_ERR_CODE_MSG = "服务器响应码-点赞精选热点:";
  private static final String GET_FEATUREDSPOTDATA_PRAISE_ERR_MSG = "点赞精选热点错误:";
  private static final String GET_FEATUREDSPOTDATA_PRAISE_NO_RESPONSE_MSG = "服务器未响应-点赞精选热点";

  public FeaturedHotSpotFragmentDataOpt(IFeaturedHotSpotFragmentViewData iFeaturedHotSpotFragmentViewData) {
    Log.d(TAG, "HomeFragmentDataOpt: ");
    mIFeaturedHotSpotFragmentViewData = iFeaturedHotSpotFragmentViewData;
    // The service is fetched once here and reused for every request.
    service = ServiceBuilder.getInstance().getRestService();
  }

  @Override
  public void getData() {
    // The arguments are fixed, so each call repeats the same request and the view gets the whole
    // list again instead of appending to it.
    service.fecthHotPostList("1", "100", UserInfo.getUserInfo().getUser_id(), "1").enqueue(new Callback<PostListResult>() {
      @Override
      public void onResponse(Call<PostListResult> call, Response<PostListResult> response) {
        if (response.body() != null) {
          if (response.body().getCode().equals("200")) {
            List<Post> data = response.body().getList();
            // A null list and an empty list get different messages; only a list with at least one
            // post reaches getDataSucceed.
            if (data == null) {
              mIFeaturedHotSpotFragmentViewData.getDataFailed(GET_FEATUREDSPOTDATA_NOMORE_MSG);
            } else if (data.size() > 0) {
              mIFeaturedHotSpotFragmentViewData.getDataSucceed(data);
            } else {
              mIFeaturedHotSpotFragmentViewData.getDataFailed(GET_FEATUREDSPOTDATA_EMPTY_MSG);
            }
          } else {
            // For example, a body code of "500" produces the code prefix followed by "500".
            mIFeaturedHotSpotFragmentViewData.getDataFailed(GET_FEATUREDSPOTDATA_ERR_CODE_MSG + response.body().getCode());
          }
        } else {
          mIFeaturedHotSpotFragmentViewData.getDataFailed(GET_FEATUREDSPOTDATA_NULL_RESPONSE_MSG);
        }
      }

      @Override
      public void onFailure(Call<PostListResult> call, Throwable t) {
        // A fixed message is used here and the throwable's details are dropped.
        mIFeaturedHotSpotFragmentViewData.getDataFailed(GET_FEATUREDSPOTDATA_NO_RESPONSE_MSG);
      }
    });
  }

  @Override
  public void share(Post data) {
    Log.d(TAG, "share: ");
    // The images string is split on the character with code 1, and the first piece becomes the
    // share image. For example, "a.jpg" followed by that character and "b.jpg" gives "a.jpg", and
    // null images give "".
    OnekeyShare.showShare(MedicineClassroomApplication.getInstance(), false, data.getTitle(), data.getShared_page_url(), data.getContent(), data.getImages() == null ? "" : data.getImages().split(String.valueOf((char) 1))[0], new PlatformActionListener() {
      @Override
      public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        mIFeaturedHotSpotFragmentViewData.shareSucceed();
        getData();
      }

      @Override
      public void onError(Platform platform, int i, Throwable throwable) {
        mIFeaturedHotSpotFragmentViewData.shareFailed(GET_FEATUREDSPOTDATA_SHARE_ERR_MSG + throwable.getMessage());
      }

      // Cancelling does nothing, so the view is told of neither success nor failure.
      @Override
      public void onCancel(Platform platform, int i) {

      }
    });
  }

  @Override
  public void commit(String post_id, String content) {
    Log.d(TAG, "commit: ");
    // The comment is sent with the type "post", the current user id and the given text.
    service.commentPost(post_id, "post", UserInfo.getUserInfo().getUser_id(), content).enqueue(new Callback<CommentResult>() {
      @Override
      public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
        if (response.body() != null) {
          if (response.body().getCode().equals("200")) {
            // Tells the view first, then reloads the list so the new comment can appear.
            mIFeaturedHotSpotFragmentViewData.commitSucceed();
            getData();
          } else {
            mIFeaturedHotSpotFragmentViewData.commitFailed(GET_FEATUREDSPOTDATA_COMMIT_ERR_CODE_MSG + response.body().getCode());
          }
        } else {
          // Also used when the server answered but with a null body.
          mIFeaturedHotSpotFragmentViewData.commitFailed(GET_FEATUREDSPOTDATA_COMMIT_NO_RESPONSE_MSG);
        }
      }

      @Override
      public void onFailure(Call<CommentResult> call, Throwable t) {
        // String concatenation turns a null throwable message into the text "null".
        mIFeaturedHotSpotFragmentViewData.commitFailed((GET_FEATUREDSPOTDATA_COMMIT_ERR_MSG + t.getMessage()));
      }
    });
  }

  @Override
  public void praise(String post_id) {
    Log.d(TAG, "praise: ");
    // The fixed "post" and "d" values are sent unchanged on every praise.
    service.userConcernPost(post_id, UserInfo.getUserInfo().getUser_id(), "post", "d").enqueue(new Callback<PostItemResult>() {
      @Override
      public void onResponse(Call<PostItemResult> call, Response<PostItemResult> response) {
        if (response.body() != null) {
          if (response.body().getCode().equals("200")) {
            // As with a comment, the list is reloaded after the view is told of success.
            mIFeaturedHotSpotFragmentViewData.praiseSucceed();
            getData();
          } else {
            mIFeaturedHotSpotFragmentViewData.praiseFailed(GET_FEATUREDSPOTDATA_PRAISE_ERR_CODE_MSG + response.body().getCode());
          }
        } else {
          mIFeaturedHotSpotFragmentViewData.praiseFailed(GET_FEATUREDSPOTDATA_PRAISE_NO_RESPONSE_MSG);
        }
      }

      @Override
      public void onFailure(Call<PostItemResult> call, Throwable t) {
        // The throwable's message is appended and may show as "null".
        mIFeaturedHotSpotFragmentViewData.praiseFailed(GET_FEATUREDSPOTDATA_PRAISE_ERR_MSG + t.getMessage());
      }
    });
  }
}
