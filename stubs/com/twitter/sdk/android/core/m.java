// Stand-in for the Twitter kit (not served), under the obfuscated name the app uses: the app's
// consumer key and secret.
package com.twitter.sdk.android.core;

public class m {

    private final String consumerKey;
    private final String consumerSecret;

    public m(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
