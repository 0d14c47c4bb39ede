// Stand-in for the Mob SDK core (not served): keeps the policy answers in the app's preferences
// (in memory when the SDK has no context).
package com.mob.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

public final class PolicyStorage {

    private static final String PREFS = "mob_policy";
    private static Boolean dialogAllowed;
    private static Boolean policyGranted;

    private PolicyStorage() {
    }

    private static SharedPreferences prefs() {
        Context context = MobSDK.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void setDialogAllowed(boolean allowed) {
        dialogAllowed = allowed;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("dialog_allowed", allowed).apply();
        }
    }

    /** Whether the SDK may show its consent dialog; true unless set otherwise. */
    public static synchronized boolean getDialogAllowed() {
        SharedPreferences prefs = prefs();
        if (prefs != null && prefs.contains("dialog_allowed")) {
            return prefs.getBoolean("dialog_allowed", true);
        }
        return dialogAllowed == null || dialogAllowed;
    }

    public static synchronized void setPolicyGranted(boolean granted) {
        policyGranted = granted;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("policy_granted", granted).apply();
        }
    }

    public static synchronized boolean isPolicyGranted() {
        SharedPreferences prefs = prefs();
        if (prefs != null && prefs.contains("policy_granted")) {
            return prefs.getBoolean("policy_granted", false);
        }
        return policyGranted != null && policyGranted;
    }
}
