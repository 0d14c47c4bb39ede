package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a user of the recommendation pager. Each grid page holds four users, so the cell
 * position on the current page becomes an index into the adapter's users.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    private FragmentRecommendAdapter adapter;

    GridItemClickListener(FragmentRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.listener != null) {
            // Page 1, cell 2 gives index 6.
            adapter.listener.onUsersLoaded(adapter.users, adapter.current * 4 + position);
        }
    }
}
