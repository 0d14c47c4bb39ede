/*
 * Callbacks of the weekly check-in dialog: the loaded check-in data, then the reward received.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.CheckInReward;

/**
 * The weekly check-in dialog.
 */
public interface CheckInView<T> extends BaseView<T> {
    void onDataLoaded(CheckInData data);

    void onRewardReceived(CheckInReward reward);
}
