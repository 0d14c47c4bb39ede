// Stand-in for AndPermission's settings page (not served): Setting.Action.onAction() runs when the
// user comes back from the app's system settings page.
package com.yanzhenjie.permission;

public final class Setting {

    private Setting() {
    }

    public interface Action {
        void onAction();
    }
}
