package com.lanrelio.apps.android.medicineclassroom.view.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Community;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.Post;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.listener.CommunityEventListener;
import com.lanrelio.apps.android.medicineclassroom.listener.PostItemListener;
import com.lanrelio.apps.android.medicineclassroom.pullableview.PullToRefreshLayout;
import com.lanrelio.apps.android.medicineclassroom.utils.ImUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseFragmentActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.UserHomeActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.CommunityAdapter;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Shows one community's header, its pinned and featured posts and a paged post list, and handles
 * following, liking, sharing and commenting on posts.
 */
public class CommunityActivity extends BaseFragmentActivity {

	private HeaderView headerView;
	private Community community;
	private ExpandableListView lstvContent;
	private CommunityAdapter mAdapter;
	private FloatingActionButton fab_add,fab_send_topic;

	/**
	 * pageIndex is the next page to request for the normal post list and advances only after a
	 * full page arrives. jingPageIndex is never read here, because the featured list is always
	 * fetched as one page.
	 */
	private int pageIndex = 1,jingPageIndex=1;
	private int pageSize = 10;
	/**
	 * Gates load-more. Every post-list fetch clears it and only a full page sets it again, so a
	 * short or empty page ends paging.
	 */
	private boolean isUpload = true;
	private BottomEditText bottomEditText;
	private Post parentPost;
	private int parentPostion;

