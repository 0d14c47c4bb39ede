// Stand-in for the Google Play billing library (not served): the answer to consumeAsync.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(ah result, String purchaseToken);
}
