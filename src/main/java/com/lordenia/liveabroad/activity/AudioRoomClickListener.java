/*
 * Forwards a debounced click from the audio room view binding to the activity's onViewClicked, so
 * taps that arrive before the debounce resets are dropped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AudioRoomClickListener extends DebouncingOnClickListener {

    private AudioRoomActivity_ViewBinding binding;
    private AudioRoomActivity activity;

    AudioRoomClickListener(AudioRoomActivity_ViewBinding binding, AudioRoomActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked();
    }
}
