/*
 * Lets a user pick a profession and a height on two wheels and choose appearance tags in a grid,
 * either to edit an existing profile or as a first-run guide step. onCreate fills both wheels from
 * string arrays and then requests the tag list as request 1006 with type 2, and okGoSuccess builds
 * the labels from the reply, pre-selecting those already in the profile. Submitting is refused
 * after a failed load or when no tag is selected. Otherwise it joins the chosen tag ids with '#'
 * and either sends them with the wheel indexes as request 2008, or stores them in the session and
 * opens UserhabitActivity.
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
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.adapter.UserInfoWealthAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.entity.UserInfoLabel;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGirlWealthActivity extends BaseActivity implements OkGoCallback {
    private List<String> workOptions;
    private List<String> heightOptions;

    private LoopView workWheel;
    private LoopView heightWheel;

    private RecyclerView recyclerView;
    UserInfoWealthAdapter adapter;
    ArrayList<UserInfoLabel> labels;
    private ApiClient requestHelper;

    private Userinfo userinfo;
    /**
     * Number of selected tags. It is set while the tag list loads and checked on submit, where
     * zero stops submission with a tip.
     */
    int selectedCount = 0;
    /**
     * These are wheel positions, and the positions, not the option text, are what gets sent and
     * stored in the session for height and profession.
     */
    int heightIndex = 0;
    int workIndex = 0;
    /**
     * Set only when the tag list request fails, together with the message to show. After that,
     * submit repeats the message and stops.
     */
    private boolean loadFailed = false;
    private String loadError = "";

    /**
     * Chosen tag ids joined by '#', rebuilt on every submit; for example, selected ids 3 and 7
     * give "3#7".
     */
    private String tagIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_wealth_girl);

        this.userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        requestHelper = new ApiClient(this, this);
        TitleViewCommon commonTitleView = new TitleViewCommon(this.findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        commonTitleView.getLeftLayout().setOnClickListener(new UserGirlWealthBackListener(this));

        workWheel = findViewById(R.id.loopView_work);
        heightWheel = findViewById(R.id.loopView_high);
        recyclerView = findViewById(R.id.recyclerview);

        // When the config's version verify flag is 1, the tag grid and its heading are hidden. The
        // tag list still loads, and its first label is pre-selected so that submit can pass.
        if (AppStatus.getInstance().getConfig().getVersionVerify() == 1) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_item).setVisibility(View.GONE);
        }

        workOptions = Arrays.asList(getResources().getStringArray(R.array.user_work));
        heightOptions = Arrays.asList(getResources().getStringArray(R.array.user_height));

        // In edit mode each wheel starts on the option whose text equals the stored value. If
        // several options match the last one wins, and with no match the index stays 0.
        if (userinfo != null) {
            for (int i = 0; i < workOptions.size(); i++) {
                if (userinfo.getProfession().equals(workOptions.get(i))) {
                    workIndex = i;
                }
            }

            for (int i = 0; i < heightOptions.size(); i++) {
                if (heightOptions.get(i).equals(userinfo.getHeight())) {
                    heightIndex = i;
                }
            }
        } else {
            workIndex = 0;
            // A new profile starts with work at the first option and height at index 10.
            heightIndex = 10;
        }

        workWheel.setItemsVisibleCount(5);
        workWheel.setItems(workOptions);
        workWheel.setInitPosition(workIndex);

        heightWheel.setItemsVisibleCount(5);
        heightWheel.setItems(heightOptions);
        heightWheel.setInitPosition(heightIndex);

        heightWheel.setListener(new UserGirlWealthFirstWheelListener(this));

        workWheel.setListener(new UserGirlWealthSecondWheelListener(
                this
        ));

        adapter = new UserInfoWealthAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(this, 6.0F)));
        adapter.setListener(new UserGirlWealthLabelListener(this));
        recyclerView.setAdapter(adapter);

        if (userinfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener(this::onSubmitClick);

        // The tag list is requested straight away. With no network the error path runs with id
        // 1006, which sets loadFailed, so submit is refused.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1006);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 2);
                requestHelper.send(1006, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 1006);
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int requestId, Object onInterceptData) {
        switch (requestId) {
            case 1006: {
                JSONArray jsonArray = response.optJSONArray("tagList");
                labels = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // tagValue becomes the label text and tagId the id sent on submit. In edit
                    // mode a label is pre-selected when its text occurs anywhere inside the stored
                    // appearance string, and each pre-selection adds one to selectedCount.
                    UserInfoLabel label = new UserInfoLabel(jsonArray.optJSONObject(i).optString("tagValue"), false, jsonArray.optJSONObject(i).optInt("tagId"));
                    if (userinfo != null && userinfo.getAppearance().contains(label.getLebel())) {
                        label.setSelect(true);
                        selectedCount++;
                    }
                    labels.add(label);
                }

                // The grid is hidden in this mode, so the user has no way to select a tag.
                // Selecting the first label and setting the count to 1 lets the submit check pass.
                if (AppStatus.getInstance().getConfig().getVersionVerify() == 1) {
                    labels.get(0).setSelect(true);
                    selectedCount = 1;
                }

                adapter.setLabels(labels);
                break;
            }

            case 2008: {
                // Rebuilds the appearance as the selected label texts joined by '#', the same
                // shape the pre-selection check searches. The trailing separator is then cut, so
                // "A#B#" becomes "A#B".
                String labelString = "";

                for (UserInfoLabel label : labels) {
                    if (label.isSelect()) {
                        labelString += label.getLebel() + "#";
                    }
                }

                if (labelString.length() > 0) {
                    labelString = labelString.substring(0, labelString.length() - 1);
                }

                userinfo.setAppearance(labelString);
                // The local copy keeps the option text, while the request sent the indexes.
                userinfo.setProfession(workOptions.get(workIndex));
                userinfo.setHeight(heightOptions.get(heightIndex));
                this.setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userinfo));
                finish();
                break;
            }
        }
    }

    @Override
    public void okGoError(int code, String msg, int requestId) {
        // Only a failed tag load blocks later submits. A failed save or network error on 2008 just
        // shows the toast.
        if (requestId == 1006) {
            loadFailed = true;
            loadError = !TextUtils.isEmpty(msg) ? msg : getResources().getString(R.string.service_error_tip);
        }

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

    private void onSubmitClick(View view) {
        if (loadFailed && !"".equals(loadError)) {
            ToastUtils.show(loadError, Toast.LENGTH_SHORT);
            return;
        }

        if (selectedCount == 0) {
            ToastUtils.show(getString(R.string.userinfo_wealth_tips2), Toast.LENGTH_SHORT);
            return;
        }

        tagIds = "";
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).isSelect()) {
                tagIds += labels.get(i).getTagId() + "#";
            }
        }

        // Drops the trailing '#'; with nothing selected the string stays empty.
        if (tagIds.length() > 0) {
            tagIds = tagIds.substring(0, tagIds.length() - 1);
        }

        if (userinfo != null) {

            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appearance", tagIds);
                    // The server receives the wheel indexes here, not the option strings shown to
                    // the user.
                    jsonObject.put("profession", workIndex);
                    jsonObject.put("height", heightIndex);
                    requestHelper.send(2008, jsonObject, true, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
            }
        } else {
            // Guide path: the indexes and tag ids are kept in the session for a later step. finish
            // is not called, so this screen stays under UserhabitActivity in the back stack.
            AppStatus.getInstance().getUserSession().setProfession(workIndex);
            AppStatus.getInstance().getUserSession().setHeight(heightIndex);
            AppStatus.getInstance().getUserSession().setAppearance(tagIds);
            startActivity(new Intent(this, UserhabitActivity.class));

            Map<String, String> map = new HashMap<>();
            map.put("step", "4");
            map.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }
}
