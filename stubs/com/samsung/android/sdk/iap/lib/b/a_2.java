// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: the
// listener for consuming purchases.
package com.samsung.android.sdk.iap.lib.b;

import com.samsung.android.sdk.iap.lib.d.ErrorVo;

import java.util.ArrayList;

public interface a_2 {

    void a(ErrorVo error, ArrayList<com.samsung.android.sdk.iap.lib.d.b_2> consumed);
}
