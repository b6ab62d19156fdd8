/*
 * Supplies the ScreenUtils.dp value for 1f each time it is invoked.
 */
package com.google.mate.push.utils

internal object DpRoundedLambda : Function0<Float> {
    override fun invoke() = ScreenUtils.dp(1f)
}
