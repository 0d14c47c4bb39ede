// Stand-in for the Google Play billing library (not served): the answer to a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases is null unless the result is OK. */
    void onPurchasesUpdated(ah result, List<Purchase> purchases);
}
