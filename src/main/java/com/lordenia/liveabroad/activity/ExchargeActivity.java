/*
 * Hosts two ExchargeFrament pages in a ViewPager, with tabs built from the pager titles. Each page
 * learns its currency from the "type" argument set in newTab.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.ExchargeFrament;

/**
 * Withdraw screen: one ExchargeFrament tab for diamonds (type 0) and one for stars (type 1). It
 * always returns RESULT_OK, so the opener reloads the balance that a withdraw may have changed.
 */
public class ExchargeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excharge;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.excharge_title);
    }

    @Override
    protected void initView() {
        FragmentPagerAdapterEx pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager());
        pagerAdapter.addFragment(newTab(0), getString(R.string.fragment_penson_diamonds));
        pagerAdapter.addFragment(newTab(1), getString(R.string.stars));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The result is set before anything happens, so leaving by back or the title bar still
        // reports RESULT_OK.
        setResult(RESULT_OK);
    }

    /**
     * The type goes in the fragment's arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    private static ExchargeFrament newTab(int type) {
        ExchargeFrament fragment = new ExchargeFrament();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
