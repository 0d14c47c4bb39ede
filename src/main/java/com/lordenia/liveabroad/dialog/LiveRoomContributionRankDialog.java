/*
 * Shows an anchor's contribution rankings in two tabs, day and week, where each page is a
 * WealthContributionRankFragment for the same anchor and live type. newInstance stores the two ids
 * in the arguments Bundle. initView reads them back, builds the pages and their titles in matching
 * order, and links the TabLayout to the ViewPager. The close icon dismisses the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.WealthContributionRankFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomContributionRankDialog extends BaseDialogFragment {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private int anchorId;
    private int liveType;
    private FragmentPagerAdapterEx pagerAdapter;

    /**
     * The ints are stored with putSerializable, which boxes them as Integer, so initView reads
     * them with getSerializable and casts them back.
     */
    public static LiveRoomContributionRankDialog newInstance(int anchorId, int liveType) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("anchorId", anchorId);
        arguments.putSerializable("liveType", liveType);
        LiveRoomContributionRankDialog fragment = new LiveRoomContributionRankDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_liveroom_contribution_rank;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {
        Bundle arguments = getArguments();
        // Any missing argument returns early and leaves the pager without an adapter, so the
        // dialog opens with no tabs.
        if (arguments == null) {
            return;
        }
        if (arguments.getSerializable("anchorId") == null) {
            return;
        }
        if (arguments.getSerializable("liveType") == null) {
            return;
        }
        anchorId = (Integer) arguments.getSerializable("anchorId");
        liveType = (Integer) arguments.getSerializable("liveType");

        List<Fragment> fragments = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // Rank type 1 is the day list and 2 the week list, matching the order of the titles below;
        // newInstance(42, 1) yields pages built with (1, 42, 1) and (2, 42, 1).
        fragments.add(WealthContributionRankFragment.newInstance(1, anchorId, liveType));
        fragments.add(WealthContributionRankFragment.newInstance(2, anchorId, liveType));

        titles.add(getString(R.string.contribution_day_rank));
        titles.add(getString(R.string.contribution_week_rank));
        // The child fragment manager is used because the pages live inside this dialog fragment
        // and so follow its lifecycle.
        pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        // Called after setAdapter, because setupWithViewPager builds the tabs from the adapter the
        // pager already holds.
        tablayout.setupWithViewPager(viewpager);
    }

    @OnClick(R.id.ivClose)
    public void onViewClicked() {
        dismiss();
    }
}
