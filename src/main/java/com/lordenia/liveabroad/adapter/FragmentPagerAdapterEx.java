/*
 * Serves a FragmentPagerAdapter from two parallel lists, fragments and their tab titles, both
 * indexed by page position. addFragment appends to both lists together so a page and its title
 * keep the same index.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each with its tab title. Pages are given at construction or added with
 * addFragment (followed by notifyDataSetChanged once the pager shows them).
 */
public class FragmentPagerAdapterEx extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<CharSequence> titles;

    public FragmentPagerAdapterEx(@NonNull FragmentManager fm) {
        // The short form starts with empty lists for addFragment to fill.
        this(fm, new ArrayList<Fragment>(), new ArrayList<CharSequence>());
    }

    public FragmentPagerAdapterEx(@NonNull FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        // The lists are stored as passed, so the caller's lists back the pages; the pager sees
        // changes only after notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than fragments gives null for the extra pages instead of throwing;
        // for example, three fragments and two titles leave page 2 untitled.
        return position < titles.size() ? titles.get(position) : null;
    }
}
