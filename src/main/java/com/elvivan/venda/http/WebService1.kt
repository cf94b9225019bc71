/*
 * Declares the backend HTTP API for Retrofit, which generates the implementation; each method maps
 * to one relative path, sends its arguments as form fields, query parameters or a single multipart
 * part, and decodes the body into the named data class inside an rx Observable. Methods marked for
 * students mostly use apps/ paths and those for teachers appt/ paths. apps/notice/getList,
 * appt/notice/getList and appt/sign/getList each back a list and a detail method that differ only
 * in the fields sent. deleteNotice uses HTTP with hasBody = true because Retrofit allows form
 * encoding only on methods that carry a request body.
 */
package com.elvivan.venda.http

import com.elvivan.venda.api.AddClassChatData
import com.elvivan.venda.api.ChapterDetailData
import com.elvivan.venda.api.ClassGroupData
import com.elvivan.venda.api.ClassGroupForwardData
import com.elvivan.venda.api.CommentData
import com.elvivan.venda.api.CommentDataData
import com.elvivan.venda.api.CourceListData
import com.elvivan.venda.api.DictionaryData
import com.elvivan.venda.api.DotData
import com.elvivan.venda.api.EditUserData
import com.elvivan.venda.api.GenerateInfo
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.api.GoalRecordData
import com.elvivan.venda.api.GroupMemberInfo
import com.elvivan.venda.api.LoginInfo
import com.elvivan.venda.api.LoginSelectStudentData
import com.elvivan.venda.api.LoginSelectTeacherData
import com.elvivan.venda.api.OrderListData
import com.elvivan.venda.api.PaperListData
import com.elvivan.venda.api.SeeSourceInfo
import com.elvivan.venda.api.SignInfoListData
import com.elvivan.venda.api.SignListDataS
import com.elvivan.venda.api.SignListDataT
import com.elvivan.venda.api.TestDetailData
import com.elvivan.venda.api.TestDetailDataS
import com.elvivan.venda.api.TestListData
import com.elvivan.venda.api.TestResultFenxiInfo
import com.elvivan.venda.api.TestResulteData
import com.elvivan.venda.api.UploadFileData
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import rx.Observable

/**
 * 网络请求接口定义
 */
interface WebService1 {
    /**
     * Student classroom lookup: sends user_id to pcs/index/getClassroom and decodes the reply into
     * LoginSelectStudentData. With FormUrlEncoded, Retrofit writes each Field as a key=value pair
     * in an application/x-www-form-urlencoded body, and only the annotation string reaches the
     * server, never the Kotlin parameter name; that is why the login methods below send password
     * under user_password. Every parameter in this interface is a String, so numeric values such
     * as page and limit must be turned into text by the caller.
     */
    @FormUrlEncoded
    @POST("pcs/index/getClassroom")
    fun loginSelectStudent(@Field("user_id") user_id: String): Observable<LoginSelectStudentData>
    /**
     * Teacher counterpart of loginSelectStudent: the same single user_id field, but posted under
     * appt/ and decoded into LoginSelectTeacherData, so the two selection flows get different
     * response types from one request shape. Like every method here it returns a cold rx
     * Observable, so the POST goes out only on subscribe, and again on each further subscription.
     * No threading is set here; HomePresenter.getSpotState, for one, composes
     * RetrofitProvider.applyScheduler() before it subscribes and touches views in its callbacks.
     */
    @FormUrlEncoded
    @POST("appt/index/getclassroom")
    fun loginSelectTeacher(@Field("user_id") user_id: String): Observable<LoginSelectTeacherData>
    /**
     * 学生登录
     */
    @FormUrlEncoded
    @POST("apps/index/login")
    fun loginStudent(@Field("user_name") username: String,@Field("user_password")password:String): Observable<LoginInfo>

    /**
     * 老师登录
     */
    @FormUrlEncoded
    @POST("appt/index/login")
    fun loginTeacher(@Field("user_name") username: String,@Field("user_password")password:String): Observable<LoginInfo>

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("gg/common/edituser")
    fun editUser(@Field("user_id")user_id: String,@Field("name")name:String,@Field("user_head_url")user_head_url:String,
                 @Field("user_phone")user_phone:String,@Field("user_sex")user_sex:String):Observable<EditUserData>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("gg/common/editPassword")
    fun changePwd(@Field("user_id")user_id: String,@Field("old_password")old_password:String,
                  @Field("password")password:String,@Field("password_confirm")password_confirm:String):Observable<CommentData>

