/*
 * Drives a Paytm payment and reports its outcome to the server. When the Paytm app is installed,
 * startPayment launches it for result with request code 8001 and remembers the order id. Otherwise
 * it hands the order map to the Paytm SDK with a PaytmTransactionCallback. The host Activity must
 * forward its result to handleActivityResult so the app path can report success (8013) or
 * cancellation and errors (8008); the SDK path reaches the same two methods through its callback.
 * A successful 8013 reply fires the PaySuccessListener, and a failed one shows a toast.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.PaytmPayResponse;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.PackageUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmPayPresenter implements OkGoCallback {

    private Context context;
    private PaySuccessListener payListener;
    private ApiClient requestHelper;
    /**
     * Order id of the app-path payment in flight: set just before Paytm is launched and read by
     * handleActivityResult for cancel and error reports; the SDK path never sets it.
     */
    private String currentOrderId;

    private com.paytm.pgsdk.h paytmService;

    public PaytmPayPresenter(Context context) {
        this.context = context;
        requestHelper = new ApiClient(this.context, null);
    }

    public final void startPayment(PaytmPayResponse paytmPayResponse) {
        // The app path reads MID, ORDER_ID and TXN_AMOUNT from the server's parameter map;
        // TXN_AMOUNT must be a numeric string for Double.valueOf.
        if (isPaytmInstalled()) {

            try {
                String mid = (String) paytmPayResponse.getParamMap().get("MID");
                String txnToken = paytmPayResponse.getTxnToken();
                String orderId = (String) paytmPayResponse.getParamMap().get("ORDER_ID");
                String amount = (String) paytmPayResponse.getParamMap().get("TXN_AMOUNT");

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putDouble("nativeSdkForMerchantAmount", Double.valueOf(amount));
                bundle.putString("orderid", orderId);
                bundle.putString("txnToken", txnToken);
                bundle.putString("mid", mid);
                // Stored before the launch so that a result arriving later can still name the
                // order even when Paytm returns no data.
                currentOrderId = orderId;
                // Explicitly targets the Paytm app's entry activity; if it cannot be started, the
                // catch shows a toast and no status is reported.
                intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
                intent.putExtra("paymentmode", 2);
                intent.putExtra("bill", bundle);
                ((Activity) context).startActivityForResult(intent, 8001);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show("unable open Paytm app", Toast.LENGTH_SHORT);
            }
        } else {
            // SDK path: the whole parameter map becomes the order, and the same map is kept by the
            // callback so cancellations can read ORDER_ID from it.
            HashMap<String, String> map = paytmPayResponse.getParamMap();
            paytmService = com.paytm.pgsdk.h.b();
            new StringBuilder("order map:").append(map.toString());
            com.paytm.pgsdk.PaytmOrder order = new com.paytm.pgsdk.PaytmOrder(map);
            paytmService.a(order, null);
            paytmService.a(context, true, true, new PaytmTransactionCallback(this, map));
        }
    }

    public final void setPayListener(PaySuccessListener listener) {
        payListener = listener;
    }

    public final boolean isPaytmInstalled() { return PackageUtils.isAppInstalled(this.context, "net.one97.paytm"); }

    /**
     * Must be called from the host Activity's onActivityResult; other request codes are ignored.
     * Example: requestCode 8001 and resultCode 1 with an ORDERID extra reports that order through
     * reportPaytmOrder as a direct payment.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8001) {
            // A result with no data at all is treated as a cancellation of the remembered order.
            if (data == null) {
                reportOrderStatus(1, currentOrderId, "Cancel");
                return;
            }

            Bundle bundle = data.getExtras();
            Map<String, String> bundleMap = bundleToMap(bundle);

            String jsonString = JSON.toJSONString(bundleMap);

            switch (resultCode) {
                // Result code 0 shows a toast and reports the remembered order with status 1 and
                // "Cancel".
                case 0:
                    ToastUtils.show("取消", Toast.LENGTH_SHORT);
                    reportOrderStatus(1, currentOrderId, "Cancel");
                    break;
                // Result code 1 counts as success: the ORDERID extra and all string extras, as
                // JSON, are sent with pmType 1; the order id comes from the extras, not from
                // currentOrderId.
                case 1:
                    ToastUtils.show("成功", Toast.LENGTH_SHORT);
                    if (data.getExtras() != null) {
                        String orderId = data.getExtras().getString("ORDERID");
                        String bundleJson = JSON.toJSONString(bundleToMap(data.getExtras()));
                        new StringBuilder("bundle json : ").append(bundleJson);
                        reportPaytmOrder(orderId, bundleJson, true);
                    }

                    break;
                // Result code 100 reports the response code and message as an invalid-parameter
                // status; any other result code leaves the order unreported.
                case 100:
                    if (data.getExtras() != null) {
                        String respCode = data.getExtras().getString("RESPCODE");
                        String respMsg = data.getExtras().getString("RESPMSG");
                        ToastUtils.show(respCode + "-" + respMsg, Toast.LENGTH_SHORT);
                        reportOrderStatus(1, currentOrderId, "Invalid Parameter:" + respCode + "-" + respMsg);
                    }

                    break;
            }
        }
    }

    /**
     * Copies only String-valued extras, skipping null keys and values that are absent or not
     * Strings; a null or empty bundle yields an empty map, so callers never receive null.
     */
    static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle == null) return map;
        if (bundle.keySet() == null || bundle.keySet().size() == 0) return map;

        for (String key : bundle.keySet()) {
            if (key == null || bundle.getString(key) == null) continue;
            map.put(key, bundle.getString(key));
        }

        return map;
    }

    /**
     * Sends the gateway result as request 8013 with this presenter as the callback, so this is the
     * only report whose success can trigger the listener.
     */
    void reportPaytmOrder(String orderNo, String params, boolean isDirectPay) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("params", params);
            // pmType 1 marks the app path (handleActivityResult) and 2 the SDK path
            // (PaytmTransactionCallback).
            jsonObject.put("pmType", isDirectPay ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestHelper.send(8013, jsonObject, true,this);
    }

    /**
     * Status 1 is used for cancellations and invalid parameters, and status 2 by the SDK callback
     * for failed transactions.
     */
    void reportOrderStatus(int status, String orderId, String desc) {
        // Without an order id nothing is sent; e.g. an app-path cancel arriving while
        // currentOrderId is still null produces no report.
        if (TextUtils.isEmpty(orderId)) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderId);
            jsonObject.put("orderStatus", status);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is discarded through NoopCallback, so a status report never fires the success
        // listener or shows a toast.
        requestHelper.send(8008, jsonObject, true, new NoopCallback(this));
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        // Reached only by the 8013 report; the listener is optional and may never have been set.
        if (payListener != null) {
            payListener.success();
        }
    }

    @Override
    public void okGoError(int errorCode, String error, int id) {
        ToastUtils.show(error, Toast.LENGTH_SHORT);
    }
}
