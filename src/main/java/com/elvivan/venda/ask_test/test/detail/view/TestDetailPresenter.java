/*
 * Presenter for the test-detail screen. Each method sends one request through the RetrofitProvider
 * singleton, applies the provider's shared scheduler transformer, and reports back through the
 * view's onSuccess or onFail, tagged with a BaseOperation constant so that one view can tell the
 * replies apart. A reply counts as success only when its code is 0. Any other code passes the
 * reply's message to onFail, and a stream error passes the throwable's localized message. Only the
 * result-list and question-list subscriptions are kept in the shared CompositeSubscription.
 * quizRead also broadcasts an EventBus event when it succeeds.
 */
package com.elvivan.venda.ask_test.test.detail.view;

import android.content.Context;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.api.TestDetailData;
import com.elvivan.venda.api.TestDetailDataS;
import com.elvivan.venda.api.TestResultFenxiInfo;
import com.elvivan.venda.api.TestResulteData;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.http.RetrofitProvider;
import com.elvivan.venda.util.SpConstantKt;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class TestDetailPresenter implements TestDetailView.Presenter {

    private Context context;
    private TestDetailView.View view;
    /**
     * Holds only the subscriptions added by getquizResultlist and getTestDetarlS, and unsubscribe
     * clears them. Requests whose subscriptions are not added here run until their reply or error
     * arrives.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public TestDetailPresenter(Context context, TestDetailView.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getTestDetailT(String testId) {
        // This subscription is not added to subscriptions, so unsubscribe does not cancel it and
        // its callback can still reach the view.
        RetrofitProvider.getInstance().getTestDetail(testId)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<TestDetailData>() {
                               @Override
                               public void call(final TestDetailData resultData) {

                                   // Code 0 is the only success value. For example, a reply with
                                   // code 1 goes to onFail with the server's message, not to
                                   // onSuccess.
                                   if (resultData.getCode() == 0) {
                                       view.onSuccess(BaseOperation.GET_TEST_DETAIL, resultData);
                                   } else {
                                       view.onFail(BaseOperation.GET_TEST_DETAIL, resultData.getMsg());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Network or parsing errors arrive here instead of in the first
                                // callback, so the view receives onFail in both cases under the
                                // same flag.
                                view.onFail(BaseOperation.GET_TEST_DETAIL, throwable.getLocalizedMessage());
                            }
                        }
                );
    }

    @Override
    public void getquizResultlist(String quizId, String userId, String classId) {
        // Added to the composite so that unsubscribe can drop the reply, which then never reaches
        // the view.
        subscriptions.add(RetrofitProvider.getInstance().getquizResultlist(quizId, userId, classId)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<TestResulteData>() {
                               @Override
                               public void call(final TestResulteData resultData) {

                                   if (resultData.getCode() == 0) {
                                       view.onSuccess(BaseOperation.GET_TEST_RESULT, resultData);
                                   } else {
                                       view.onFail(BaseOperation.GET_TEST_RESULT, resultData.getMsg());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onFail(BaseOperation.GET_TEST_RESULT, throwable.getLocalizedMessage());
                            }
                        }
                ));
    }

    @Override
    public void getTestDetarlS(String quizId, final String questionnaireId) {
        // The user id is read from stored preferences rather than taken as a parameter, so the
        // question list is always requested for the logged-in user.
        subscriptions.add(RetrofitProvider.getInstance().getQuizListS(quizId, SpConstantKt.getUserId(), questionnaireId)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<TestDetailDataS>() {
                               @Override
                               public void call(final TestDetailDataS resultData) {

                                   if (resultData.getCode() == 0) {
                                       view.onSuccess(BaseOperation.GET_TEST_DETAILS, resultData);
                                   } else {
                                       view.onFail(BaseOperation.GET_TEST_DETAILS, resultData.getMsg());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onFail(BaseOperation.GET_TEST_DETAILS, throwable.getLocalizedMessage());
                            }
                        }
                ));
    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every held subscription and leaves the composite usable, so
        // requests made after this call can still be added and tracked.
        subscriptions.clear();
    }


    @Override
    public void submission(String quizId, String userId, String questionsId, String userAnswer, String classroomId, String answerId, String fraction, String answerArr) {
        // All eight strings are forwarded unchanged. The answer and score values are sent as the
        // caller formatted them.
        RetrofitProvider.getInstance().submission(quizId, userId, questionsId, userAnswer, classroomId, answerId, fraction, answerArr)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                               @Override
                               public void call(final CommentData resultData) {

                                   if (resultData.getCode() == 0) {
                                       view.onSuccess(BaseOperation.SUBMMITION, resultData);
                                   } else {
                                       view.onFail(BaseOperation.SUBMMITION, resultData.getMsg());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onFail(BaseOperation.SUBMMITION, throwable.getLocalizedMessage());
                            }
                        }
                );
    }

    @Override
    public void quizRead(String quizId, String userId) {
        RetrofitProvider.getInstance().quizRead(quizId, userId).compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                               @Override
                               public void call(final CommentData resultData) {

                                   LogUtil.e("--已读success--");
                                   if (resultData.getCode() == 0) {
                                       //通知其他界面刷新阅读状态
                                       EventBus.getDefault().post(new NormalEvent("get_spot_state"));
                                       // The refresh event is posted before the view is told, so
                                       // other screens listening on EventBus learn of the new read
                                       // state even if this view closes in its own onSuccess.
                                       view.onSuccess(BaseOperation.READ, resultData);
                                   } else {
                                       view.onFail(BaseOperation.READ, resultData.getMsg());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e("--已读fail--");
                                view.onFail(BaseOperation.READ, throwable.getLocalizedMessage());
                            }
                        }
                );
    }

    @Override
    public void getquizResultFenxi(String quizId, String userId, String questionnaireId) {
        // Like submission and quizRead, this request is not tracked, so unsubscribe leaves it
        // running.
        RetrofitProvider.getInstance().getquizResultFenxi(quizId, userId, questionnaireId)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<TestResultFenxiInfo>() {
                               @Override
                               public void call(final TestResultFenxiInfo resultData) {

                                   if (resultData.getCode() == 0) {
                                       view.onSuccess(BaseOperation.TEST_RESULT_FEXI, resultData);
                                   } else {
                                       view.onFail(BaseOperation.TEST_RESULT_FEXI, resultData.getMsg());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onFail(BaseOperation.TEST_RESULT_FEXI, throwable.getLocalizedMessage());
                            }
                        }
                );
    }

}
