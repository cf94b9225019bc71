/*
 * Contract between the login screen and LoginPresenter: the outer interface exposes the widgets
 * and Context the presenter reads and styles, View receives results through BaseView, and
 * Presenter carries the login call.
 */
package com.elvivan.venda.login.login

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elvivan.venda.base.BaseView

interface LoginView {
    val mLlStudent:LinearLayout
    val mIvStudent:ImageView
    val mTvStudent:TextView
    val mLlTeacher:LinearLayout
    val mIvTeacher:ImageView
    val mTvTeacher:TextView
    val mTopTitle: TextView
    /**
     * Server address that LoginPresenter checks for emptiness and saves to ip.
     */
    val mIp: EditText
    val mIpPart: LinearLayout
    val mBack: LinearLayout
    val mRightText: TextView
    val mContext: Context
    val mUserName:EditText
    val mPwd:EditText
    val mTogglePwd:ImageView
    val mLogin:TextView
    interface View : BaseView<Presenter>{

    }
    interface Presenter{
        /**
         * LoginPresenter passes the username field's text as username.
         */
        fun login(username: String, password: String)
    }
}
