package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserLocationActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common2.ConfigStore;
import com.lordenia.liveabroad.common.view.TwoWayRattingBar;

import org.json.JSONObject;

/**
 * The user-list filter: sex, age range, area, distance and last-online time. The area is picked
 * with UserLocationActivity ("isScreen"), which returns {choseLev, choseAreaId, ChoseArea}. The
 * sure button stores the filter in ConfigStore, where the recommend lists' next request reads it
 * (MainFirstRecommendItemFragment(New).requestUserList), and returns it as RESULT_OK extras named
 * after ConfigCustom's screen* fields; the starting values are that class's defaults.
 */
public class ScreenActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_AREA = 1;
    /** Seconds back from now of the last-online choices rb_time0..4 (any, 1 hour, 1 day, 3 days, 7 days). */
    private static final long[] LAST_ONLINE = {0, 3600, 86400, 3 * 86400, 7 * 86400};

    /** -1 all, 1 men, 0 women (ScreenSexCheckListener). */
    int sexFilter = -1;
    /** Ends of the age range, 0..80 (ScreenRattingChangeListener). */
    int minAge = 0;
    int maxAge = 80;
    /** Kilometres (ScreenDistanceSeekListener). */
    int distance = 100;
    /** Index 0..4 of the time choices (ScreenTimeCheckListener). */
    int timeFilter = 0;
    TextView distanceText;
    private int areaId = 0;
    private int areaLevel = 0;
    private String areaName = "";
    private TextView areaText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen;
    }

    @Override
    protected void initView() {
        distanceText = findViewById(R.id.tv_distance);
        areaText = findViewById(R.id.tv_area);
        ((RadioGroup) findViewById(R.id.rg_sex)).setOnCheckedChangeListener(new ScreenSexCheckListener(this));
        ((RadioGroup) findViewById(R.id.rg_time)).setOnCheckedChangeListener(new ScreenTimeCheckListener(this));
        ((TwoWayRattingBar) findViewById(R.id.ratting_bar)).setOnProgressChangeListener(new ScreenRattingChangeListener(this));
        SeekBar seekBar = findViewById(R.id.seek_distance);
        seekBar.setOnSeekBarChangeListener(new ScreenDistanceSeekListener(this));
        seekBar.setProgress(distance);
        distanceText.setText(distance + "KM");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_area) {
            startActivityForResult(new Intent(this, UserLocationActivity.class).putExtra("isScreen", true), REQUEST_AREA);
        } else if (id == R.id.tv_sure) {
            ConfigStore config = AppStatus.getConfig();
            config.setDefaultEject(sexFilter);
            config.setDialCount(minAge);
            config.setPageSize(maxAge);
            config.setJumpMode(areaId);
            config.setPageIndex(areaLevel);
            config.setTimeStamp(timeFilter == 0 ? 0 : System.currentTimeMillis() / 1000 - LAST_ONLINE[timeFilter]);
            Intent data = new Intent();
            data.putExtra("screenSex", sexFilter);
            data.putExtra("screenAge_min", minAge);
            data.putExtra("screenAge_Max", maxAge);
            data.putExtra("screenAge_AreaId", areaId);
            data.putExtra("screenAge_AareaLevel", areaLevel);
            data.putExtra("ScreenNation", areaName);
            data.putExtra("screenDitance", distance);
            data.putExtra("screenTimeIndex", timeFilter);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {
            try {
                JSONObject json = new JSONObject(data.getStringExtra("data"));
                areaLevel = json.optInt("choseLev");
                areaId = json.optInt("choseAreaId");
                areaName = json.optString("ChoseArea");
                areaText.setText(areaName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
