/*
 * Shows one list of hair or eye colour labels, chosen by the intent's type, and marks one as
 * selected. onCreate preselects the label matching the passed Userinfo, onOptionClick moves the
 * selection, and onSubmitClick sends its index as request 2008. okGoSuccess then writes the chosen
 * label onto the Userinfo and returns it to the caller. The step indicator reads 1/3 for hair and
 * 2/3 for eyes.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.adapter.HairEyeAdapter;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SpanTextBuilder;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserLooksActivity extends BaseActivity
        implements OkGoCallback {

    private HairEyeAdapter adapter;
    private RecyclerView rvLooks;
    private TextView tvLookName;
    private List<String> options;
    private Userinfo mUserinfo;

    private ApiClient request;
    /**
     * 1 selects hair colours and any other value eye colours; defaults to 1 when the intent has no
     * extra.
     */
    private int type;
    /**
     * Index into options of the selected row; it is sent to the server and used to read the label
     * back in okGoSuccess.
     */
    private int selectPosion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_looks);
        mUserinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        type = getIntent().getIntExtra("type", 1);
        request = new ApiClient(this, this);

        TitleViewCommon iTitle = new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        iTitle.getLeftLayout().setOnClickListener(new UserLooksBackListener(this));

        tvLookName = findViewById(R.id.tvLookName);
        rvLooks = findViewById(R.id.rvLooks);
        rvLooks.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // With no item animator, moving the selection redraws the rows without the default change
        // animation.
        rvLooks.setItemAnimator(null);
        adapter = new HairEyeAdapter(new ArrayList<>());
        rvLooks.setAdapter(adapter);
        TextView tvStep = findViewById(R.id.tvStep);
        CharSequence spanString = new SpanTextBuilder()
                .append(type == 1 ? "1" : "2")
                .setForegroundColor(getResources().getColor(R.color.color_accent))
                .append("/3").build();
        tvStep.setText(spanString);
        if (type == 1) {
            tvLookName.setText(R.string.userinfo_looks_hair);
            options = Arrays.asList(getResources().getStringArray(R.array.user_hair));
        } else {
            tvLookName.setText(R.string.userinfo_looks_eyes);
            options = Arrays.asList(getResources().getStringArray(R.array.user_eyes));
        }
        adapter.addData(options);

        // Scans every option without stopping, so if labels repeat the last match wins; with no
        // match the selection stays at 0.
        if (mUserinfo != null) {
            if (type == 1) {
                for (int i = 0; i < options.size(); i++) {
                    if (mUserinfo.getHairColor().equals(options.get(i))) {
                        selectPosion = i;
                    }
                }

            } else {
                for (int i = 0; i < options.size(); i++) {
                    if (mUserinfo.getEyeColor().equals(options.get(i))) {
                        selectPosion = i;
                    }
                }
            }
        } else {
            selectPosion = 0;
        }
        adapter.setSelectedIndex(selectPosion);
        rvLooks.scrollToPosition(selectPosion);

        adapter.setOnItemClickListener((adapter, view, position) -> onOptionClick(adapter, view, position));

        // When editing an existing Userinfo the button is relabelled as complete.
        if (mUserinfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }
        findViewById(R.id.button).setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * Uses this.adapter because the lambda's adapter parameter shadows the field; the adapter
     * marks the row and selectPosion keeps the index for submit.
     */
    private void onOptionClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d("GameListFragment", "选中:" + position + "-" + this.adapter.getData().get(position));
        this.adapter.setSelectedIndex(position);
        selectPosion = position;
    }

    @Override
    public void okGoSuccess(JSONObject jsRet, Call call, Response response, int method, Object args) {
        // The server was sent the index, while the local Userinfo gets the label at that index,
        // read when the reply arrives.
        if (method == 2008) {
            if (type == 1) {
                mUserinfo.setHairColor(options.get(selectPosion));
            } else {
                mUserinfo.setEyeColor(options.get(selectPosion));
            }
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

    /**
     * Acts only when a Userinfo was passed in. The key is hairColor or eyeColor by type and the
     * value is the row index, so the third label sends 2.
     */
    private void onSubmitClick(View v) {
        if (mUserinfo != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject json = new JSONObject();
                if (type == 1) {
                    json.put("hairColor", selectPosion);
                } else {
                    json.put("eyeColor", selectPosion);
                }
                request.send(2008, json, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }
        }
    }
}
