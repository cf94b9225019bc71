/*
 * Sends the login request to the student or teacher endpoint according to the identity stored in
 * preferences. It reports back through the view: the success callback receives the full response,
 * and the fail callback receives a message.
 */
package com.elvivan.venda.login.login1.view;

import android.content.Context;

import com.elvivan.venda.api.LoginInfo;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.http.RetrofitProvider;
import com.elvivan.venda.util.SpConstantKt;

import rx.Observable;
import rx.functions.Action1;

public class Login1Presenter implements Login1View.Presenter{
   private Context context;
   private Login1View.View view;

    public Login1Presenter(Context context, Login1View.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void login(String username, String password) {
        // Stays null for any identity other than "student" or "teacher"; then no request is sent
        // and neither view callback runs.
        Observable observable = null;
        if("student".equals(SpConstantKt.getIdentity())){
            // The request observable is passed through the provider's scheduler transformer before
            // it is subscribed.
            observable = RetrofitProvider.getInstance().loginStudent(username,password).compose(RetrofitProvider.applyScheduler());
        }else if("teacher".equals(SpConstantKt.getIdentity())){
            observable = RetrofitProvider.getInstance().loginTeacher(username,password).compose(RetrofitProvider.applyScheduler());
        }
        if (observable != null) {
            observable.subscribe(new Action1<LoginInfo>() {
                @Override
                public void call(LoginInfo loginInfo) {
                    // Only code 0 counts as success; any other code sends the server's msg to
                    // onFail.
                    if(loginInfo.getCode() == 0){
                        view.onSuccess(BaseOperation.LOGIN,loginInfo);
                    }else{
                        view.onFail(BaseOperation.LOGIN,loginInfo.getMsg());
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Network and parsing errors also end in onFail, with the exception's
                    // localized message.
                    view.onFail(BaseOperation.LOGIN,throwable.getLocalizedMessage());
                }
            });
        }

    }
}
