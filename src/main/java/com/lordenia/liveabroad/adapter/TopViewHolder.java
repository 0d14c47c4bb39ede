/*
 * Holder for TopAdapter rows that show a user image and a nickname. A tap on the row's content
 * view takes the adapter's beans entry at the holder's current layout position, casts it to
 * PopBean and passes it to the adapter's listener. Taps do nothing while no listener is set.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.PopBean;

final class TopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView image;
    TextView nick;
    private TopAdapter adapter;

    public TopViewHolder(TopAdapter topAdapter, View view) {
        super(view);
        this.adapter = topAdapter;
        com.zhy.autolayout.utils.AutoUtils.auto(view, 3, 3);
        this.image = (ImageView) view.findViewById(R.id.userImage);
        this.nick = view.findViewById(R.id.userNick);
        view.findViewById(R.id.content).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The layout position is read at click time, so the selection matches what the row shows
        // now, even after items have moved.
        if (view.getId() == R.id.content && this.adapter.listener != null) {
            this.adapter.listener.onPopSelected((PopBean) this.adapter.beans.get(getLayoutPosition()));
        }
    }
}
