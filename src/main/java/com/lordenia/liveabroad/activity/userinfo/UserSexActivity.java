/*
 * Collects sex and birth date. With a Userinfo passed in, sex is shown from the session and
 * locked, and only the birth date is sent as request 2008; okGoSuccess stores it and returns the
 * Userinfo. Without one, sex defaults to man, and submit writes sex and birth into the session and
 * opens UserLocationActivity. year, month and day carry the date between the picker dialog, the
 * text field and submit, which turns them into the birth value.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.ChooseBirthdayDialog;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SpanTextBuilder;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserSexActivity extends BaseActivity
        implements OkGoCallback {


    private ImageView manView;
    private ImageView womanView;
    private EditText birthInput;
    private Userinfo mUserinfo;

    /**
     * Value produced by ToastUtils.parseTime at submit, then stored on mUserinfo or in the
     * session.
     */
    private long birth;
    private int year;
    private int month;
    private int day;
    /**
     * 1 for man, 0 for woman; only used on the path without a Userinfo.
     */
    private int sex;

    private ApiClient request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_birth);
        request = new ApiClient(this, this);
        mUserinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");

        TitleViewCommon iTitle = new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        iTitle.getLeftLayout().setOnClickListener(new UserSexBackListener(this));

        // A stored birth at or above this constant is split into year, month and day; otherwise
        // the picker starts at 1990-6-15.
        if (mUserinfo != null && mUserinfo.getBirth() >= -1325491200) {
            year = Integer.parseInt(ToastUtils.formatTime(mUserinfo.getBirth(), "yyyy"));
            month = Integer.parseInt(ToastUtils.formatTime(mUserinfo.getBirth(), "MM"));
            day = Integer.parseInt(ToastUtils.formatTime(mUserinfo.getBirth(), "dd"));
        } else {
            year = 1990;
            month = 6;
            day = 15;
        }

        TextView tvStep = findViewById(R.id.tvStep);
        CharSequence spanString = new SpanTextBuilder().append("1").setForegroundColor(getResources().getColor(R.color.color_accent)).append("/3").build();
        tvStep.setText(spanString);

        birthInput = findViewById(R.id.tvBirthDay);
        manView = findViewById(R.id.ivMan);
        womanView = findViewById(R.id.ivWomen);
        if (mUserinfo != null) {
            // Sex comes from the session, not from mUserinfo: 1 selects man and any other value
            // woman.
            manView.setSelected(AppStatus.getInstance().getUserSession().getSex() == 1);
            womanView.setSelected(!(AppStatus.getInstance().getUserSession().getSex() == 1));
            if (mUserinfo.getBirth() == -1641024000) {//保密
                birthInput.setText(getString(R.string.userinfo_secert));
            } else {
                birthInput.setText(ToastUtils.formatTime(mUserinfo.getBirth(), "yyyy-MM-dd"));
            }
        } else {
            manView.setSelected(true);
            sex = 1;
        }
        manView.setOnClickListener(v -> onManClick(v));
        womanView.setOnClickListener(v -> onWomanClick(v));

        if (mUserinfo == null) {
            // The new-user path shows the date unpadded, e.g. 1990-6-15, while the edit path above
            // uses yyyy-MM-dd.
            birthInput.setText(String.format("%d-%d-%d", year, month, day));
        }
        birthInput.setOnClickListener(v -> onBirthClick(v));

        if (mUserinfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }
        findViewById(R.id.button).setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * When editing, both sex buttons only show a toast; otherwise a tap on the already selected
     * one changes nothing.
     */
    private void onManClick(View v) {
        if (mUserinfo != null) {
            ToastUtils.show(getString(R.string.userinfo_sex_content), Toast.LENGTH_SHORT);
            return;
        }
        if (manView.isSelected()) {
            return;
        }
        sex = 1;
        manView.setSelected(true);
        womanView.setSelected(false);
    }

    private void onWomanClick(View v) {
        if (mUserinfo != null) {
            ToastUtils.show(getString(R.string.userinfo_sex_content), Toast.LENGTH_SHORT);
            return;
        }
        if (womanView.isSelected()) {
            return;
        }
        sex = 0;
        manView.setSelected(false);
        womanView.setSelected(true);
    }

    private void onBirthClick(View v) {
        // The dialog opens at the current year, month and day, so a second opening starts from the
        // last pick.
        ChooseBirthdayDialog dialog = ChooseBirthdayDialog.newInstance(year, month, day);
        dialog.show(getSupportFragmentManager(), "ChooseBirthdayDialog");
        dialog.setListener((pYear, pMonth, pDay) -> onBirthPicked(pYear, pMonth, pDay));
    }

    /**
     * These values are what submit later turns into birth; the text shows them unpadded.
     */
    private void onBirthPicked(int pYear, int pMonth, int pDay) {
        year = pYear;
        month = pMonth;
        day = pDay;
        birthInput.setText(String.format("%d-%d-%d", year, month, day));
    }

    @Override
    public void okGoSuccess(JSONObject jsRet, Call call, Response response, int method, Object args) {
        if (method == 2008) {
            mUserinfo.setBirth(birth);
            setResult(RESULT_OK, new Intent().putExtra("mUserinfo", mUserinfo));
            finish();
        }
    }

    @Override
    public void okGoError(int errorNo, String errorMsg, int method) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.release();
        }
    }

    private void onSubmitClick(View v) {
        // Builds a midnight date string, e.g. year 1990, month 6, day 15 gives "1990-6-15
        // 00:00:00", and parses it into birth before either path runs.
        String strBirth = year + "-" + month + "-" + day + " 00:00:00";
        Log.i("UserSexActivity", "BIRTH" + strBirth);
        birth = ToastUtils.parseTime(strBirth);
        if (mUserinfo != null) {
            // When offline the failure goes through okGoError and nothing is sent.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("birth", birth);
                request.send(2008, json, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }
        } else {
            // Without a Userinfo both sex and birth go into the session and UserLocationActivity
            // opens next; this activity is not finished.
            AppStatus.getInstance().getUserSession().setSex(sex);
            AppStatus.getInstance().getUserSession().setBirth(birth);
            startActivity(new Intent(this, UserLocationActivity.class));

            Map<String, String> map = new HashMap<>();
            map.put("step", "1");
            map.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }
}
