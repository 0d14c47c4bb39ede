/*
 * Turns a chosen payway into one VIP order request and hands it to dataManager with a
 * VipPayOrderCallback, then offers one launcher per payment SDK: WeChat, Alipay, Google Play
 * billing and Payssion. State is shared between steps: sendVipOrder records googleProductId for
 * payId 4 and startGooglePay reads it, so the order must be sent before the purchase starts.
 * googlePayHelper exists only when both the Play Store and Google Play services are installed, and
 * each use checks it for null. detachView releases the billing helper and cancels OkGo requests
 * tagged with the context.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.ah;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.googlepay.GooglePayHelper;
import com.lordenia.liveabroad.googlepay.GooglePayListener;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP orders for PayPresenter and PaymentPresenter: creates the order (orderType 2) and runs the
 * payment SDK of the payway with the reply, as PaymentPresenter2 does for gold. Paid answers that
 * come back here (Paytm, ZM, Google) reach the view through onPaid; the others arrive at the
 * screen as AliPayResult / WxPayEvent / PaySuccessUpdateEvent or in its onActivityResult.
 */
public abstract class VipPayPresenter<V extends BaseView> extends BasePresenter<V> implements GooglePayListener {
    /**
     * Google product id of the order being paid.
     */
    String googleProductId;
    PaytmPayPresenter paytmHandler;
    /**
     * Null when either com.android.vending or com.google.android.gms is missing; then Google
     * orders skip the pending check and startGooglePay does nothing.
     */
    GooglePayHelper googlePayHelper;

    VipPayPresenter(V view, Context context) {
        super(view, context);
        if (PackageUtils.isAppInstalled(context, "com.android.vending") && PackageUtils.isAppInstalled(context, "com.google.android.gms")) {
            // The context must be an Activity here, as in payWithAlipay and startPayssionPay; any
            // other Context type throws ClassCastException.
            googlePayHelper = new GooglePayHelper((Activity) context, this);
        }
        paytmHandler = new PaytmPayPresenter(context);
    }

    /**
     * The order was paid.
     */
    abstract void onPaid();

