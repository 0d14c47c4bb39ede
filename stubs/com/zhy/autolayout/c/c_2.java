// Stand-in for AutoLayout's view-size helper (not served), under the short name the app's code
// uses: a(view, attrs, base) would scale a view inflated outside an auto layout. The stand-in
// layouts keep sizes as written, so the view is left as it is.
package com.zhy.autolayout.c;

import android.view.View;

public final class c_2 {

    private c_2() {
    }

    public static void a(View view, int attrs, int base) {
    }
}
