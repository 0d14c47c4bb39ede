package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import java.util.List;

/**
 * A contribution ranking and the current user's score.
 */
public interface ContributionRankCallback extends BaseView {
    void showRankList(List<LiveRoomContribution> rankList, int myScore);
}
