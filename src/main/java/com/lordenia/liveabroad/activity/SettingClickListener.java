/*
 * Debounced click handler from SettingActivity's ButterKnife binding. It calls onViewClicked with
 * no arguments, so every view bound through it triggers the same action.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingClickListener extends DebouncingOnClickListener{
    private SettingActivity_ViewBinding binding;
    private SettingActivity activity;

    SettingClickListener(SettingActivity_ViewBinding binding,SettingActivity activity){
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
