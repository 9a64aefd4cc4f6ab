/*
 * Builds the screen through ActivityWebPlayerBinding and loads the URL passed in the "videourl"
 * extra; when that extra is absent the WebView stays empty.
 */
package com.calbevio.com.pk.Ui

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calbevio.com.pk.databinding.ActivityWebPlayerBinding

/**
 * Plays links the online player can't (Drive links) in a WebView.
 */
class ActivityWebPlayer : AppCompatActivity() {
    private lateinit var binding: ActivityWebPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webView.settings.javaScriptEnabled = true
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        binding.webView.webViewClient = WebViewClient()
        intent.getStringExtra("videourl")?.let { binding.webView.loadUrl(it) }
    }
}
