/*
 * Sends four kinds of network request through RetrofitProvider and reports each outcome to the
 * view given to the constructor. Every request goes through the same pipeline. It is composed with
 * RetrofitProvider.applyScheduler() and then subscribed with two callbacks. A response whose code
 * is 0 goes to view.onSuccess, tagged with that request's BaseOperation. Any other code goes to
 * view.onFail with the response's message, and a thrown error goes to view.onFail with its
 * localized message. No state is kept between calls, so requests can be issued in any order and
 * their callbacks may arrive in any order, told apart only by the operation tag.
 */
package com.elvivan.venda.ask_test.publish.view;

import android.content.Context;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.api.DictionaryData;
import com.elvivan.venda.api.PaperListData;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.RetrofitProvider;
import com.elvivan.venda.util.SpConstantKt;

import rx.functions.Action1;

public class PublishAskTestPresenter implements PublishAskTestView.Presenter {

    private PublishAskTestView.View view;
    private Context context;


    public PublishAskTestPresenter(Context context, PublishAskTestView.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getPaperList(String questionnaire_create_user, String dictionary_id, String questionnaire_type, String test_questionnaire_type) {
        // Only questionnaire_create_user and questionnaire_type are logged, although four arguments
        // are taken.
        LogUtil.e("---获取试卷params---" + questionnaire_create_user + "--" + questionnaire_type);
        RetrofitProvider.getInstance().getPaperList(questionnaire_create_user, dictionary_id, questionnaire_type, test_questionnaire_type)

                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<PaperListData>() {
                    @Override
                    public void call(PaperListData paperListData) {
                        // Only code 0 counts as success. For example, a response with code 1 sends
                        // its getMsg() text to onFail instead of the data.
                        if (paperListData.getCode() == 0) {
                            view.onSuccess(BaseOperation.PUBLISH_GET_PAPERLIST, paperListData);
                        } else {
                            view.onFail(BaseOperation.PUBLISH_GET_PAPERLIST, paperListData.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        // Errors thrown while making the request or reading the response land here
                        // instead of in the success callback. They still carry the same operation
                        // tag, so the view can tell which request failed.
                        view.onFail(BaseOperation.PUBLISH_GET_PAPERLIST, err.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void addQuiz(String class_id, String questionnaire_id, String quiz_create_user,String start_time, String end_time, String questionnaire_type) {
        // The classroom id is not a parameter. It is read through SpConstantKt.getClassRoomId() at
        // the moment of the call and sent as the seventh argument.
        RetrofitProvider.getInstance().addQuiz(class_id, questionnaire_id, quiz_create_user,start_time, end_time, questionnaire_type, SpConstantKt.getClassRoomId())

                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData commentData) {
                        if (commentData.getCode() == 0) {
                            view.onSuccess(BaseOperation.PUBLISH_ASK_TEST, commentData);
                        } else {
                            view.onFail(BaseOperation.PUBLISH_ASK_TEST, commentData.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        view.onFail(BaseOperation.PUBLISH_ASK_TEST, err.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getDictionary(String type) {
        RetrofitProvider.getInstance().getDictionary(type)

                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<DictionaryData>() {
                    @Override
                    public void call(DictionaryData dictionaryData) {
                        if (dictionaryData.getCode() == 0) {
                            // GETDICTIONARY lets the view route this result apart from the paper
                            // list and quiz results, which arrive through the same onSuccess.
                            view.onSuccess(BaseOperation.GETDICTIONARY, dictionaryData);
                        } else {
                            view.onFail(BaseOperation.GETDICTIONARY, dictionaryData.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        view.onFail(BaseOperation.GETDICTIONARY, err.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void editquiz(String quize_id, String end_time) {
        // Changes only the end time of an existing quiz. Its result is reported under EDIT_QUIZE,
        // not PUBLISH_ASK_TEST, so the view can handle edits separately from new quizzes.
        RetrofitProvider.getInstance().editquiz(quize_id, end_time)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData commentData) {
                        if (commentData.getCode() == 0) {
                            view.onSuccess(BaseOperation.EDIT_QUIZE, commentData);
                        } else {
                            view.onFail(BaseOperation.EDIT_QUIZE, commentData.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        view.onFail(BaseOperation.EDIT_QUIZE, err.getLocalizedMessage());
                    }
                });
    }
}
