/*
 * Lets the user choose smoking and drinking habits from two two-column label grids built from
 * string-array resources. onCreate finds the index of the stored answer for each habit. It then
 * builds one UserInfoLabel per option, marks only that index as selected, and hands the lists to
 * the adapters. submitHabits always writes both indices into the user session. With a Userinfo it
 * also sends them as request 2008, and okGoSuccess stores the labels back and returns the
 * Userinfo. Without one, it opens UserLooksActivity.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.adapter.UserInfoWealthAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.UserInfoLabel;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserhabitActivity extends BaseActivity implements OkGoCallback {

    /**
     * Backing lists for the two adapters. Each holds one entry per option in resource order, with
     * the selected flag set only on the entry at the chosen index.
     */
    ArrayList<UserInfoLabel> smokingLabels = new ArrayList<>();
    ArrayList<UserInfoLabel> drinkLabels = new ArrayList<>();

    /**
     * Both start at 0, so the first option is preselected when there is no Userinfo or no matching
     * stored value. They are package-visible, so other classes in this package can change them,
     * and submitHabits reads them at click time.
     */
    int smokingIndex = 0;
    int drinkIndex = 0;

    UserInfoWealthAdapter smokingAdapter;

    UserInfoWealthAdapter drinkAdapter;
    private RecyclerView smokingList;
    private RecyclerView drinkList;

    private List<String> smokingOptions;
    private List<String> drinkOptions;

    private Userinfo userInfo;
    private ApiClient requestHelper;
    private TextView drinkLabel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_habit);

        requestHelper = new ApiClient(this, this);
        userInfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false).getLeftLayout().setOnClickListener(new UserhabitBackListener(this));


        smokingList = findViewById(R.id.recyclerview_smork);
        drinkList = findViewById(R.id.recyclerview_drink);
        drinkLabel = findViewById(R.id.tv_drink);

        // When this check returns true, the drink heading and grid are made INVISIBLE, which keeps
        // their layout space. drinkIndex is still sent on submit, as either 0 or the stored match.
        if (com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils.isRestricted()) {
            drinkLabel.setVisibility(View.INVISIBLE);
            drinkList.setVisibility(View.INVISIBLE);
        }

        smokingAdapter = new UserInfoWealthAdapter(this);
        // Two columns with a 6dp gap, converted to pixels for the screen density.
        smokingList.setLayoutManager(new GridLayoutManager(this, 2));
        smokingList.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(this, 6F)));

        // Each adapter gets its own listener bound to this activity, one for smoking and one for
        // drinking.
        smokingAdapter.setListener(new UserhabitFirstLabelListener(this));
        smokingList.setAdapter(smokingAdapter);

        drinkAdapter = new UserInfoWealthAdapter(this);
        drinkList.setLayoutManager(new GridLayoutManager(this, 2));
        drinkList.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(this, 6F)));
        drinkAdapter.setListener(new UserhabitSecondLabelListener(this));
        drinkList.setAdapter(drinkAdapter);

        if (userInfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener((v) -> {
            submitHabits(v);
        });

        // Options load only after the adapters are attached. The grids get their content from the
        // setLabels calls at the end of onCreate.
        smokingOptions = Arrays.asList(getResources().getStringArray(R.array.user_smork));
        drinkOptions = Arrays.asList(getResources().getStringArray(R.array.user_drink));

        // The null check sits inside the loop, so without a Userinfo the loop runs but changes
        // nothing. There is no break, so with repeated labels the last match wins.
        for (int i = 0; i < smokingOptions.size(); i++) {
            if (userInfo != null) {
                if (userInfo.getSmoking().equals(smokingOptions.get(i))) {
                    smokingIndex = i;
                }
            }
        }

        for (int i = 0; i < drinkOptions.size(); i++) {
            if (userInfo != null) {
                if (userInfo.getDrink().equals(drinkOptions.get(i))) {
                    drinkIndex = i;
                }
            }
        }


        // Example: with four options and smokingIndex 2, the flags are false, false, true, false.
        for (int i = 0; i < smokingOptions.size(); i++) {
            if (i == smokingIndex) {
                UserInfoLabel userinfolabel = new UserInfoLabel(smokingOptions.get(i), true);
                smokingLabels.add(userinfolabel);
            } else {
                UserInfoLabel userinfolabel = new UserInfoLabel(smokingOptions.get(i), false);
                smokingLabels.add(userinfolabel);
            }
        }
        smokingAdapter.setLabels(smokingLabels);


        for (int i = 0; i < drinkOptions.size(); i++) {
            if (i == drinkIndex) {
                UserInfoLabel userinfolabel = new UserInfoLabel(drinkOptions.get(i), true);
                drinkLabels.add(userinfolabel);
            } else {
                UserInfoLabel userinfolabel = new UserInfoLabel(drinkOptions.get(i), false);
                drinkLabels.add(userinfolabel);
            }
        }
        drinkAdapter.setLabels(drinkLabels);
    }


    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestId, Object extra) {
        // Only request 2008 is handled. The labels at the sent indices are copied into the
        // Userinfo, which is returned under "mUserinfo" before the screen closes.
        if (requestId == 2008) {
            userInfo.setDrink(drinkOptions.get(drinkIndex));
            userInfo.setSmoking(smokingOptions.get(smokingIndex));
            setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userInfo));
            finish();
        }
    }

    /**
     * Also called with -1 for the offline and JSON failure cases below. An empty message falls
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
     * Releases the ApiClient from onCreate if it was created.
     */
    protected void onDestroy() {
        super.onDestroy();
        ApiClient apiClient = this.requestHelper;
        if (apiClient != null) {
            apiClient.release();
        }
    }

    /**
     * The session is written before the branch, so it holds the choice even when an existing
     * profile is being edited.
     */
    private void submitHabits(View view) {
        AppStatus.getUserSession().setDrink(drinkIndex);
        AppStatus.getUserSession().setSmoking(smokingIndex);
        if (userInfo != null) {
            // When offline, nothing is sent and the network error is shown through the shared
            // error path.
            if (!(NetworkUtils.isNetworkAvailable(this))) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                // Indices, not labels, go out under "smoking" and "drink".
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("smoking", smokingIndex);
                jsonObject.put("drink", drinkIndex);
                this.requestHelper.send(2008, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }

        } else {
            // Signup path: moves on to UserLooksActivity without finishing this screen.
            Intent intent = new Intent(UserhabitActivity.this, UserLooksActivity.class);
            startActivity(intent);

            Map<String, Object> params = new HashMap<>();
            params.put("step", "5");
            params.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }

}
