// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: a PayPal
// request (no amount: vault; with amount: one-time payment).
package com.braintreepayments.api.b;

public class ai {

    private final String amount;
    private String currency;
    private String localeCode;
    private String description;
    private String intent = "authorize";

    public ai() {
        this(null);
    }

    public ai(String amount) {
        this.amount = amount;
    }

    /** Sets the currency. */
    public ai a(String currency) {
        this.currency = currency;
        return this;
    }

    /** Sets the locale code. */
    public ai b(String localeCode) {
        this.localeCode = localeCode;
        return this;
    }

    /** Sets the description shown to the payer. */
    public ai c(String description) {
        this.description = description;
        return this;
    }

    /** Sets the intent ("authorize", "sale"). */
    public ai d(String intent) {
        this.intent = intent;
        return this;
    }
}
