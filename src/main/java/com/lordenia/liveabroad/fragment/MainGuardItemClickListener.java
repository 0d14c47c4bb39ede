/*
 * Opens the guard list for the current anchor when any guard row is tapped.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.activity.GuardListActivity;
import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;

final class MainGuardItemClickListener implements RecyclerItemClickListener {
    private MainFragment fragment;

    MainGuardItemClickListener(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onItemClick(RecyclerView view, View view2, int position, Object data) {
        // The tapped position and data are ignored; only the fragment's anchorId is passed, as the
        // "anchorId" extra.
        fragment.startActivity(new Intent(fragment.getActivity(), GuardListActivity.class).putExtra("anchorId",fragment.anchorId));
    }
}
