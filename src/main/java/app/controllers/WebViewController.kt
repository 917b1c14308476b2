/*
 * Shows either inline HTML or a bundled asset file in a WebView, chosen by the arguments
 * `newInstance` writes. The view stays invisible until a page finishes loading. No link ever
 * navigates inside it: `tel:` links open the dialer and all others go to an external `ACTION_VIEW`
 * intent.
 */
package app.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.WebViewBinding as ViewWebBinding
import io.parking.core.logging.Logger2
import park.princeton.R
import java.io.IOException

class WebViewController : PaymentController {

    private val viewTag = "webview"
    override val screenName: String
        get() = viewTag

    private val bindingDelegate = controllerViewBinding(ViewWebBinding::bind)
    val webBinding: ViewWebBinding by bindingDelegate

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_web, container, false)

    constructor() : super()
    constructor(args: Bundle) : super(args)

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindToolbar(webBinding.toolbar)
        // Stays hidden until `onPageFinished`, so a blank or half-loaded page is never shown.
        webBinding.webView.visibility = View.INVISIBLE
        webBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webBinding.webView.visibility = View.VISIBLE
            }

            // Returning true cancels in-view navigation for every link the page tries to load.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    Intent(Intent.ACTION_DIAL, Uri.parse(url)).also { startActivity(it) }
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .also { view.context.startActivity(it) }
                }
                return true
            }
        }
        // When both keys are present, `content` wins; a null value loads as empty HTML, with no
        // base URL.
        if (args.containsKey("content")) {
            webBinding.webView.loadDataWithBaseURL(
                null,
                args.getString("content") ?: "",
                "text/html; charset=utf-8",
                null,
                null
            )
        } else if (args.containsKey("filename")) {
            try {
                // The name is resolved under the app's asset folder.
                webBinding.webView.loadUrl("file:///android_asset/${args.getString("filename")}")
            } catch (e: IOException) {
                Logger2.d(e)
            }
        }
    }

    companion object {
        /**
         * Only non-null values are stored, so `containsKey` in `onViewBound` tells which source
         * was given; with neither, nothing loads.
         */
        fun newInstance(content: String? = null, filename: String? = null) =
            WebViewController(Bundle().apply {
                filename?.let {
                    putString("filename", it)
                }
                content?.let {
                    putString("content", it)
                }
            })
    }
}
