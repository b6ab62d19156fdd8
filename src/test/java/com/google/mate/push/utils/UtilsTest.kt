/*
 * Robolectric checks of small helpers: file size text, view capture, a window alpha listener and
 * the dp rounding lambda.
 */
package com.google.mate.push.utils

import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun formatFileSizeGivesTheNumberPart() {
        // 1536 bytes is 1.5 × 1024, so the number part is "1.5". 3 × 1024 × 1024 gives "3" with no
        // decimal, and zero gives two empty strings.
        assertEquals("1.5", NetworkUtils.formatFileSize(1536.0).second)
        assertEquals("3", NetworkUtils.formatFileSize(3.0 * 1024 * 1024).second)
        assertEquals(Pair("", ""), NetworkUtils.formatFileSize(0.0))
    }

    @Test
    fun captureViewBitmapHasTheViewsSize() {
        val view = View(RuntimeEnvironment.getApplication())
        // layout sets a 40 × 30 size without a measure pass, and the captured bitmap must match
        // it.
        view.layout(0, 0, 40, 30)
        val bitmap = ScreenshotUtil.captureViewBitmap(view)
        assertEquals(40, bitmap.width)
        assertEquals(30, bitmap.height)
    }

    @Test
    fun windowAlphaFollowsTheAnimator() {
        val window = Robolectric.buildActivity(PuActivity::class.java).setup().get().window
        val animator = ValueAnimator.ofFloat(1f, 0.5f)
        // Fraction 1 moves the animated value to its end, 0.5, which the listener must copy into
        // the window's alpha.
        animator.setCurrentFraction(1f)
        WindowAlphaListener(window).onAnimationUpdate(animator)
        assertEquals(0.5f, window.attributes.alpha, 0f)
    }

    @Test
    fun oneDpAtTheDisplayDensity() {
        // One dp in pixels equals the display density.
        assertEquals(Resources.getSystem().displayMetrics.density, DpRoundedLambda(), 0f)
    }
}
