/*
 * Base activity that makes the status bar translucent and the navigation bar white, keeps every
 * created activity on a shared stack, and offers helpers for loading popups, toasts, fragment
 * switching and opening activities. onCreate pushes each instance and onDestroy removes it, so
 * finishAll can finish whatever is still open. smartFragmentReplace uses currentFragment and
 * class-name tags to hide the previous fragment and show or add the next one. getResources resets
 * the configuration to defaults on every call.
 */
package com.elvivan.venda.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.commonlibs.util.util.ProgressDialogTool
import com.elvivan.venda.group.ClassGroupActivity

import java.util.Stack

/**
 * 基本Activity的类
 *
 *
 */
open class BaseActivity : AppCompatActivity() {

    private var loadingPopup: LoadingPopupView? = null

    companion object {
        /**
         * Static stack shared by all subclasses. It holds strong references until onDestroy
         * removes an activity or finishAll pops it.
         */
        private val onLineActivityList = Stack<Activity>()
    }

    var TAG: String? = null
    var rootView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏

        if (this !is ClassGroupActivity) {
            QMUIStatusBarHelper.translucent(this)
        }


        // Window.navigationBarColor only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.parseColor("#FFFFFF")
        }


        TAG = javaClass.simpleName

        LogUtil.d(TAG, "onCreate")

        onLineActivityList.push(this)
    }


    /**
     * On API 24 and later, uses reflection on the platform DecorView to set its semi-transparent
     * status bar colour field to transparent. Any failure, such as the class or field being
     * absent, is swallowed and nothing changes.
     */
    fun statusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val clazz = Class.forName("com.android.internal.policy.DecorView")
                val field = clazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
            } catch (e: Exception) {
            }

        }

    }


    /**
     * Only the latest popup is stored, and that is the one progressCancel dismisses.
     */
    fun progressShow(context: Context, title: String) {
        loadingPopup = XPopup.Builder(context)
                .asLoading(title)
                .show() as LoadingPopupView

    }

    /**
     * Does nothing if progressShow was never called.
     */
    fun progressCancel() {
        loadingPopup?.dismiss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // Inflated without a parent so the view can be kept in rootView before it is attached.
        rootView = LayoutInflater.from(this).inflate(layoutResID, null)
        super.setContentView(rootView)
    }

    fun finishAll() {
        // The size is read once before the loop, and each pop shrinks the stack, so every activity
        // is finished, newest first. Their later onDestroy calls find them already gone.
        for (i in 0 until onLineActivityList.size) {
            onLineActivityList.pop().finish()
        }
    }

    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        // 避免内存泄漏。清除框架上的背景对内存的占用
        window.setBackgroundDrawable(null)
        super.onDestroy()
        // Skips activities that finishAll already popped.
        if (onLineActivityList.contains(this)) {
            onLineActivityList.remove(this)
        }
    }


    var currentFragment: Fragment? = null

    fun smartFragmentReplace(target: Int, toFragment: Fragment) {
        val transaction = supportFragmentManager
                .beginTransaction()
                .setReorderingAllowed(true)

        // Read before currentFragment is reassigned at the end.
        val cur = currentFragment //首先要拿到current，之后会被重置


        if (cur != null) {
            transaction.hide(cur)

        }

        // 如果已经在容器中，直接显示已有的Fragment
        val toFragmentTag = toFragment.javaClass.simpleName
        val existingFragment = supportFragmentManager.findFragmentByTag(toFragmentTag)
        // Fragments are keyed by simple class name, so a new instance of an already added class
        // counts as existing; show is then called on toFragment, not on existingFragment.
        if (existingFragment != null) {
            transaction
                    .show(toFragment)
        } else {
            transaction
                    .add(target, toFragment, toFragment.javaClass.simpleName)
        }

        // Lets the switch run even after onSaveInstanceState, at the cost of the change possibly
        // being lost on restore.
        transaction.commitAllowingStateLoss()
        currentFragment = toFragment

    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        LogUtil.d(TAG, "onSaveInstanceState 111")
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.d(TAG, "onSaveInstanceState 222")
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        LogUtil.d(TAG, "onRestoreInstanceState")
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * 返回上一页的操作
     *
     * @param view
     */
    fun onBack(view: View) {
        finish()
    }

    /**
     * 弹出Fragment回退栈顶部的一项
     */
    fun popTopFragment() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // The count check skips the pop when the back stack is empty; popBackStackImmediate pops
        // synchronously.
        if (backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * 打开指定的一页
     *
     * @param targetActivityClass 指定页
     * @param bundle              携带参数
     */
    fun openActivity(targetActivityClass: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, targetActivityClass)
        // 是否需要携带参数
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    /**
     * Every call applies a default Configuration, which resets values such as font scale to 1, so
     * text sizes ignore the system font setting.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    private var toast: Toast? = null

    /**
     * Reuses one Toast so that quick repeated calls replace its text instead of queueing new
     * toasts. Empty messages show nothing.
     */
    fun showMessage(message: String) {
        if (!TextUtils.isEmpty(message)) {
            if (toast == null) {
                toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            } else {
                toast!!.setText(message)
                toast!!.duration = Toast.LENGTH_SHORT
            }
            toast!!.show()
        }
    }

    /**
     * Falls back to holderPlace when message is empty; if both are empty, nothing is shown.
     */
    fun showMessage(message: String, holderPlace: String) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message)
        } else {
            showMessage(holderPlace)
        }
    }

    /**
     * Uses the shared ProgressDialogTool instance, which is separate from the XPopup popup of
     * progressShow.
     */
    fun showProgress() {
        ProgressDialogTool.getInstance().showDialog(this)
    }

    fun cancelProgress() {
        ProgressDialogTool.getInstance().closeDialog()
    }

}
