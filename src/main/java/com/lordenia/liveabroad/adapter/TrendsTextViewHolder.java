/*
 * Holds the single text view of a comment row, looked up once by id when the row is created.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

/**
 * A comment row of TrendsDetailsAdapter (item_text).
 */
final class TrendsTextViewHolder extends RecyclerView.ViewHolder {
    private TrendsDetailsAdapter adapter;
    /**
     * Package-private so the adapter can set each comment's text.
     */
    TextView text;

    TrendsTextViewHolder(TrendsDetailsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        text = view.findViewById(R.id.txt);
    }
}
