/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps to one server path under
 * /studentManage, and Retrofit turns its annotations into a request whose JSON reply Gson decodes
 * into the declared result class. Major and subject lists come from one type lookup endpoint, and
 * paged lists and detail reads follow for each content kind. Collecting, following, subscribing
 * and sharing all go through the shared obj_operation add and delete endpoints, told apart only by
 * the type and operation values sent. Many methods share a path and differ only in parameters or
 * in the class the reply is read into.
 */
package com.lanrelio.apps.android.medicineclassroom.api;

import com.lanrelio.apps.android.medicineclassroom.api.model.AllCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.BannerResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.BaseModel;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ConcernedCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.ContactsBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.CourseDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CourseListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamCommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamItemListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.HotCommunityListBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.LoginResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.MajorListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ModifyPswResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsCommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NewsTagListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteCommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteListByPageResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.NoteListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.PostResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.RegisterResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceCommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceListByPageResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ResourceListResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ShareResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.SmsResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.SubLabelResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UnconcernCommunityResultBean;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemsResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit implements this at run time; each method only builds a Call, and nothing is sent until
 * the caller runs execute or enqueue on it. A Call runs once, so a retry needs clone. Paths start
 * with a slash, so they resolve from the host root of the base URL. All ids, pages and limits are
 * Strings sent exactly as given. A null argument for a Query or Field parameter is left out of the
 * request rather than sent empty.
 */
public interface RestService {

    /**
     * 获取科类
     *
     * @return 科类
     */
    @GET("/studentManage/api/type/findListByType?type=exam_major")
    Call<MajorListResult> fetchMajorListForExam();

    /**
     * Same lookup endpoint as the exam variant above; only the fixed type value in the path
     * changes, so all four major lists decode into MajorListResult.
     */
    @GET("/studentManage/api/type/findListByType?type=course_major")
    Call<MajorListResult> fetchMajorListForCourse();

    @GET("/studentManage/api/type/findListByType?type=note_major")
    Call<MajorListResult> fetchMajorListForNote();

    /**
     * Resource majors; again only the fixed type differs.
     */
    @GET("/studentManage/api/type/findListByType?type=resource_major")
    Call<MajorListResult> fetchMajorListForResource();

    /**
     * 通过科类id得到科目列表
     *
     * @param id 科类id
     * @return 科目列表
     */
    @GET("/studentManage/api/type/findListByType?type=exam_subject")
    Call<MajorListResult> fetchSubjectListForExam(@Query("parent_id") String id);

    /**
     * Retrofit appends parent_id to the query already in the path, e.g. an id of 7 gives
     * findListByType?type=note_subject&parent_id=7; a null id drops parent_id and leaves only the
     * type filter.
     */
    @GET("/studentManage/api/type/findListByType?type=note_subject")
    Call<MajorListResult> fetchSubjectListForNote(@Query("parent_id") String id);

    /**
     * Resource subjects by parent id, built the same way as the note and exam lookups.
     */
    @GET("/studentManage/api/type/findListByType?type=resource_subject")
    Call<MajorListResult> fetchSubjectListForResource(@Query("parent_id") String id);

    /**
     * 根据科目id得到题目列表
     *
     * @param id 科目id
     * @return 题目列表
     */
    @GET("/studentManage/api/exam/list")
    Call<ExamListResult> fetchExamListByPage(@Query("subject_id") String id, @Query("keyword") String keyword, @Query("page") String page, @Query("limit") String limit);

    /**
     * Paged resource list filtered by subject and keyword. Page and limit go out as text, so
     * passing "2" and "20" ends the query with page=2&limit=20, and a null keyword is left out of
     * the query.
     */
    @GET("/studentManage/api/resource/list")
    Call<ResourceListByPageResult> fetchResourceListByPage(@Query("subject_id") String id, @Query("keyword") String keyword, @Query("page") String page, @Query("limit") String limit);

    /**
     * Note counterpart of the paged resource list, with the same four query parameters in the same
     * order.
     */
    @GET("/studentManage/api/note/list")
    Call<NoteListByPageResult> fetchNoteListByPage(@Query("subject_id") String id, @Query("keyword") String keyword, @Query("page") String page, @Query("limit") String limit);

