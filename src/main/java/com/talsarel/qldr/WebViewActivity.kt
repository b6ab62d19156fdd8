/*
 * Hosts a full-screen WebView that loads the address ARouter injects into url, with JavaScript,
 * DOM storage and script-opened windows turned on. onCreate must call inject before setupWebView,
 * because loadUrl reads url only once, at that point. UrlLoadingWebViewClient sends each link back
 * into the same view. The back arrow, the hardware back key and onBackPressed all close the
 * activity instead of stepping back through the page history.
 */
package com.talsarel.qldr

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "")
class WebViewActivity : AppCompatActivity() {
    @Autowired
    @JvmField
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.fragment_mine_secrets)
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val webView = findViewById<WebView>(R.id.contentView)
        val webSettings = webView.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = UrlLoadingWebViewClient()
        webView.loadUrl(url)
    }

    // Keeps every navigation inside this WebView.
    class UrlLoadingWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Loading the request in this same view and then returning true stops the system from
            // handing the link to another app.
            view?.loadUrl(request?.url?.toString())
            return true
        }

        /**
         * The older string-based overload does the same thing and covers platform versions that
         * never call the request-based one.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys keep their default handling. Back finishes the activity at once, so the
        // page's own history is never walked.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        finish()
        return true
    }

    override fun onBackPressed() {
        finish()
    }
}
