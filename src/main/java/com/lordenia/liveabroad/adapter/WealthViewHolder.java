/*
 * Holds the text view of one label chip, looked up once by id when the row is created, for
 * UserInfoWealthAdapter to fill.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

/**
 * One label chip of UserInfoWealthAdapter.
 */
final class WealthViewHolder extends RecyclerView.ViewHolder {
    private UserInfoWealthAdapter adapter;
    TextView label;

    WealthViewHolder(UserInfoWealthAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        label = view.findViewById(R.id.tvLabel);
    }
}
