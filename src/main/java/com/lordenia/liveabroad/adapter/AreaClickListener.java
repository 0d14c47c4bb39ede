/*
 * Click handler bound to one LocationAdapter row that reports the row's position and its Area to
 * the adapter's item listener.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class AreaClickListener implements View.OnClickListener {
    private LocationAdapter adapter;
    private int position;

    AreaClickListener(LocationAdapter locationAdapter, int i) {
        this.adapter = locationAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one registered after binding still gets clicks;
        // with none set the click is ignored.
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.position, this.adapter.areas.get(this.position));
        }
    }
}
