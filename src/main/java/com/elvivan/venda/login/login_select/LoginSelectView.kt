/*
 * Contract between the classroom-selection screen and its presenter. The screen exposes its
 * widgets and the mutable lists and index that the presenter fills and reads. Presenter declares
 * the two requests that load the classroom list.
 */
package com.elvivan.venda.login.login_select

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.elvivan.venda.api.CommonListData
import com.elvivan.venda.api.LoginSelectStudentData
import com.elvivan.venda.api.LoginSelectTeacherData
import com.elvivan.venda.base.BaseView

interface LoginSelectView {

    val mContext: Context
    val mIcon: RoundedImageView
    val mName: TextView
    val mSchool: TextView
    val mClass: TextView
    val mClassRoom: TextView
    val mTopTitle: TextView
    val llClass: LinearLayout

    val mEnsure: TextView
    var mSDataBean: ArrayList<LoginSelectStudentData.DataBean>
    var mTDataBean: ArrayList<LoginSelectTeacherData.DataBean>
     /**
      * Index of the last classroom picked, which the presenter uses to choose the teacher entry
      * whose classes are listed.
      */
     var mPos:Int
     val mBack:LinearLayout
    var mCommonListData:ArrayList<CommonListData>


     interface Presenter {


        fun loginSelectS(user_id: String)
        fun loginSelectT(user_id:String)
    }

    interface View : BaseView<Presenter>{
    }
}
