/*
 * Footer row holder for FragmentRecommendAdapter that looks up a bottom text view and a
 * chat_change text view when created. Only chatChange is package-visible for the adapter to use,
 * and the constructor taking an extra byte delegates to the private one.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

final class RecommendFooterHolder extends RecyclerView.ViewHolder {
    private FragmentRecommendAdapter adapter;
    private TextView bottomText;
    TextView chatChange;

    RecommendFooterHolder(FragmentRecommendAdapter fragmentRecommendAdapter, View view, byte b) {
        this(fragmentRecommendAdapter, view);
    }

    private RecommendFooterHolder(FragmentRecommendAdapter fragmentRecommendAdapter, View view) {
        super(view);
        this.adapter = fragmentRecommendAdapter;
        this.bottomText = view.findViewById(R.id.iv_bottom);
        this.chatChange = view.findViewById(R.id.chat_change);
    }
}
