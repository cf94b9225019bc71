/*
 * Loads a course's list through RetrofitProvider for the teacher home page and passes the result
 * to the view under GET_COURSELIST. Both load methods store their Subscription in one field, and
 * unsubscribe cancels it so a reply cannot reach a view that is gone.
 */
package com.elvivan.venda.home.teacher;

import android.content.Context;

import com.elvivan.venda.api.CourceListData;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.RetrofitProvider;

import rx.Subscription;
import rx.functions.Action1;

public class HomeTeacherPresenter implements HomeTeacherView.Presenter {
    private Context context;
    private HomeTeacherView.View view;
    /**
     * Holds only the most recently started request; each load call replaces it.
     */
    private Subscription subscription;

    public HomeTeacherPresenter(Context context, HomeTeacherView.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * A reply with code 0 goes to onSuccess; any other code sends the server's msg to onFail, and
     * a thrown error sends its localized message.
     */
    @Override
    public void getCourseS(String courseId) {
        subscription = RetrofitProvider
                .getInstance()
                .getCourseListS(courseId)
                .compose(RetrofitProvider.<CourceListData>applyScheduler())
                .subscribe(new Action1<CourceListData>() {
                    @Override
                    public void call(CourceListData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_COURSELIST, data);
                        } else {
                            view.onFail(BaseOperation.GET_COURSELIST, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_COURSELIST, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Builds the same getCourseListS request and handles the reply the same way as getCourseS;
     * HomeTeacherFragment calls this method with the stored course id.
     */
    @Override
    public void getCourseT(String courseId) {
        subscription = RetrofitProvider
                .getInstance()
                .getCourseListS(courseId)
                .compose(RetrofitProvider.<CourceListData>applyScheduler())
                .subscribe(new Action1<CourceListData>() {
                    @Override
                    public void call(CourceListData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_COURSELIST, data);
                        } else {
                            view.onFail(BaseOperation.GET_COURSELIST, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_COURSELIST, throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void unsubscribe() {
        // The field is null until the first load starts, so this check keeps a destroy that comes
        // before any request from failing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
