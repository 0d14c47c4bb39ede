// Stand-in for the Visa Checkout SDK (not served): the merchant profile that f builds.
package com.visa.checkout;

public final class Profile {

    final String apiKey;
    final String environment;
    final String profileName;

    Profile(String apiKey, String environment, String profileName) {
        this.apiKey = apiKey;
        this.environment = environment;
        this.profileName = profileName;
    }
}
