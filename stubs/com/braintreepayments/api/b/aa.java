// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: the nonce
// of a PayPal account, with the payer's name.
package com.braintreepayments.api.b;

public class aa extends al {

    private final String firstName;
    private final String lastName;

    public aa(String nonce, String firstName, String lastName) {
        super(nonce);
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** The payer's first name. */
    public String a() {
        return firstName;
    }

    /** The payer's last name. */
    public String b() {
        return lastName;
    }
}
