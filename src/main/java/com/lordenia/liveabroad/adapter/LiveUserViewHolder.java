/*
 * RecyclerView row holder for RecyclerLiveUserLevelAdapter that shows a user icon and reports taps
 * on it. On a tap it takes the adapter's users entry at the holder's current layout position,
 * casts it to UserComparable and passes it with that position to the adapter's listener.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.UserComparable;

final class LiveUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RecyclerLiveUserLevelAdapter adapter;
    ImageView icon;

    public LiveUserViewHolder(RecyclerLiveUserLevelAdapter recyclerLiveUserLevelAdapter, View view) {
        super(view);
        this.adapter = recyclerLiveUserLevelAdapter;
        // Scales the row through the autolayout library before its child views are looked up.
        com.zhy.autolayout.utils.AutoUtils.auto(view, 3, 3);
        this.icon = (ImageView) view.findViewById(R.id.userIcon);
        this.icon.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so the reported item follows the row after moves;
        // nothing is sent while no listener is set.
        if (view.getId() == R.id.userIcon && this.adapter.listener != null) {
            this.adapter.listener.onclick(getLayoutPosition(), (UserComparable) this.adapter.users.get(getLayoutPosition()));
        }
    }
}
