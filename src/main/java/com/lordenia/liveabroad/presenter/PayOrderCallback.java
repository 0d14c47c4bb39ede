/*
 * Acts on the server's reply to PaymentPresenter2.createOrder and starts the matching payment
 * flow. An order created with request code 8006 opens the web pay page and starts the status poll.
 * Otherwise the Payway's payId picks the flow: 1 goes to startWechatPay, 2 to payWithAlipay, 4 to
 * startGooglePay, 7 to startPayssionPay, 8 and 16 to PaypalActivity, 9 to the presenter's Paytm
 * handler and 11 to ChargeManager. The class is also the ChargeListener for that last flow. For
 * payId 1, 2, 4 and 7, missing or unreadable pay data shows the service error toast instead of
 * starting a flow.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Intent;
import android.text.TextUtils;

import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.PayWebviewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entity.PaytmPayResponse;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.zm.libzmchargein.ChargeListener;
import com.zm.libzmchargein.ChargeManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback implements OkGoCallback, ChargeListener {
    private BuyGoldBean goldBean;
    /**
     * The request code createOrder picked from the product's pay classify id (8006, 8012 or 8000);
     * only 8006 takes the web page branch below.
     */
    private int orderType;
    private Payway payway;
    /**
     * Read for its context, view and pay helpers; this callback also writes thirdPartyPayId and
     * orderNo on it for the Google flow.
     */
    final PaymentPresenter2 presenter;

    PayOrderCallback(PaymentPresenter2 paymentPresenter, Payway payway, int i, BuyGoldBean buyGoldBean) {
        presenter = paymentPresenter;
        this.payway = payway;
        this.orderType = i;
        goldBean = buyGoldBean;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        String cChatHubURL;
        String payInfo;
        JSONObject jSONObject1 = null;

        HashMap stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("payType", payway.getName());
        ShareSessionHolder.getInstance();
        Intent intent;
        int payId;
        // Example: a product with pay classify id 1 was sent as request 8006, so its reply is
        // handled here as a web page order, whatever payway was chosen.
        if (orderType == 8006) {
            cChatHubURL = jSONObject.optString("txn_id");
            String orderURL = jSONObject.optString("redirect_url");
            jSONObject.optString("orderNo");
            // Without a "redirect_url" in the reply, the page address is built from "txn_id" using
            // a fixed template.
            if (TextUtils.isEmpty(orderURL)) {
                orderURL = String.format("https://airtime.codapayments.com/airtime/begin?type=3&txn_id=%s&browser_type=mobile-web", new Object[]{cChatHubURL});
            }
            PayWebviewActivity.start(presenter.context, true, orderURL);
            // The poll starts after the page opens; OrderStatusCallback stops it once the status
            // leaves 0.
            presenter.pollTimer.start();
        } else {
            payId = payway.getPayId();
            if (payId == 1) {
                try {
                    // getJSONObject throws when "payInfo" is absent or not an object, which leaves
                    // jSONObject1 null so the toast below is shown.
                    jSONObject1 = jSONObject.getJSONObject("payInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An "appid" is required because startWechatPay registers the app with it.
                if (jSONObject1 != null && !TextUtils.isEmpty(jSONObject1.optString("appid"))) {
                    presenter.startWechatPay(jSONObject1);
                } else {
                    ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            } else if (payId != 2) {
                if (payId == 4) {
                    // Stored on the presenter because startGooglePay reads thirdPartyPayId as the
                    // product id of the purchase.
                    presenter.thirdPartyPayId = goldBean.getThirdPartyPId();
                    long currentTime = 0;
                    try {
                        currentTime = jSONObject.optLong("currentTime");
                        // getString throws on a missing "payInfo", which lands in the catch below
                        // and shows the toast.
                        String s = jSONObject.getString("payInfo");
                        // startGooglePay later replaces this value with the payInfo string.
                        presenter.orderNo = jSONObject.optString("orderNo");
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        } else {
                            presenter.startGooglePay(s, currentTime);
                        }

                    } catch (Exception exception) {
                        ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    }
                } else {
                    String s = "";
                    // payId 16 skips the switch and goes straight to the shared PayPal block after
                    // it; case 8 reaches the same block by breaking out of the switch.
                    if (payId != 16) {
                        switch (payId) {
                            case 7:
                                try {
                                    payInfo = jSONObject.getString("payInfo");
                                    if (TextUtils.isEmpty(payInfo)) {
                                        ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                                    } else {
                                        // The product's string price goes through
                                        // FileSizeUtils.formatDecimal with 2 and is parsed as a
                                        // Double. A result that is not a number throws
                                        // NumberFormatException, which the catch turns into the
                                        // service error toast.
                                        Double res = Double.valueOf(FileSizeUtils.formatDecimal(goldBean.getStringPrice(), "", Integer.valueOf(2)));
                                        presenter.startPayssionPay(payInfo, res, "");
                                    }
                                } catch (Exception exception2) {
                                    ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                                }
                                // Every case except 8 returns, so only payId 8 and 16 reach the
                                // PayPal block after the switch.
                                return;

                            case 8:
                                intent = null;
                                break;

                            case 9:
                                // The whole reply is mapped onto PaytmPayResponse, not just its
                                // "payInfo".
                                PaytmPayResponse paytmPayResponse = JSON.parseObject(jSONObject.toString(), PaytmPayResponse.class);

                                presenter.paytmHandler.startPayment(paytmPayResponse);
                                // When the payment completes, the Paytm handler calls
                                // refreshAfterPay, which tells the view the payment finished.
                                presenter.paytmHandler.setPayListener(() -> refreshAfterPay());
                                return;

                            case 10:
                                try {
                                    JSONObject jsonObject = new JSONObject(jSONObject.optString("payInfo"));
                                    jsonObject.optString("orderNo");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return;

                            case 11:
                                try {
                                    // "payInfo" holds a JSON object as a string. The charge
                                    // request adds the encoded user id, the order and app names
                                    // from resources, and "extdata" before ChargeManager starts
                                    // with this object as its listener.
                                    JSONObject jsonObject = new JSONObject(jSONObject.optString("payInfo"));
                                    AppStatus.getInstance();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(AppStatus.getUserSession().getUserId());
                                    String userId = FileSizeUtils.encode(stringBuilder.toString());
                                    jsonObject.put("userid", userId);
                                    jsonObject.put("ordername", presenter.context.getResources().getString(R.string.order_name_gold));
                                    jsonObject.put("appname", presenter.context.getResources().getString(R.string.wxdl_app_name));
                                    jsonObject.put("extdata", "");
                                    StringBuilder stringBuilder1 = new StringBuilder();
                                    stringBuilder1.append("userid :");
                                    AppStatus.getInstance();
                                    stringBuilder1.append(FileSizeUtils.encode("" + AppStatus.getUserSession().getUserId()));
                                    // The cast requires the presenter's context to be a
                                    // FragmentActivity. Any other context throws
                                    // ClassCastException here, and the JSONException catch does
                                    // not handle it.
                                    ChargeManager.getInstance().startCharge((FragmentActivity) presenter.context, jsonObject, this);
                                } catch (JSONException ex) {
                                    ex.getMessage();
                                }
                                return;

                            // Any payId without a case here ends with no flow started and no
                            // message.
                            default:
                                return;
                        }
                    }
                    // PaypalInfo supplies the token and order number, which are passed to
                    // PaypalActivity as "auth" and "orderId". The amount is the formatted product
                    // price, and "type" is fixed at 1.
                    PaypalInfo paypalInfo = JSON.parseObject(jSONObject.optString("payInfo"), PaypalInfo.class);
                    String currency = payway.getPayId() != 8 ? "" : s;
                    Double money = Double.valueOf(FileSizeUtils.formatDecimal(goldBean.getStringPrice(), "", Integer.valueOf(2)));
                    intent = new Intent(presenter.context, PaypalActivity.class);
                    intent.putExtra("amount", String.valueOf(money));
                    intent.putExtra("auth", paypalInfo.getPaypalToken());
                    intent.putExtra("orderId", paypalInfo.getOrderNo());
                    intent.putExtra("type", 1);
                    intent.putExtra("currency", currency);
                    presenter.context.startActivity(intent);
                }

            } else {
                try {
                    payInfo = jSONObject.getString("payInfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    } else {
                        presenter.payWithAlipay(payInfo);
                    }
                } catch (Exception ex) {
                    ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            }

        }
    }


    /**
     * Completion hook for the Paytm flow set up in case 9; nothing happens if the view is gone.
     */
    private void refreshAfterPay() {
        if (presenter.view != null) {
            presenter.view.onPayCompleted();
        }
    }

    @Override
    public void onChargeSuccess() {
        // Success of the ChargeManager flow is posted on the EventBus as
        // PaySuccessUpdateEvent(true) rather than sent to the view, so any subscriber can react.
        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
    }

    /**
     * charge failure callback
     */
    @Override
    public void onChargeFail(String str) {
        new StringBuilder("onFail ").append(str);
        // Empty failure texts are dropped so no blank error appears; okGoError below follows the
        // same rule.
        if (!TextUtils.isEmpty(str)) {
            presenter.showError(str);
        }
    }

    @Override
    public final void okGoError(int i, String str, int what) {
        // Order creation failures are reported through showError only when the message is not
        // empty.
        if (!TextUtils.isEmpty(str)) {
            presenter.showError(str);
        }
    }
}
