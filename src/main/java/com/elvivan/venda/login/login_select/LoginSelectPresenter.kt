/*
 * Drives the screen where a logged-in student or teacher picks a classroom before going on to the
 * home screen. initData fills the header from shared login values and wires the buttons. Depending
 * on identity, it requests the student or the teacher classroom list, and the replies are appended
 * to the view's mSDataBean or mTDataBean. Tapping the classroom field copies that list into
 * mCommonListData and opens a CommonListDialog. Picking an entry writes the chosen ids, names and
 * course URL into shared util values. The confirm button proceeds only once a classroom name is
 * shown.
 */
package com.elvivan.venda.login.login_select

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.api.CommonListData
import com.elvivan.venda.api.LoginSelectStudentData
import com.elvivan.venda.api.LoginSelectTeacherData
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.home.student.HomeActivity
import com.elvivan.venda.home.teacher.HomeTeacherActivity
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.util.dialog.CommonListDialog
import com.elvivan.venda.util.http_type
import com.elvivan.venda.util.headUrl
import com.elvivan.venda.util.schoolName
import com.elvivan.venda.util.userTrueName
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import com.elvivan.venda.util.ip
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.classroomeName
import com.elvivan.venda.util.schoolId
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.className
import com.elvivan.venda.util.courseId
import com.elvivan.venda.util.courseUrl
import com.elvivan.venda.util.courseName
import com.elvivan.venda.util.class_teacher

