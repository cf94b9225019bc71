/*
 * Runs the login screen as the view side of a LoginPresenter: onCreate sets the layout and hands
 * control to the presenter's initData, and results come back through onSuccess and onFail. The
 * widget properties are looked up lazily from the layout, so they are usable only after
 * setContentView has run. A successful step either shows a loading dialog or dismisses it and
 * closes the screen; a failure dismisses it and shows the message.
 */
package com.elvivan.venda.login.login

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.base.BaseOperation

class LoginActivity : BaseActivity(), LoginView, LoginView.View {

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        // LOADING only shows the progress dialog; the others close it before finishing the
        // screen.
        when (operation) {
            BaseOperation.GOTO_SELECT, BaseOperation.LOGIN -> {
                progressCancel()
                finish()
            }
            BaseOperation.LOGIN_FINISH -> {
                progressCancel()
                finish()
            }
            // The screen stays open here; the dialog remains until a later onSuccess or onFail
            // call cancels it.
            BaseOperation.LOADING -> {
                progressShow(this, resources.getString(R.string.loading))
            }
            else -> {}
        }

    }

    /**
     * The operation is not inspected, so every failure is handled the same way: the progress
     * dialog is dismissed, the message is shown and it is written to the error log.
     */
    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
        showMessage(message)
        LogUtil.e("===loginFail===$message")
    }

    override val mTogglePwd: ImageView by lazy { mTogglePwd }
    /**
     * Each lookup runs on first read and is cached afterwards, so none of these view properties
     * may be read before setContentView in onCreate.
     */
    override val mUserName: EditText by lazy { findViewById<EditText>(R.id.et_username) }
    override val mPwd: EditText by lazy { findViewById<EditText>(R.id.et_pwd) }
    override val mTopTitle: TextView by lazy { findViewById<TextView>(R.id.topTitle) }
    override val mRightText: TextView by lazy { findViewById<TextView>(R.id.rightText) }
    override val mContext: Context by lazy { this@LoginActivity }
    override val mLlStudent: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llStudent) }
    override val mIvStudent: ImageView by lazy { findViewById<ImageView>(R.id.ivStudent) }
    override val mTvStudent: TextView by lazy { findViewById<TextView>(R.id.tvStudent) }
    override val mLlTeacher: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llTeacher) }
    override val mIpPart: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_ipPart) }
    override val mIvTeacher: ImageView by lazy { findViewById<ImageView>(R.id.ivTeacher) }
    override val mTvTeacher: TextView by lazy { findViewById<TextView>(R.id.tvTeacher) }
    override val mLogin: TextView by lazy { findViewById<TextView>(R.id.login) }
    override val mIp: EditText by lazy { findViewById<EditText>(R.id.et_ip) }
    override val mBack: LinearLayout by lazy { findViewById<LinearLayout>(R.id.back) }

    /**
     * Created on first access, which is the initData call in onCreate, after the layout is in
     * place.
     */
    val mPresenter: LoginPresenter by lazy { LoginPresenter(this, this) }

    /**
     * The layout is set before initData so that any widget property read during it finds its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        mPresenter.initData()
    }

}
