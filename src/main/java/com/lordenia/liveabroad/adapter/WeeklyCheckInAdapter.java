/*
 * Shows check-in rewards from CheckInReward entries. Rows already signed show a cover layer with
 * the reward name and day, and the other rows show the plain name and day. signedDays is fixed
 * when the adapter is built.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class WeeklyCheckInAdapter extends BaseQuickAdapter {
    private int signedDays;

    public WeeklyCheckInAdapter(@Nullable List<CheckInReward> data, int signedDays) {
        super(R.layout.item_weekly_check_in, data);
        this.signedDays = signedDays;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        CheckInReward reward = (CheckInReward) object;
        // Row positions start at 0, so with signedDays 3 rows 0 to 2 count as signed and row 3
        // onward does not. signedDays 0 marks no row.
        if (helper.getLayoutPosition() + 1 <= signedDays) {
            // Signed rows pass true for the cover and false for the plain texts, and unsigned rows
            // do the reverse, so each row shows one set.
            helper.setGone(R.id.signedCover, true);
            helper.setText(R.id.tvRewardNameCover, reward.getName());
            helper.setText(R.id.tvDayCover, String.format(mContext.getResources().getString(R.string.reward_day), reward.getDay()));
            helper.setGone(R.id.tvRewardName, false);
            helper.setGone(R.id.tvDay, false);
        } else {
            helper.setGone(R.id.signedCover, false);
            helper.setText(R.id.tvRewardName, reward.getName());
            helper.setText(R.id.tvDay, String.format(mContext.getResources().getString(R.string.reward_day), reward.getDay()));
            helper.setGone(R.id.tvRewardName, true);
            helper.setGone(R.id.tvDay, true);
        }
        // The icon is loaded in both states.
        ImageLoader.load(mContext, reward.getIconUrl(), helper.getView(R.id.ivReward));
    }
}
