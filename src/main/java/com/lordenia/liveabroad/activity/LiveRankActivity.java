/*
 * Builds a two-tab ranking screen: a pager holds two StarAndWealthFragment pages, created with
 * arguments 1 and 2, under the titles stars_rank and wealth_rank. The tab strip follows the pager,
 * and a back button closes the screen.
 */
package com.lordenia.liveabroad.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.StarAndWealthFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveRankActivity extends BaseMvpActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;

    private FragmentPagerAdapterEx pagerAdapter;

    /**
     * These hooks are read by the base activity. Here they give no title text, hide the title and
     * ask for a status bar that is not dark.
     */
    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_live_rank;
    }

    @Override
    protected final void initView() {
        // Alpha 0 makes the status bar fully see-through, and the toolbar is passed as the view to
        // push below it so it is not drawn under the bar.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, toolbar);
        List<Fragment> fragments = new ArrayList<>();
        List<CharSequence> mTitleList = new ArrayList<>();
        // Fragments and titles are added in the same order, so index 0 pairs newInstance(1) with
        // stars_rank and index 1 pairs newInstance(2) with wealth_rank; keep both lists in step
        // when adding a page.
        fragments.add(StarAndWealthFragment.newInstance(1));
        fragments.add(StarAndWealthFragment.newInstance(2));
        mTitleList.add(getString(R.string.stars_rank));
        mTitleList.add(getString(R.string.wealth_rank));
        pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, mTitleList);
        viewPager.setAdapter(pagerAdapter);
        // This must run after setAdapter, because setupWithViewPager builds its tabs from the
        // adapter's page titles.
        tablayout.setupWithViewPager(viewPager);
    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        onBackPressed();
    }

}
