/*
 * Decides where each URL the payment WebView tries to open should go.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
    private PayWebviewActivity activity;

    PayWebViewClient(PayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning true stops the WebView from loading the URL on its own: http and https links
        // are loaded through loadUrl, and any other scheme goes out as an ACTION_VIEW intent.
        if (this.activity.webview != null) {
            // Web links stay in the WebView; other schemes are handed to an external app.
            if (s.startsWith("http:") || s.startsWith("https:")) {
                this.activity.webview.loadUrl(s);
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    // Any failure to start an activity, for example when no app handles the
                    // scheme, is caught, so the page stays open.
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
