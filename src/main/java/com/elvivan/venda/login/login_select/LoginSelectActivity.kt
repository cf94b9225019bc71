/*
 * Runs a login selection screen whose loading and saving are handled by LoginSelectPresenter.
 * onCreate inflates the layout, may reveal the back control, shows a progress dialog and calls
 * initData. The presenter reports back through onSuccess or onFail, and each of these first
 * dismisses that dialog. The lazily bound views, the three lists and mPos override the
 * LoginSelectView members, and this activity passes itself to the presenter.
 */
package com.elvivan.venda.login.login_select

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.api.CommonListData
import com.elvivan.venda.api.LoginSelectStudentData
import com.elvivan.venda.api.LoginSelectTeacherData
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.util.usersSelected

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class LoginSelectActivity : BaseActivity(), LoginSelectView, LoginSelectView.View {
    /**
     * Built on first access in onCreate, with this activity passed for both constructor
     * parameters.
     */
    val mPresenter: LoginSelectPresenter by lazy { LoginSelectPresenter(this, this) }
    override var mCommonListData: ArrayList<CommonListData> = ArrayList()
    override var mTDataBean: ArrayList<LoginSelectTeacherData.DataBean> = ArrayList()
    override var mSDataBean: ArrayList<LoginSelectStudentData.DataBean> = ArrayList()
    override var mPos: Int = 0

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        // Closes the dialog opened in onCreate before acting on any result.
        progressCancel()
        when (operation) {
            BaseOperation.LOGIN_SELECT_STUDENT -> {
                LogUtil.e("-----onSuccessS----")
            }
            BaseOperation.LOGIN_SELECT_TEACHER -> {
                LogUtil.e("-----onSuccessT----")
            }
            // The final selection sets the global usersSelected flag and posts two refresh events
            // before finishing, so subscribers are notified while this screen closes.
            BaseOperation.LOGIN_SELECT_FINISH -> {
                usersSelected = true
                EventBus.getDefault().post(NormalEvent("center_refresh"))
                EventBus.getDefault().post(NormalEvent("refresh_home"))
                finish()
            }
            BaseOperation.FINISH -> {
                finish()
            }
            else -> {
            }
        }
    }

    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
        showMessage(message)
    }

    override val mTopTitle: TextView by lazy { findViewById<TextView>(R.id.topTitle) }
    override val mEnsure: TextView by lazy { findViewById<TextView>(R.id.ensure) }
    override val llClass: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_class) }
    override val mClassRoom: TextView by lazy { findViewById<TextView>(R.id.classroom) }
    override val mClass: TextView by lazy { findViewById<TextView>(R.id.clas) }
    override val mIcon: RoundedImageView by lazy { findViewById<RoundedImageView>(R.id.icon) }
    override val mName: TextView by lazy { findViewById<TextView>(R.id.name) }
    override val mSchool: TextView by lazy { findViewById<TextView>(R.id.school) }
    override val mBack: LinearLayout by lazy { findViewById<LinearLayout>(R.id.back) }
    /**
     * Lazily returns this activity itself.
     */
    override val mContext: Context by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select)
        // The back control is only made visible when the launching intent passes type "0"; a
        // missing extra leaves the layout's default.
        if (intent.getStringExtra("type") != null && "0" == intent.getStringExtra("type")) {
            mBack.visibility = android.view.View.VISIBLE
        }
        // Shown before initData so it covers the load; onSuccess or onFail dismisses it.
        progressShow(mContext, resources.getString(R.string.loading))
        mPresenter.initData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen and consumes the key; every other key returns false without
        // calling super.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return false
    }
}