    /**
     * 消耗明细查询
     */
    @FormUrlEncoded
    @POST("gg/common/getUserIntegral")
    fun getOrderList(@Field("user_id")user_id: String, @Field("class_id")class_id:String, @Field("classroom_id") classroom_id: String):Observable<OrderListData>
    /**
     * 教师消耗明细查询
     */
    @FormUrlEncoded
    @POST("gg/common/getpcuserintegral")
    fun getOrderListT(@Field("user_id")user_id: String, @Field("class_id")class_id:String,
                      @Field("classroom_id") classroom_id: String,@Field("page")page:String,
                      @Field("limit")limit:String):Observable<OrderListData>
    /**
     * 积分明细查询
     */
    @FormUrlEncoded
    @POST("gg/common/getIntegralInfo")
    fun getIntegralInfo(@Field("user_id")user_id: String, @Field("classroom_id")classroom_id: String,
                        @Field("page")page: String, @Field("limit")limit: String):Observable<GoalRecordData>
    /**
     * 获取作业列表
     */
    @FormUrlEncoded
    @POST("appt/notice/getList")
    fun getNoticeListT(@Field("notice_type")notice_type:String, @Field("classroom_id")classroom_id:String,
                      @Field("class_id")class_id:String,@Field("page")page: String,@Field("limit")limit: String):Observable<GetNotificationData>

    /**
     * Single-notice read for students: posts to the same apps/notice/getList path as
     * getNoticeListS, but sends notice_id and notice_type with user_id and class_id, leaving out
     * classroom_id, page and limit. Both decode into GetNotificationData, so a one-notice answer
     * still arrives in the list-shaped type and the caller picks the entry out of it.
     */
    @FormUrlEncoded
    @POST("apps/notice/getList")
    fun getNoticeInfoS(@Field("notice_type")notice_type:String,@Field("notice_id")notice_id:String,@Field("user_id")user_id:String,
                    @Field("class_id")class_id:String):Observable<GetNotificationData>
    /**
     * 获取通知列表-----apps
     */
    @FormUrlEncoded
    @POST("apps/notice/getList")
    fun getNoticeListS(@Field("notice_type")notice_type:String, @Field("user_id")user_id:String, @Field("class_id")class_id:String,
                      @Field("classroom_id")classroom_id:String,@Field("page")page: String,@Field("limit")limit: String):Observable<GetNotificationData>
    /**
     * Single-notice read for teachers: shares appt/notice/getList with getNoticeListT, swapping
     * page and limit for notice_school and notice_id, and decodes into the same
     * GetNotificationData. getSignInfoT does the same with appt/sign/getList, sending sign_id and
     * sign_type where getSignListT sends page and limit, but it decodes into SignInfoListData
     * rather than SignListDataT.
     */
    @FormUrlEncoded
    @POST("appt/notice/getList")
    fun getNoticeInfoT(@Field("notice_school")notice_school:String,@Field("notice_id")notice_id:String,@Field("notice_type")notice_type:String,
                    @Field("classroom_id")classroom_id:String,@Field("class_id")class_id:String):Observable<GetNotificationData>
    /**
     * 查看我的通知
     */
    @FormUrlEncoded
    @POST("apps/notice/see")
    fun studentSee(@Field("notice_id")notice_id: String,@Field("user_id")user_id: String):Observable<CommentData>
    /**
     * 删除通知
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "pct/classroom/notice", hasBody = true)
    fun deleteNotice(@Field("notice_id")notice_id: String):Observable<CommentData>

    /**
     * 推送通知
     */
    @FormUrlEncoded
    @POST("appt/notice/add")
    fun publishNoticeWork(@Field("notice_title")notice_title:String,@Field("notice_content")notice_content:String,
                          @Field("notice_create_user")notice_create_user:String,@Field("notice_school")notice_school:String,
                          @Field("classroom_id")classroom_id: String,@Field("class_id")class_id:String,
                          @Field("notice_public")notice_public: String,@Field("notice_type")notice_type:String):Observable<CommentData>
    /**
     * 测验列表-----------------------------------老师
     */
    @FormUrlEncoded
    @POST("appt/quiz/getList")
    fun getTestListT(@Field("class_id")class_id:String,@Field("questionnaire_type")questionnaire_type: String,
                    @Field("classroom_id")classroom_id:String,@Field("page")page: String,@Field("limit")limit: String):Observable<TestListData>

