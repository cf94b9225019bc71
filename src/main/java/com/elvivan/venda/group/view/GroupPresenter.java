/*
 * Sends the three group chat requests through RetrofitProvider and reports each outcome back to
 * the view. Every method takes the same path: it builds the request, composes the provider's
 * scheduler transformer and subscribes. A reply whose code is 0 goes to onSuccess, any other code
 * sends the reply's msg to onFail, and a thrown error sends its localized message to onFail. Each
 * callback carries a BaseOperation tag, so the single view can tell which request finished.
 */
package com.elvivan.venda.group.view;

import android.content.Context;

import com.elvivan.venda.api.AddClassChatData;
import com.elvivan.venda.api.ClassGroupData;
import com.elvivan.venda.api.ClassGroupForwardData;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.RetrofitProvider;

import rx.functions.Action1;

public class GroupPresenter implements GroupView.Presenter {
    private Context context;
    private GroupView.View view;

    public GroupPresenter(Context context, GroupView.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Fetches the chat entry for a class and classroom and reports it under GET_CLASS_CHAT.
     */
    @Override
    public void getClassChat(String classId, String classroomId) {
        RetrofitProvider
                .getInstance()
                .getClassChat(classId, classroomId)
                .compose(RetrofitProvider.<ClassGroupForwardData>applyScheduler())
                .subscribe(new Action1<ClassGroupForwardData>() {
                    @Override
                    public void call(ClassGroupForwardData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_CLASS_CHAT, data);
                        } else {
                            view.onFail(BaseOperation.GET_CLASS_CHAT, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error and a non-zero code both end in onFail with the same tag,
                        // so the view cannot tell them apart by operation alone.
                        view.onFail(BaseOperation.GET_CLASS_CHAT, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads the chat messages of a group and reports them under GET_CLASS_CHAT_LIST; the reply is
     * a ClassGroupData, whose DataBean items are the type ClassGroupAdapter binds.
     */
    @Override
    public void getClassChatList(String classGroupId, String type, String classChatId) {
        // type and classChatId are passed to the request unchanged as strings.
        RetrofitProvider
                .getInstance()
                .getClassChatlist(classGroupId, type, classChatId)
                .compose(RetrofitProvider.<ClassGroupData>applyScheduler())
                .subscribe(new Action1<ClassGroupData>() {
                    @Override
                    public void call(ClassGroupData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.GET_CLASS_CHAT_LIST, data);
                        } else {
                            view.onFail(BaseOperation.GET_CLASS_CHAT_LIST, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_CLASS_CHAT_LIST, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Posts one chat message and reports under ADD_CLASS_CHAT; a non-zero code counts as failure
     * even though the request itself completed.
     */
    @Override
    public void addClassChat(String classGroupId,String createUser,String classroomId, String chatContent) {
        // classGroupId is sent as the first request argument. The classroom id travels as a
        // string, not a number.
        RetrofitProvider
                .getInstance()
                .addClassChat(classGroupId,createUser,classroomId, chatContent)
                .compose(RetrofitProvider.<AddClassChatData>applyScheduler())
                .subscribe(new Action1<AddClassChatData>() {
                    @Override
                    public void call(AddClassChatData data) {
                        if (data.getCode() == 0) {
                            view.onSuccess(BaseOperation.ADD_CLASS_CHAT, data);
                        } else {
                            view.onFail(BaseOperation.ADD_CLASS_CHAT, data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.ADD_CLASS_CHAT, throwable.getLocalizedMessage());
                    }
                });
    }



}
