// Stand-in for the ZM carrier billing library (not served): there is no carrier billing here, so a
// charge fails (unpaid) unless a test's own call to setNextResultPaid set the next one paid.
// As ZM's server would, it reports the outcome of the order it charged (orderNo) to the app's server
// (system property msapp.server): POST /pay/zm/notify?orderNo=N&txnToken=T&result=paid|failed. Answers come on the
// main looper once that report is made.
package com.zm.libzmchargein;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        String orderNo = order.optString("orderNo");
        String txnToken = order.optString("txnToken");
        new Thread(() -> {
            notifyServer(orderNo, txnToken, paid);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (paid) {
                    listener.onChargeSuccess();
                } else {
                    listener.onChargeFail("charge cancelled");
                }
            });
        }, "zm-charge").start();
    }

    private static void notifyServer(String orderNo, String txnToken, boolean paid) {
        try {
            String server = System.getProperty("msapp.server", "https://app-server.example").replaceAll("/+$", "");
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "/pay/zm/notify?orderNo="
                    + URLEncoder.encode(orderNo, "UTF-8") + "&txnToken=" + URLEncoder.encode(txnToken, "UTF-8") + "&result=" + (paid ? "paid" : "failed")).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.getResponseCode();
            conn.disconnect();
        } catch (IOException ignored) {
            // the server is not reachable: the order stays as it is
        }
    }

    /** The charge opens no screen here, so no result belongs to it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
