/*
 * Robolectric tests that open WebViewActivity with a "url" extra. They check that the page loads
 * that address with JavaScript and DOM storage on, that links stay in the same WebView, and which
 * inputs close the activity. The first test also expects the running application to be
 * QldrApplication with ARouter available.
 */
package com.talsarel.qldr

import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /**
     * Passes the address through the "url" extra and runs the activity through setup, so the page
     * has started loading before the test reads it.
     */
    private fun open(url: String): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun appStartsAndPageOpensItsUrl() {
        // The application under test must be QldrApplication, whose onCreate initialises ARouter
        // and the store.
        assertTrue(RuntimeEnvironment.getApplication() is QldrApplication)
        assertNotNull(ARouter.getInstance())
        // Two different addresses show that both activity.url and the shadow's last loaded url
        // follow the extra.
        for (address in listOf("https://example.org/a", "https://example.com/b")) {
            val activity = open(address)
            val webView = activity.findViewById<WebView>(R.id.contentView)
            assertEquals(address, activity.url)
            assertEquals(address, shadowOf(webView).lastLoadedUrl)
            assertTrue(webView.settings.javaScriptEnabled)
            assertTrue(webView.settings.domStorageEnabled)
        }
    }

    @Test
    fun linksStayInTheSameWebView() {
        val webView = open("https://example.org/").findViewById<WebView>(R.id.contentView)
        // Returning true means the page handles the link itself, so the shadow's last loaded url
        // becomes the link.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.org/next"))
        assertEquals("https://example.org/next", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backArrowAndBackKeyCloseOtherKeysDoNot() {
        // A finishing activity cannot be reused, so each case opens a new one. The back arrow,
        // back press and KEYCODE_BACK must each finish it, but volume up must not.
        open("https://example.org/").also { it.findViewById<ImageView>(R.id.iv_back).performClick() }
            .also { assertTrue(it.isFinishing) }
        open("https://example.org/").also { it.onBackPressed() }
            .also { assertTrue(it.isFinishing) }
        open("https://example.org/").also { it.onKeyDown(KeyEvent.KEYCODE_BACK, null) }
            .also { assertTrue(it.isFinishing) }
        open("https://example.org/").also { it.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null) }
            .also { assertFalse(it.isFinishing) }
    }
}
