/*
 * Drives the login screen. initData either forwards an already stored user to the home or
 * selection screen, or prepares the form with the student role, an address and click handlers.
 * onClick switches the role highlight, toggles the address row, or checks the address and calls
 * login. login picks the student or teacher request by identity, stores the returned profile in
 * shared util values and opens the selection screen, reporting through view.onSuccess and
 * view.onFail. initData must run first, since it caches httpType and registers the listeners that
 * lead to login.
 */
package com.elvivan.venda.login.login

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.api.LoginInfo
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.home.student.HomeActivity
import com.elvivan.venda.home.teacher.HomeTeacherActivity
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.login.login_select.LoginSelectActivity
import com.elvivan.venda.util.http_type
import com.elvivan.venda.util.userId
import com.elvivan.venda.util.usersSelected
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.ip
import com.elvivan.venda.util.headUrl
import com.elvivan.venda.util.schoolName
import com.elvivan.venda.util.userTrueName
import com.elvivan.venda.util.userSex
import com.elvivan.venda.util.userPhone

import rx.Observable
import rx.functions.Action1

class LoginPresenter(val mView: LoginView, val view: LoginView.View):LoginView.Presenter,View.OnClickListener{

    /**
     * Copy of http_type taken in initData; login reads only this copy.
     */
    private var httpType = ""

    fun initData(){
        httpType = http_type
        mView.mBack.visibility = View.GONE
        // A non-empty stored userId skips the form. With usersSelected the screen finishes and the
        // home screen for identity opens, or no screen if identity is neither "student" nor
        // "teacher"; otherwise the selection screen opens.
        if ("" != userId) {
            if (usersSelected){
                view.onSuccess(BaseOperation.LOGIN_FINISH, "finish")
                when (identity) {
                    "student" -> {
                        mView.mContext.startActivity(Intent(mView.mContext, HomeActivity::class.java))
                    }
                    "teacher" -> {
                        mView.mContext.startActivity(Intent(mView.mContext, HomeTeacherActivity::class.java))
                    }
                }
            }else{
                view.onSuccess(BaseOperation.GOTO_SELECT, "gotoselect")
                mView.mContext.startActivity(Intent(mView.mContext, LoginSelectActivity::class.java))
            }

        } else if (userId == null || "" == userId) {
            mView.mTopTitle.text = mView.mContext.resources.getString(R.string.login)
            mView.mRightText.text = mView.mContext.resources.getString(R.string.look_for_ip)
            mView.mLlStudent.setOnClickListener(this)
            mView.mLlTeacher.setOnClickListener(this)
            mView.mLogin.setOnClickListener(this)
            mView.mRightText.setOnClickListener(this)

            mView.mIpPart.visibility = View.GONE
            // Student is the default role, which keeps identity at a value login can handle.
            identity = "student"
            // A stored ip is prefilled; otherwise the field shows a fixed default address.
            if (ip != null && "" != ip) {
                mView.mIp.setText(ip)
            } else {
                mView.mIp.setText("http://school.example")
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with the known widgets; any other view is ignored.
     */
    override fun onClick(v: View?) {
        // Each role tab sets identity and restyles both tabs, so exactly one shows as selected.
        if (v == mView.mLlStudent) {
            identity = "student"
            mView.mLlStudent.setBackgroundResource(R.drawable.client_sel)
            mView.mIvStudent.setImageResource(R.mipmap.login_student_sel)
            mView.mTvStudent.setTextColor(mView.mContext.resources.getColor(R.color.colorText_ffffff))

            mView.mLlTeacher.setBackgroundResource(R.drawable.client_unsel)
            mView.mIvTeacher.setImageResource(R.mipmap.login_teacher_un_sel)
            mView.mTvTeacher.setTextColor(mView.mContext.resources.getColor(R.color.colorText_198bf6))
        } else if (v == mView.mLlTeacher) {
            identity = "teacher"
            mView.mLlStudent.setBackgroundResource(R.drawable.client_unsel)
            mView.mIvStudent.setImageResource(R.mipmap.login_student_un_sel)
            mView.mTvStudent.setTextColor(mView.mContext.resources.getColor(R.color.colorText_198bf6))

            mView.mLlTeacher.setBackgroundResource(R.drawable.client_sel)
            mView.mIvTeacher.setImageResource(R.mipmap.login_teacher_sel)
            mView.mTvTeacher.setTextColor(mView.mContext.resources.getColor(R.color.colorText_ffffff))
        } else if (v == mView.mLogin) {
            // An empty address aborts with a toast; username and password are passed on unchecked.
            if ("" == mView.mIp.text.toString()) {
                Toast.makeText(mView.mContext, "ip不可为空", Toast.LENGTH_SHORT).show()
                return
            }
            // ip is stored before the request because the http type "2" branch of login builds
            // headUrl from it.
            ip = mView.mIp.text.toString()
            view.onSuccess(BaseOperation.LOADING,"loading")
            login(mView.mUserName.text.toString(), mView.mPwd.text.toString())
            LogUtil.e("---ip---"+ ip)

        } else if (v == mView.mRightText) {
            // Toggles the address row and switches the right-hand label to match.
            if (mView.mIpPart.visibility == View.GONE) {
                mView.mIpPart.visibility = View.VISIBLE
                mView.mRightText.text = "隐藏IP"
            } else {
                mView.mIpPart.visibility = View.GONE
                mView.mRightText.text = "查看IP"
            }
        }
    }

    /**
     * identity must be "student" or "teacher" here, since otherwise observable stays null when it
     * is subscribed below.
     */
    override fun login(username: String, password: String) {
        var observable: Observable<LoginInfo>? = null
        if ("student" == identity){
            observable = RetrofitProvider.getInstance().loginStudent(username,password).compose(RetrofitProvider.applyScheduler())
        }else if ("teacher" == identity){
            observable = RetrofitProvider.getInstance().loginTeacher(username,password).compose(RetrofitProvider.applyScheduler())
        }
        observable!!.subscribe(object :Action1<LoginInfo>{
            override fun call(info: LoginInfo?) {
                // Code 0 marks success; any other code passes info.msg to onFail and stores
                // nothing.
                if (info!!.code == 0){
                    userId = info.data.user_id.toString()
                    schoolName = info.data.user_school.toString()
                    // The bare path is kept unless http type "2" prefixes it with the address.
                    headUrl = info.data.user_head_url
                    if (httpType == "1") {
                        headUrl = info.data.user_head_url
                    }else if (httpType == "2"){
                        val str = ip.replace("/index.php", "", false)
                        headUrl = str + info.data.user_head_url
                    }
                    userTrueName = info.data.name
                    userSex = info.data.user_sex
                    userPhone = info.data.user_phone
                    LogUtil.e("----headurl---"+ headUrl)
                    // The selection screen starts before onSuccess reports LOGIN with the full
                    // info.
                    mView.mContext.startActivity(Intent(mView.mContext, LoginSelectActivity::class.java))
                    view.onSuccess(BaseOperation.LOGIN,info)

                }else{
                    view.onFail(BaseOperation.LOGIN,info.msg)
                }
            }
        },object :Action1<Throwable>{
            override fun call(e: Throwable?) {
                // Request errors report their localized message, or toString when that message is
                // null.
                view.onFail(BaseOperation.LOGIN,e!!.localizedMessage ?: e.toString())
            }
        })

    }
}
