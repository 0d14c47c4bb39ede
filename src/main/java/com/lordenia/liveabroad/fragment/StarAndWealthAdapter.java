/*
 * Shows the contribution rows in the order the list holds them, so the list's order is the
 * ranking. Avatars are loaded as circles and the wealth badge is drawn from the gold level.
 */
package com.lordenia.liveabroad.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * Rows of a ranking (StarAndWealthFragment, WealthContributionRankFragment): place, avatar, nick
 * and wealth level.
 */
final class StarAndWealthAdapter extends BaseQuickAdapter<LiveRoomContribution, BaseViewHolder> {

    StarAndWealthAdapter(List<LiveRoomContribution> data) {
        super(R.layout.item_star_and_wealth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomContribution item) {
        // The place is the layout position plus one, so the first row reads "1" and the fifth
        // reads "5".
        helper.setText(R.id.tvRank, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.tvNick, item.getNick());
        ImageLoader.loadCircle(mContext, item.getHeadImg(), (ImageView) helper.getView(R.id.ivAvatar));
        LevelBadge.setWealthLevel(item.getGoldLevel(), (TextView) helper.getView(R.id.tvGoldLevel));
    }
}
