/*
 * Shows an agreement page in a WebView. onCreate sets its own content and loads the URL;
 * getLayoutId stays at 0, so BaseActivity.onPostCreate builds the title bar from getTitleText.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

/**
 * One of the agreements (extra "id", e.g. 3 the VIP membership agreement) in the user's language,
 * titled with extra "title": the page <webUrl>/protocol/agreement/<id>/<logLevel>.html.
 */
public class AgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps links opening inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // A missing id extra puts 0 in the path.
        webView.loadUrl(AppStatus.getConfig().getWebUrl() + "/protocol/agreement/"
                + getIntent().getIntExtra("id", 0) + "/" + AppStatus.logLevel + ".html");
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }

    @Override
    protected void onDestroy() {
        // The field is null only if onCreate stopped before findViewById; otherwise the WebView is
        // destroyed before the base class unregisters the screen.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
