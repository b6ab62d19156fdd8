/*
 * Animator update listener that writes each animated float into the window's alpha, so the whole
 * window fades as the animation runs.
 */
package com.google.mate.push.utils

import android.animation.ValueAnimator
import android.view.Window
import android.view.WindowManager

internal class WindowAlphaListener(private val window: Window) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // 获取当前窗口属性并更新透明度
        val attrs: WindowManager.LayoutParams = window.attributes
        // The animator must produce Float values, as ValueAnimator.ofFloat does; any other type
        // makes this cast throw.
        attrs.alpha = animation.animatedValue as Float
        // 将修改后的属性重新设置到窗口
        window.attributes = attrs
    }
}
