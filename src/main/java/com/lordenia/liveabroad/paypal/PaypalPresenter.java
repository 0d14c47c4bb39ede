/*
 * Sends PayPal results from PaypalActivity to the server through the inherited dataManager and
 * routes the replies back to the view. submitNonce posts under code 8014 with this presenter as
 * its callback, so okGoSuccess and okGoError handle only that request. reportOrderStatus posts
 * under code 8008 with a separate PaypalReportCallback. A successful nonce reply calls
 * onPaySuccess. Error status -90001 shows an order-in-process message and then calls onPayCancel.
 */
package com.lordenia.liveabroad.paypal;

import android.content.Context;
import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalPresenter extends BasePresenter<PaypalCallback> implements OkGoCallback {

    public PaypalPresenter(PaypalCallback callback, Context context) {
        super(callback, context);
    }

    public final void submitNonce(String nonce, String orderNo, String firstName, String lastName) {
        //提交数据到后台
        JSONObject jsonObject = new JSONObject();
        // The keys are fixed literals. A JSONException is only printed, and the request is still
        // sent.
        try {
            jsonObject.put("nonce", nonce);
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("firstName", firstName);
            jsonObject.put("lastName", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(8014, jsonObject, true, this);
    }

    /**
     * 上报订单状态
     *
     * @param orderStatus 订单状态
     * @param orderNo     订单号
     * @param desc        错误详情
     */
    public final void reportOrderStatus(int orderStatus, String orderNo, String desc) {
        // A null or empty order number skips the report completely, so no callback fires and
        // onPayCancel is not reached.
        if (TextUtils.isEmpty(orderNo)) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("orderStatus", orderStatus);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(8008,
                jsonObject,
                true,
                new PaypalReportCallback(this));
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int callFlag, Object obj) {
        // The reply is dropped when the presenter no longer has a view.
        if (view != null) {
            view.onPaySuccess();
        }
    }

    @Override
    public void okGoError(int status, String msg, int callFlag) {
        // With a view attached, -90001 shows the paypal_order_process text and then ends the
        // screen through onPayCancel. With no view it falls through to showError(msg).
        if (status == -90001) {//订单正在处理
            if (view != null) {
                showError(context.getResources().getString(R.string.paypal_order_process));
                view.onPayCancel();
                return;
            }
        }
        showError(msg);
    }
}
