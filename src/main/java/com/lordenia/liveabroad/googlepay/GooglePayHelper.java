package com.lordenia.liveabroad.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.ah;
import com.lordenia.liveabroad.net.ApiClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play purchases of the server's orders (payType 4). On connecting, the purchases left
 * unconsumed (paid, but the app stopped before delivering them) are reported and consumed. A
 * paid purchase is reported with cmd 8010 (ReportCallback takes the answer) and then consumed;
 * only a purchase this helper started reaches the listener, once it is consumed. A cancel or a
 * failure is reported with cmd 8008 (orderStatus 1 cancel / 2 fail).
 */
public class GooglePayHelper implements PurchasesUpdatedListener, BillingClientStateListener, ConsumeResponseListener {

    private Activity activity;
    private GooglePayListener listener;
    private BillingClient billingClient;
    private ApiClient apiClient;
    /**
     * Product, order number and server time of the purchase started last.
     */
    private String productId;
    private String orderNo;
    private long orderTime;
    /**
     * Tokens of the purchases of this helper's own flows, until they are consumed.
     */
    private final Set<String> ownTokens = new HashSet<>();

    public GooglePayHelper(Activity activity, GooglePayListener listener) {
        this.activity = activity;
        this.listener = listener;
        apiClient = new ApiClient(activity);
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(this);
    }

    /**
     * True while a purchase of the product is under way or paid but not consumed yet.
     */
    public boolean hasPendingPurchase(String productId) {
        if (billingClient == null) {
            return false;
        }
        if (productId.equals(this.productId) && orderNo != null) {
            return true;
        }
        for (Purchase purchase : billingClient.queryPurchases()) {
            if (productId.equals(purchase.getSku())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buys the product for the server's order orderNo (created at server time currentTime).
     */
    public void purchase(String productId, String orderNo, long currentTime) {
        if (billingClient == null) {
            return;
        }
        this.productId = productId;
        this.orderNo = orderNo;
        this.orderTime = currentTime;
        ah result = billingClient.launchBillingFlow(activity, productId, orderNo);
        if (result.a() != BillingClient.OK) {
            reportStatus(orderNo, 2, result.b());
            this.orderNo = null;
            if (listener != null) {
                listener.onGooglePayError(result);
            }
        }
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (apiClient != null) {
            apiClient.release();
            apiClient = null;
        }
        listener = null;
        activity = null;
    }

    @Override
    public void onBillingSetupFinished(ah result) {
        if (result.a() != BillingClient.OK || billingClient == null) {
            return;
        }
        for (Purchase purchase : billingClient.queryPurchases()) {
            deliver(purchase);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(ah result, List<Purchase> purchases) {
        if (billingClient == null) {
            return;
        }
        String order = orderNo;
        orderNo = null;
        if (result.a() == BillingClient.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getObfuscatedAccountId() != null && purchase.getObfuscatedAccountId().equals(order)) {
                    ownTokens.add(purchase.getPurchaseToken());
                }
                deliver(purchase);
            }
        } else if (result.a() == BillingClient.USER_CANCELED) {
            reportStatus(order, 1, result.b());
            if (listener != null) {
                listener.onPayFinished();
            }
        } else {
            reportStatus(order, 2, result.b());
            if (listener != null) {
                listener.onGooglePayError(result);
            }
        }
    }

    @Override
    public void onConsumeResponse(ah result, String purchaseToken) {
        boolean own = ownTokens.remove(purchaseToken);
        if (!own || listener == null) {
            return;
        }
        if (result.a() == BillingClient.OK) {
            listener.onNeedBindEmail();
        } else {
            listener.onGooglePayError(result);
        }
    }

    /**
     * Reports a paid purchase to the server, then consumes it.
     */
    private void deliver(Purchase purchase) {
        if (apiClient == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("orderNo", purchase.getObfuscatedAccountId());
            object.put("productId", purchase.getSku());
            object.put("purchaseID", purchase.getOrderId());
            object.put("purchaseToken", purchase.getPurchaseToken());
            object.put("purchaseTime", purchase.getPurchaseTime());
            object.put("purchaseState", 0);
            object.put("payType", 4);
            if (ownTokens.contains(purchase.getPurchaseToken())) {
                object.put("currentTime", orderTime);
            }
            apiClient.send(8010, object, false, new ReportCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        billingClient.consumeAsync(purchase.getPurchaseToken(), this);
    }

    /**
     * Tells the server an order ended unpaid: status 1 cancelled, 2 failed.
     */
    private void reportStatus(String order, int status, String desc) {
        if (order == null || apiClient == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("orderNo", order);
            object.put("orderStatus", status);
            object.put("desc", desc);
            apiClient.send(8008, object, false, new ReportCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
