/*
 * Drives the student home screen from the HomeView fields: initData sets the title, course name
 * and logo and registers this presenter as click listener on four entry views, onClick starts the
 * activity tied to the clicked view, and getSpotState fetches badge counts, toggles two dots and
 * reports to the HomeView.View callback under BaseOperation.GET_SPOT_STATE. initData is not on the
 * Presenter interface, so its owner must call it directly; until then no entry view has a
 * listener.
 */
package com.elvivan.venda.home.student

import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.elvivan.venda.R
import com.elvivan.venda.ask_test.AskTestActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.group.ClassGroupActivity
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity
import com.elvivan.venda.util.courseName
import com.elvivan.venda.util.courseUrl

/**
 * 首页的presenter
 */
class HomePresenter(val mView: HomeView, val view: HomeView.View) : HomeView.Presenter, View.OnClickListener {

    fun initData() {
        mView.mTopTitle.setText(R.string.home)
        mView.mNotificationHomework.setOnClickListener(this)
        mView.mAskTest.setOnClickListener(this)
        mView.mClassGroup.setOnClickListener(this)
        mView.mCourse.setOnClickListener(this)
        mView.courseName.text = courseName
        Glide.with(mView.mContext).load(courseUrl).into(mView.imgLogo)
    }

    override fun onClick(v: android.view.View?) {
        // Compares the clicked view against the four registered fields; mCourse has an empty
        // branch, so tapping it only consumes the click, and null or any other view matches no
        // branch.
        when {
            v == mView.mNotificationHomework -> mView.mContext.startActivity(Intent(mView.mContext, NotificationHomeworkActivity::class.java))
            v == mView.mAskTest -> mView.mContext.startActivity(Intent(mView.mContext, AskTestActivity::class.java))
            v == mView.mCourse -> {
                //课程入口暂无跳转
            }
            v == mView.mClassGroup -> mView.mContext.startActivity(Intent(mView.mContext, ClassGroupActivity::class.java))
        }
    }

    override fun getSpotState(user_id: String, classroom_id: String, class_id: String) {
        val observable = RetrofitProvider.getInstance().getSpotState(user_id, classroom_id, class_id).compose(RetrofitProvider.applyScheduler())
        observable.subscribe({
            // Only code 0 touches the dots; any other code leaves them as they were and passes the
            // server's msg to onFail, so an earlier badge can stay visible.
            when (it.code) {
                0 -> {
                    // or is the eager Boolean OR, so both counts are read; e.g. notice 0 and task
                    // 3 shows mDot1, while all four counts at 0 hide both dots.
                    if ((it.data.notice > 0) or (it.data.task > 0)) {
                        mView.mDot1.visibility = android.view.View.VISIBLE
                    } else {
                        mView.mDot1.visibility = android.view.View.GONE
                    }
                    if ((it.data.test > 0) or (it.data.questionnaire > 0)) {
                        mView.mDot2.visibility = android.view.View.VISIBLE
                    } else {
                        mView.mDot2.visibility = android.view.View.GONE
                    }
                    view.onSuccess(BaseOperation.GET_SPOT_STATE, it)
                }
                else -> {
                    view.onFail(BaseOperation.GET_SPOT_STATE, it.msg)
                }
            }
        }, {
            // Network and parse errors land here instead of in the code check; localizedMessage
            // may be null, and then the exception's own text goes on.
            view.onFail(BaseOperation.GET_SPOT_STATE, it.localizedMessage ?: it.toString())
        })
    }
}
