/*
 * Pairs the login presenter, which takes a username and password, with its view contract.
 */
package com.elvivan.venda.login.login1.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface Login1View {
    interface Presenter extends BasePresenter{
        void login(String username,String password);
    }
    interface View extends BaseView<Presenter>{

    }
}
