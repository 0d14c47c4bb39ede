package com.lordenia.liveabroad.activity;

import android.os.Bundle;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.fragment.MsgGiftFragment;

/**
 * The gifts inbox: hosts MsgGiftFragment, whose "type" (request 7004) comes from the intent extra
 * "type" (1 when absent).
 */
public class MsgGiftActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_gift;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new MsgGiftBackListener(this));
        if (getSupportFragmentManager().findFragmentById(R.id.contentPanel) != null) {
            return;
        }
        MsgGiftFragment fragment = new MsgGiftFragment();
        Bundle args = new Bundle();
        args.putInt("type", getIntent().getIntExtra("type", 1));
        fragment.setArguments(args);
        // Shown at once: the fragment loads when it is visible.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.contentPanel, fragment).commit();
    }
}