    /**
     * 答题结果列表-----------学生
     */
    @FormUrlEncoded
    @POST("apps/quiz/getquizlist")
    fun getquizResultlist(@Field("quiz_id")quiz_id:String,@Field("user_id")user_id:String,@Field("class_id")class_id:String):Observable<TestResulteData>
    /**
     * 答题结果详情
     */
    @FormUrlEncoded
    @POST("apps/quiz/getAnswer")
    fun getquizResultFenxi(@Field("quiz_id")quiz_id:String,@Field("user_id")user_id:String,@Field("questionnaire_id")questionnaire_id:String):Observable<TestResultFenxiInfo>
    /**
     * 测验列表-（getTestListT相同）---------------学生
     */
    @FormUrlEncoded
    @POST("apps/quiz/getList")
    fun getTestListS(@Field("class_id")class_id:String,@Field("user_id")user_id: String, @Field("questionnaire_type")questionnaire_type: String,
                    @Field("classroom_id")classroom_id:String,@Field("page")page: String,@Field("limit")limit: String):Observable<TestListData>
    /**
     * 标记测验已读--------学生
     */
    @FormUrlEncoded
    @POST("apps/quiz/read")
    fun quizRead(@Field("quiz_id")quiz_id: String,@Field("user_id")user_id: String):Observable<CommentData>
    /**
     * 删除测验-------------------老师
     */
    @FormUrlEncoded
    @POST("appt/quiz/delete")
    fun deleteQuiz(@Field("quiz_id")quiz_id: String):Observable<CommentData>
    /**
     * 开始考试--------老师
     */
    @FormUrlEncoded
    @POST("appt/quiz/start")
    fun startQuiz(@Field("quiz_id")quiz_id: String):Observable<CommentData>
    /**
     * 修改测验结束时间--------老师
     */
    @FormUrlEncoded
    @POST("appt/quiz/editquiz")
    fun editquiz(@Field("quiz_id")quiz_id: String,@Field("end_time")end_time: String):Observable<CommentData>
    /**
     * 测验详情--------学生
     */
    @FormUrlEncoded
    @POST("apps/quiz/getquestionslist")
    fun getQuizListS(@Field("quiz_id")quiz_id: String, @Field("user_id")user_id: String,@Field("questionnaire_id")questionnaire_id: String):Observable<TestDetailDataS>
    /**
     * 试卷列表
     */
    @GET("pct/questionnaire/getList")
    fun getPaperList(@Query("questionnaire_create_user") questionnaire_create_user:String, @Query("dictionary_id")dictionary_id: String,
    @Query("questionnaire_type")questionnaire_type: String,@Query("test_questionnaire_type")test_questionnaire_type: String):Observable<PaperListData>
    /**
     * 添加测验
     */
    @FormUrlEncoded
    @POST("appt/quiz/addQuiz")
    fun addQuiz(@Field("class_id")class_id:String,@Field("questionnaire_id")questionnaire_id: String,
                @Field("quiz_create_user")quiz_create_user: String,
                @Field("start_time")start_time: String,@Field("end_time")end_time: String, @Field("questionnaire_type")questionnaire_type: String,
                @Field("classroom_id")classroom_id:String):Observable<CommentData>
    /**
     * 查询考试详情-----------------老师
     */
    @FormUrlEncoded
    @POST("appt/questionnaire/getQuestionsList")
    fun getTestDetail(@Field("questionnaire_id")questionnaire_id: String):Observable<TestDetailData>
    /**
     * 提交答案-------------------------学生
     */
    @FormUrlEncoded
    @POST("apps/quiz/submission")
    fun submission(@Field("quiz_id")quiz_id: String,@Field("user_id")user_id:String,@Field("questions_id")questions_id: String,
                   @Field("user_answer")user_answer: String,@Field("classroom_id")classroom_id: String,@Field("answer_id")answer_id: String,
                   @Field("fraction")fraction: String, @Field("answer_arr")answer_arr: String):Observable<CommentData>

    /**
     * 获取班级群聊列表
     */
    @FormUrlEncoded
    @POST("gg/common/getclasschatlist")
    fun getClassChatlist(@Field("class_group_id")class_group_id: String, @Field("type")type: String, @Field("class_chat_id")class_chat_id: String): Observable<ClassGroupData>

    /**
     * 发送班级群聊
     */
    @FormUrlEncoded
    @POST("gg/common/addClassChat")
    fun addClassChat(@Field("class_group_id")class_group_id: String, @Field("create_user")create_user: String, @Field("classroom_id")classroom_id: String
                     , @Field("chat_content")chat_content: String):Observable<AddClassChatData>

