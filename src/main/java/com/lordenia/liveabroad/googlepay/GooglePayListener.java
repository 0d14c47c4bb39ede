package com.lordenia.liveabroad.googlepay;

import com.android.billingclient.api.ah;

/**
 * What GooglePayHelper reports about a purchase it started: a failure, a cancel, or a purchase that
 * was paid and delivered (the listener then asks a guest account to bind an email).
 */
public interface GooglePayListener {

    /**
     * The purchase failed; the result carries Google's message.
     */
    void onGooglePayError(ah result);

    /**
     * The purchase flow ended without a payment (cancelled by the user).
     */
    void onPayFinished();

    /**
     * The purchase was paid, reported to the server and consumed.
     */
    void onNeedBindEmail();
}
