/*
 * Opens the profile of a tapped user in the recommend list.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.entity.Userinfo;

final class RecommendItemClickListener implements BaseAdapter.ItemClickListener {
    private MainFirstRecommendItemFragment fragment;

    RecommendItemClickListener(MainFirstRecommendItemFragment f) {
        fragment = f;
    }

    @Override
    public final void onItemClick(BaseAdapter.ViewHolder viewHolder, Object data, int position) {
        // data must be a Userinfo; its user id becomes the "id" extra, while the view holder and
        // position are not used.
        final Userinfo userinfo = ((Userinfo) data);

        fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", userinfo.getUserId()));
    }
}
