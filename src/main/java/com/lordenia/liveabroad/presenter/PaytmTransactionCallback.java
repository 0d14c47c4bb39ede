/*
 * Implements the callback that PaytmPayPresenter passes to the SDK on its no-app path, and turns
 * each event into a server report or a toast. A result whose STATUS is missing or TXN_FAILURE is
 * reported as status 2 with its response code and message. Any other status is reported as a paid
 * order with pmType 2. Both cancellation methods report status 1 for the ORDER_ID held in the
 * original parameter map.
 */
package com.lordenia.liveabroad.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.utils.ToastUtils;

final class PaytmTransactionCallback implements com.paytm.pgsdk.i {
    private PaytmPayPresenter payPresenter;
    private HashMap paramMap;

    PaytmTransactionCallback(PaytmPayPresenter payPresenter, HashMap paramMap) {
        this.payPresenter = payPresenter;
        this.paramMap = paramMap;
    }

    public final void a(Bundle result) {
        new StringBuilder("onTransactionResponse:").append(result.toString());

        String status = result.getString("STATUS");
        // An empty or absent STATUS counts as failure; e.g. STATUS TXN_FAILURE with RESPCODE 227
        // shows "Fail:227" and reports status 2 with "227:" followed by the message.
        if (TextUtils.isEmpty(status) || "TXN_FAILURE".equals(status)) {
            String respCode = result.getString("RESPCODE");
            String respMsg = result.getString("RESPMSG");
            String orderId = result.getString("ORDERID");

            ToastUtils.show("Fail:"+respCode, Toast.LENGTH_SHORT);
            // Uses ORDERID from the result; if it is missing, reportOrderStatus sends nothing.
            payPresenter.reportOrderStatus(2, orderId, respCode + ":" + respMsg);
        } else {
            String orderId = result.getString("ORDERID");
            String bundleJson = JSON.toJSONString(PaytmPayPresenter.bundleToMap(result));
            new StringBuilder("bundle json : ").append(bundleJson);
            payPresenter.reportPaytmOrder(orderId, bundleJson, false);
        }
    }

    /**
     * Only informs the user; no status is reported.
     */
    public final void a() { ToastUtils.show("network not available", Toast.LENGTH_SHORT); }

    public final void a(String message) { new StringBuilder("clientAuthenticationFailed:").append(message); }

    public final void b(String message) { new StringBuilder("someUIErrorOccurred:").append(message); }

    public final void a(int errorCode, String desc, String url) {
        new StringBuilder("onErrorLoadingWebPage:").append(errorCode).append("-")
                .append(desc).append("-").append(url);
    }

    /**
     * b() and c(String) both report a cancellation from the map captured at construction, because
     * neither receives a result bundle carrying the order id.
     */
    public final void b() { payPresenter.reportOrderStatus(1, (String) paramMap.get("ORDER_ID"), "Cancel"); }

    public final void c(String status) {
        new StringBuilder("onTransactionCancel:").append(status);
        payPresenter.reportOrderStatus(1, (String) paramMap.get("ORDER_ID"), "Cancel");
    }
}
