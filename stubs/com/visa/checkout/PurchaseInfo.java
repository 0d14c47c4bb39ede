// Stand-in for the Visa Checkout SDK (not served): the amount and currency that i builds.
package com.visa.checkout;

import java.math.BigDecimal;

public final class PurchaseInfo {

    final BigDecimal total;
    final String currency;

    PurchaseInfo(BigDecimal total, String currency) {
        this.total = total;
        this.currency = currency;
    }
}
