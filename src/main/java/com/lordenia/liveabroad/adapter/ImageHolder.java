/*
 * Holder with a single package-visible ImageView field and no behaviour of its own.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

public final class ImageHolder {
    ImageView icon;
}
