// Stand-in for the Visa Checkout SDK (not served), under the obfuscated name the app uses: the
// purchase info builder.
package com.visa.checkout;

import java.math.BigDecimal;

public class i {

    private final BigDecimal total;
    private final String currency;

    public i(BigDecimal total, String currency) {
        this.total = total;
        this.currency = currency;
    }

    public PurchaseInfo a() {
        return new PurchaseInfo(total, currency);
    }
}
