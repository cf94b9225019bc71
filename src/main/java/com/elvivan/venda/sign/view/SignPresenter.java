/*
 * Turns each sign-in action of a view into one request on the RetrofitProvider singleton and
 * reports the result back to that view. Every method follows the same path: the observable is
 * composed with applyScheduler, then a code of 0 goes to onSuccess with the whole response, and
 * any other code goes to onFail with the response's msg. A thrown error also reaches onFail, with
 * its localized message. Each method tags its result with its own BaseOperation, so one view can
 * tell which request answered.
 */
package com.elvivan.venda.sign.view;

import android.content.Context;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.api.CommentDataData;
import com.elvivan.venda.api.SignInfoListData;
import com.elvivan.venda.api.SignListDataS;
import com.elvivan.venda.api.SignListDataT;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.Constant;
import com.elvivan.venda.http.RetrofitProvider;

import rx.functions.Action1;

public class SignPresenter implements SignView.Presenter {

    private Context context;
    /**
     * Receives every success and failure of all seven requests.
     */
    private SignView.View view;

    public SignPresenter(Context context, SignView.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getSignListT(String classroom_id, String class_id, String page) {
        // Fetches one page of sessions for the class room and class; page arrives as text and
        // Constant.LIMIT follows it as the limit argument.
        RetrofitProvider.getInstance().getSignListT(classroom_id, class_id, page, Constant.LIMIT)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<SignListDataT>() {
                    @Override
                    public void call(SignListDataT data) {
                        // A response with a code other than 0 still arrives in this action rather
                        // than in the error one, so the server's msg becomes the failure text.
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_SIGN_LIST_T, data);
                        } else {
                            view.onFail(BaseOperation.GET_SIGN_LIST_T, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors raised while making or reading the request land here;
                        // getLocalizedMessage can return null, and the value is passed on
                        // unchanged.
                        view.onFail(BaseOperation.GET_SIGN_LIST_T, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Same flow as getSignListT with user_id sent first; results are tagged GET_SIGN_LIST_S and
     * carry a SignListDataS.
     */
    @Override
    public void getSignListS(String user_id, String classroom_id, String class_id, String page) {
        // The fixed "10" is passed in addition to the caller's page, in the position
        // RetrofitProvider expects after it.
        RetrofitProvider.getInstance().getSignListS(user_id, classroom_id, class_id, page, Constant.LIMIT)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<SignListDataS>() {
                    @Override
                    public void call(SignListDataS data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_SIGN_LIST_S, data);
                        } else {
                            view.onFail(BaseOperation.GET_SIGN_LIST_S, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_SIGN_LIST_S, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Unlike the list methods, page and limit come from the caller and go to the request as given,
     * with no Constant.LIMIT.
     */
    @Override
    public void addSign(String sign_type, String sign_gesture, String sign_create_user, String classroom_id, String course_id, String class_id, String page, String limit) {
        // The result is always reported as ADD_SIGN_ONKEY, whatever sign_type is passed, so the
        // view tells calls apart by operation alone.
        RetrofitProvider.getInstance().addSign(sign_type, sign_gesture, sign_create_user, classroom_id, course_id, class_id, page, limit)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentDataData>() {
                    @Override
                    public void call(CommentDataData data) {
                        // CommentDataData is read only for its code and msg here; the whole object
                        // goes to the view on success.
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.ADD_SIGN_ONKEY, data);
                        } else {
                            view.onFail(BaseOperation.ADD_SIGN_ONKEY, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.ADD_SIGN_ONKEY, throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Asks for one session's details by sign_id and sign_type; on success the view receives the
     * whole SignInfoListData.
     */
    @Override
    public void getSignInfoT(String sign_id, String sign_type, String classroom_id, String class_id) {
        // The classroom and class ids are sent with the detail request. The response type
        // SignInfoListData carries the student rows shown by SignInfoAdapter.
        RetrofitProvider.getInstance().getSignInfoT(sign_id, sign_type, classroom_id, class_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<SignInfoListData>() {
                    @Override
                    public void call(SignInfoListData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_SIGNINFO_T, data);
                        } else {
                            view.onFail(BaseOperation.GET_SIGNINFO_T, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_SIGNINFO_T, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Sends a new state for a session found by sign_id; the answer is a CommentData tagged
     * EDIT_SIGN_STATE_T.
     */
    @Override
    public void editSignState(String sign_id, String state) {
        // Logged on every call, before the request and whatever its outcome.
        LogUtil.e("---singid---" + sign_id + "---singstate---" + state);
        RetrofitProvider.getInstance().editSignState(sign_id, state)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.EDIT_SIGN_STATE_T, data);
                        } else {
                            view.onFail(BaseOperation.EDIT_SIGN_STATE_T, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.EDIT_SIGN_STATE_T, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Same shape as editSignState but for one student's entry, found by sign_user_id; results are
     * tagged EDIT_USER_STATE_T.
     */
    @Override
    public void editUserState(String sign_user_id, String state) {

        RetrofitProvider.getInstance().editUserState(sign_user_id, state)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.EDIT_USER_STATE_T, data);
                        } else {
                            view.onFail(BaseOperation.EDIT_USER_STATE_T, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.EDIT_USER_STATE_T, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Sends one user's sign-in for a session with the gesture and state given; only code and msg
     * of the CommentData answer are read here.
     */
    @Override
    public void userSignS(String sign_id, String user_id, String sign_gesture, String classroom_id, String sign_user_state) {
        // Arguments go on by position. Here they are named sign_id, user_id, sign_gesture,
        // classroom_id and sign_user_state.
        RetrofitProvider.getInstance().userSignS(sign_id, user_id, sign_gesture, classroom_id, sign_user_state)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.USER_SIGN_S, data);
                        } else {
                            view.onFail(BaseOperation.USER_SIGN_S, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.USER_SIGN_S, throwable.getLocalizedMessage());
                    }
                });
    }
}
