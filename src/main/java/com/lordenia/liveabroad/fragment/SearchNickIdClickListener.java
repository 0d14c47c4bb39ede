/*
 * Opens SearchNickIdActivity from MainFirstFragment's activity on any click, with no extras.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.activity.SearchNickIdActivity;

final class SearchNickIdClickListener implements View.OnClickListener {
    private MainFirstFragment fragment;

    SearchNickIdClickListener(MainFirstFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SearchNickIdActivity.class);
        fragment.startActivity(intent);
    }
}
