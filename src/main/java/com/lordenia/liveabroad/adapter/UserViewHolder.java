/*
 * Caches the avatar, name and address views of one UserGridAdapter cell in the cell's tag, so
 * recycled cells are rebound without new lookups.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.TextView;

import com.lordenia.liveabroad.common.view.RoundImageView;

final class UserViewHolder {
    RoundImageView avatar;
    TextView address;
    private UserGridAdapter adapter;
    TextView name;

    UserViewHolder(UserGridAdapter userGridAdapter) {
        this.adapter = userGridAdapter;
    }
}
