/*
 * Sends a notice or homework item to the server through RetrofitProvider and reports the result to
 * the view. publish passes its eight strings to publishNoticeWork in the same order and subscribes
 * to the reply. A reply with code 0 goes to onSuccess, any other code goes to onFail with the
 * server's message, and a thrown error goes to onFail with its localized message. Every report is
 * tagged PUBLISH_NOTICE_WORK.
 */
package com.elvivan.venda.notification_homework.publish;

import android.content.Context;

import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.RetrofitProvider;

import rx.functions.Action1;

public class PublishNoticeWorkPresenter implements PublishNoticeWorkView.Presenter {
    private Context context;
    private PublishNoticeWorkView.View view;

    public PublishNoticeWorkPresenter(Context context, PublishNoticeWorkView.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void publish(String title, String content, String adminId, String schoolId, String classRoomId, String classId, String noticePublic, String type) {
        RetrofitProvider.getInstance()
                .publishNoticeWork(title, content, adminId, schoolId, classRoomId, classId, noticePublic, type)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe(new Action1<CommentData>() {
                    @Override
                    public void call(CommentData commentData) {
                        if (commentData.getCode() == 0) {
                            // The whole CommentData reply is handed to the view as the result
                            // object.
                            view.onSuccess(BaseOperation.PUBLISH_NOTICE_WORK, commentData);
                        } else {
                            view.onFail(BaseOperation.PUBLISH_NOTICE_WORK, commentData.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.PUBLISH_NOTICE_WORK, throwable.getLocalizedMessage());
                    }
                });
    }
}
