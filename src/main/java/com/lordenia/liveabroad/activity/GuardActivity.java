package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.fragment.GuardFragment;

/**
 * Guard and vehicle store for one anchor (extra anchorId; the rooms' car button opens it to claim or
 * buy a vehicle): tabs for GuardFragment (guard types 6053, buys one with 7001 type 9),
 * DriveSeatFragment (vehicles 2020, buys one with 7007) and GoodsFragment (the user's goods 2022).
 */
public class GuardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard);
        RelativeLayout titleLayout = findViewById(R.id.title_layout);
        TitleViewCommon titleView = new TitleViewCommon(titleLayout, getString(R.string.guard), getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new GuardCloseClickListener(this));

        // A missing extra gives 0, and 0 is sent to the server as is (as GuardListActivity does).
        int anchorId = getIntent().getIntExtra("anchorId", 0);
        FrameLayout container = findViewById(R.id.fl_guard_container);
        // Added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), GuardFragment.newInstance(String.valueOf(anchorId), ""))
                    .commit();
        }
        TabLayout tabs = findViewById(R.id.tabLayout);
        tabs.addTab(tabs.newTab().setText(R.string.guard));
        tabs.addTab(tabs.newTab().setText(R.string.store_vehicles));
        tabs.addTab(tabs.newTab().setText(R.string.store_goods));
        if (savedInstanceState != null) {
            tabs.getTabAt(savedInstanceState.getInt("selectedTab", 0)).select();
        }
        tabs.addOnTabSelectedListener(new GuardTabListener(this, container.getId(), String.valueOf(anchorId)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TabLayout tabs = findViewById(R.id.tabLayout);
        outState.putInt("selectedTab", tabs.getSelectedTabPosition());
    }
}
