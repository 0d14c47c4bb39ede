// Stand-in for AutoLayout's view-size helper (not served): auto(view, attrs, base) would scale a
// view inflated outside an auto layout. The stand-in layouts keep sizes as written, so the view is
// left as it is.
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    public static void auto(View view, int attrs, int base) {
    }
}
