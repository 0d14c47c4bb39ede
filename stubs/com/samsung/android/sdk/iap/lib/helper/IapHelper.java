// Stand-in for the Samsung IAP SDK (not served): there is no store here, so a payment answers
// "cancelled" (unpaid) unless a test's own call to setNextResultPaid set the next one paid. A paid
// purchase stays owned until it is consumed. Answers come on the main looper.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.d.ErrorVo;
import com.samsung.android.sdk.iap.lib.d.c_2;
import com.samsung.android.sdk.iap.lib.d.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class IapHelper {

    private static IapHelper instance;

    private static Double nextPaidPrice;
    private static final List<e> owned = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 mode = b_2.a;

    private IapHelper() {
    }

    public static synchronized IapHelper a(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    /** For tests only: the next payment succeeds at this price (null: answers unpaid again). */
    public static synchronized void setNextResultPaid(Double price) {
        nextPaidPrice = price;
    }

    /** Sets the operation mode; in mode c every payment fails. */
    public void a(b_2 operationMode) {
        this.mode = operationMode;
    }

    /** Lists the owned items ("all") that are not consumed yet. */
    public void a(String productType, com.samsung.android.sdk.iap.lib.b.b_2 listener) {
        ArrayList<c_2> list = new ArrayList<>();
        synchronized (IapHelper.class) {
            for (e purchase : owned) {
                list.add(new c_2(purchase, true));
            }
        }
        handler.post(() -> listener.b(new ErrorVo(ErrorVo.OK, ""), list));
    }

    /** Pays for one item. */
    public void a(String itemId, String passThroughParam, boolean showSuccessDialog,
            com.samsung.android.sdk.iap.lib.b.c_2 listener) {
        e purchase = null;
        synchronized (IapHelper.class) {
            if (nextPaidPrice != null && mode != b_2.c) {
                purchase = new e(itemId, nextPaidPrice, UUID.randomUUID().toString(), passThroughParam);
                owned.add(purchase);
            }
            nextPaidPrice = null;
        }
        final e result = purchase;
        handler.post(() -> {
            if (result == null) {
                listener.a(new ErrorVo(ErrorVo.USER_CANCELED, "Payment canceled"), null);
            } else {
                listener.a(new ErrorVo(ErrorVo.OK, ""), result);
            }
        });
    }

    /** Consumes the purchases with the given ids (comma separated). */
    public void a(String purchaseIds, com.samsung.android.sdk.iap.lib.b.a_2 listener) {
        ArrayList<com.samsung.android.sdk.iap.lib.d.b_2> consumed = new ArrayList<>();
        synchronized (IapHelper.class) {
            for (String id : Arrays.asList(purchaseIds.split(","))) {
                boolean found = false;
                for (Iterator<e> it = owned.iterator(); it.hasNext(); ) {
                    if (it.next().d().equals(id.trim())) {
                        it.remove();
                        found = true;
                        break;
                    }
                }
                consumed.add(new com.samsung.android.sdk.iap.lib.d.b_2(id.trim(),
                        found ? "success" : "not owned", found ? 0 : 1));
            }
        }
        handler.post(() -> listener.a(new ErrorVo(ErrorVo.OK, ""), consumed));
    }
}
