/*
 * Robolectric tests that drive PuActivity, PuFragment and Router together. Each test gets a set-up
 * PuActivity, pushes TestFragments into android.R.id.content as back stack entries, and idles the
 * main looper so queued transactions and callbacks run before the asserts. TestFragment fixes its
 * answers to back and key events through constructor flags. It also records each lifecycle hook's
 * name in calls, so the tests can compare the order of hooks. The Router checks expect that
 * setting up a PuActivity attaches it to Router.
 */
package com.google.mate.push.utils

import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.mate.push.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The two flags choose whether this fragment consumes back presses and key presses, so a test can
 * place a consuming or a passing fragment on top.
 */
class TestFragment(private val backHandled: Boolean = false, private val keyHandled: Boolean = false) : PuFragment() {
    val calls = mutableListOf<String>()

    /**
     * Returns mRouter so a test can check that it is the same Router object.
     */
    fun router(): Router = mRouter

    /**
     * The child TextView with id 7 is the view that the cache test looks up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { addView(TextView(context).apply { id = 7 }) }

    override fun handleBackPressed() = backHandled
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = keyHandled
    override fun onStackChanged() { calls += "stack" }
    override fun onLazyLoad() { calls += "lazy" }
    override fun onVisible() { calls += "visible" }
    override fun onInvisible() { super.onInvisible(); calls += "invisible" }
    override fun onShown() { calls += "shown" }
}

@RunWith(RobolectricTestRunner::class)
class PuActivityTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own resumed activity and
     * an empty back stack.
     */
    private val activity = Robolectric.buildActivity(PuActivity::class.java).setup().get()
    private val manager = activity.supportFragmentManager

    /**
     * commit only queues the transaction. Idling the main looper runs it, so each push adds
     * exactly one back stack entry before returning.
     */
    private fun <T : PuFragment> push(fragment: T): T {
        manager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun startsImmersiveAndRemembersItself() {
        // 0xFFF7F7F7 is a Long literal in Kotlin because it exceeds Int.MAX_VALUE. toInt() gives
        // the negative Int colour that the window reports.
        assertSame(activity, PuActivity.activity)
        assertEquals(0xFFF7F7F7.toInt(), activity.window.navigationBarColor)
    }

    @Test
    fun routerFindsTopAndNextFragments() {
        // With nothing pushed, the top is null, and nextFragment(null) gets index -1 and returns
        // null.
        assertNull(Router.topFragment())
        assertNull(Router.nextFragment(null))
        val bottom = push(TestFragment())
        val top = push(TestFragment())
        assertSame(top, Router.topFragment())
        assertSame(bottom, Router.nextFragment(top))
        assertNull(Router.nextFragment(bottom))
        assertSame(Router, top.router())
    }

    @Test
    fun backAsksTopFragmentFirst() {
        // The top fragment consumes back, so its entry stays and the count is 1. A non-consuming
        // fragment raises the count to 2, and back then pops it to 1.
        push(TestFragment(backHandled = true))
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, manager.backStackEntryCount)
        push(TestFragment(backHandled = false))
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, manager.backStackEntryCount)
        // With no fragments, back falls through and finishes the activity.
        Robolectric.buildActivity(PuActivity::class.java).setup().get()
            .also { it.onBackPressed() }.also { assertTrue(it.isFinishing) }
    }

    @Test
    fun keyTakenByTopFragmentClearsAll() {
        push(TestFragment())
        push(TestFragment(keyHandled = false))
        // The non-consuming top fragment leaves both entries, so the count stays 2. After a
        // consuming fragment makes it 3, the key press pops everything to 0.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, manager.backStackEntryCount)
        push(TestFragment(keyHandled = true))
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, manager.backStackEntryCount)
    }

    @Test
    fun shrinkingStackNotifiesTopAndNext() {
        // Popping c should call onStackChanged once on the new top b and once on a below it, but
        // never on the removed c. The filter ignores the other recorded hooks.
        val a = push(TestFragment())
        val b = push(TestFragment())
        val c = push(TestFragment())
        manager.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("stack"), b.calls.filter { it == "stack" })
        assertEquals(listOf("stack"), a.calls.filter { it == "stack" })
        assertEquals(emptyList<String>(), c.calls.filter { it == "stack" })
    }

    @Test
    fun fragmentLazyLoadsAndFollowsVisibility() {
        // Setting the hint before the push means the first show records lazy then visible.
        // Toggling the hint adds invisible and visible but no second lazy. Hiding and showing with
        // commitNow adds invisible, visible and shown.
        val fragment = TestFragment()
        fragment.userVisibleHint = true
        push(fragment)
        fragment.userVisibleHint = false
        fragment.userVisibleHint = true
        assertEquals(listOf("lazy", "visible", "invisible", "visible"), fragment.calls)
        fragment.calls.clear()
        manager.beginTransaction().hide(fragment).commitNow()
        manager.beginTransaction().show(fragment).commitNow()
        assertEquals(listOf("invisible", "visible", "shown"), fragment.calls)
    }

    @Test
    fun fragmentToastsAndCachesViews() {
        // The toasts are read back through ShadowToast. The cached lookup must match the real view
        // and return the same instance twice, and after detach destroys the view it must give
        // null.
        val fragment = push(TestFragment())
        fragment.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        fragment.showToastRes(android.R.string.ok)
        assertEquals(activity.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast())
        val cached = fragment.findCachedViewById(7)
        assertSame(fragment.requireView().findViewById<View>(7), cached)
        assertSame(cached, fragment.findCachedViewById(7))
        manager.beginTransaction().detach(fragment).commitNow()
        assertNull(fragment.findCachedViewById(7))
    }
}
