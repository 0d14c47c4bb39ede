// Stand-in for the Visa Checkout SDK (not served), under the obfuscated name the app uses: starts a
// checkout. There is no Visa Checkout here, so it ends "payment.cancel" (unpaid) unless a test's own
// call to setNextResultPaid set the next one paid. Answers come on the main looper.
package com.visa.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class j {

    private static boolean nextResultPaid;

    private final b_2 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;

    private j(b_2 callback) {
        this.callback = callback;
    }

    /** For tests only: the next checkout is paid. */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    public static void a(Activity activity, Profile profile, PurchaseInfo purchaseInfo, b_2 callback) {
        boolean paid;
        synchronized (j.class) {
            paid = nextResultPaid;
            nextResultPaid = false;
        }
        j checkout = new j(callback);
        callback.a(new c_2(checkout));
        checkout.handler.post(() -> checkout.finish(paid ? "payment.success" : "payment.cancel"));
    }

    void finish(String status) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        callback.a(new p(status));
    }
}
