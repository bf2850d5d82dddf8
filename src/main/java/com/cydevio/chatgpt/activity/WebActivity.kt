/*
 * Loads the page from the "url" extra in a single WebView with JavaScript enabled. The plain
 * WebViewClient keeps link navigation inside the view.
 */
package com.cydevio.chatgpt.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.cydevio.chatgpt.R

/**
 * Shows the page of the "url" extra.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val webView = findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url").toString())
    }
}
