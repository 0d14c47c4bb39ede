/*
 * Click handler that forwards a click to the PhotoAdapter's listener through onAction, without
 * looking at which view was clicked; while no listener is set, it does nothing.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    private PhotoAdapter adapter;

    PhotoClickListener(PhotoAdapter photoAdapter) {
        this.adapter = photoAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onAction();
        }
    }
}
