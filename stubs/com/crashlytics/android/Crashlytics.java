// Stand-in for Crashlytics (not served): sends no reports; keeps the user id it is given.
package com.crashlytics.android;

public final class Crashlytics {

    private static String userIdentifier;

    private Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}
