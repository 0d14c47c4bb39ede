// Stand-in for the ZM carrier billing library (not served): there is no carrier billing here, so a
// charge fails (unpaid) unless a test's own call to setNextResultPaid set the next one paid.
// Answers come on the main looper.
package com.zm.libzmchargein;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public final class ChargeManager {

    private static final ChargeManager INSTANCE = new ChargeManager();

    private static boolean nextResultPaid;

    private ChargeManager() {
    }

    public static ChargeManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next charge succeeds. */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /** Charges the order in the JSON (orderNo, amount, userid, ...). */
    public void startCharge(FragmentActivity activity, JSONObject order, ChargeListener listener) {
        boolean paid;
        synchronized (ChargeManager.class) {
            paid = nextResultPaid;
            nextResultPaid = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onChargeSuccess();
            } else {
                listener.onChargeFail("charge cancelled");
            }
        });
    }

    /** The charge opens no screen here, so no result belongs to it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
