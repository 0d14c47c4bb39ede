/*
 * Edits the free-text "expect" field of a profile. It runs in edit mode when the intent carries a
 * Userinfo and as a first-run guide step otherwise. A two-column grid shows preset labels from the
 * user_expect string array, and taps on it are handled by UserExpectLabelListener. In edit mode,
 * submitting sends the trimmed text as request 2008 and returns the updated Userinfo as
 * "mUserinfo" on success. In guide mode the text is stored in the user session and
 * UserinfoActivity opens without any request.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.lordenia.liveabroad.entity.UserInfoLabel;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UserExpectActivity extends BaseActivity implements OkGoCallback{

    EditText expectInput;
    private RecyclerView recyclerView;
    UserInfoWealthAdapter adapter;
    /**
     * Filled once in onCreate from the string array, with every label starting unselected.
     */
    ArrayList<UserInfoLabel> labels = new ArrayList<>();
    private ApiClient requestHelper;
    private Userinfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_expect);

        requestHelper = new ApiClient(this, this);

        this.userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        TitleViewCommon commonTitleView = new TitleViewCommon(this.findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        commonTitleView.getLeftLayout().setOnClickListener(new UserExpectBackListener(this));

        expectInput = findViewById(R.id.edittext);
        recyclerView = findViewById(R.id.recyclerview);

        adapter = new UserInfoWealthAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The 6 dp gap is converted to pixels, so the spacing looks the same at every screen
        // density.
        recyclerView.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(this, 6.0F)));

        adapter.setListener(new UserExpectLabelListener(this));

        String[] datas = getResources().getStringArray(R.array.user_expect);
        for (int i = 0; i < datas.length; i++) {
            labels.add(new UserInfoLabel(datas[i], false));
        }

        adapter.setLabels(labels);
        recyclerView.setAdapter(adapter);

        if (userinfo != null) {
            ((TextView) findViewById(R.id.button)).setText(getString(R.string.complete));
            // Prefills the stored text and puts the cursor at its end, so the user can keep typing
            // straight away.
            expectInput.setText(userinfo.getExpect());
            expectInput.setSelection(expectInput.getText().toString().length());
        }

        findViewById(R.id.button).setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int requestId, Object onInterceptData) {
        switch (requestId) {
            case 2008:
                // The field is trimmed again here in the same way as the sent value, and the
                // result is returned to the caller.
                userinfo.setExpect(expectInput.getText().toString().trim());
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
        if (requestHelper != null) requestHelper.release();
    }

    private void onSubmitClick(View view) {
        // Text that is empty after trimming is rejected before either path runs, so a blank expect
        // is neither sent nor stored in the session.
        if (TextUtils.isEmpty(expectInput.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.userinfo_expect_tips), Toast.LENGTH_SHORT);
            return;
        }

        if (userinfo != null) {

            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("expect", expectInput.getText().toString().trim());
                    requestHelper.send(2008, jsonObject, true, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
            }
        } else {
            // Guide path: stored only in the session with no request. finish is not called, so
            // this screen stays under UserinfoActivity in the back stack.
            AppStatus.getInstance().getUserSession().setExpect(expectInput.getText().toString().trim());
            startActivity(new Intent(this, UserinfoActivity.class));

            Map<String, String> map = new HashMap<>();
            map.put("step", "7");
            map.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }
}
