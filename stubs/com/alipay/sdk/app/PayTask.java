// Stand-in for the Alipay SDK (not served): there is no Alipay here, so payV2 answers "6001"
// (cancelled, unpaid) unless a test's own call to setNextResultPaid set the next payment paid; then
// it answers "9000". Like the real call it blocks the calling (background) thread.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayTask {

    private static boolean nextResultPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment succeeds. */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /** Pays the signed order string; keys resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = nextResultPaid;
            nextResultPaid = false;
        }
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "cancelled");
            return result;
        }
        String outTradeNo = "";
        for (String pair : String.valueOf(orderInfo).split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                outTradeNo = pair.substring("out_trade_no=".length());
            }
        }
        try {
            JSONObject response = new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("out_trade_no", outTradeNo)
                    .put("trade_no", UUID.randomUUID().toString().replace("-", ""));
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            result.put("result", "");
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }
}
