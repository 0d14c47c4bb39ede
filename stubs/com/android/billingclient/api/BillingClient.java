// Stand-in for the Google Play billing library (not served): there is no Play Store here, so a
// purchase flow answers USER_CANCELED (unpaid) unless a test's own call to setNextResultPaid set
// the next one paid. A paid purchase stays pending until consumed. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Unlike Google Play billing, nothing reaches a store: startConnection succeeds at once and
 * onBillingServiceDisconnected is never called, and purchases sit only in a static in-memory list
 * shared by every client and lost when the process ends.
 */
public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int ITEM_NOT_OWNED = 8;

    private static boolean nextResultPaid;
    private static final List<Purchase> unconsumed = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow is paid. */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new ah(OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Starts buying one product for the app's account id (its order number). */
    public ah launchBillingFlow(Activity activity, String sku, String accountId) {
        if (!ready) {
            return new ah(SERVICE_DISCONNECTED, "not connected");
        }
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (nextResultPaid) {
                purchase = new Purchase(sku, "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), accountId,
                        System.currentTimeMillis());
                unconsumed.add(purchase);
            }
            nextResultPaid = false;
        }
        final Purchase result = purchase;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (result == null) {
                listener.onPurchasesUpdated(new ah(USER_CANCELED, "User canceled"), null);
            } else {
                listener.onPurchasesUpdated(new ah(OK, ""), Collections.singletonList(result));
            }
        });
        return new ah(OK, "");
    }

    /** The purchases not consumed yet. */
    public List<Purchase> queryPurchases() {
        synchronized (BillingClient.class) {
            return new ArrayList<>(unconsumed);
        }
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = unconsumed.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    found = true;
                    break;
                }
            }
        }
        final ah result = found ? new ah(OK, "") : new ah(ITEM_NOT_OWNED, "not owned");
        handler.post(() -> consumeListener.onConsumeResponse(result, purchaseToken));
    }
}
