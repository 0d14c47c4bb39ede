// Stand-in for AndPermission's settings-page callback (not served), under the short name the app's
// code uses: a() runs when the user comes back from the app's system settings page.
package com.yanzhenjie.permission;

public interface k {
    void a();
}
