/*
 * Opens the advert at a fixed position of the room's ad list when the banner is clicked.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

final class MainAdBannerClickListener implements View.OnClickListener {
    private MainFragment fragment;
    private int position;

    MainAdBannerClickListener(MainFragment f, int pos) {
        fragment = f;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        // The index is read at click time, so it must still lie within adList.
        MainFragment.openAdvert(fragment, fragment.roomInfo.adList.get(position));
    }
}
