/*
 * Runs one Visa Checkout attempt for an order and turns its outcome into either a callback to the
 * caller or a status report to the server. The constructor stores the order number and callback,
 * creates an ApiClient and passes itself to j.a. a(c_2) later stores the handler that cancel()
 * forwards to, so cancel() does nothing until then. a(p) branches on the string from response.a(),
 * compared without regard to case.
 */
package com.lordenia.liveabroad.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.visa.checkout.b_2;
import com.visa.checkout.c_2;
import com.visa.checkout.f;
import com.visa.checkout.i;
import com.visa.checkout.j;
import com.visa.checkout.p;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.liveabroad.net.ApiClient;

public class VisaCheckoutPayment implements b_2 {
    private ApiClient helper;
    private PaymentCallback callback;
    private c_2 checkout;
    private String orderNo;
    private String extraInfo;

    public VisaCheckoutPayment(Activity activity, String orderNo, String extraInfo, PaymentCallback callback) {
        helper = new ApiClient(activity, null);
        this.orderNo = orderNo;
        this.extraInfo = extraInfo;
        this.callback = callback;
        // The activity, two built objects and this instance go to j.a. The second object pairs a
        // BigDecimal made from the text "10.23" with "USD"; building it from text keeps the
        // decimal exact, free of binary rounding.
        j.a(activity,
                new f("YOUR_VISA_CHECKOUT_API_KEY", "https://secure.checkout.visa.com").a("SYSTEMDEFAULT").a(),
                new i(new BigDecimal("10.23"), "USD").a(), this);
    }

    public final void cancel() {
        if (this.checkout != null) {
            this.checkout.a();
        }

    }

    @Override
    public void a(c_2 handler) {
        this.checkout = handler;
    }

    // Cancel, error and failure end the order on the server with 8008, whose reply nothing reads.
    // orderStatus: 1 = cancelled, 2 = error or failure
    @Override
    public void a(p response) {
        // A null callback makes success a no-op. Any result string other than the four handled
        // ones falls through every branch and does nothing.
        if ("payment.success".equalsIgnoreCase(response.a())) {
            if (callback != null) {
                callback.success();
            }
        } else if ("payment.cancel".equalsIgnoreCase(response.a())) {
            // A null or empty orderNo skips building and sending the status report (8008).
            if (!TextUtils.isEmpty(orderNo)) {
                // A JSONException from put only prints its trace, and whatever was put so far is
                // still sent.
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("orderNo", orderNo);
                    jsonObject.put("orderStatus", 1);
                    jsonObject.put("desc", "Cancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                helper.send(8008, jsonObject, false, this);
            }
        } else if ("payment.error".equalsIgnoreCase(response.a())) {
            if (!TextUtils.isEmpty(orderNo)) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("orderNo", orderNo);
                    jsonObject.put("orderStatus", 2);
                    // The error report puts response.toString() in desc after the "Error:" prefix.
                    jsonObject.put("desc", "Error:"+response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                helper.send(8008, jsonObject, false, this);
            }
        } else if ("payment.failure".equalsIgnoreCase(response.a())) {
            if (!TextUtils.isEmpty(orderNo)) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("orderNo", orderNo);
                    jsonObject.put("orderStatus", 2);
                    jsonObject.put("desc", "Generic Unknown failure");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                helper.send(8008, jsonObject, false, this);
            }
            StringBuilder message = new StringBuilder();
            message.append("Generic Unknown failure:");
            message.append(response.toString());
        }
    }

}
