/*
 * Holder for a user cell in FragmentRecommendAdapter that caches a round avatar image and a
 * nickname view for the adapter to bind. The constructor taking an extra byte delegates to the
 * private one.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.RoundImageView;

final class RecommendUserHolder extends RecyclerView.ViewHolder {
    private FragmentRecommendAdapter adapter;
    RoundImageView avatar;
    TextView nick;

    RecommendUserHolder(FragmentRecommendAdapter fragmentRecommendAdapter, View view, byte b) {
        this(fragmentRecommendAdapter, view);
    }

    private RecommendUserHolder(FragmentRecommendAdapter fragmentRecommendAdapter, View view) {
        super(view);
        this.adapter = fragmentRecommendAdapter;
        this.avatar = view.findViewById(R.id.icon);
        this.nick = view.findViewById(R.id.user_nick);
    }
}
