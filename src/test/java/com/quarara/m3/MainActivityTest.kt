package com.quarara.m3

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private val webView = activity.requireViewById<WebView>(R.id.webView)

    @Test
    fun start() {
        val progressBar = activity.requireViewById<ProgressBar>(R.id.progressBar)
        assertEquals(Constant.BASE_URL, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.webChromeClient is CustomWebChromeClient)
        assertEquals(View.VISIBLE, progressBar.visibility)
        webView.webViewClient.onPageFinished(webView, Constant.BASE_URL)
        assertEquals(View.GONE, progressBar.visibility)
        progressBar.visibility = View.VISIBLE
        webView.webViewClient.onPageFinished(webView, Constant.BASE_URL)
        assertEquals(View.VISIBLE, progressBar.visibility)
    }

    @Test
    fun messageDialog() {
        val dialog = CustomDialog(activity)
        dialog.show()
        var confirmed = false
        dialog.setup("", "x".repeat(151)) { confirmed = true }
        assertEquals("M3", dialog.binding.tvHeader.text)
        assertEquals("x".repeat(150) + "...", dialog.binding.tvContent.text)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.binding.btnOk.performClick()
        assertTrue(confirmed)
        assertFalse(dialog.isShowing)
    }
}
