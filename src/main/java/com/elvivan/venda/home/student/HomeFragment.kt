/*
 * Student home tab that serves as the view for HomePresenter and exposes its widgets as lazily
 * looked-up properties declared by HomeView. It loads home data once its view exists and asks for
 * spot state on every resume. While the view is alive it listens on EventBus, re-querying spot
 * state on "get_spot_state" and reloading data on "refresh_home".
 */
package com.elvivan.venda.home.student

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseFragment
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.userId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(), HomeView.View, HomeView {
    /**
     * This passes this twice, as HomeView.View and as HomeView. Lazy creation defers construction
     * until first use in onViewCreated.
     */
    private val mPresenter: HomePresenter by lazy { HomePresenter(this, this) }

    /**
     * Each lookup goes through view!!, so these properties throw if first read while the fragment
     * has no view. After that, the found widget is cached.
     */
    override val mTopTitle: TextView by lazy { view!!.findViewById<TextView>(R.id.tv_Title) }

    override val mDot1: TextView by lazy { view!!.findViewById<TextView>(R.id.tv_dot1) }
    override val mDot2: TextView by lazy { view!!.findViewById<TextView>(R.id.tv_dot2) }
    override val mCourse: RelativeLayout by lazy { view!!.findViewById<RelativeLayout>(R.id.rlBg) }
    override val mStudentPart: RelativeLayout by lazy { view!!.findViewById<RelativeLayout>(R.id.rl_studentPart) }
    override val imgLogo: ImageView by lazy { view!!.findViewById<ImageView>(R.id.img_logo) }
    override val courseName: TextView by lazy { view!!.findViewById<TextView>(R.id.tv_name) }
    override val mNotificationHomework: LinearLayout by lazy { view!!.findViewById<LinearLayout>(R.id.notificationHomework) }
    override val mAskTest: LinearLayout by lazy { view!!.findViewById<LinearLayout>(R.id.askTest) }
    override val mClassGroup: LinearLayout by lazy { view!!.findViewById<LinearLayout>(R.id.classGroup) }
    /**
     * The fragment must be attached to an activity when this is first read.
     */
    override val mContext: Context by lazy { activity!! }

    override fun getContentView(): Int {
        return R.layout.fragment_home
    }

    override fun initFragment() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration is paired with unregister in onDestroyView. EventBus rejects a second
        // register of the same subscriber, so the two calls must stay matched.
        EventBus.getDefault().register(this)
        mPresenter.initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun spotRefresh(event: NormalEvent) {
        if ("get_spot_state" == event.message) {
            LogUtil.e("=======spot==1====" + userId + "--" + classRoomId + "--" + classId)
            mPresenter.getSpotState(userId, classRoomId, classId)
        }
        if ("refresh_home" == event.message) {
            mPresenter.initData()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("=======spot===0===" + userId + "--" + classRoomId + "--" + classId)
        // This runs on every resume, in addition to the event posted by the home tab, and uses the
        // shared userId, classRoomId and classId values.
        mPresenter.getSpotState(userId, classRoomId, classId)
    }

    override fun onSuccess(operation: BaseOperation, obj: Any) {
    }

    override fun onFail(operation: BaseOperation, message: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
