/*
 * Hosts the student home screen. Four tab fragments are created once and reused, and the radio
 * group's selection swaps the matching one into the container through smartFragmentReplace.
 * Choosing the home or sign tab also posts a NormalEvent on the default EventBus, and HomeFragment
 * listens for "get_spot_state". The back key pops the fragment back stack when it has entries;
 * otherwise two presses within two seconds close the app.
 */
package com.elvivan.venda.home.student

import android.os.Bundle
import android.view.KeyEvent
import android.widget.RadioGroup
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.center.TeacherCenterFragment
import com.elvivan.venda.course.CourseFragment
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.sign.student.SignStudentFragment
import com.elvivan.venda.util.PermissionUtil
import org.greenrobot.eventbus.EventBus

class HomeActivity : BaseActivity() {
    val mRadioGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private val manager = supportFragmentManager
    var mHomeFragment: HomeFragment? = null
    var mSignFragment: SignStudentFragment? = null
    var courseFragment: CourseFragment? = null
    var mStudentCenterFragment: TeacherCenterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment()
        }
        // The home fragment is shown before the tab listener is attached, so the first screen
        // appears without any radio check change.
        smartFragmentReplace(R.id.container, mHomeFragment!!)
        initTab()

        PermissionUtil.checkPermission(this)
    }

    /**
     * The null checks keep a single instance per tab, so repeated calls and tab switches reuse the
     * same fragment objects.
     */
    fun initTab() {
        if (mSignFragment == null) {
            mSignFragment = SignStudentFragment()
        }
        if (courseFragment == null) {
            courseFragment = CourseFragment.newInstance("2")
        }
        if (mStudentCenterFragment == null) {
            mStudentCenterFragment = TeacherCenterFragment()
        }
        mRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
                when (group!!.checkedRadioButtonId) {
                    R.id.radioHome -> {
                        smartFragmentReplace(R.id.container, mHomeFragment!!)
                        EventBus.getDefault().post(NormalEvent("get_spot_state", "1"))
                    }
                    R.id.radioSign -> {
                        EventBus.getDefault().post(NormalEvent("sign_list_refresh"))
                        smartFragmentReplace(R.id.container, mSignFragment!!)
                    }
                    R.id.radioResources -> {
                        smartFragmentReplace(R.id.container, courseFragment!!)
                    }
                    R.id.studentCenter -> {
                        smartFragmentReplace(R.id.container, mStudentCenterFragment!!)
                    }
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val count = manager.backStackEntryCount
            if (count != 0) {
                manager.popBackStack()
            } else {
                exitApp(2 * 1000)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This starts at 0, so the first back press always shows the prompt. Example: a press at time
     * t records t. Another press at t+1500 ms is under 2000 and calls finishAll. A press at t+2500
     * ms shows the prompt again and records the new time.
     */
    private var firstTime: Long = 0
    /**
     * 双击退出应用
     */
    private fun exitApp(timeInterval: Long) {
        if (System.currentTimeMillis() - firstTime >= timeInterval) {
            showMessage("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        } else {
            finishAll()
        }
    }
}
