/*
 * Caches the letter header view and the name view of one LocationAdapter row in that row's tag.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.TextView;

final class LocationViewHolder {
    TextView catalog;
    TextView name;

    LocationViewHolder() {
    }
}
