// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: the
// listener for a payment.
package com.samsung.android.sdk.iap.lib.b;

import com.samsung.android.sdk.iap.lib.d.ErrorVo;
import com.samsung.android.sdk.iap.lib.d.e;

public interface c_2 {

    void a(ErrorVo error, e purchase);
}