    /**
     * 获取班级群聊头像
     */
    @FormUrlEncoded
    @POST("gg/common/getClassChat")
    fun getClassChat(@Field("class_id")class_id: String, @Field("classroom_id")classroom_id: String):Observable<ClassGroupForwardData>
    /**
     * 班级成员列表
     */
    @GET("pct/sclass/getclassuserlist")
    fun getclassuserlist(@Query("class_id") class_id: String?
                         , @Query("page") page: String?
                         , @Query("limit") limit: String?): Observable<HttpResponse<List<GroupMemberInfo>>>
    /**
     * dot
     */
    @FormUrlEncoded
    @POST("apps/index/red")
    fun getSpotState(@Field("user_id")user_id: String,@Field("classroom_id")classroom_id: String,
                     @Field("class_id")class_id: String):Observable<DotData>
    /**
     * 课程列表
     */
    @FormUrlEncoded
    @POST("apps/course_list/getlist")
    fun getCourseListS(@Field("course_id")course_id: String):Observable<CourceListData>
    /**
     * Teacher counterpart of getCourseListS. Both send course_id and decode into CourceListData;
     * only the apps/ or appt/ prefix differs.
     */
    @FormUrlEncoded
    @POST("appt/course_list/getlist")
    fun getCourseListT(@Field("course_id")course_id: String):Observable<CourceListData>
    /**
     * 学生获取班级所有签到数据
     */
    @FormUrlEncoded
    @POST("apps/sign/getList")
    fun getSignListS(@Field("user_id")user_id: String,@Field("classroom_id")classroom_id: String,
                     @Field("class_id")class_id: String,@Field("page")page: String,@Field("limit")limit: String):Observable<SignListDataS>
    /**
     * 教师获取班级所有签到数据
     */
    @FormUrlEncoded
    @POST("appt/sign/getList")
    fun getSignListT(@Field("classroom_id")classroom_id: String,
                     @Field("class_id")class_id: String,@Field("page")page: String,@Field("limit")limit: String):Observable<SignListDataT>
    /**
     * 老师发起签到
     */
    @FormUrlEncoded
    @POST("appt/sign/add")
    fun addSign(@Field("sign_type")sign_type: String,@Field("sign_gesture")sign_gesture: String,
                @Field("sign_create_user")sign_create_user: String,@Field("classroom_id")classroom_id: String,
                @Field("course_id")course_id: String, @Field("class_id")class_id: String,
                @Field("page")page: String,@Field("limit")limit: String):Observable<CommentDataData>
    /**
     * 老师修改签到状态
     */
    @FormUrlEncoded
    @POST("appt/sign/editState")
    fun editSignState(@Field("sign_id")sign_id: String,@Field("sign_state")sign_state: String):Observable<CommentData>
    /**
     * 学生签到
     */
    @FormUrlEncoded
    @POST("apps/sign/editUserState")
    fun userSignS(@Field("sign_id")sign_id: String,@Field("user_id")user_id: String,
                  @Field("sign_gesture")sign_gesture: String, @Field("classroom_id") classroom_id: String
                  , @Field("sign_user_state") sign_user_state: String):Observable<CommentData>
    /**
     * 老师修改某个学生签到状态
     */
    @FormUrlEncoded
    @POST("appt/sign/editUserState")
    fun editUserState(@Field("sign_user_id")sign_user_id: String,@Field("sign_user_state")sign_user_state: String):Observable<CommentData>
    /**
     * 获取签到详情
     */
    @FormUrlEncoded
    @POST("appt/sign/getList")
    fun getSignInfoT(@Field("sign_id")sign_id: String,@Field("sign_type")sign_type: String,
                     @Field("classroom_id")classroom_id: String,@Field("class_id")class_id: String):Observable<SignInfoListData>

    /**
     * 浏览文件
     * type  doc（文档） video（视频）
     */
    @GET("gg/file/browse")
    fun browse(@Query("user_id") user_id:String?, @Query("file_id")file_id:String?,
               @Query("user_ciphertext")user_ciphertext:String?,@Query("type")type:String?,
               @Query("classroom_id")classroom_id:String?):Observable<SeeSourceInfo>

    /**
     * 显示文档或查看模型
     */
    @GET("gg/file/generate")
    fun generate(@Query("user_id")user_id:String):Observable<GenerateInfo>

    /**
     * 获取字典
     */
    @FormUrlEncoded
    @POST("gg/common/getDictionary")
    fun getDictionary(@Field("dictionary_type") dictionary_type:String):Observable<DictionaryData>

    /**
     * 获取章节列表
     */
    @FormUrlEncoded
    @POST("gg/file/getCourseFile")
    fun getCourseFile(@Field("course_list_id") course_list_id:String,@Field("search_type") search_type:String,@Field("page") page:String,
                           @Field("limit") limit:String):Observable<ChapterDetailData>

    /**
     * 上传文件
     */
    @Multipart
    @POST("gg/file/upload")
    fun uploadFile(@Part body: MultipartBody.Part):Observable<UploadFileData>

}