    /**
     * 收藏习题
     *
     * @param exam_id 题目ID
     * @return 确认信息
     */
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<CommunityItemResult> collectExam(@Field("parent_id") String type_id, @Field("obj_id") String exam_id, @Field("user_id") String user_id
            , @Field("type") String type, @Field("operation") String operation);

    /**
     * 打开习题
     *
     * @param exam_id 题目ID
     * @return 确认信息
     */
    @GET("/studentManage/api/exam/getOne")
    Call<ExamDetailResult> fetchExamDetail(@Query("exam_id") String exam_id);

    /**
     * Reads a single resource by id; unlike fetchNoteDetail it sends no user_id.
     */
    @GET("/studentManage/api/resource/getOne")
    Call<ResourceDetailResult> fetchResourceDetail(@Query("resource_id") String resource_id);

    /**
     * First of several methods on the myCollection path. They send the same user_id, type and
     * operation queries and differ only in the class Gson reads the reply into, so the type and
     * operation passed must select a collection whose JSON fits ContactsBean.
     */
    @GET("/studentManage/api/obj_operation/myCollection")
    Call<ContactsBean> fecthContacts(@Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * Same myCollection request, read as CourseListResult.
     */
    @GET("/studentManage/api/obj_operation/myCollection")
    Call<CourseListResult> fecthMyCollectionCourse(@Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * Same request, read as NewsListResult; fecthMyCollectionWrong below builds the identical
     * request with the same result type under another name.
     */
    @GET("/studentManage/api/obj_operation/myCollection")
    Call<NewsListResult> fecthMyCollectionNews(@Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * 获取我的收藏习题列表
     *
     * @return 我的收藏习题列表
     */
    @GET("/studentManage/api/obj_operation/myCollection")
    Call<NewsListResult> fecthMyCollectionWrong(@Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * Sends parent_id as a fourth query on the myCollection path and reads the reply as
     * ExamDetailResult rather than a list class.
     */
    @GET("/studentManage/api/obj_operation/myCollection")
    Call<ExamDetailResult> fecthMyWrongListByParentId(@Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation, @Query("parent_id") String parent_id);

    /**
     * Uses a separate path from myCollection with the same three query parameters; the reply is an
     * ExamItemListResult.
     */
    @GET("/studentManage/api/obj_operation/myWrongSubjectList")
    Call<ExamItemListResult> fecthMyWrongSubjectList(@Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * Unpaged note list; keyword is the only filter, and a null keyword sends the bare path.
     */
    @GET("/studentManage/api/note/getAll")
    Call<NoteListResult> fetchNoteList(@Query("keyword") String keyword);

    /**
     * Unpaged resource list, built the same way as fetchNoteList.
     */
    @GET("/studentManage/api/resource/getAll")
    Call<ResourceListResult> fetchResourceList(@Query("keyword") String keyword);

    /**
     * 得到历史考试列表
     *
     * @return 历史考试列表
     */
    @GET("/studentManage/api/exam/findAll")
    Call<ExamListResult> fetchExamList(@Query("keyword") String keyword);

    /**
     * Unpaged course list by keyword; fetchCourseListByPage is the paged form, filtered by
     * major_id.
     */
    @GET("/studentManage/api/course/getAll")
    Call<CourseListResult> fetchCourseList(@Query("keyword") String keyword);

    /**
     * 得到新闻列表
     *
     * @return 新闻列表
     */
    @GET("/studentManage/api/news/list")
    Call<NewsListResult> fetchNewsList(@Query("type_id") String type_id, @Query("page") String page, @Query("limit") String limit);

    /**
     * Paged courses: major_id, keyword, page and limit are appended in that order, each left out
     * when null.
     */
    @GET("/studentManage/api/course/list")
    Call<CourseListResult> fetchCourseListByPage(@Query("major_id") String major_id, @Query("keyword") String keyword, @Query("page") String page, @Query("limit") String limit);

    /**
     * 得到订阅标签列表
     *
     * @return 标签列表
     */
    @GET("/studentManage/api/type/findListByType?type=subscription")
    Call<NewsTagListResult> fetchNewsTagList();

    /**
     * 得到我的已关注的标签
     *
     * @param user_id user_id
     * @return 已关注的标签
     */
    @GET("/studentManage/api/obj_operation/myFocus")
    Call<NewsTagListResult> getMyFollowNews(@Query("user_id") String user_id, @Query("type") String type);

    /**
     * 按类型得到订阅标签
     *
     * @param type 类型
     * @return 标签列表
     */
    @GET("/studentManage/api/type/findListByType")
    Call<SubLabelResult> getSubscribeLabels(@Query("type") String type);

    /**
     * 取消收藏习题
     *
     * @param obj_id 题目ID
     * @return 操作结果
     */
    @GET("/studentManage/api/obj_operation/delete")
    Call<CommunityItemResult> cancelExam(@Query("obj_id") String obj_id, @Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * 取消关注用户
     *
     * @param user_id user_id
     * @return 操作结果
     */
    @GET("/studentManage/api/obj_operation/delete")
    Call<UserInfoItemResult> cancelUser(@Query("user_id") String user_id, @Query("obj_id") String obj_id, @Query("type") String type, @Query("operation") String operation);

    /**
     * 获取新闻详情
     *
     * @param news_id 新闻id
     * @return 新闻详情
     */
    @GET("/studentManage/api/news/getOne")
    Call<NewsDetailResult> fetchNewsDetail(@Query("news_id") String news_id);

    /**
     * Note detail also sends user_id, while fetchNewsDetail and fetchCourseDetail send only the
     * object id.
     */
    @GET("/studentManage/api/note/getOne")
    Call<NoteDetailResult> fetchNoteDetail(@Query("note_id") String note_id, @Query("user_id") String user_id);

    /**
     * Reads course detail by course_id alone.
     */
    @GET("/studentManage/api/course/getOne")
    Call<CourseDetailResult> fetchCourseDetail(@Query("course_id") String course_id);


    /**
     * 新闻收藏
     *
     * @param newsId 新闻id
     * @return 收藏结果
     */
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<CommunityItemResult> collectNews(@Field("obj_id") String newsId, @Field("user_id") String user_id, @Field("type") String type, @Field("operation") String operation);

    /**
     * 获取登录接口
     *
     * @param account 账号
     * @param psw     密码
     * @return 网络请求
     */
    @FormUrlEncoded
    @POST("/studentManage/api/user/login")
    Call<LoginResult> login(@Field("account") String account, @Field("psw") String psw);

    /**
     * 通过账号得到用户信息
     *
     * @param account 手机号
     * @return 用户信息
     */
    @GET("/studentManage/api/user/getUserListByAccount")
    Call<LoginResult> getUserListByAccount(@Query("accountStr") String account);

    /**
     * 修改密码
     *
     * @param account 手机号
     * @param code    发到该手机号的短信验证码，由服务器校验
     * @return 修改密码结果
     */
    @FormUrlEncoded
    @POST("/studentManage/api/user/forget")
    Call<ModifyPswResult> modifyPsw(@Field("account") String account, @Field("psw") String newPsw, @Field("code") String code);

    /**
     * 修改当前个人信息
     */
    @FormUrlEncoded
    @POST("/studentManage/api/user/update")
    Call<UserInfoItemResult> modifyUserInfo(@Field("user_id") String user_id, @Field("psw") String psw, @Field("name") String name, @Field("account") String account,
                                            @Field("icon") String icon, @Field("sex") String sex, @Field("age") String age, @Field("desc") String desc);

    /**
     * Multipart form of the profile update: each field is a separate RequestBody part, and a null
     * part is skipped. The icon part's name embeds a filename into its Content-Disposition header,
     * so the server receives that part as a file named image.png rather than a plain field. The
     * parameter named address is sent under the part name desc, because the annotation, not the
     * Java name, sets the field.
     */
    @Multipart
    @POST("/studentManage/api/user/update")
    Call<UserInfoItemResult> modifyUserInfoUpdate(@Part("user_id") RequestBody user_id, @Part("psw") RequestBody psw,
                                                  @Part("name") RequestBody name, @Part("sex") RequestBody sex, @Part("major") RequestBody major,
                                                  @Part("school") RequestBody school, @Part("account") RequestBody account, @Part("desc") RequestBody address,
                                                  @Part("icon\"; filename=\"image.png\"") RequestBody imagFile);

    /**
     * Posts to the same update path as the two methods above, but sends age instead of major and
     * school, sends icon without a filename, and decodes into UserInfoItemsResult instead of
     * UserInfoItemResult.
     */
    @Multipart
    @POST("/studentManage/api/user/update")
    Call<UserInfoItemsResult> modifyUserInfoForm(@Part("user_id") RequestBody user_id, @Part("psw") RequestBody psw,
                                                 @Part("name") RequestBody name, @Part("account") RequestBody account,
                                                 @Part("icon") RequestBody imagFile, @Part("sex") RequestBody sex, @Part("age") RequestBody age,
                                                 @Part("desc") RequestBody address);

    /**
     * 用户注册
     *
     * @return 注册结果
     */
    @Multipart
    @POST("/studentManage/api/user/reg")
    Call<RegisterResult> register(@PartMap Map<String, RequestBody> map);

    /**
     * 系统短信验证码
     *
     * @return 验证码
     */
    @GET("/studentManage/system/sms")
    Call<SmsResult> sms(@Query("mobile") String mobileNum);

    /**
     * 检验注册验证码：code须是发到该手机号的验证码
     *
     * @return 验证结果
     */
    @GET("/studentManage/system/checkSms")
    Call<BaseModel> chekcValidCodeTrue(@Query("mobile") String mobileNum, @Query("code") String code);


    /**
     * 得到热门社区列表
     *
     * @return 社区列表
     */
    @GET("/studentManage/api/community/hotList")
    Call<HotCommunityListBean> fecthHotCommunityList(@Query("user_id") String user_id);

    /**
     * Paged list of all communities for the given user; page and limit are text, e.g. "1" and
     * "10".
     */
    @GET("/studentManage/api/community/list")
    Call<AllCommunityListBean> getAllCommunityList(@Query("user_id") String user_id, @Query("page") String page, @Query("limit") String limit);

    /**
     * Type and operation are fixed in the path, so only user_id is appended; the request matches
     * calling the myCollection methods above with those same two values.
     */
    @GET("/studentManage/api/obj_operation/myCollection?type=community&operation=g")
    Call<ConcernedCommunityListBean> getConcernedCommunityList(@Query("user_id") String user_id);

    /**
     * 关注社区
     *
     * @param community_id 社区id
     * @param user_id      用户id
     * @return 社区结果
     */
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<ConcernCommunityResultBean> concernCommunity(@Field("obj_id") String community_id, @Field("user_id") String user_id, @Field("type") String type, @Field("operation") String operatione);

    /**
     * Shares the obj_operation/add form with collectNews and concernCommunity and uses the same
     * field order; the request differs from theirs only in the type and operation values the
     * caller passes.
     */
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<ConcernCommunityResultBean> addSubscribeLabel(@Field("obj_id") String obj_id, @Field("user_id") String user_id, @Field("type") String type, @Field("operation") String operation);

    //关注用户   user_id 操作人
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<UserInfoItemResult> concernUser(@Field("user_id") String user_id, @Field("obj_id") String obj_id, @Field("type") String type, @Field("operation") String operatione);

    /**
     * Like concernCommunity, this takes obj_id first and user_id second, while concernUser above
     * takes them the other way round; call sites must follow each signature.
     */
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<PostItemResult> userConcernPost(@Field("obj_id") String obj_id, @Field("user_id") String user_id, @Field("type") String type, @Field("operation") String operatione);


    /**
     * 取消关注社区
     *
     * @param community_id 社区id
     * @param user_id      用户id
     * @return 社区结果
     */
    @GET("/studentManage/api/obj_operation/delete")
    Call<UnconcernCommunityResultBean> unConcernCommunity(@Query("obj_id") String community_id, @Query("user_id") String user_id, @Query("type") String type, @Query("operation") String operatione);

    /**
     * The positional order here is obj_id, user_id, operation, type, with operation before type
     * unlike unConcernCommunity, so swapping the last two arguments at a call site sends them
     * under the wrong keys.
     */
    @GET("/studentManage/api/obj_operation/delete")
    Call<ConcernCommunityResultBean> cancelSubscribeLabel(@Query("obj_id") String obj_id, @Query("user_id") String user_id, @Query("operation") String operation, @Query("type") String type);

    /**
     * 获取社区详情
     *
     * @param community_id 社区id
     * @return 社区详情结果
     */
    @GET("/studentManage/api/community/getOne")
    Call<CommunityDetailResult> fecthCommunityDetail(@Query("community_id") String community_id, @Query("user_id") String user_id);

    /**
     * 获取社区详情
     *
     * @param community_id 社区id
     * @return 社区详情结果
     */
    @GET("/studentManage/api/community/getOne")
    Call<CommunityDetailResult> fecthCommunityDetail(@Query("community_id") String community_id);

    /**
     * 获取最热帖子
     *
     * @param user_id   用户id
     * @return 最热帖子结果
     */
    @GET("/studentManage/api/post/list")
    Call<PostListResult> fecthHotPostList(@Query("page") String page, @Query("limit") String limit, @Query("user_id") String user_id, @Query("ifHot") String ifHot);

    /**
     * 获取置顶帖子
     *
     * @param community_id 社区id
     * @return 置顶帖子结果
     */
    @GET("/studentManage/api/post/toplist")
    Call<PostListResult> fecthTopPost(@Query("community_id") String community_id);
    /**
     * 获取置顶帖子
     *
     * @param community_id 社区id
     * @param page           页数
     * @return 置顶帖子结果
     */
    @GET("/studentManage/api/post/list")
    Call<PostListResult> fecthTopPostList(@Query("community_id") String community_id, @Query("page") String page, @Query("limit") String limit, @Query("user_id") String user_id, @Query("ifTop") String ifTop);

    /**
     * 获取帖子列表
     *
     * @param community_id 社区id
     * @param user_id        用户id
     * @param page           页数
     * @param limit          每页数量
     * @return 帖子列表结果
     */
    @GET("/studentManage/api/post/list")
    Call<PostListResult> fecthPostList(@Query("community_id") String community_id, @Query("page") String page, @Query("limit") String limit, @Query("user_id") String user_id, @Query("ifTop") String ifTop, @Query("ifChosen") String ifChosen);

    /**
     * Widest overload of fecthPostList. Null queries are dropped, so a caller can fill only the
     * filters it needs: ("c1", null, "1", "10", "u1", null, null, null, null) sends
     * community_id=c1&page=1&limit=10&user_id=u1. Java picks between this overload and the
     * six-argument one by argument count.
     */
    @GET("/studentManage/api/post/list")
    Call<PostListResult> fecthPostList(@Query("community_id") String community_id, @Query("keyword") String keyword, @Query("page") String page, @Query("limit") String limit, @Query("user_id") String user_id, @Query("obj_id") String obj_id, @Query("ifHot") String ifHot, @Query("ifTop") String ifTop, @Query("ifChosen") String ifChosen);

    /**
     * 得到精选帖子内容
     *
     * @param community_id 社区id
     * @param page         页数
     * @return 精选帖子结果
     */
    @GET("/studentManage/api/post/list")
    Call<PostListResult> fecthJingPostList(@Query("community_id") String community_id, @Query("page") String page, @Query("limit") String limit, @Query("user_id") String user_id, @Query("ifChosen") String ifChosen);

    //获取我的收藏帖子
    @GET("/studentManage/api/post/list?community_id=d8d4d140-b2ec-11e5-a306-33448f6b146a")
    Call<PostListResult> fecthFavoritePostList();

    /**
     * 获取精选帖子
     *
     * @return 精选帖子结果
     */
    @GET("/studentManage/api/post/goodlist")
    Call<PostListResult> fecthSelectPost(@Query("community_id") String community_id);

    /**
     * 帖子评论
     *
     * @param content 评论内容
     * @return 评论结果
     */
    @FormUrlEncoded
    @POST("/studentManage/api/comment/add")
    Call<CommentResult> commentPost(@Field("parent_id") String parent_id, @Field("parent_type") String parent_type, @Field("user_id") String user_id, @Field("content") String content);

    /**
     * 评论列表
     *
     * @return 评论列表结果
     */
    @GET("/studentManage/api/comment/list")
    Call<CommentListResult> fetchCommentList(@Query("parent_id") String parent_id);

    /**
     * comment/list is also read by fetchCommentList and by the three methods below. They send the
     * same parent_id and differ only in the result class, so the caller picks the one whose bean
     * matches the parent it asked about.
     */
    @GET("/studentManage/api/comment/list")
    Call<ExamCommentResult> fetchExamComment(@Query("parent_id") String parent_id);

    @GET("/studentManage/api/comment/list")
    Call<NewsCommentResult> fetchNewsComment(@Query("parent_id") String parent_id);

    @GET("/studentManage/api/comment/list")
    Call<NoteCommentResult> fetchNoteComment(@Query("parent_id") String parent_id);

    /**
     * Last of the comment list readers; comments are added through commentPost, which sends
     * parent_id together with parent_type and user_id.
     */
    @GET("/studentManage/api/comment/list")
    Call<ResourceCommentResult> fetchResourceComment(@Query("parent_id") String parent_id);

    /**
     * Post detail takes user_id alongside post_id, as does fecthCommunityDetail's two-argument
     * overload.
     */
    @GET("/studentManage/api/post/getOne")
    Call<PostDetailResult> fecthPostDetail(@Query("post_id") String post_id, @Query("user_id") String user_id);

    /**
     * Map form of post submission: each key is used verbatim as a part name and each value as that
     * part's body, so the caller builds the whole form. Retrofit throws on a null map or a null
     * value.
     */
    @Multipart
    @POST("/studentManage/api/post/add")
    Call<PostResult> userSubmitPost(@PartMap Map<String, RequestBody> map);

    /**
     * Fixed-field form of the same upload: parent_id, user_id, parent_name, title and content go
     * as named parts. Each entry of the image map then adds one more part under its key, so
     * several images become several parts.
     */
    @Multipart
    @POST("/studentManage/api/post/add")
    Call<PostResult> userSubmitPost(@Part("parent_id") RequestBody parent_id, @Part("user_id") RequestBody userId, @Part("parent_name") RequestBody nameStr, @Part("title") RequestBody title
            , @Part("content") RequestBody content, @PartMap Map<String, RequestBody> image);

    /**
     * 获取个人主页
     *
     * @param user_id      用户id
     * @param meg_user_id  操作者
     * @return 个人主页结果
     */
    @GET("/studentManage/api/user/getOneHomePage")
    Call<UserInfoResult> getOneHomePage(@Query("user_id") String user_id, @Query("obj_id") String meg_user_id);

    /**
     * 获取首页轮播图
     *
     * @return 轮播图结果
     */
    @GET("/studentManage/api/news/getNewsInFlash")
    Call<BannerResult> getHomePageBanner();

    /**
     * Records a share via obj_operation/add. The order is operation then type, the reverse of
     * collectNews, so arguments must follow this signature.
     */
    @FormUrlEncoded
    @POST("/studentManage/api/obj_operation/add")
    Call<ShareResult> shareAdd(@Field("obj_id") String obj_id, @Field("user_id") String user_id, @Field("operation") String operation, @Field("type") String type);

    /**
     * 获取用户发表帖子列表
     *
     * @param user_id      用户id
     * @return 帖子结果
     */
    @GET("/studentManage/api/user/getPostCommentListByUserId")
    Call<UserInfoResult> getPostCommentListByUserId(@Query("user_id") String user_id, @Query("page") String pageN, @Query("limit") String pageSize);

    /**
     * Deleting a post is a GET with post_id in the query; the reply is read only as BaseModel.
     */
    @GET("/studentManage/api/post/delete")
    Call<BaseModel> deletePost(@Query("post_id") String post_id);

    //获取其他一些信息  发表的帖子 参加问答  其他操作
    @GET("/studentManage/api/user/getPostOperationListByUserId")
    Call<UserInfoResult> getPostOperationListByUserId(@Query("user_id") String user_id, @Query("page") String page, @Query("limit") String limit);

}