	private String ifFocused;
	private RestService service;

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community);
		service = ServiceBuilder.getInstance().getRestService();
		Intent intent = getIntent();
		// With no "data" extra an empty Community is used. Later getCommunity_id() calls then stay
		// non-null, and an empty id only shows the "incomplete info" toast with no request sent.
		if (intent != null && intent.getSerializableExtra("data") != null) {
			community = (Community) intent.getSerializableExtra("data");
		} else {
			community = new Community();
		}

		setView();
		setEvent();
		if (!TextUtils.isEmpty(community.getName())) {
			headerView.setMidText(community.getName());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void setView() {
		headerView = (HeaderView) findViewById(R.id.headerView4CommunityInfo);
		lstvContent = (ExpandableListView) findViewById(R.id.lstvContent4CommunityInfo);
		fab_send_topic = (FloatingActionButton) findViewById(R.id.fab_send_topic);
		bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
	}

	private void setEvent() {

		// The adapter must be set before groups can be expanded.
		initData();

		// Group 0 and group 1 start expanded. The group click handler below returns true, so the
		// user cannot collapse them.
		lstvContent.expandGroup(0);
		lstvContent.expandGroup(1);
		lstvContent.setGroupIndicator(null);
		lstvContent.setDividerHeight(0);

		bottomEditText.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
					ToastUtil.shortShow(CommunityActivity.this, "请输入评论内容");
					return;
				}
				commentPost(true, parentPost, bottomEditText.getContentStr());
			}
		});

		// Adds a 20px blank footer below the last item.
		View view = new View(getApplicationContext());
		view.setLayoutParams(new  AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
		lstvContent.addFooterView(view);
		lstvContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		lstvContent.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Only group 1 children are posts. childPosition indexes mAdapter.getItems()
				// directly.
				if(groupPosition==1) {
					Intent intent = new Intent(CommunityActivity.this, PostDetailActivity.class);
					intent.putExtra(INTENT_COMMUNITY_POST_KEY, mAdapter.getItems().get(childPosition));
					startActivity(intent);
				}
				return false;
			}
		});
		fab_send_topic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommunityActivity.this, PublistPostActivity.class);
				intent.putExtra(INTENT_COMMUNITY_POST_KEY, community);
				startActivityForResult(intent,REQUEST_SUMBIT_POST_CODE);
			}
		});

		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Tab 0 is the paged list, so a refresh restarts at page 1. The other tab reloads
				// its single page.
				if (mAdapter.getCurrentTab()==0) {
					pageIndex = 1;
					fecthPostList(community.getCommunity_id(), pageIndex, false, pullToRefreshLayout);
				}else{
					fecthJingPostList(community.getCommunity_id(),false,pullToRefreshLayout);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The featured tab has no further pages, and a list that is exhausted or still
				// loading has nothing to append. Both cases only end the load-more animation.
				if(isUpload) {
					if (mAdapter.getCurrentTab()==0) {
						fecthPostList(community.getCommunity_id(), pageIndex, false, pullToRefreshLayout);
					}else{
						//加载完成
						pullToRefreshLayout.loadmoreFinish(6);
					}
				}else {
					//加载完成
					pullToRefreshLayout.loadmoreFinish(6);
					Toast.makeText(CommunityActivity.this,"没有更多帖子了",Toast.LENGTH_SHORT).show();

				}
			}
		});
		// The post lists load only after the detail call succeeds, using the id returned by the
		// server.
		fetchCommunityDetail(community.getCommunity_id());
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		mAdapter = new CommunityAdapter(this, community, null,null,null);
		mAdapter.setCommunityEventListener(new CommunityEventListener() {
			@Override
			public void addCommunity() {
				userConcernCommunity(true);
			}

			@Override
			public void canelCommunity() {
				userCanelCommunity(true);
			}
		});
		mAdapter.setPostItemListener(new PostItemListener<Post>() {
			@Override
			public void clickUserHeadView(View view, Post item, int position) {
				Intent intent = new Intent(CommunityActivity.this, UserHomeActivity.class);
				intent.putExtra("data", item);
				startActivity(intent);
			}

			@Override
			public void clickUserShareView(View view, final Post item, final int position) {
				// Shares only the first URL of the \u0001-joined image list. The image stays
				// empty when there are no images.
				String images="";
				if(!TextUtils.isEmpty(item.getImages())) {
					try {
						images= (item.getImages().split(String.valueOf((char) 1)))[0];
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				OnekeyShare.showShare(MedicineClassroomApplication.getInstance(),false,item.getTitle(),item.getShared_page_url(),item.getContent(),images,new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						// The share is counted on the server only when the share SDK reports
						// completion.
						shareAdd(false,item,position);
						Log.e("sharePost","分享成功-post_id:"+item.getPost_id());
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						Log.e("sharePost","分享失败-post_id:"+item.getPost_id());
					}

					@Override
					public void onCancel(Platform platform, int i) {
						Log.e("sharePost","分享取消-post_id:"+item.getPost_id());
					}
				});
			}

			@Override
			public void clickUserCommentView(View view, Post item, int position) {
				// Choosing a different post forces the input open. Tapping the same post again, or
				// the first tap, toggles it. The post and its position are kept so commentPost can
				// target it.
				if (parentPost != null && parentPost != item) {
					bottomEditText.show();
				} else {
					bottomEditText.switchViewVisibility();
				}
				parentPost = item;
				parentPostion = position;
			}

			@Override
			public void clickUserFavorView(View view, Post item, int position) {
				// When getIf_d() is "1", only a toast shows and no request is sent.
				if (item.getIf_d() != null && item.getIf_d().equals("1")) {
					ToastUtil.shortShow(CommunityActivity.this, R.string.has_favor);
				} else {
					userConcernPost(true, item, position);
				}
			}



			@Override
			public void clickDelete(View view, Post item, int position) {
			}

			@Override
			public void clickFollow(String followedId, int position) {
				userFollow(followedId,position);
			}


		});
		lstvContent.setAdapter(mAdapter);


	}


	/**
	 * 获取社区详情
	 * @param communityId
	 */
	private void fetchCommunityDetail(String communityId) {
		// Load-more stays off until a post-list response returns a full page.
		isUpload=false;
		if (TextUtils.isEmpty(communityId)) {
			ToastUtil.shortShow(this, "社区信息不全...");
		} else {
			service.fecthCommunityDetail(communityId, UserInfo.getUserInfo().getUser_id()).enqueue(new Callback<CommunityDetailResult>() {
				@Override
				public void onResponse(Call<CommunityDetailResult> call, Response<CommunityDetailResult> response) {
					// Responses can arrive after the activity is destroyed. The guard keeps them
					// from touching its views.
					if (!isDestroy) {
						if (response.body() == null) {
							onFailure(call, new HttpException(response));
							return;
						}
						if(response.body().getCommunity()!=null) {
							// Replaces the intent's copy with the server's version, and the follow
							// state goes to the adapter.
							community=response.body().getCommunity();
							ifFocused=response.body().getIfFocused();
							mAdapter.notifyView(community,ifFocused);
							fecthPostList(community.getCommunity_id(),pageIndex,false,null);
							fecthJingPostList(community.getCommunity_id(),false,null);
							fecthTopPostList(community.getCommunity_id(),false);
						}
					}
				}

				@Override
				public void onFailure(Call<CommunityDetailResult> call, Throwable t) {
					if (!isDestroy) {
						ToastUtil.shortShow(CommunityActivity.this, t.getMessage());
					}

				}
			});
		}
	}

	private void fecthJingPostList(String communityId, boolean isShowDialog, final PullToRefreshLayout pullToRefreshLayout) {
		if (TextUtils.isEmpty(communityId)) {
			ToastUtil.shortShow(this, "社区信息不全...");
		} else {
			// Always requests page "1" with size "100", so this list is never paged.
			Call<PostListResult> call = service.fecthJingPostList(communityId,"1","100",UserInfo.getUserInfo().getUser_id(),"1");
			call.enqueue(new AbstractCallback<PostListResult>(isShowDialog, this, "正在获取社区帖子列表...") {
				@Override
				public void onResponseSuccess(Response<PostListResult> response) {
					if (!isDestroy) {
						if (pullToRefreshLayout != null) {
							pullToRefreshLayout.refreshFinish(5);
						}
						mAdapter.setJingItems(response.body().getList());
					}
				}
				@Override
				public void onResponseFailure(String msg) {
					if (!isDestroy) {
						if (pullToRefreshLayout != null) {
							pullToRefreshLayout.refreshFinish(0);
						}
						ToastUtil.shortShow(CommunityActivity.this, msg);
					}
				}
			});

		}
	}

	/**
	 * 获取帖子列表
	 * @param communityId
	 * @param isShowDialog
	 * @param pullToRefreshLayout
	 */
	private void fecthPostList(String communityId, final int pageindex, boolean isShowDialog, final PullToRefreshLayout pullToRefreshLayout) {
		// Cleared synchronously before the request is queued. Only a full page below sets it
		// again.
		isUpload=false;
		if (TextUtils.isEmpty(communityId)) {
			ToastUtil.shortShow(this, "社区信息不全...");
		} else {
			Log.e("communityId",communityId+":"+UserInfo.getUserInfo().getUser_id());
			Call<PostListResult> call = service.fecthPostList(communityId, "" + pageindex, "" + pageSize,UserInfo.getUserInfo().getUser_id(),"0","0");
			call.enqueue(new AbstractCallback<PostListResult>(isShowDialog, this, "正在获取社区帖子列表...") {
				@Override
				public void onResponseSuccess(Response<PostListResult> response) {
					if (!isDestroy) {
						if (pullToRefreshLayout != null) {
							// Page 1 comes from a refresh and later pages come from load-more, so
							// each finishes its own animation.
							if (pageindex == 1) {
								pullToRefreshLayout.refreshFinish(0);
							} else {
								pullToRefreshLayout.loadmoreFinish(0);
							}
						}
						// Example with pageSize 10: a page of 10 moves pageIndex from 1 to 2 and
						// re-enables load-more, while a page of 7 leaves paging off.
						if(response.body().getList()!=null&&response.body().getList().size() == pageSize){
							pageIndex=pageindex+1;
							isUpload=true;
						}
						// Page 1 replaces the list and later pages append to it.
						if (pageindex == 1) {
							mAdapter.setItems(response.body().getList());
						} else {
							mAdapter.addItems(response.body().getList());

						}
					}
				}

				@Override
				public void onResponseFailure(String msg) {
					if (!isDestroy) {
						Log.e("Http_log", msg);
						ToastUtil.shortShow(CommunityActivity.this, msg);
						if (pullToRefreshLayout != null) {
							if (pageindex == 1) {
								pullToRefreshLayout.refreshFinish(1);
							} else {
								pullToRefreshLayout.loadmoreFinish(1);
							}
						}
					}
				}
			});

		}
	}
	/**
	 * 获取置顶帖子列表
	 * @param communityId
	 * @param isShowDialog
	 */
	private void fecthTopPostList(String communityId,boolean isShowDialog) {
		isUpload=false;
		if (TextUtils.isEmpty(communityId)) {
			ToastUtil.shortShow(this, "社区信息不全...");
		} else {
			// Pinned posts use the same fixed single page of 100 as the featured list.
			Call<PostListResult> call = service.fecthTopPostList(communityId, "1", "100",UserInfo.getUserInfo().getUser_id(),"1");
			call.enqueue(new AbstractCallback<PostListResult>(isShowDialog, this, "正在获取帖子...") {
				@Override
				public void onResponseSuccess(Response<PostListResult> response) {
					if (!isDestroy) {
						mAdapter.setTopItems(response.body().getList());
					}
				}

				@Override
				public void onResponseFailure(String msg) {
				}
			});

		}
	}
	private void userConcernCommunity(boolean isShowDialog) {
		if (TextUtils.isEmpty(community.getCommunity_id())) {
			ToastUtil.shortShow(this, "社区信息不全...");
		} else {
			Call<ConcernCommunityResultBean> call = service.concernCommunity(community.getCommunity_id(), UserInfo.getUserInfo().getUser_id(),"community","g");
			call.enqueue(new Callback<ConcernCommunityResultBean>() {
				@Override
				public void onResponse(Call<ConcernCommunityResultBean> call, Response<ConcernCommunityResultBean> response) {
					if (response.body() == null) {
						onFailure(call, new HttpException(response));
						return;
					}
					if (!isDestroy) {
						ToastUtil.shortShow(CommunityActivity.this, "加入社区成功");
						// The adapter is updated with "yes" only after the server call returns,
						// and "no" is set on cancel below.
						mAdapter.setIfFocused("yes");
					}
				}

				@Override
				public void onFailure(Call<ConcernCommunityResultBean> call, Throwable t) {
					Log.e("Http_log", t.getMessage());
					if (!isDestroy) {
						ToastUtil.shortShow(CommunityActivity.this, t.getMessage());
					}
				}

			});
		}
	}
	private void userCanelCommunity(boolean isShowDialog) {
		if (TextUtils.isEmpty(community.getCommunity_id())) {
			ToastUtil.shortShow(this, "社区信息不全...");
		} else {
			Call<CommunityItemResult> call = service.cancelExam(community.getCommunity_id(), UserInfo.getUserInfo().getUser_id(),"community","g");
			call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, this, "正在取消关注...") {
				@Override
				public void onResponseSuccess(Response<CommunityItemResult> response) {
					if (!isDestroy) {
						ToastUtil.shortShow(CommunityActivity.this, "已取消关注");
						mAdapter.setIfFocused("no");
					}
				}

				@Override
				public void onResponseFailure(String msg) {
					Log.e("Http_log", msg);
					if (!isDestroy) {
						ToastUtil.shortShow(CommunityActivity.this, msg);
					}
				}
			});

		}
	}

	private void commentPost(boolean isShowDialog, final Post parent, final String content) {
		// parent is the post remembered by clickUserCommentView.
		Call<CommentResult> call = service.commentPost(parent.getPost_id(),"post", UserInfo.getUserInfo().getUser_id(), content);
		call.enqueue(new AbstractCallback<CommentResult>(isShowDialog, this, "正在评论...") {
			@Override
			public void onResponseSuccess(Response<CommentResult> response) {
				if (!isDestroy) {
					ToastUtil.shortShow(CommunityActivity.this, "评论成功");
					// Uses the stored position of the commented post to update that row.
					mAdapter.clickUserCommentComplete(parentPostion);
					bottomEditText.hideBottom();
					ImUtil.sendCommentMessage(parent,content);
				}
			}

			@Override
			public void onResponseFailure(String msg) {
				if(!StringUtils.isEmpty(msg)) {
					Log.e("Http_log", msg);
					if (!isDestroy) {
						ToastUtil.shortShow(CommunityActivity.this, msg);
					}
				}
			}
		});

	}

	private void userFollow(String followedId, final int position) {
		// The same follow endpoint as communities is used, with target type "user".
		Call<ConcernCommunityResultBean> call = service.concernCommunity(followedId, UserInfo.getUserInfo().getUser_id(),"user","g");
		call.enqueue(new Callback<ConcernCommunityResultBean>() {
			@Override
			public void onResponse(Call<ConcernCommunityResultBean> call, Response<ConcernCommunityResultBean> response) {
				if (response.body() == null) {
					onFailure(call, new HttpException(response));
					return;
				}
				// A transport success is not enough: the row updates only when the body code is
				// "200", and otherwise the server's message is shown.
				if (response.body().getCode().equals("200")) {
					mAdapter.followUser(position);
				} else {
					ToastUtil.shortShow(context, response.body().getMsg());
				}
			}
			@Override
			public void onFailure(Call<ConcernCommunityResultBean> call, Throwable t) {
				ToastUtil.shortShow(context, "服务器连接失败");
			}
		});
	}

	private void shareAdd(boolean isShowDialog, final Post post, final int position) {
		Call<ShareResult> call = service.shareAdd(post.getPost_id(), UserInfo.getUserInfo().getUser_id(),"f","post");
		call.enqueue(new AbstractCallback<ShareResult>(isShowDialog, CommunityActivity.this, "正在点赞...") {
			@Override
			public void onResponseSuccess(Response<ShareResult> response) {
				mAdapter.clickUserShareComplete(position);
			}

			@Override
			public void onResponseFailure(String msg) {
				Log.e("Http_log",msg);
				if (!isDestroy) {
					ToastUtil.shortShow(CommunityActivity.this, msg);
				}
			}
		});
	}

	private void userConcernPost(boolean isShowDialog, final Post post, final int position) {
		Call<PostItemResult> call = service.userConcernPost(post.getPost_id(), UserInfo.getUserInfo().getUser_id(),"post","d");
		call.enqueue(new AbstractCallback<PostItemResult>(isShowDialog, CommunityActivity.this, "正在点赞...") {
			@Override
			public void onResponseSuccess(Response<PostItemResult> response) {
				ToastUtil.shortShow(CommunityActivity.this, "点赞成功");
				mAdapter.clickUserFavorComplete(position);
				ImUtil.sendLikeMessage(post);
			}

			@Override
			public void onResponseFailure(String msg) {
				Log.e("Http_log",msg);
				if (!isDestroy) {
					ToastUtil.shortShow(CommunityActivity.this, msg);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// An open comment input is closed first, and only a second back press leaves the activity.
		if (bottomEditText.getRootVisibility() == View.VISIBLE) {
			bottomEditText.hideBottom();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * REQUEST_SUMBIT_POST_CODE must match the code passed to startActivityForResult for the
	 * publish screen.
	 */
	public static final int REQUEST_SUMBIT_POST_CODE=1;
	public static final int RESULT_SUMBIT_POST_CODE=2;
	public static final String INTENT_COMMUNITY_POST_KEY ="INTENT_COMMUNITY_POST_KEY";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_SUMBIT_POST_CODE:
				// Returning from the publish screen reloads the first page whatever the
				// resultCode, so a new post appears at the top.
				pageIndex=1;
				fecthPostList(community.getCommunity_id(),pageIndex,false,null);
				break;
			default:
				break;
		}
	}

}
