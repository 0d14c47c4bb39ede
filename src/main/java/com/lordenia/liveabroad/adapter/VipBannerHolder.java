/*
 * Plain holder with package-visible button, container and icon fields and no behaviour.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class VipBannerHolder {
    Button button;
    LinearLayout container;
    ImageView icon;
}
