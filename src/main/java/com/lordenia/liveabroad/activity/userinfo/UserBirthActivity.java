/*
 * Collects a birthday, and during the first-run guide also a gender, either to edit an existing
 * profile or to carry a new user forward. When the intent carries a Userinfo the screen is in edit
 * mode: gender is locked, completing sends the birth timestamp as request 2008, and on success the
 * updated Userinfo goes back to the caller as "mUserinfo". Without a Userinfo, completing stores
 * gender and birth in the user session and opens UserLocationActivity with no server call. The
 * year, month and day fields are shared by the picker dialog, its callback and the complete
 * handler, which turns them into the timestamp.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.ChooseBirthdayDialog;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SpanTextBuilder;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UserBirthActivity extends BaseActivity implements OkGoCallback {
    private EditText  birthInput;
    private ImageView manIcon, womanIcon;
    private ApiClient requestHelper;
    /**
     * The icon handlers set gender to 1 for man and 0 for woman. year, month and day are the
     * current date choice and the only source of birthTimestamp.
     */
    private int       gender, year, month, day;
    private Userinfo  userinfo;
    /**
     * Computed on each complete click and read again in okGoSuccess, so the value saved into
     * userinfo is the one that was sent.
     */
    private long birthTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_birth);
        requestHelper = new ApiClient(this, this);

        this.userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        TitleViewCommon commonTitleView = new TitleViewCommon(this.findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        commonTitleView.getLeftLayout().setOnClickListener(new UserBirthBackListener(this));

        // The picker is seeded from the stored birth only when that value is at or above this
        // cutoff. A missing Userinfo or a lower value falls back to 15 June 1990, and this
        // includes the secret-birthday value tested below, which is under the cutoff. Each part is
        // formatted on its own and parsed back to an int; for example, a birth that formats as
        // 1995-03-07 gives year 1995, month 3 and day 7.
        if (userinfo != null && userinfo.getBirth() >= -1325491200L) {
            year = Integer.parseInt(ToastUtils.formatTime(userinfo.getBirth(), "yyyy"));
            month = Integer.parseInt(ToastUtils.formatTime(userinfo.getBirth(), "MM"));
            day = Integer.parseInt(ToastUtils.formatTime(userinfo.getBirth(), "dd"));
        } else {
            year = 1990;
            month = 6;
            day = 15;
        }

        TextView stepText = findViewById(R.id.tvStep);
        // Shows the guide step as "1/3", with only the "1" in the accent colour.
        stepText.setText(new SpanTextBuilder().append("1").setForegroundColor(getResources().getColor(R.color.color_accent)).append("/3").build());
        birthInput = findViewById(R.id.tvBirthDay);
        manIcon = findViewById(R.id.ivMan);
        womanIcon = findViewById(R.id.ivWomen);

        if (userinfo != null) {
            // In edit mode the icons follow the session's sex rather than the passed Userinfo, and
            // any value other than 1 selects the woman icon.
            manIcon.setSelected(AppStatus.getInstance().getUserSession().getSex() == 1);
            womanIcon.setSelected(AppStatus.getInstance().getUserSession().getSex() != 1);

            // this birth value marks a birthday the user keeps secret
            if (userinfo.getBirth() == -1641024000L) {
                birthInput.setText(this.getString(R.string.userinfo_secert));
            } else {
                birthInput.setText(ToastUtils.formatTime(userinfo.getBirth(), "yyyy-MM-dd"));
            }
        }

        manIcon.setOnClickListener(this::onManClick);
        womanIcon.setOnClickListener(this::onWomanClick);
        birthInput.setOnClickListener(this::onBirthClick);

        if (userinfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener(this::onCompleteClick);
    }

    private void onManClick(View view) {
        // An existing profile's gender can't be changed here; edit mode only shows a tip. Tapping
        // the icon that is already selected does nothing.
        if (userinfo != null) {
            ToastUtils.show(getString(R.string.userinfo_sex_content), Toast.LENGTH_SHORT);
            return;
        }

        if (manIcon.isSelected()) {
            return;
        }

        this.gender = 1;
        manIcon.setSelected(true);
        womanIcon.setSelected(false);
    }

    private void onWomanClick(View view) {
        if (userinfo != null) {
            ToastUtils.show(getString(R.string.userinfo_sex_content), Toast.LENGTH_SHORT);
            return;
        }

        if (womanIcon.isSelected()) {
            return;
        }

        this.gender = 0;
        manIcon.setSelected(false);
        womanIcon.setSelected(true);
    }

    private void onBirthClick(View view) {
        // The dialog opens on the current year, month and day, so opening it again starts from the
        // last pick.
        ChooseBirthdayDialog dialog = ChooseBirthdayDialog.newInstance(year, month, day);
        dialog.show(getSupportFragmentManager(), "ChooseBirthdayDialog");
        dialog.setListener(this::onBirthPicked);
    }

    private void onBirthPicked(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // This text has no zero padding, unlike the stored-date display above: 2001, 3, 9 shows as
        // 2001-3-9.
        birthInput.setText(String.format("%d-%d-%d", this.year, this.month, this.day));
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int requestId, Object onInterceptData) {
        switch (requestId) {
            case 2008:
                // Reached only in edit mode, because 2008 is sent only when userinfo is non-null.
                // The local copy is brought into line with what was sent before it is returned.
                userinfo.setBirth(birthTimestamp);
                this.setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userinfo));
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int requestId) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestHelper != null) {
            requestHelper.release();
        }
    }

    private void onCompleteClick(View view) {
        // There is no zero padding here either; the defaults give "1990-6-15 00:00:00", which
        // ToastUtils.parseTime turns into the timestamp used by both paths.
        String birthString = year + "-" + month + "-" + day + " 00:00:00";
        new StringBuilder("BIRTH").append(birthString);
        birthTimestamp = ToastUtils.parseTime(birthString);
        
        if (userinfo != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("birth", birthTimestamp);
                    requestHelper.send(2008, jsonObject, true, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
            }
        } else {
            // Guide path: the values are only kept in the session for a later step. finish is not
            // called, so this screen stays under UserLocationActivity in the back stack.
            AppStatus.getInstance().getUserSession().setSex(gender);
            AppStatus.getInstance().getUserSession().setBirth(birthTimestamp);
            startActivity(new Intent(this, UserLocationActivity.class));
            Map<String, String> map = new HashMap();
            map.put("step", "2");
            map.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }
}
