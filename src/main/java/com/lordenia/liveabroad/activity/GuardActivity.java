package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.fragment.GuardFragment;

/**
 * Guard purchase screen for one anchor (extra anchorId): hosts GuardFragment, which loads the
 * guard types (6053) and buys one (7001 type 9).
 */
public class GuardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        TitleViewCommon titleView = new TitleViewCommon(titleLayout, getString(R.string.guard), getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new GuardCloseClickListener(this));

        // A missing extra gives 0, and 0 is sent to the server as is (as GuardListActivity does).
        int anchorId = getIntent().getIntExtra("anchorId", 0);
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_guard_container);
        // Added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), GuardFragment.newInstance(String.valueOf(anchorId), ""))
                    .commit();
        }
    }
}
