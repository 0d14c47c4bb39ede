/*
 * Click handler for one TCVideoEditerListAdapter item. While the adapter's editable flag is set, a
 * click toggles that position; otherwise it selects it. The flag is read at click time, so
 * switching modes needs no rebinding.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class VideoItemClickListener implements View.OnClickListener {
    private TCVideoEditerListAdapter adapter;
    private int position;

    VideoItemClickListener(TCVideoEditerListAdapter tCVideoEditerListAdapter, int i) {
        this.adapter = tCVideoEditerListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.editable) {
            this.adapter.toggleItem(this.position);
            return;
        }
        this.adapter.selectItem(this.position);
    }
}
