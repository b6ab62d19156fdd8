/*
 * Reads the system status_bar_height dimension in pixels, and gives 0 when the platform lacks it.
 */
package com.google.mate.push.utils

import android.content.res.Resources

object BarUtils {

    fun statusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
