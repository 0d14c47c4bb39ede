/*
 * Keeps the payment page's title bar in step with the page title, and hosts window requests from
 * the page in a child WebView placed inside the main one.
 */
package com.lordenia.liveabroad.activity;

import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PayWebChromeClient extends WebChromeClient {
    private PayWebviewActivity activity;

    PayWebChromeClient(PayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        this.activity.titleBar.getTextView().setText(s);
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z1, Message message) {
        PayWebviewActivity payWebviewActivity = this.activity;
        // Builds a child WebView filling its parent (-1 is MATCH_PARENT) with the same setup,
        // attaches it, then hands it back through the WebViewTransport; sendToTarget completes the
        // request and returning true reports that a window was created.
        payWebviewActivity.childWebView = new WebView(this.activity);
        this.activity.childWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        payWebviewActivity.setupWebView(payWebviewActivity.childWebView);
        this.activity.webview.addView(this.activity.childWebView);
        ((WebView.WebViewTransport) message.obj).setWebView(this.activity.childWebView);
        message.sendToTarget();
        return true;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        // Only detaches the child view from the main WebView; the childWebView field keeps its
        // value.
        if (this.activity.childWebView != null) {
            this.activity.webview.removeView(this.activity.childWebView);
        }
    }
}
