/*
 * Opens PersonHomeActivity for a tapped entry of the star and wealth ranking.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.entity.LiveRoomContribution;

final class StarAndWealthItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private StarAndWealthFragment fragment;

    StarAndWealthItemClickListener(StarAndWealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StarAndWealthFragment host = this.fragment;
        Intent intent = new Intent(host.getActivity(), PersonHomeActivity.class);
        // The entry is read from the fragment's own adapter at that position, not from the adapter
        // argument. Both must hold the same list for the right user id to be sent.
        host.startActivity(intent.putExtra("id", ((LiveRoomContribution) this.fragment.adapter.getData().get(position)).getUserId()));
    }

}
