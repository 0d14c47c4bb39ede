/*
 * Lets the user choose a profession and an income from two wheel pickers filled from string-array
 * resources. With a Userinfo in the intent, the button sends both chosen indices as request 2008.
 * On success the matching labels are stored back into the Userinfo, which is returned as the
 * result. Without a Userinfo, the indices go into the app's user session and the flow opens
 * UserWealthActivity. professionIndex and incomeIndex are the state shared by the pickers, the
 * submit path and the success callback.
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
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserWorkActivity extends BaseActivity implements OkGoCallback {
    private Userinfo userInfo;

    private List<String> professionOptions; //工作数据

    private List<String> incomeOptions; //收入数据

    /**
     * Package-visible, so other classes in this package, such as the wheel listeners set below,
     * can write it. submitWork and okGoSuccess read whatever value it holds when they run.
     */
    int professionIndex;

    int incomeIndex;

    private LoopView professionPicker;

    private LoopView incomePicker;

    private ApiClient requestHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_work);
        requestHelper = new ApiClient(this, this);
        userInfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");

        professionOptions = Arrays.asList(getResources().getStringArray(R.array.user_work));
        incomeOptions = Arrays.asList(getResources().getStringArray(R.array.user_salary));

        new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false).getLeftLayout().setOnClickListener(new UserWorkBackListener(this));

        professionPicker = findViewById(R.id.loopView_work);
        incomePicker = findViewById(R.id.loopView_salary);
        // A missing Userinfo means a fresh profile, so both wheels start on their first option.
        if (userInfo == null) {
            professionIndex = 0;
            incomeIndex = 0;
        } else {
            // The loop does not break, so with repeated labels the last match wins. A stored value
            // that matches nothing leaves the index at its default of 0.
            for (int i = 0; i < professionOptions.size(); i++) {
                if (userInfo.getProfession().equals(professionOptions.get(i))) {
                    professionIndex = i;
                }
            }
            for (int i = 0; i < incomeOptions.size(); i++) {
                if (userInfo.getIncome().equals(incomeOptions.get(i))) {
                    incomeIndex = i;
                }
            }
        }

        professionPicker.setItems(professionOptions);
        professionPicker.setInitPosition(professionIndex);
        incomePicker.setItems(incomeOptions);
        incomePicker.setInitPosition(incomeIndex);


        // The listeners receive this activity, which is where the two indices live.
        professionPicker.setListener(new UserWorkFirstWheelListener(this));
        incomePicker.setListener(new UserWorkSecondWheelListener(this));

        if (userInfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener((v) -> {
            submitWork(v);
        });
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestId, Object extra) {
        // The labels are taken at the same indices that were sent, so the returned Userinfo agrees
        // with the request.
        if (requestId == 2008) {
            userInfo.setProfession(professionOptions.get(professionIndex));
            userInfo.setIncome(incomeOptions.get(incomeIndex));
            setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userInfo));
            finish();
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int requestId) {
        // Also reached with errorCode -1 for the offline and JSON failure cases in submitWork. An
        // empty message shows the generic service error instead.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Releases the ApiClient created in onCreate, and only if it was ever assigned.
     */
    protected void onDestroy() {
        super.onDestroy();
        ApiClient apiClient = this.requestHelper;
        if (apiClient != null) {
            apiClient.release();
        }
    }

    /**
     * Indices, not labels, are sent under "profession" and "income".
     */
    private void submitWork(View view) {
        if (userInfo != null) {
            // When offline, nothing is sent; the user sees the network error through the shared
            // error path.
            if (!(NetworkUtils.isNetworkAvailable(this))) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("profession", professionIndex);
                jsonObject.put("income", incomeIndex);
                this.requestHelper.send(2008, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }

        } else {
            // Signup path: the choices are kept in the user session and the next step opens. This
            // activity is not finished here, so it stays on the back stack.
            AppStatus.getUserSession().setProfession(professionIndex);
            AppStatus.getUserSession().setIncome(incomeIndex);
            Intent intent = new Intent(UserWorkActivity.this, UserWealthActivity.class);
            startActivity(intent);

            Map<String, Object> params = new HashMap<>();
            params.put("step", "4");
            params.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }
}
