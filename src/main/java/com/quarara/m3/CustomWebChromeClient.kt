/*
 * Turns WebView permission and file-chooser requests into native UI for the hosting activity. A
 * permission request opens an AlertDialog: OK grants every resource asked for, while cancel or
 * dismiss denies. A file-chooser request stores the page's callback and launches the chooser
 * intent through an activity-result launcher. The result handler then passes parsed URIs, or null,
 * back to that callback. Construct the client before the activity is started, because
 * registerForActivityResult runs during construction and throws after that point.
 */
package com.quarara.m3

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class CustomWebChromeClient(private val context: ComponentActivity) : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        // A null request is ignored, with no dialog and no answer.
        if (request == null) return
        AlertDialog.Builder(context)
            .setMessage("${request.origin} wants to use: ${request.resources.joinToString()}")
            .setPositiveButton(android.R.string.ok) { _, _ -> request.grant(request.resources) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
            .setOnCancelListener { request.deny() }
            .show()
    }

    /**
     * Callback of the chooser that is still waiting; the result handler reads it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val getFile =
        context.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == AppCompatActivity.RESULT_CANCELED) {
                // Tells the page that no file was picked.
                filePathCallback?.onReceiveValue(null)
            } else if (result.resultCode == AppCompatActivity.RESULT_OK) {
                // parseResult turns the returned intent into a URI array, or null when it carries
                // no data.
                filePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        result.resultCode, result.data
                    )
                )
                filePathCallback = null
            }
        }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?

    ): Boolean {
        return try {
            val intent = fileChooserParams!!.createIntent()
            // Stored before launch so the result handler can reach it.
            this.filePathCallback = filePathCallback
            getFile.launch(intent)
            true
        } catch (e: ActivityNotFoundException) {
            this.filePathCallback = null
            Toast.makeText(context, "Cannot open file chooser", Toast.LENGTH_LONG).show()
            // False tells the WebView that this client is not handling the request.
            false
        }
    }
}
