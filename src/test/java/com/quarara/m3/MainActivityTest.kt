/*
 * Runs Robolectric tests that call MainActivity's WebView client callbacks directly, using
 * hand-built requests and parameters. Each test then checks the activity's started intents,
 * toasts, alert dialogs or CustomDialog. The answer and picked fields hold what the page would
 * receive, and the helpers and tests share them.
 */
package com.quarara.m3

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test, so these initializers give every test its own
     * freshly created, started and resumed activity.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private val webView = activity.requireViewById<WebView>(R.id.webView)

    @Test
    fun start() {
        val progressBar = activity.requireViewById<ProgressBar>(R.id.progressBar)
        assertEquals(Constant.BASE_URL, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.webChromeClient is CustomWebChromeClient)
        assertEquals(View.VISIBLE, progressBar.visibility)
        // Calling onPageFinished a second time, after the bar is made visible again, shows that
        // the hide callback acts only once.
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
        // Per the asserts, an empty title falls back to "M3", and 151 characters are cut to the
        // first 150 plus "...".
        dialog.setup("", "x".repeat(151)) { confirmed = true }
        assertEquals("M3", dialog.binding.tvHeader.text)
        assertEquals("x".repeat(150) + "...", dialog.binding.tvContent.text)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.binding.btnOk.performClick()
        assertTrue(confirmed)
        assertFalse(dialog.isShowing)
    }

    /**
     * Sends a main-frame GET with a user gesture and returns whether the client took over loading
     * (true) or left it to the WebView (false).
     */
    private fun open(view: WebView, url: String) =
        webView.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    @Test
    fun externalLinks() {
        // A path under BASE_URL stays in the WebView and starts no intent.
        assertFalse(open(webView, Constant.BASE_URL + "/page/"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(open(webView, "https://other.example/x"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://other.example/x", intent.dataString)
        // The same external link from a WebView other than the activity's one returns false, so
        // only links from the activity's own view are sent out.
        assertFalse(open(WebView(activity), "https://other.example/x"))
        // checkActivities(true) makes starting an unresolvable intent throw, so the mailto link
        // takes the failure path: it shows a toast and still returns true.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(open(webView, "mailto:a@other.example"))
        assertEquals("Cannot open link", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Holds the resources passed to grant, or an empty array after deny.
     */
    private var answer: Array<String>? = null

    /**
     * Sends a video-capture request from a fixed origin and checks that the alert names the origin
     * and the resource. Returns the requested resources for comparison.
     */
    private fun ask(): Array<String> {
        val resources = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        webView.webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://service.example")
            override fun getResources() = resources
            override fun grant(granted: Array<String>) { answer = granted }
            override fun deny() { answer = emptyArray() }
        })
        assertEquals(
            "https://service.example wants to use: ${resources[0]}",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message
        )
        return resources
    }

    @Test
    fun permissionRequests() {
        val resources = ask()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog sends button clicks through a main-thread handler, so the looper must be
        // idled before answer holds the grant.
        shadowOf(Looper.getMainLooper()).idle()
        assertArrayEquals(resources, answer)
        ask()
        // Cancelling without pressing a button counts as a denial.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertArrayEquals(emptyArray(), answer)
    }

    /**
     * Starts non-null, so a later null shows that the callback ran with a canceled result.
     */
    private var picked: Array<Uri>? = arrayOf()

    /**
     * Opens a single-file chooser that accepts any type, and the lambda stores the URIs the page
     * would get.
     */
    private fun choose() = webView.webChromeClient!!.onShowFileChooser(webView, { picked = it },
        object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        })

    @Test
    fun fileUpload() {
        val file = Uri.parse("content://files/1")
        assertTrue(choose())
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        // A RESULT_OK reply with one data URI reaches the callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)
        choose()
        // A canceled reply with no data gives the callback null, clearing the earlier pick.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null)
        assertNull(picked)
        // With unresolvable intents the chooser cannot start, so onShowFileChooser returns false
        // and shows a toast.
        shadowOf(activity.application).checkActivities(true)
        assertFalse(choose())
        assertEquals("Cannot open file chooser", ShadowToast.getTextOfLatestToast())
    }
}
