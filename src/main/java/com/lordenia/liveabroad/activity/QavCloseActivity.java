package com.lordenia.liveabroad.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * End-of-live summary the host sees after the room is ended (6015). Extras from LiveV2Activity:
 * duration (long, seconds live), peopleNum (int, audience), income (int, diamonds earned) and
 * endTime (long, epoch milliseconds). The close button returns to the screen below.
 */
public class QavCloseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qav_close;
    }

    @Override
    protected void initView() {
        long duration = getIntent().getLongExtra("duration", 0L);
        int peopleNum = getIntent().getIntExtra("peopleNum", 0);
        int income = getIntent().getIntExtra("income", 0);
        long endTime = getIntent().getLongExtra("endTime", 0L);
        ImageLoader.loadAvatar(this, AppStatus.getUserSession().getHeadImage(),
                findViewById(R.id.ivCloseAvatar));
        ((TextView) findViewById(R.id.tvCloseNick)).setText(AppStatus.getUserSession().getNick());
        ((TextView) findViewById(R.id.tvCloseDuration)).setText(formatDuration(duration));
        ((TextView) findViewById(R.id.tvClosePeopleNum)).setText(String.valueOf(peopleNum));
        ((TextView) findViewById(R.id.tvCloseIncome)).setText(String.valueOf(income));
        // No end time from the server (0) leaves the field empty.
        ((TextView) findViewById(R.id.tvCloseEndTime)).setText(endTime > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(endTime))
                : "");
        findViewById(R.id.btCloseBack).setOnClickListener(v -> finish());
    }

    /**
     * Seconds as H:MM:SS, e.g. 3725 gives 1:02:05.
     */
    static String formatDuration(long seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
