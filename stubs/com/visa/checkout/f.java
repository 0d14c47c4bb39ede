// Stand-in for the Visa Checkout SDK (not served), under the obfuscated name the app uses: the
// merchant profile builder (API key, environment, profile name).
package com.visa.checkout;

public class f {

    private final String apiKey;
    private final String environment;
    private String profileName;

    public f(String apiKey, String environment) {
        this.apiKey = apiKey;
        this.environment = environment;
    }

    /** Sets the profile name. */
    public f a(String profileName) {
        this.profileName = profileName;
        return this;
    }

    public Profile a() {
        return new Profile(apiKey, environment, profileName);
    }
}
