/*
 * Turns the course screen's requests into network calls and reports each outcome back to one view.
 * Every method gets the shared RetrofitProvider instance, issues one call, applies
 * RetrofitProvider.applyScheduler() and subscribes two actions. A reply whose getCode() is 0 goes
 * to view.onSuccess with the whole response object, a nonzero code goes to view.onFail with
 * getMsg(), and a thrown error goes to view.onFail with its localized message. Each method tags
 * both paths with its own BaseOperation constant, which is how the view routes results. The
 * presenter needs no call to run before another.
 */
package com.elvivan.venda.course.view;

import android.content.Context;

import com.elvivan.venda.api.ChapterDetailData;
import com.elvivan.venda.api.CourceListData;
import com.elvivan.venda.api.GenerateInfo;
import com.elvivan.venda.api.SeeSourceInfo;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.Constant;
import com.elvivan.venda.http.RetrofitProvider;

import rx.functions.Action1;

/**
 * Holds the view it reports to. Each public method below starts one request and returns at once;
 * the outcome arrives later through the subscriber callbacks.
 */
public class CoursePresenter implements CourseView.Presenter {

    private Context context;
    /**
     * Receives every result. Replies are told apart only by the BaseOperation tag passed with each
     * onSuccess or onFail.
     */
    private CourseView.View view;

    public CoursePresenter(Context context, CourseView.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 获取列表S
     */
    @Override
    public void getCourseS(String course_id) {
        // Fetches the course list for course_id. The response's code field decides the path: 0
        // means success, and any other value is reported with the server's msg.
        RetrofitProvider.getInstance()
                .getCourseListS(course_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CourceListData>() {
                    @Override
                    public void call(CourceListData courseListBean) {
                        if (courseListBean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_COURSELIST, courseListBean);
                        } else {
                            view.onFail(BaseOperation.GET_COURSELIST,
                                    courseListBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    // Transport or parsing errors arrive here instead of in the first action. They
                    // are reported under the same GET_COURSELIST tag, so the view handles both
                    // kinds of failure in one place.
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_COURSELIST,
                                throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 获取列表T
     */
    @Override
    public void getCourseT(String course_id) {
        // Sends getCourseListS for course_id and reports under GET_COURSELIST, so while both this
        // and getCourseS are pending their replies cannot be told apart by tag.
        RetrofitProvider.getInstance()
                .getCourseListS(course_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CourceListData>() {
                    @Override
                    public void call(CourceListData courseListBean) {
                        if (courseListBean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_COURSELIST, courseListBean);
                        } else {
                            view.onFail(BaseOperation.GET_COURSELIST,
                                    courseListBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_COURSELIST,
                                throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 获取列表File
     */
    @Override
    public void getCourseFile(String course_list_id, String page) {
        // Asks for one page of the list's files. The page is passed through as given, along with
        // the fixed argument "2" and Constant.LIMIT, and a reply tagged GET_COURSEFILE carries a
        // ChapterDetailData.
        RetrofitProvider.getInstance()
                .getCourseFile(course_list_id,"2",page,Constant.LIMIT)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<ChapterDetailData>() {
                    @Override
                    public void call(ChapterDetailData courseListBean) {
                        if (courseListBean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_COURSEFILE, courseListBean);
                        } else {
                            view.onFail(BaseOperation.GET_COURSEFILE,
                                    courseListBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_COURSEFILE,
                                throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 一键生成
     */
    @Override
    public void generate(String user_id) {
        // Runs the generate call for user_id. A GenerateInfo with code 0 goes to onSuccess under
        // GENERATE, and anything else goes to onFail with its msg.
        RetrofitProvider.getInstance()
                .generate(user_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<GenerateInfo>() {
                    @Override
                    public void call(GenerateInfo courseListBean) {
                        if (courseListBean.getCode() == 0) {
                            view.onSuccess(BaseOperation.GENERATE, courseListBean);
                        } else {
                            view.onFail(BaseOperation.GENERATE,
                                    courseListBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GENERATE,
                                throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 浏览量
     */
    @Override
    public void browse(String user_id,String file_id,String user_ciphertext, String type, String classroom_id) {
        // Forwards all five arguments unchanged, in the order given, to the browse request; the
        // SeeSourceInfo reply is tagged BROWSE.
        RetrofitProvider.getInstance()
                .browse(user_id,file_id,user_ciphertext, type,classroom_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<SeeSourceInfo>() {
                    @Override
                    public void call(SeeSourceInfo courseListBean) {
                        if (courseListBean.getCode() == 0) {
                            view.onSuccess(BaseOperation.BROWSE, courseListBean);
                        } else {
                            view.onFail(BaseOperation.BROWSE,
                                    courseListBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.BROWSE,
                                throwable.getLocalizedMessage());
                    }
                });
    }
}