    /**
     * Sends the VIP order: 8006 for payClassifyId 1 (Codapay web), 8012 for 3 (Paytm), else 8000.
     * subMode (Paytm CC/DC/PPI), the Codapay extra info and the bank id are sent when given.
     */
    final void sendVipOrder(int productId, int price, String productGoogleId, Payway payway, String subMode,
                            CodapayExtra extra, int bankId) {
        // For Google Play orders (payId 4) the product is recorded first, and a purchase still
        // pending for the same product stops the request with the process_order message, so no
        // second order is created for it.
        if (payway.getPayId() == 4) {
            googleProductId = productGoogleId;
            if (googlePayHelper != null && googlePayHelper.hasPendingPurchase(googleProductId)) {
                showError(context.getResources().getString(R.string.process_order));
                return;
            }
        }
        int cmd;
        // Example: payClassifyId 3 gives cmd 8012, which also adds pmType below; payClassifyId 2
        // falls through to 8000.
        if (payway.getPayClassifyId() == 1) {
            cmd = 8006;
        } else if (payway.getPayClassifyId() == 3) {
            cmd = 8012;
        } else {
            cmd = 8000;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderType", 2);
            jsonObject.put("price", price);
            jsonObject.put("productId", productId);
            jsonObject.put("payType", payway.getPayId());
            if (cmd == 8012) {
                // pmType is 1 when the Paytm app is installed, otherwise 2.
                jsonObject.put("pmType", paytmHandler.isPaytmInstalled() ? 1 : 2);
            }
            if (subMode != null && subMode.length() > 0) {
                jsonObject.put("subMode", subMode);
            }
            if (extra != null) {
                jsonObject.put("name", extra.getName());
                jsonObject.put("email", extra.getEmail());
                jsonObject.put("phone", extra.getPhone());
            }
            // A negative bankId means none: -1 leaves the key out, while 0 is sent.
            if (bankId >= 0) {
                jsonObject.put("bankId", bankId);
            }
            // coinType by payId: 1 or 2 gives 1, 9 or 11 gives 4, 16 gives 5, and every other
            // payId, including Google's 4, keeps 2.
            int coinType = 2;
            if (payway.getPayId() == 1 || payway.getPayId() == 2) {
                coinType = 1;
            } else if (payway.getPayId() == 11 || payway.getPayId() == 9) {
                coinType = 4;
            } else if (payway.getPayId() == 16) {
                coinType = 5;
            }
            jsonObject.put("coinType", coinType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(cmd, jsonObject, true, new VipPayOrderCallback(this, payway, cmd, price));
    }

    void startWechatPay(JSONObject payInfo) {
        String appId = payInfo.optString("appid", "");
        FileSizeUtils.getInstance().setWxAppId(appId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            PayReq req = new PayReq();
            req.appId = appId;
            // Server reply keys map onto PayReq fields under other names (mch_id to partnerId,
            // nonce_str to nonceStr, paySign to sign); a missing key is sent as optString's
            // default.
            req.partnerId = payInfo.optString("mch_id", "");
            req.prepayId = payInfo.optString("prepay_id", "");
            req.packageValue = payInfo.optString("package", "");
            req.nonceStr = payInfo.optString("nonce_str", "");
            req.timeStamp = payInfo.optString("timestamp", "");
            req.sign = payInfo.optString("paySign", "");
            api.sendReq(req);
            return;
        }
        // Reached when WeChat is missing or too old for the pay API; no request is sent.
        ToastUtils.show(context.getResources().getString(R.string.coin_weixin_client_uninstall), Toast.LENGTH_SHORT);
    }

    /**
     * Runs the Alipay order string off the main thread; the result is posted as AliPayResult.
     */
    void payWithAlipay(String orderInfo) {
        final PayTask payTask = new PayTask((Activity) context);
        // payV2 blocks until the user leaves the Alipay screen, so it must not run on the main
        // thread.
        new Thread(() -> {
            Map map = payTask.payV2(orderInfo, true);
            // Posted from this background thread; each subscriber's thread mode decides where it
            // is handled.
            EventBus.getDefault().post(new AliPayResult(map));
        }).start();
    }

    void startGooglePay(String orderNo, long currentTime) {
        if (googlePayHelper != null) {
            // Uses googleProductId from the latest sendVipOrder with payId 4; a null helper makes
            // this a silent no-op.
            googlePayHelper.purchase(googleProductId, orderNo, currentTime);
        }
    }

    void startPayssionPay(String orderId, Double amount, String currency) {
        Intent intent = new Intent(context, PayssionActivity.class);
        // The result comes back to the screen's onActivityResult with request code 0; a null
        // amount throws NullPointerException when unboxed.
        intent.putExtra("request", new PayRequest().setLiveMode(true).setAPIKey("").setSecretKey("")
                .setAmount(amount.doubleValue()).setCurrency(currency).setDescription("vip").setOrderId(orderId));
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Paytm app results come back through the screen's onActivityResult.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on unfiltered, whatever its requestCode.
        paytmHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGooglePayError(ah result) {
        showError(result.b());
    }

    /**
     * The Google purchase was cancelled: nothing was paid.
     */
    @Override
    public void onPayFinished() {
    }

    /**
     * The Google purchase was paid and delivered.
     */
    @Override
    public void onNeedBindEmail() {
        // Users of type 7 are also shown BindEmailDialog, which needs an AppCompatActivity
        // context; onPaid runs for every user.
        if (AppStatus.getUserSession().getUserType() == 7) {
            new BindEmailDialog().show(((AppCompatActivity) context).getSupportFragmentManager());
        }
        onPaid();
    }

    @Override
    public void detachView() {
        if (googlePayHelper != null) {
            googlePayHelper.release();
        }
        // Cancels the OkGo requests tagged with this context before the base class detaches the
        // view.
        OkGo.getInstance().cancelTag(context);
        super.detachView();
    }
}
