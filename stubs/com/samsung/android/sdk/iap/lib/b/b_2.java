// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: the
// listener for the list of owned items.
package com.samsung.android.sdk.iap.lib.b;

import com.samsung.android.sdk.iap.lib.d.ErrorVo;

import java.util.ArrayList;

public interface b_2 {

    void b(ErrorVo error, ArrayList<com.samsung.android.sdk.iap.lib.d.c_2> owned);
}
