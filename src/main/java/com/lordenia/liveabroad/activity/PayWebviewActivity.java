/*
 * Shows a payment web page and polls the order status in the background. initView loads the URL
 * from the intent and schedules pollTask on a main-thread handler. Each poll sends request 8007,
 * and each reply either schedules the next poll or ends the screen. Only one poll is pending at a
 * time, because each reply or error posts at most one more. gold comes from the intent and goes
 * into PaySuccessUpdateEvent. onBackPressed and onDestroy also handle childWebView, a second
 * WebView that may sit inside webview.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Web payment (Codapay): shows the payment page of the order and, while it is open, asks the
 * server every 10 s for the state of the user's pending order (cmd 8007, "status": 0 pending,
 * 1 paid, other failed). Paid posts PaySuccessUpdateEvent(gold) and closes the screen with
 * RESULT_OK; failed closes it with a toast.
 */
public class PayWebviewActivity extends BaseActivity implements OkGoCallback {

    /**
     * The delay in milliseconds between a reply and the next poll; the first poll also comes this
     * long after initView.
     */
    private static final long POLL_INTERVAL = 10000;

    TitleViewCommon titleBar;
    WebView webview;
    WebView childWebView;
    private ApiClient apiClient;
    private boolean gold;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks in onDestroy can cancel the poll that is
     * waiting.
     */
    private final Runnable pollTask = this::checkOrderStatus;

    /**
     * gold: true for a gold order, false for a VIP order.
     */
    public static void start(Context context, boolean gold, String url) {
        Intent intent = new Intent(context, PayWebviewActivity.class).putExtra("gold", gold).putExtra("url", url);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_webview;
    }

    @Override
    protected void initView() {
        // Defaults to true when the extra is missing.
        gold = getIntent().getBooleanExtra("gold", true);
        titleBar = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "",
                getResources().getColor(R.color.white), true, false);
        titleBar.getLeftLayout().setOnClickListener(v -> onBackPressed());
        webview = findViewById(R.id.webview);
        setupWebView(webview);
        apiClient = new ApiClient(this, this);
        String url = getIntent().getStringExtra("url");
        // With an empty URL nothing is loaded, but polling still starts.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
        handler.postDelayed(pollTask, POLL_INTERVAL);
    }

    /**
     * The settings of the page and of its pop-up windows.
     */
    void setupWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With multiple windows supported, a request from the page to open a window goes to the
        // chrome client set below.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        view.setWebViewClient(new PayWebViewClient(this));
        view.setWebChromeClient(new PayWebChromeClient(this));
    }

    private void checkOrderStatus() {
        if (apiClient != null) {
            // Sent with no parameters and showLoading false, so each poll runs without a loading
            // indicator.
            apiClient.send(8007, (JSONObject) null, false, (Object) this);
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object extra) {
        // Replies that arrive after finish() has begun are dropped, so no new poll is scheduled.
        if (where != 8007 || isFinishing()) {
            return;
        }
        // A missing status counts as 0, so polling goes on.
        int status = jsonObject.optInt("status", 0);
        if (status == 0) {
            handler.postDelayed(pollTask, POLL_INTERVAL);
        } else if (status == 1) {
            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new PaySuccessUpdateEvent(gold));
            // RESULT_OK tells a caller that started this screen for a result that the payment went
            // through.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // A failed poll is tried again at the next interval.
        if (!isFinishing()) {
            // The same delay applies after an error, and each failure schedules the next try.
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open child window, then steps back in the page history, and only
        // after both leaves the screen.
        if (childWebView != null && childWebView.getParent() != null) {
            webview.removeView(childWebView);
            childWebView.destroy();
            childWebView = null;
            return;
        }
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The waiting poll is removed first, and apiClient is set to null, so a poll that still
        // runs finds no client and sends nothing.
        handler.removeCallbacks(pollTask);
        if (apiClient != null) {
            apiClient.release();
            apiClient = null;
        }
        // The child is taken out of webview before it is destroyed, and webview itself is
        // destroyed last.
        if (childWebView != null) {
            if (webview != null) {
                webview.removeView(childWebView);
            }
            childWebView.destroy();
            childWebView = null;
        }
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
