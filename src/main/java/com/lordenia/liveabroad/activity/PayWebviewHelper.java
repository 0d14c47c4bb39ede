package com.lordenia.liveabroad.activity;

/**
 * Holds a reference to PayWebviewActivity and has no other members.
 */
public final class PayWebviewHelper {
    private PayWebviewActivity activity;

    public PayWebviewHelper(PayWebviewActivity activity) {
        this.activity = activity;
    }
}
