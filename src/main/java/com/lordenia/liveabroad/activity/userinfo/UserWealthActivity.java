/*
 * Lets the user pick a height on a ruler and, when an existing Userinfo was passed in, saves it
 * with request 2008. onCreate turns the stored height label into an index and sets the ruler
 * there. Each ruler change goes through updateDisplayedValue into getHeightText, which snaps the
 * value to the nearest configured height and records its index in selectedIndex. submitHeight
 * sends that index, and okGoSuccess writes the matching label back into the Userinfo and returns
 * it as the result.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.common.view.RulerView;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SpanTextBuilder;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserWealthActivity extends BaseActivity implements OkGoCallback {
    private RulerView rulerView;
    private TextView valueText;
    /**
     * Labels and ruler values come from two parallel resource arrays. The same index addresses
     * both, so the two arrays must match in length and order.
     */
    private List<String> heightOptions;
    private int[] heightValues;
    private int pendingIndex = 0;
    /**
     * Index of the current choice in both arrays. It is seeded from the Userinfo, rewritten by
     * getHeightText on every ruler change, and read by submitHeight and okGoSuccess.
     */
    private int selectedIndex = 0;
    private boolean initialized = false;
    private String defaultText = "";
    private Userinfo userInfo;
    private ApiClient requestHelper;
    /**
     * Last ruler value shown. Because it starts at 0f, the first non-zero reading always updates
     * the label.
     */
    private float currentValue = 0f;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_wealth);
        userInfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        requestHelper = new ApiClient(this, this);
        new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false).getLeftLayout().setOnClickListener(new UserWealthBackListener(this));
        ((TextView) findViewById(R.id.tvStep)).setText(new SpanTextBuilder().append(String.valueOf(3)).setForegroundColor(getResources().getColor(R.color.color_accent)).append("/3").build());
        rulerView = findViewById(R.id.rulerView);
        valueText = findViewById(R.id.tv_value);
        heightOptions = Arrays.asList(getResources().getStringArray(R.array.user_height));
        heightValues = getResources().getIntArray(R.array.user_height_value);

        // If no label equals the stored height, selectedIndex stays 0. Without a Userinfo the
        // ruler starts at index 10, so the arrays need at least 11 entries.
        if (userInfo != null) {
            for (int i = 0; i < heightOptions.size(); i++) {
                if (userInfo.getHeight().equals(heightOptions.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            selectedIndex = 10;
        }
        rulerView.setCurrentValue(heightValues[selectedIndex]);
        rulerView.setOnValueChangedListener((value) -> {
            updateDisplayedValue(value);
        });

        if (userInfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }
        findViewById(R.id.button).setOnClickListener((v) -> {
            submitHeight(v);
        });
    }
    /**
     * Equal consecutive values are skipped, so the label text and selectedIndex only change when
     * the ruler value really moves.
     */
    private void updateDisplayedValue(float value) {
        if (currentValue != value) {
            new StringBuilder().append(value);
            currentValue = value;
            valueText.setText(getHeightText(value));
        }
    }

    //    二分查找与当前值最接近的身高下标
    private String getHeightText(float value) {
        // heightValues must be ascending. Each pass keeps mid as a bound rather than mid±1, so the
        // loop stops once the window is two adjacent entries (dif <= 1). Example with 150, 155,
        // 160, 165 and value 158: the window goes 0..3, 1..3, 1..2, then breaks.
        int left = 0;
        int right = heightValues.length - 1;
        while (left != right) {
            int mid = (left + right) / 2;
            int dif = right - left;
            // An exact hit returns at once and sets selectedIndex itself.
            if (value == heightValues[mid]) {
                new StringBuilder("当前值:").append(value).append(" 数组中存在于").append(mid);
                selectedIndex = mid;
                return heightOptions.get(mid);
            }
            if (value > heightValues[mid]) {
                left = mid;
            } else {
                right = mid;
            }
            if (dif <= 1) {
                break;
            }
        }
        int rValue = heightValues[right];
        int lValue = heightValues[left];

        // Continuing the example, 155 is 3 away and 160 is 2 away, so index 2 wins. A tie goes to
        // the right entry because the test is a strict <. A one-entry array skips the loop and
        // yields index 0.
        selectedIndex = Math.abs(lValue - value) < Math.abs(rValue - value) ? left : right;
        new StringBuilder("当前值:").append(value).append("最接近的左边：").append(lValue).append("右边：").append(rValue);
        new StringBuilder("正确的下标:").append(selectedIndex);
        return heightOptions.get(selectedIndex);
    }
    
    /**
     * Only request 2008 is handled. The label at selectedIndex goes into the Userinfo, which is
     * returned under "mUserinfo" before the screen closes.
     */
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestId, Object extra) {
        if (requestId == 2008) {
            userInfo.setHeight(heightOptions.get(selectedIndex));
            setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userInfo));
            finish();
        }
    }

    /**
     * Also called directly with -1 for local network and JSON failures. An empty message falls
     * back to the generic service error text.
     */
    public void okGoError(int errorCode, String errorMsg, int requestId) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The null check covers a destroy that happens before onCreate assigned the client.
     */
    protected void onDestroy() {
        super.onDestroy();
        ApiClient apiClient = this.requestHelper;
        if (apiClient != null) {
            apiClient.release();
        }
    }

    /**
     * Only acts when a Userinfo was passed in. The value sent as "height" is the option index, not
     * the ruler value.
     */
    private void submitHeight(View view) {
        if (userInfo != null) {
            if (!(NetworkUtils.isNetworkAvailable(this))) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("height", selectedIndex);
                this.requestHelper.send(2008, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }
        }
    }
    
}
