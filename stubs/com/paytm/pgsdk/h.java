// Stand-in for the Paytm payment SDK (not served), under the obfuscated name the app uses: the
// payment service. There is no Paytm here, so a transaction is cancelled (unpaid) unless a test's
// own call to setNextResultPaid set the next one paid. Answers come on the main looper.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class h {

    private static h service;
    private static boolean nextResultPaid;

    private PaytmOrder order;

    private h() {
    }

    /** The production service. */
    public static synchronized h b() {
        if (service == null) {
            service = new h();
        }
        return service;
    }

    /** For tests only: the next transaction succeeds. */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /** Sets the order (and the client certificate, unused here). */
    public synchronized void a(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /** Starts the transaction of the order set before. */
    public void a(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG, i callback) {
        final PaytmOrder current;
        final boolean paid;
        synchronized (h.class) {
            current = order;
            paid = nextResultPaid;
            nextResultPaid = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current == null) {
                callback.b("no order");
            } else if (!paid) {
                callback.c("User cancelled the transaction");
            } else {
                Bundle response = new Bundle();
                response.putString("STATUS", "TXN_SUCCESS");
                response.putString("ORDERID", current.getRequestParamMap().get("ORDER_ID"));
                response.putString("TXNAMOUNT", current.getRequestParamMap().get("TXN_AMOUNT"));
                response.putString("TXNID", UUID.randomUUID().toString());
                response.putString("RESPCODE", "01");
                response.putString("RESPMSG", "Txn Success");
                callback.a(response);
            }
        });
    }
}
