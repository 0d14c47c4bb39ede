// Stand-in for the Google Play billing library (not served): the answer to startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(ah result);

    void onBillingServiceDisconnected();
}
