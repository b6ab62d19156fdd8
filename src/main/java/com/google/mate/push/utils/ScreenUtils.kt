/*
 * Converts dp to pixels with the system display metrics rather than an activity's.
 */
package com.google.mate.push.utils

import android.content.res.Resources
import android.util.TypedValue

object ScreenUtils {

    fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
}
