/*
 * Receives success() from VisaCheckoutPayment only when the payment reports success.
 */
package com.lordenia.liveabroad.payment;

public interface PaymentCallback {
    void success();
}
