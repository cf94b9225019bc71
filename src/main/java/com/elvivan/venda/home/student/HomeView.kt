/*
 * Declares the student home screen contract: the context and widgets HomePresenter reads and
 * writes, the Presenter with its single badge request, and a View callback typed through BaseView.
 */
package com.elvivan.venda.home.student

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvivan.venda.base.BaseView

/**
 * 首页的view
 */
interface HomeView {
    val mContext: Context
    val mStudentPart: RelativeLayout
    val mNotificationHomework: LinearLayout
    val mAskTest:LinearLayout
    val mClassGroup:LinearLayout
    val mTopTitle:TextView
    val mCourse:RelativeLayout
    /**
     * HomePresenter shows mDot1 for notices or tasks and mDot2 for tests or questionnaires.
     */
    val mDot1:TextView
    val mDot2:TextView
    val courseName:TextView
    val imgLogo:ImageView
    interface Presenter {
        fun getSpotState(user_id:String,classroom_id:String,class_id:String)
    }

    interface View : BaseView<Presenter>{

    }
}
