// Stand-in for the Mob SDK core (not served): whether the privacy policy must be asked and is granted.
// The consent is needed and the dialog switch is on; the grant is the stored answer.
package com.mob.commons;

public final class PolicyState {

    private PolicyState() {
    }

    public static boolean isPolicyNecessary() {
        return true;
    }

    public static boolean isPolicyGranted() {
        return PolicyStorage.isPolicyGranted();
    }

    public static boolean isDialogSwitchOn() {
        return true;
    }
}
