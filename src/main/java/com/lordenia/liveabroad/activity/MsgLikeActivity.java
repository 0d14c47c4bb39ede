package com.lordenia.liveabroad.activity;

import android.os.Bundle;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.fragment.MsgLikeFragment;

/**
 * The likes list: hosts MsgLikeFragment, whose "type" (the likeAction of request 3003) comes
 * from the intent extra "type" (1 when absent).
 */
public class MsgLikeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_like;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new MsgLikeBackListener(this));
        if (getSupportFragmentManager().findFragmentById(R.id.contentPanel) != null) {
            return;
        }
        MsgLikeFragment fragment = new MsgLikeFragment();
        Bundle args = new Bundle();
        args.putInt("type", getIntent().getIntExtra("type", 1));
        fragment.setArguments(args);
        // Shown at once: the fragment loads when it is visible.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.contentPanel, fragment).commit();
    }
}
