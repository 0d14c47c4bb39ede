/*
 * Loads pay methods and products, creates orders and launches the pay SDK for each payway, with
 * helper callback classes doing the per-reply work. requestBuildPay's reply arrives in this
 * class's okGoSuccess. requestBankList, requestOrder, createOrder and checkOrderStatus each pass
 * their own callback, and PayOrderCallback calls back into the start methods here. State is shared
 * through package-private fields: thirdPartyPayId and orderNo for the Google purchase, plus
 * paytmHandler, googlePayHelper and pollTimer. detachView stops the timer, the Google helper, the
 * data manager and the tagged OkGo requests.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.ah;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.googlepay.GooglePayHelper;
import com.lordenia.liveabroad.googlepay.GooglePayListener;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.BuyGoldView;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.PackageUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.PayssionConfig;
import com.payssion.android.sdk.model.PayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPresenter2 extends BasePresenter<BuyGoldView> implements OkGoCallback, GooglePayListener {
    /**
     * Product id for the Google purchase, written by createOrder and PayOrderCallback before
     * startGooglePay reads it.
     */
    int thirdPartyPayId;
    String orderNo;
    PaytmPayPresenter paytmHandler;
    /**
     * Created in the constructor and started by PayOrderCallback for web page orders; detachView
     * sets it to null.
     */
    CountDownTimer pollTimer;
    private boolean isProcessing = false;
    private String pendingPayTag = "";
    /**
     * Stays null when either checked package is absent, so every use checks it for null first.
     */
    GooglePayHelper googlePayHelper;


    public PaymentPresenter2(BuyGoldView view, Context context) {
        super(view, context);
        // Both packages must be installed for the Google helper to exist; otherwise an error is
        // shown unless AppStatus.logLevel is 2. The cast requires the context to be an Activity.
        if (PackageUtils.isAppInstalled(context, "com.android.vending") && PackageUtils.isAppInstalled(context, "com.google.android.gms")) {
            googlePayHelper = new GooglePayHelper((Activity) context, this);
        } else {
            if (AppStatus.logLevel != 2) {
                showError("No Google services installed");
            }
        }
        paytmHandler = new PaytmPayPresenter(context);
        // Long.MAX_VALUE as the total makes the countdown run until cancelled, checking the order
        // status every 10000 ms.
        pollTimer = new PaymentPollTimer(this, Long.MAX_VALUE, 10000);
    }

    public final void requestBuildPay() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("buildPay", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Its reply comes back to okGoSuccess in this class, which reads "payList".
        dataManager.send(8020, jSONObject, true, this);
    }

    public final void requestBankList() {
        dataManager.send(8019, null, false, new BankListCallback(this));
    }

    public final void requestOrder(int payId) {
        boolean payTypeIsSDK;
        JSONObject jsonObject = new JSONObject();
        // Example: payId 16 counts as SDK and sends coinType 5 with type 3 to request 8001. payId
        // 1 or 2 sends coinType 1, and 4, 7 or 8 send coinType 2. Any other id, such as 3, instead
        // sends payId 3 and orderType 6 to request 8018.
        payTypeIsSDK = payId == 1 || payId == 2 || payId == 4 || payId == 7 || payId == 8 || payId == 16;
        if (payTypeIsSDK) {
            try {
                if (payId != 1 && payId != 2) {
                    if (payId == 16) {
                        jsonObject.put("coinType", 5);
                    } else {
                        jsonObject.put("coinType", 2);
                    }
                } else {
                    jsonObject.put("coinType", 1);
                }
                jsonObject.put("type", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("payId", payId);
                jsonObject.put("orderType", 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dataManager.send(payTypeIsSDK ? 8001 : 8018, jsonObject, true, new BuyGoldListCallback(this));
    }

    public final void createOrder(BuyGoldBean buyGoldBean, Payway payway, CodapayExtra extra, int bankId) {
        JSONObject jSONObject = new JSONObject();
        int i;
        // A Google order is refused while the helper still holds a pending purchase for the same
        // product; the process_order message is shown instead.
        if (payway.getPayId() == 4) {
            thirdPartyPayId = buyGoldBean.getThirdPartyPId();
            if (googlePayHelper != null && googlePayHelper.hasPendingPurchase(String.valueOf(thirdPartyPayId))) {
                showError(context.getResources().getString(R.string.process_order));
                return;
            }
        }
        // The pay classify id picks the request code that PayOrderCallback later branches on: 1
        // gives 8006, 3 gives 8012 and anything else gives 8000.
        if (buyGoldBean.getPayClassifyId() == 1) {
            i = 8006;
        } else if (buyGoldBean.getPayClassifyId() == 3) {
            i = 8012;
        } else {
            i = 8000;
        }

        try {
            jSONObject.put("orderType", 1);
            jSONObject.put("price", buyGoldBean.getPrice());
            jSONObject.put("productId", buyGoldBean.getId());
            jSONObject.put("payType", payway.getPayId());
            if (extra != null) {
                jSONObject.put("name", extra.getName());
                jSONObject.put("email", extra.getEmail());
                jSONObject.put("phone", extra.getPhone());
            }
            // A negative bankId means no bank was chosen, so the field is left out.
            if (bankId >= 0) {
                jSONObject.put("bankId", bankId);
            }

            if (buyGoldBean.getPayClassifyId() == 3) {
                // pmType is 1 when paytmHandler.isPaytmInstalled() returns true, otherwise 2.
                jSONObject.put("pmType", paytmHandler.isPaytmInstalled() ? 1 : 2);
            }

            // Example: payId 1 or 2 gives coinType 1, 9 or 11 gives 4, 16 gives 5, and any other
            // id keeps 2.
            int coinType = 2;
            if (payway.getPayId() == 1 || payway.getPayId() == 2) {
                coinType = 1;
            } else {
                if (payway.getPayId() == 11 || payway.getPayId() == 9) {
                    coinType = 4;
                } else if (payway.getPayId() == 16) {
                    coinType = 5;
                }
            }
            jSONObject.put("coinType", coinType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(i, jSONObject, true, new PayOrderCallback(this, payway, i, buyGoldBean));
    }

    /**
     * alipay
     */
    public final void payWithAlipay(String paramString){
        // payV2 blocks, so it runs off the calling thread. The result reaches the screen only as
        // an AliPayResult posted on the EventBus.
        Runnable runnable = () -> runAlipayAsync(paramString);
        new Thread(runnable).start();
    }

    /**
     * PayTask is built on this worker thread from the context, which must be an Activity, and the
     * blocking pay call runs on one more thread.
     */
    private void runAlipayAsync(String paramString){
        PayTask payTask = new PayTask((Activity) context);
        Runnable runnable = () -> doAlipayPay(payTask, paramString);
        new Thread(runnable).start();
    }

    private static void doAlipayPay(PayTask paramPayTask, String paramString){
        Map map = paramPayTask.payV2(paramString, true);
        AliPayResult paramPayTask1 = new AliPayResult(map);
        EventBus.getDefault().post(paramPayTask1);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to paytmHandler, including the one from
        // startPayssionPay's request code 0.
        paytmHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void detachView() {
        // The timer is cancelled and dropped, so no further ticks call checkOrderStatus after the
        // view leaves.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (googlePayHelper != null) {
            googlePayHelper.release();
        }
        // Releases the data manager, then drops OkGo requests still tagged with this context.
        dataManager.release();
        OkGo.getInstance().cancelTag(context);
        super.detachView();
    }

    /**
     * Polls the server for the state of the pending order.
     */
    void checkOrderStatus() {
        // Each call uses a fresh OrderStatusCallback and sends no body.
        dataManager.send(8007, null, false, new OrderStatusCallback(this));
    }

    void startWechatPay(JSONObject payInfo) {
        // Missing fields default to empty strings rather than null, so PayReq never gets a null
        // value.
        String prepayId = payInfo.optString("prepay_id", "");
        String appId = payInfo.optString("appid", "");
        String partnerId = payInfo.optString("mch_id", "");
        String sign = payInfo.optString("paySign", "");
        String nonceStr = payInfo.optString("nonce_str", "");
        String packageValue = payInfo.optString("package", "");
        String timeStamp = payInfo.optString("timestamp", "");
        // The app id is kept in the FileSizeUtils singleton before the request is sent.
        FileSizeUtils.getInstance().setWxAppId(appId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        // Shows a toast instead when the WeChat app is not installed or isWXAppSupportAPI returns
        // false.
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            new StringBuilder("appId = ").append(appId).append("").append(partnerId).append(", prepayId = ").append(prepayId)
                    .append(", sign = ").append(sign);
            api.sendReq(req);
            return;
        }
        ToastUtils.show(context.getResources().getString(R.string.coin_weixin_client_uninstall), Toast.LENGTH_SHORT);
    }

    void startGooglePay(String payInfo, long currentTime) {
        // orderNo becomes the payInfo string from the reply, replacing the value PayOrderCallback
        // set. It is passed to the purchase together with the server time.
        orderNo = payInfo;
        if (googlePayHelper != null) {
            // Without the helper the call does nothing, and no message is shown.
            googlePayHelper.purchase(String.valueOf(thirdPartyPayId), orderNo, currentTime);
        }
    }

    void startPayssionPay(String orderId, Double amount, String currency) {
        // Sets the list of offered pay methods, then launches PayssionActivity in live mode with
        // the given order id, amount and currency. The result returns through onActivityResult
        // with request code 0.
        PayssionConfig.setPM("alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|bitcoin|cherrycredits|molpoints|molpointscard|ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|dragonpay_ph|gcash_ph");
        Intent intent = new Intent(context, PayssionActivity.class);
        intent.putExtra("request", new PayRequest().setLiveMode(true).setAPIKey("").setSecretKey("")
                .setAmount(amount.doubleValue()).setCurrency(currency).setDescription("myshow").setOrderId(orderId));
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void okGoSuccess(JSONObject responseJson, Call call, Response response, int isDialog, Object obj) {
        List list;
        list = JSON.parseArray(responseJson.optString("payList"), Payway.class);
        // Passes the parsed payways to the view only while it is attached.
        if (view != null) {
            view.onPaywaysLoaded(list);
        }
    }

    @Override
    public void okGoError(int code, String errorMsg, int what) {
        // Error path for requestBuildPay, the only request here that uses this presenter as its
        // callback.
        showError(errorMsg);
    }

    @Override
    public void onGooglePayError(ah acknowledgePurchaseResponseListener) {
        showError(acknowledgePurchaseResponseListener.b());
    }

    @Override
    public void onPayFinished() {
    }

    @Override
    public void onNeedBindEmail() {
        AppStatus.getInstance();
        // The bind email dialog appears only for users of type 7, but the view is told the payment
        // completed for every user.
        if (AppStatus.getUserSession().getUserType() == 7) {
            new BindEmailDialog().show(((AppCompatActivity) context).getSupportFragmentManager());
        }
        if (view != null) {
            view.onPayCompleted();
        }
    }
}
