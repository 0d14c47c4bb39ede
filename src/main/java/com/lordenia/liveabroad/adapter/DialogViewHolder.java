/*
 * Caches the child views of one DialogListAdapter row so that getView can rebind a recycled row
 * without repeating findViewById. The constructor taking an extra byte delegates to the private
 * one.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DialogViewHolder {
    ImageView auth;
    ImageView avatar;
    TextView albumNum;
    ImageView country;
    TextView info;
    TextView nick;
    TextView sign;
    ImageView vip;
    TextView videoNum;
    private DialogListAdapter adapter;

    private DialogViewHolder(DialogListAdapter dialogListAdapter) {
        this.adapter = dialogListAdapter;
    }

    DialogViewHolder(DialogListAdapter dialogListAdapter, byte b) {
        this(dialogListAdapter);
    }
}
