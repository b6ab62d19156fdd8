/*
 * Base activity that sets an immersive style with a transparent status bar, hands itself to the
 * shared Router, and passes back presses and key events to the router's top fragment before
 * falling back to the default handling. It also watches the fragment back stack. Whenever the
 * stack shrinks, it calls onStackChanged on the new top fragment and on the fragment the router
 * reports after it.
 */
package com.google.mate.push.utils

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.google.helper.R
import com.google.mate.push.router.Router
import com.gyf.immersionbar.ImmersionBar

open class PuActivity : AppCompatActivity() {

    /**
     * Back stack size seen at the previous change, compared with the new size to tell pops from
     * pushes.
     */
    private var backStackCount = 0
    val mRouter = Router

    // 当前Activity的弱引用
    companion object {
        /**
         * Set in onCreate to the most recently created instance, so a later activity replaces an
         * earlier one.
         */
        var activity by WeakRef<PuActivity>()
    }

    lateinit var immersionBar: ImmersionBar
    fun initImmersionBar(isDarkFont: Boolean) {
        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(this)
            .statusBarDarkFont(isDarkFont, 0.3f)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(R.color.color_f7f7f7)
        // init applies the configured status and navigation bar settings to this activity.
        immersionBar.init()

    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Lets the router react after the superclass has resumed the fragments.
        Router.onResumeFragments()
    }
    override fun onBackPressed() {
        val top = mRouter.topFragment()
        // Null when the router has no top fragment; null counts as not handled below, so the
        // system back handling runs.
        val backHandled = top?.handleBackPressed()
        Log.e(
            qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK.qldry7U6Jc.qldrlybEVjQ("", ""),
            qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK.qldry7U6Jc.qldrlybEVjQ("", "") + top +"    "+ backHandled + "   " )
        // 仅当顶部Fragment未处理返回事件时交给系统处理
        if (backHandled != true) {
            super.onBackPressed()
        }
    }
    //透传给Fragment处理
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val top = mRouter.topFragment()
        val keyHandled = top?.onKeyDown(keyCode, event)
        Log.e(
            qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK.qldry7U6Jc.qldrlybEVjQ("", ""),
            qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK.qldry7U6Jc.qldrlybEVjQ("", "")
                + top +"     "+  keyHandled + "    " + keyCode)
        // A top fragment that consumes the key also makes the router clear everything; null or
        // false falls through to the default key handling.
        if (keyHandled == true){
            mRouter.clearAll()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全局沉浸
        initImmersionBar(false)
        PuActivity.activity = this
        mRouter.attach(this)
        // Only a decrease counts: going from 3 to 2 entries notifies fragments, while going from 2
        // to 3 only updates backStackCount.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount < backStackCount) {
                //出栈的时候
                //通知入栈Fragment 及将出栈的Fragment 发生了变化
                val top = mRouter.topFragment()
                top?.onStackChanged()
                //通知下一个Fragment
                mRouter.nextFragment(top)?.onStackChanged()
            }
            // Updated on every change, including pushes, so the next comparison uses the latest
            // size.
            backStackCount = supportFragmentManager.backStackEntryCount
        }
    }
}
