/*
 * Handles the server's answer to a VIP order and launches the payment it calls for. okGoSuccess
 * first checks the presenter's context, sends command 8006 replies to a web page, and otherwise
 * dispatches on the payway's payId to WeChat, Alipay, Google Play, Payssion, PayPal, Paytm or the
 * ZM charge SDK, each fed from the reply. A payInfo that is missing or fails to parse shows the
 * service error toast. The ZM charge and Paytm paths report success to the presenter's onPaid
 * through listeners set here.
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
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entity.PaytmPayResponse;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.zm.libzmchargein.ChargeListener;
import com.zm.libzmchargein.ChargeManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reply to a VIP order of VipPayPresenter: starts the payment of the payway with the order's
 * payInfo (the keys of the gold orders, see PayOrderCallback).
 */
final class VipPayOrderCallback implements OkGoCallback, ChargeListener {
    private final VipPayPresenter presenter;
    private final Payway payway;
    private final int cmd;
    /**
     * Price of the order, from which the amount handed to Payssion and PayPal is derived.
     */
    private final int price;

    VipPayOrderCallback(VipPayPresenter presenter, Payway payway, int cmd, int price) {
        this.presenter = presenter;
        this.payway = payway;
        this.cmd = cmd;
        this.price = price;
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object extra) {
        // Without a context no screen or toast can be shown, so the reply is dropped.
        if (presenter.context == null) {
            return;
        }
        // A Codapay order (8006) ignores the payway: it opens the web payment page at
        // redirect_url, or, when that is empty, a Codapay page built from txn_id, and returns
        // before the switch.
        if (cmd == 8006) {
            String url = jsonObject.optString("redirect_url");
            if (TextUtils.isEmpty(url)) {
                url = String.format("https://airtime.codapayments.com/airtime/begin?type=3&txn_id=%s&browser_type=mobile-web", jsonObject.optString("txn_id"));
            }
            PayWebviewActivity.start(presenter.context, false, url);
            return;
        }
        try {
            switch (payway.getPayId()) {
                case 1:
                    JSONObject wxInfo = jsonObject.optJSONObject("payInfo");
                    // WeChat needs payInfo as an object with an appid; a missing object or empty
                    // appid counts as a service error.
                    if (wxInfo == null || TextUtils.isEmpty(wxInfo.optString("appid"))) {
                        serviceError();
                    } else {
                        presenter.startWechatPay(wxInfo);
                    }
                    break;
                case 2:
                    String aliInfo = jsonObject.optString("payInfo");
                    if (TextUtils.isEmpty(aliInfo)) {
                        serviceError();
                    } else {
                        presenter.payWithAlipay(aliInfo);
                    }
                    break;
                case 4:
                    // The reply's currentTime goes along with the order string to startGooglePay;
                    // a missing value gives 0.
                    String googleOrder = jsonObject.optString("payInfo");
                    if (TextUtils.isEmpty(googleOrder)) {
                        serviceError();
                    } else {
                        presenter.startGooglePay(googleOrder, jsonObject.optLong("currentTime"));
                    }
                    break;
                case 7:
                    String payssionOrder = jsonObject.optString("payInfo");
                    if (TextUtils.isEmpty(payssionOrder)) {
                        serviceError();
                    } else {
                        // Payssion gets the amount as price and "100" passed through
                        // FileSizeUtils.divide, with an empty third argument.
                        presenter.startPayssionPay(payssionOrder, Double.valueOf(FileSizeUtils.divide(String.valueOf(price), "100")), "");
                    }
                    break;
                case 8:
                // Payways 8 and 16 both open the PayPal screen, which gets its token and order
                // number from the parsed payInfo.
                case 16:
                    PaypalInfo paypalInfo = JSON.parseObject(jsonObject.optString("payInfo"), PaypalInfo.class);
                    if (paypalInfo == null) {
                        serviceError();
                        break;
                    }
                    // type 2: the PayPal screen reports a VIP payment (PaySuccessUpdateEvent(false)).
                    Intent intent = new Intent(presenter.context, PaypalActivity.class);
                    intent.putExtra("amount", FileSizeUtils.divide(String.valueOf(price), "100"));
                    intent.putExtra("auth", paypalInfo.getPaypalToken());
                    intent.putExtra("orderId", paypalInfo.getOrderNo());
                    intent.putExtra("type", 2);
                    intent.putExtra("currency", "");
                    presenter.context.startActivity(intent);
                    break;
                case 9:
                    // Paytm reads the whole reply, not only payInfo, and reports success back to
                    // onPaid through the listener set before startPayment.
                    PaytmPayResponse paytmPayResponse = JSON.parseObject(jsonObject.toString(), PaytmPayResponse.class);
                    presenter.paytmHandler.setPayListener(() -> presenter.onPaid());
                    presenter.paytmHandler.startPayment(paytmPayResponse);
                    break;
                case 11:
                    // A payInfo that is not a JSON object throws here, and the catch below turns
                    // that into the service error toast; a context that is not a FragmentActivity
                    // ends the same way at the cast.
                    JSONObject zmInfo = new JSONObject(jsonObject.optString("payInfo"));
                    zmInfo.put("userid", FileSizeUtils.encode(String.valueOf(AppStatus.getUserSession().getUserId())));
                    zmInfo.put("ordername", "VIP");
                    zmInfo.put("appname", presenter.context.getResources().getString(R.string.wxdl_app_name));
                    zmInfo.put("extdata", "");
                    ChargeManager.getInstance().startCharge((FragmentActivity) presenter.context, zmInfo, this);
                    break;
                // Any other payId starts no payment and shows no message.
                default:
                    break;
            }
        } catch (Exception e) {
            // Every failure inside the switch, from parsing or from a payment call, ends as the
            // generic service error toast rather than the exception's message.
            serviceError();
        }
    }

    private void serviceError() {
        ToastUtils.show(presenter.context.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    @Override
    public final void okGoError(int errorCode, String msg, int where) {
        // A failed order request shows the server's message through the presenter.
        presenter.showError(msg);
    }

    @Override
    public void onChargeSuccess() {
        presenter.onPaid();
    }

    @Override
    public void onChargeFail(String str) {
        // A failure without a message is silent.
        if (!TextUtils.isEmpty(str)) {
            presenter.showError(str);
        }
    }
}
