package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.liveabroad.activity.LiveV2Activity;
import com.lordenia.liveabroad.adapter.ArenaActionListener;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

/**
 * Taps in the hot-live list: a live item opens the room screen on the whole list at that item;
 * the enter-arena button (tag -201) starts the host screen for an arena match.
 */
final class HotAdapterListener implements ArenaActionListener {
    private MainLiveHotFragment fragment;

    HotAdapterListener(MainLiveHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        if (position == -201) {
            fragment.startActivity(new Intent(fragment.getActivity(), LiveV2Activity.class).putExtra("isArena", true));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("page", fragment.pageNum);
        bundle.putInt("type", fragment.type);
        bundle.putSerializable("idList", fragment.liveAdapter.getLiveItems());
        FileSizeUtils.startRoom(fragment.getActivity(), bundle);
    }
}
