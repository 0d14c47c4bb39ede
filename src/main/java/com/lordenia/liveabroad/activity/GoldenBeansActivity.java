package com.lordenia.liveabroad.activity;

import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common2.UserPreferences;

/**
 * Golden-beans info, opened from the Me tab. Shows the bean count and the "how to get" and "how to
 * use" texts that the Me tab stored from request 2012 (beansDesc getWay/use).
 */
public class GoldenBeansActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_golden_beans;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new GoldenBeansCloseClickListener(this));
        UserPreferences session = AppStatus.getUserSession();
        ((TextView) findViewById(R.id.goldenBeans)).setText(String.valueOf(session.getBeans()));
        ((TextView) findViewById(R.id.tv_get_way)).setText(session.getGetWay());
        ((TextView) findViewById(R.id.tv_use)).setText(session.getUse());
    }
}