class LoginSelectPresenter(val mView: LoginSelectView,
                           val view: LoginSelectView.View) : View.OnClickListener, LoginSelectView.Presenter {


    /**
     * Copied from http_type in initData and compared against "1" and "2" when courseUrl is built;
     * any other value leaves courseUrl unchanged.
     */
    private var httpType = ""


    fun initData() {
        httpType = http_type
        mView.mTopTitle.setText(R.string.login)
        Glide.with(mView.mContext).load(headUrl).into(mView.mIcon)
        mView.mSchool.text = schoolName
        mView.mName.text = userTrueName


        // A View holds one click listener, so the setOnClickListener(this) call at the end of
        // initData replaces this lambda, and back taps then reach onClick.
        mView.mBack.setOnClickListener {
            view.onSuccess(BaseOperation.LOGIN_SELECT_FINISH, "finish")
        }


        mView.mEnsure.setOnClickListener {
            // The classroom field's text is only set from the dialog, so empty text means nothing
            // has been picked yet.
            if ("" == mView.mClassRoom.text.toString()) {
                Toast.makeText(mView.mContext, "请选择课堂", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // An identity other than "student" or "teacher" starts no activity but still finishes
            // this screen.
            if ("student" == identity)
                mView.mContext.startActivity(Intent(mView.mContext, HomeActivity::class.java))
            else if ("teacher" == identity)
                mView.mContext.startActivity(Intent(mView.mContext, HomeTeacherActivity::class.java))

            view.onSuccess(BaseOperation.LOGIN_SELECT_FINISH, "finish")
        }

        // The list arrives asynchronously, so the classroom dialog opened before the reply lands
        // shows no entries.
        if ("student" == identity) {
            mView.llClass.visibility = View.GONE
            loginSelectS(userId.toString())
        } else if ("teacher" == identity) {
            mView.llClass.visibility = View.GONE
            loginSelectT(userId.toString())

        }

        mView.mClassRoom.setOnClickListener(this)

        mView.llClass.setOnClickListener(this)

        mView.mBack.setOnClickListener(this)
    }

    /**
     * Dispatches by view identity; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        if (v === mView.mBack) {
            view.onSuccess(BaseOperation.FINISH, "")
        } else if (v === mView.mClassRoom) {

            // The shared list is cleared before each fill so entries from an earlier dialog do not
            // pile up.
            mView.mCommonListData.clear()
            if ("student" == identity) {
                for (i in mView.mSDataBean.indices) {
                    val data = CommonListData("${mView.mSDataBean[i].classroom.classroom_id}", mView.mSDataBean[i].classroom.classroom_name)
                    mView.mCommonListData.add(data)
                }
            } else {
                // Every identity other than "student" reads the teacher list here.
                for (i in mView.mTDataBean.indices) {
                    val data = CommonListData("${mView.mTDataBean[i].classroom_id}", mView.mTDataBean[i].classroom_name)
                    mView.mCommonListData.add(data)
                }
            }
            showDialog(mView.mCommonListData, "请选择课堂")
        } else if (v === mView.llClass) {
            LogUtil.e("----班级---")
            mView.mCommonListData.clear()
            // Lists the classes of the teacher entry at mPos, the index last picked in the
            // classroom dialog, so mPos must be a valid index into mTDataBean.
            for (i in mView.mTDataBean[mView.mPos].classroom_class.indices) {
                val data = CommonListData("${mView.mTDataBean[mView.mPos].classroom_class[i].sclass.class_id}", mView.mTDataBean[mView.mPos].classroom_class[i].sclass.class_name)
                mView.mCommonListData.add(data)
            }
            showDialog(mView.mCommonListData, "请选择班级")
        }
    }

    /**
     * The title doubles as a mode flag: only titles containing 课堂 store a selection, and picks
     * from the class dialog change no state.
     */
    private fun showDialog(list: List<CommonListData>, title: String) {
        val dialog = CommonListDialog(this@LoginSelectPresenter.mView.mContext, list, title)
        dialog.show()
        dialog.setOnClickBottomListener(object : CommonListDialog.OnClickItemListener {
            override fun onPositiveClick(pos: Int, spinnerId: String, spinnerText: String) {
                if (title.contains("课堂")) {
                    mView.mClassRoom.text = spinnerText
                    // pos indexes mSDataBean or mTDataBean directly, which holds because onClick
                    // built the dialog list from them in the same order.
                    mView.mPos = pos
                    classRoomId = spinnerId
                    classroomeName = spinnerText
                    if ("student" == identity) {
                        schoolId = "${mView.mSDataBean[pos].sclass.school_id}"
                        classId = "${mView.mSDataBean[pos].sclass.class_id}"
                        className = mView.mSDataBean[pos].sclass.class_name
                        courseId = "${mView.mSDataBean[pos].classroom.course_id}"
                        // For "1" course_url is used as is; for "2" it is joined to the host, e.g.
                        // ip "host/index.php" with course_url "/c/1" gives "host/c/1".
                        if (httpType == "1") {
                            courseUrl = mView.mSDataBean[pos].classroom.course_url
                        } else if (httpType == "2") {
                            val ip2 = ip.replace("/index.php", "")
                            courseUrl = ip2 + mView.mSDataBean[pos].classroom.course_url
                        }
                        courseName = mView.mSDataBean[pos].classroom.course_name
                        class_teacher = mView.mSDataBean[pos].classroom.user_name
                    } else {
                        // Teacher entries carry school, course and class fields at the top level,
                        // whereas student entries split them between sclass and classroom.
                        schoolId = "${mView.mTDataBean[pos].school_id}"
                        courseId = "${mView.mTDataBean[pos].course_id}"
                        courseName = mView.mTDataBean[pos].course_name
                        if (httpType == "1") {
                            courseUrl = mView.mTDataBean[pos].course_url
                        } else if (httpType == "2") {
                            val ip2 = ip.replace("/index.php", "")
                            courseUrl = ip2 + mView.mTDataBean[pos].course_url
                        }
                        className = mView.mTDataBean[pos].class_name
                        classId = "${mView.mTDataBean[pos].class_id}"
                    }
                    LogUtil.e("---classRoomId---" + classRoomId + "-userid-" + userId
                            + "----classid---" + classId)
                    LogUtil.e("---courseUrl---" + courseUrl)
                }
            }
        })
    }


    override fun loginSelectS(user_id: String) {
        RetrofitProvider.getInstance().loginSelectStudent(user_id)
                .compose(RetrofitProvider.applyScheduler())!!.subscribe({ data ->
                    if (data.code == 0) {
                        // The results are appended rather than replacing the list, so a second
                        // call would list every classroom twice.
                        mView.mSDataBean.addAll(data.data)
                        LogUtil.e("----size---" + data.data.size)
                        // A code other than 0 is treated as a server-side failure and its msg is
                        // passed on; transport errors reach the second lambda.
                        view.onSuccess(BaseOperation.LOGIN_SELECT_STUDENT, data)
                    } else {
                        view.onFail(BaseOperation.LOGIN_SELECT_STUDENT, data.msg)
                    }

                }) { e -> view.onFail(BaseOperation.LOGIN_SELECT_STUDENT, e.toString()) }
    }


    /**
     * Follows the same flow as loginSelectS, but a failure reports throwable.localizedMessage
     * instead of toString().
     */
    override fun loginSelectT(user_id: String) {
        RetrofitProvider.getInstance().loginSelectTeacher(user_id)
                .compose(RetrofitProvider.applyScheduler())!!.subscribe({ data ->
                    if (data.code == 0) {
                        mView.mTDataBean.addAll(data.data)
                        view.onSuccess(BaseOperation.LOGIN_SELECT_TEACHER, data)
                    } else {
                        view.onFail(BaseOperation.LOGIN_SELECT_TEACHER, data.msg)
                    }

                }) { throwable -> view.onFail(BaseOperation.LOGIN_SELECT_TEACHER, throwable.localizedMessage) }
    }
}
