/*
 * Manages a WebView's page loading. After the first page finishes, it calls onLoaded once. For
 * each navigation it compares the current page's authority with the target's. Links to a different
 * authority go to an external ACTION_VIEW activity, while links to the same authority load in
 * place.
 */
package com.quarara.m3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat

class CustomWebViewClient(private val context: Context, private val onLoaded: () -> Unit) :
    WebViewClient() {
    /**
     * Ensures onLoaded runs only once per client, although onPageFinished fires on every load.
     */
    private var loaded = false
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!loaded) {
            loaded = true
            onLoaded()
        }
    }

    // Links to another host are opened outside the WebView
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var outside = false
        // With no current URL, false is returned and the WebView loads the request itself.
        val oldUrl: String = view?.url ?: return outside

        val uriOld = Uri.parse(oldUrl)
        if (uriOld == null) {
            return outside
        }
        val uriNew = Uri.parse(request?.url.toString().trimEnd('/'))
        if (uriNew == null) {
            return outside
        }
        // Authority includes the port, so "a.example:8080" and "a.example" count as different and
        // the link opens outside.
        if (uriOld.authority != uriNew.authority) {
            outside = true
            val intent = Intent(Intent.ACTION_VIEW, uriNew)
            try {
                ContextCompat.startActivity(context, intent, null)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Cannot open link", Toast.LENGTH_LONG).show()
            }
        }
        // True stops the WebView from loading the URL, even when no app could open it.
        return outside
    }
}
