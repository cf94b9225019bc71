/*
 * Sends the personal-center requests (password change, student and paged rankings, points records,
 * image upload and profile edit) and hands each result back to the view. Every method takes its
 * call from RetrofitProvider's shared instance, applies its scheduler transformer, then subscribes
 * with one handler for the response and one for errors. Code 0 goes to view.onSuccess with the
 * whole bean, any other code goes to onFail with the server message, and a thrown error goes to
 * onFail with its localized message. Each outcome is tagged with a BaseOperation key so the view
 * can tell callbacks apart.
 */
package com.elvivan.venda.center.view;

import android.content.Context;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.api.EditUserData;
import com.elvivan.venda.api.GoalRecordData;
import com.elvivan.venda.api.OrderListData;
import com.elvivan.venda.api.UploadFileData;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.Constant;
import com.elvivan.venda.http.RetrofitProvider;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class CenterPresenter implements CenterView.Presenter {
    private Context context;
    /**
     * Set once in the constructor and called directly by every handler, so it must be non-null
     * before any request is made.
     */
    private CenterView.View view;


    public CenterPresenter(Context context, CenterView.View view) {
        this.context = context;
        this.view = view;

    }

    //修改密码
    @Override
    public void changePwd(String userId, String oldPassword, String password, String passwordConfirm) {
        RetrofitProvider.getInstance()
                .changePwd(userId,oldPassword,password,passwordConfirm)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData bean) {
                        // Code 0 is the only value treated as success; for any other code the
                        // message from the response body is forwarded.
                        if (bean.getCode() == 0) {
                            // Password-change results are reported under GET_SIGN_LIST_T, so the
                            // view must handle that key for this request.
                            view.onSuccess(BaseOperation.GET_SIGN_LIST_T, bean);
                        } else {
                            view.onFail(BaseOperation.GET_SIGN_LIST_T, bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An RxJava error ends the subscription, so a network failure reaches the
                        // view only through onFail, and getLocalizedMessage may return null.
                        view.onFail(BaseOperation.GET_SIGN_LIST_T, throwable.getLocalizedMessage());
                    }
                });
    }


    //学生排行榜
    @Override
    public void getOrderList(String userId,String classId, String classroomId) {
        // Writes the user, class and classroom ids to the log on every call.
        LogUtil.e("--学生排行榜params---"+userId+"--"+classId+"--"+classroomId);
        // Unpaged student ranking: only the three ids are sent, and results come back under
        // GET_ORDER_LIST_S.
        RetrofitProvider.getInstance()
                .getOrderList(userId,classId,classroomId)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<OrderListData>() {
                    @Override
                    public void call(OrderListData bean) {
                        if (bean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_ORDER_LIST_S, bean);
                        } else {
                            view.onFail(BaseOperation.GET_ORDER_LIST_S, bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_ORDER_LIST_S, throwable.getLocalizedMessage());
                    }
                });
    }

    //排行榜，每页10条
    @Override
    public void getOrderListT(String userId,String classId, String classroomId, String page) {
        // Paged ranking: the page number travels as a string and the page size is Constant.LIMIT,
        // so the caller advances the page itself.
        RetrofitProvider.getInstance()
                .getOrderListT(userId,classId,classroomId,page,Constant.LIMIT)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<OrderListData>() {
                    @Override
                    public void call(OrderListData bean) {
                        if (bean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_ORDER_LIST_T, bean);
                        } else {
                            view.onFail(BaseOperation.GET_ORDER_LIST_T, bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_ORDER_LIST_T, throwable.getLocalizedMessage());
                    }
                });
    }

    //积分记录
    @Override
    public void getIntegralInfo(String userId,String classroomId, String page) {
        // Points records take a classroom id but no class id, page with Constant.LIMIT, and report
        // under GET_ORDER_LIST_S, the same key as the unpaged ranking; a view that issues both
        // must tell them apart by the bean type.
        RetrofitProvider.getInstance()
                .getIntegralInfo(userId,classroomId,page,Constant.LIMIT)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<GoalRecordData>() {
                    @Override
                    public void call(GoalRecordData bean) {
                        if (bean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_ORDER_LIST_S, bean);
                        } else {
                            view.onFail(BaseOperation.GET_ORDER_LIST_S, bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_ORDER_LIST_S, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadImg(File file) {

        // The part is built only when the file is non-null and exists; otherwise the upload call
        // receives null.
        MultipartBody.Part body = null;
        if (file != null && file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        RetrofitProvider.getInstance()
                .uploadFile(body)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<UploadFileData>() {
                    @Override
                    public void call(UploadFileData bean) {
                        if (bean.getCode() == 0) {
                            // On success the view receives the UploadFileData bean under
                            // UPLOAD_FILE.
                            view.onSuccess(BaseOperation.UPLOAD_FILE, bean);
                        } else {
                            view.onFail(BaseOperation.UPLOAD_FILE, 0 + bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.UPLOAD_FILE, throwable.getLocalizedMessage());
                    }
                });

    }

    /*修改用户信息接口*/
    @Override
    public void editUser(String userId, String name, String userHeadUrl,String userPhone,  String userSex) {
        // All five fields go out in one request, and the outcome is reported under EDIT_USER with
        // the EditUserData bean on success.
        RetrofitProvider.getInstance()
                .editUser(userId,name,userHeadUrl,userPhone,userSex)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<EditUserData>() {
                    @Override
                    public void call(EditUserData bean) {
                        if (bean.getCode() == 0) {
                            view.onSuccess(BaseOperation.EDIT_USER, bean);
                        } else {
                            view.onFail(BaseOperation.EDIT_USER, bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.EDIT_USER, throwable.getLocalizedMessage());
                    }
                });
    }



}
