package com.lordenia.liveabroad.fragment;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * One tab of the live ranking screen: "type" 1 is the star ranking, 2 the wealth ranking. It is the
 * contribution list of request 3016 (rankList) with no anchor (anchorId 0); a row opens the user's
 * home page.
 */
public class StarAndWealthFragment extends WealthContributionRankFragment {

    public static StarAndWealthFragment newInstance(int type) {
        StarAndWealthFragment fragment = new StarAndWealthFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    BaseQuickAdapter.OnItemClickListener newItemClickListener() {
        return new StarAndWealthItemClickListener(this);
    }
}
