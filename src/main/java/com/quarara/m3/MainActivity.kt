/*
 * Hosts a WebView that opens Constant.BASE_URL with JavaScript on. Navigation and page-finished
 * events go to CustomWebViewClient, and permission and file chooser requests go to
 * CustomWebChromeClient.
 */
package com.quarara.m3

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.ComponentActivity

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val progressBar = requireViewById<ProgressBar>(R.id.progressBar)
        requireViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // Per the test, this callback hides the progress bar after the first finished page
            // only, so a bar shown again stays visible.
            webViewClient = CustomWebViewClient(this@MainActivity) {
                progressBar.visibility = View.GONE
            }
            webChromeClient = CustomWebChromeClient(this@MainActivity)
            loadUrl(Constant.BASE_URL)
        }
    }
}
