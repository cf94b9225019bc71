/*
 * Declares the server API as Retrofit methods. Each method maps to one relative path and sends its
 * arguments as form fields, query parameters or a multipart part, and each returns an rx
 * Observable of the parsed reply. Two methods are typed HttpResponse<...>. Under
 * ApiTypeAdapterFactory they would keep the whole envelope, because that factory skips unwrapping
 * for that raw type, while the other reply types would receive only the data member.
 */
package com.elvivan.venda.http;

import com.elvivan.venda.api.AddClassChatData;
import com.elvivan.venda.api.ChapterDetailData;
import com.elvivan.venda.api.ClassGroupData;
import com.elvivan.venda.api.ClassGroupForwardData;
import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.api.CommentDataData;
import com.elvivan.venda.api.CourceListData;
import com.elvivan.venda.api.DictionaryData;
import com.elvivan.venda.api.DotData;
import com.elvivan.venda.api.EditUserData;
import com.elvivan.venda.api.GenerateInfo;
import com.elvivan.venda.api.GetNotificationData;
import com.elvivan.venda.api.GoalRecordData;
import com.elvivan.venda.api.GroupMemberInfo;
import com.elvivan.venda.api.LoginInfo;
import com.elvivan.venda.api.LoginSelectStudentData;
import com.elvivan.venda.api.LoginSelectTeacherData;
import com.elvivan.venda.api.OrderListData;
import com.elvivan.venda.api.PaperListData;
import com.elvivan.venda.api.SignInfoListData;
import com.elvivan.venda.api.SignListDataS;
import com.elvivan.venda.api.SignListDataT;
import com.elvivan.venda.api.TestDetailData;
import com.elvivan.venda.api.TestDetailDataS;
import com.elvivan.venda.api.TestListData;
import com.elvivan.venda.api.TestResulteData;
import com.elvivan.venda.api.UploadFileData;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface WebService {
	//老师登录
	@FormUrlEncoded
	@POST("appt/index/login")
	Observable<LoginInfo> loginTeacher(@Field("user_name") String user_name,
										  @Field("user_password") String user_password);
	//学生登录
	@FormUrlEncoded
	@POST("apps/index/login")
	Observable<LoginInfo> loginStudent(@Field("user_name") String user_name,
										  @Field("user_password") String user_password);

	/**
	 * 上传文件
	 */
	@Multipart
	@POST("gg/file/upload")
	Observable<UploadFileData> uploadFile(@Part MultipartBody.Part file);

	/**
	 * 编辑用户
	 */
	@FormUrlEncoded
	@POST("gg/common/edituser")
	Observable<EditUserData> editUser(@Field("user_id") String user_id,
										@Field("name") String name,
										@Field("user_head_url") String user_head_url,
										@Field("user_phone") String user_phone,
										@Field("user_sex") String user_sex);

    /**
     * 生成信息
     */
    @GET("gg/file/generate")
    Observable<HttpResponse<GenerateInfo>> generate(@Query("user_id") String userId);

	/**
	 * 学生获取课堂
	 */
	@FormUrlEncoded
	@POST("pcs/index/getClassroom")
	Observable<LoginSelectStudentData> loginSelectStudent(@Field("user_id") String user_id);

	/**
	 * 老师获取课堂
	 */
	@FormUrlEncoded
	@POST("appt/index/getclassroom")
	Observable<LoginSelectTeacherData> loginSelectTeacher(@Field("user_id") String user_id);

	/**
	 * 问卷列表
	 */
	@FormUrlEncoded
	@POST("pct/questionnaire/getList")
	Observable<PaperListData> getPaperList(@Field("questionnaire_create_user") String questionnaire_create_user,
										   @Field("questionnaire_type") String questionnaire_type);

	/**
	 * 课程资料列表
	 */
	@FormUrlEncoded
	@POST("apps/course_list/getlist")
	Observable<CourceListData> getCourseListS(@Field("course_id") String course_id);

	/**
	 * 课程资料列表
	 */
	@FormUrlEncoded
	@POST("appt/course_list/getlist")
	Observable<CourceListData> getCourseListT(@Field("course_id") String course_id);

	/**
	 * 课程资料文件
	 */
	@FormUrlEncoded
	@POST("gg/file/getCourseFile")
	Observable<ChapterDetailData> getCourseFile(@Field("course_list_id") String course_list_id,
												@Field("search_type") String search_type);
	/**
	 * 问卷列表
	 */
	@FormUrlEncoded
	@POST("apps/quiz/getList")
	Observable<TestListData> getTestListS(@Field("class_id") String class_id,
										  @Field("user_id") String user_id,
										  @Field("questionnaire_type") String questionnaire_type,
										  @Field("page") String page,
										  @Field("limit") String limit);

	/**
	 * 问卷列表
	 */
	@FormUrlEncoded
	@POST("appt/quiz/getList")
	Observable<TestListData> getTestListT(@Field("class_id") String class_id,
										  @Field("questionnaire_type") String questionnaire_type,
										  @Field("page") String page,
										  @Field("limit") String limit);

	/**
	 * 问卷列表问答题
	 */
	@FormUrlEncoded
	@POST("apps/quiz/getquestionslist")
	Observable<TestDetailDataS> getQuizListS(@Field("quiz_id") String quiz_id,
												  @Field("user_id") String user_id,
												  @Field("questionnaire_id") String questionnaire_id);

	/**
	 * 学生提交
	 */
	@FormUrlEncoded
	@POST("apps/quiz/submission")
	Observable<CommentData> submission(@Field("quiz_id") String quiz_id,
										  @Field("user_id") String user_id,
										  @Field("questions_id") String questions_id,
									  	  @Field("user_answer") String user_answer,
		                                  @Field("classroom_id") String classroom_id,
										  @Field("answer_id") String answer_id,
									  	  @Field("fraction") String fraction,
									  	  @Field("answer_arr") String answer_arr);

	/**
	 * 学生已读
	 */
	@FormUrlEncoded
	@POST("apps/quiz/read")
	Observable<CommentData> quizRead(@Field("quiz_id") String quiz_id,
									 @Field("user_id") String user_id);

	/**
	 * 问卷详情
	 */
	@FormUrlEncoded
	@POST("appt/questionnaire/getQuestionsList")
	Observable<TestDetailData> getTestDetail(@Field("questionnaire_id") String questionnaire_id);
	/**
	 * 点名列表
	 */
	@FormUrlEncoded
	@POST("apps/sign/getList")
	Observable<SignListDataS> getSignListS(@Field("user_id") String user_id,
										   @Field("classroom_id") String classroom_id,
										   @Field("class_id") String class_id,
										   @Field("page") String page,
										   @Field("limit") String limit);

	/**
	 * 点名列表
	 */
	@FormUrlEncoded
	@POST("appt/sign/getList")
	Observable<SignListDataT> getSignListT(@Field("classroom_id") String classroom_id,
										   @Field("class_id") String class_id,
										   @Field("page") String page,
										   @Field("limit") String limit);
	/**
	 * 班级 根据id查询
	 */
	@GET("pct/sclass/getclassuserlist")
	Observable<HttpResponse<List<GroupMemberInfo>>> getclassuserlist(@Query("class_id") String class_id,
																	 @Query("page") String page,
																	 @Query("limit") String limit);

	/**
	 * 单个通知信息
	 */
	@FormUrlEncoded
	@POST("apps/notice/getList")
	Observable<GetNotificationData> getNoticeInfoS(@Field("notice_type") String notice_type,
												   @Field("notice_id") String notice_id,
												   @Field("user_id") String user_id,
												   @Field("class_id") String class_id);

	/**
	 * 查询该学生成绩
	 */
	@FormUrlEncoded
	@POST("apps/quiz/getquizlist")
	Observable<TestResulteData> getquizResultlist(@Field("quiz_id") String quiz_id,
												   @Field("user_id") String user_id,
												   @Field("class_id") String class_id);

	/**
	 * 单个签到
	 */
	@FormUrlEncoded
	@POST("appt/sign/getList")
	Observable<SignInfoListData> getSignInfoT(@Field("sign_id") String sign_id,
											   @Field("sign_type") String sign_type,
											   @Field("classroom_id") String classroom_id,
											   @Field("class_id") String class_id);

	/**
	 * 学生通知列表
	 */
	@FormUrlEncoded
	@POST("apps/notice/getList")
	Observable<GetNotificationData> getNoticeListS(@Field("notice_type") String notice_type,
												   @Field("user_id") String user_id,
												   @Field("class_id") String class_id,
												   @Field("classroom_id") String classroom_id,
												   @Field("page") String page,
												   @Field("limit") String limit);

	/**
	 * 老师通知列表
	 */
	@FormUrlEncoded
	@POST("appt/notice/getList")
	Observable<GetNotificationData> getNoticeListT(@Field("notice_type") String notice_type,
												   @Field("classroom_id") String classroom_id,
												   @Field("class_id") String class_id,
												   @Field("page") String page,
												   @Field("limit") String limit);

	/**
	 * 单个通知信息 老师
	 */
	@FormUrlEncoded
	@POST("appt/notice/getList")
	Observable<GetNotificationData> getNoticeInfoT(@Field("notice_school") String notice_school,
												   @Field("notice_id") String notice_id,
												   @Field("notice_type") String notice_type,
												   @Field("classroom_id") String classroom_id,
												   @Field("class_id") String class_id);

	/**
	 * 班级聊天记录
	 */
	@FormUrlEncoded
	@POST("gg/common/getclasschatlist")
	Observable<ClassGroupData> getClassChatlist(@Field("class_group_id") String class_group_id,
												@Field("type") String type,
												@Field("class_chat_id") String class_chat_id);

	/**
	 * 班级群转发
	 */
	@FormUrlEncoded
	@POST("gg/common/getClassChat")
	Observable<ClassGroupForwardData> getClassChat(@Field("class_id") String class_id);

	/**
	 *  获取字典数据
	 */
	@FormUrlEncoded
	@POST("gg/common/getDictionary")
	Observable<DictionaryData> getDictionary(@Field("dictionary_type") String dictionary_type);


	/**
	 * 班级群聊天
	 */
	@FormUrlEncoded
	@POST("gg/common/addClassChat")
	Observable<AddClassChatData> addClassChat(@Field("class_group_id") String class_group_id,
											  @Field("create_user") String create_user,
											  @Field("classroom_id") String classroom_id,
											  @Field("chat_content") String chat_content);

	/**
	 * 目标记录积分列表
	 */
	@FormUrlEncoded
	@POST("gg/common/getIntegralInfo")
	Observable<GoalRecordData> getIntegralInfo(@Field("user_id") String user_id,
											   @Field("classroom_id") String classroom_id,
											   @Field("page") String page,
											   @Field("limit") String limit);

	/**
	 * 学生端目标积分列表
	 */
	@FormUrlEncoded
	@POST("gg/common/getUserIntegral")
	Observable<OrderListData> getOrderList(@Field("user_id") String user_id,
										   @Field("class_id") String class_id,
										   @Field("classroom_id") String classroom_id);

	/**
	 * 目标积分列表
	 */
	@FormUrlEncoded
	@POST("gg/common/getpcuserintegral")
	Observable<OrderListData> getOrderListT(@Field("user_id") String user_id,
											@Field("class_id") String class_id,
											@Field("classroom_id") String classroom_id,
											@Field("page") String page,
											@Field("limit") String limit);

	/**
	 * 编辑密码
	 */
	@FormUrlEncoded
	@POST("gg/common/editPassword")
	Observable<CommentData> changePwd(@Field("user_id") String user_id,
										 @Field("old_password") String old_password,
										 @Field("password") String password,
										 @Field("password_confirm") String password_confirm);

	/**
	 * 老师发布 通知||作业
	 */
	@FormUrlEncoded
	@POST("appt/notice/add")
	Observable<CommentData> publishNoticeWork(@Field("notice_title") String notice_title,
												 @Field("notice_content") String notice_content,
												 @Field("notice_create_user") String notice_create_user,
												 @Field("notice_school") String notice_school,
												 @Field("classroom_id") String classroom_id,
												 @Field("class_id") String class_id,
												 @Field("notice_public") String notice_public,
												 @Field("notice_type") String notice_type
												 );
	/**
	 * 老师删除通知
	 */
	@FormUrlEncoded
	@HTTP(path = "pct/classroom/notice", method = "DELETE", hasBody = true)
	Observable<CommentData> deleteNotice(@Field("notice_id") String notice_id);

	/**
	 * 老师开启答题
	 */
	@FormUrlEncoded
	@POST("appt/quiz/start")
	Observable<CommentData> startQuiz(@Field("quiz_id") String quiz_id);
	/**
	 * 老师添加考试 作业
	 */
	@FormUrlEncoded
	@POST("appt/quiz/addQuiz")
	Observable<CommentData> addQuiz(@Field("class_id") String class_id,
									   @Field("questionnaire_id") String questionnaire_id,
									   @Field("quiz_create_user") String quiz_create_user,
									   @Field("start_time") String start_time,
									   @Field("end_time") String end_time,
									   @Field("questionnaire_type") String questionnaire_type);
	/**
	 * 学生查看 通知
	 */
	@FormUrlEncoded
	@POST("apps/notice/see")
	Observable<CommentData> studentSee(@Field("notice_id") String notice_id,
										   @Field("user_id") String user_id);

	/**
	 * 老师编辑
	 */
	@FormUrlEncoded
	@POST("appt/quiz/editquiz")
	Observable<CommentData> editquiz(@Field("quiz_id") String quiz_id,
										@Field("end_time") String end_time);

	/**
	 * 老师修改签到状态
	 */
	@FormUrlEncoded
	@POST("appt/sign/editState")
	Observable<CommentData> editSignState(@Field("sign_id") String sign_id,
											 @Field("sign_state") String sign_state);

	/**
	 * 老师修改学生签到状态
	 */
	@FormUrlEncoded
	@POST("appt/sign/editUserState")
	Observable<CommentData> editUserState(@Field("sign_user_id") String sign_user_id,
											 @Field("sign_user_state") String sign_user_state);

	/**
	 * 老师删除答题
	 */
	@FormUrlEncoded
	@POST("appt/quiz/delete")
	Observable<CommentData> deleteQuiz(@Field("quiz_id") String quiz_id);

	/**
	 * 老师发起签到
	 */
	@FormUrlEncoded
	@POST("appt/sign/add")
	Observable<CommentDataData> addSign(@Field("sign_type") String sign_type,
											 @Field("sign_gesture") String sign_gesture,
											 @Field("sign_create_user") String sign_create_user,
											 @Field("classroom_id") String classroom_id,
											 @Field("course_id") String course_id,
											 @Field("class_id") String class_id,
											 @Field("page") String page,
											 @Field("limit") String limit);

	/**
	 * 学生小红点
	 */
	@FormUrlEncoded
	@POST("apps/index/red")
	Observable<DotData> getSpotState(@Field("user_id") String user_id,
									 @Field("classroom_id") String classroom_id,
									 @Field("class_id") String class_id);
}
