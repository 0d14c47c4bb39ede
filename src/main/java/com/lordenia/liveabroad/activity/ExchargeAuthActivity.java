/*
 * Edits and submits the withdrawal account. initView prefills the three inputs from the optional
 * extra, and submit checks them before handing a body-building lambda to the inherited request
 * helper under command 2005. Only a 2005 success is acted on, and it closes the screen. The
 * apiClient field belongs to ApiClientActivity and is created here in initView.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.RechargeStatuBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The withdrawal account form: name, id number and account number, filled from the extra
 * "mRechargeStatuBean" when one was sent before. Submitting sends cmd 2005; the server puts the
 * account under review (status 0) and the screen closes with RESULT_OK.
 */
public class ExchargeAuthActivity extends ApiClientActivity {

    private EditText nameInput;
    private EditText idNoInput;
    private EditText accountInput;
    private RechargeStatuBean statusBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excharge_auth;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.excharge_auth_title);
    }

    @Override
    protected void initView() {
        apiClient = new ApiClient(this, this);
        nameInput = findViewById(R.id.et_name);
        idNoInput = findViewById(R.id.et_id_no);
        accountInput = findViewById(R.id.et_account);
        // The extra is absent when no account was set up before. The inputs then stay blank and
        // both type fields are sent as 0.
        statusBean = (RechargeStatuBean) getIntent().getSerializableExtra("mRechargeStatuBean");
        if (statusBean != null) {
            nameInput.setText(statusBean.getName());
            idNoInput.setText(statusBean.getIdNo());
            accountInput.setText(statusBean.getAccountNo());
        }
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String idNo = idNoInput.getText().toString().trim();
        String accountNo = accountInput.getText().toString().trim();
        // All three fields must be non-empty after trimming, or one toast covers any missing
        // field.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo) || TextUtils.isEmpty(accountNo)) {
            ToastUtils.show(getString(R.string.excharge_auth_empty), Toast.LENGTH_SHORT);
            return;
        }
        request(2005, () -> {
            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("idNo", idNo);
            // The id and account types are taken from the earlier account, so a resubmission keeps
            // them. They are 0 when there is none.
            object.put("idNoType", statusBean == null ? 0 : statusBean.getIdNoType());
            object.put("accountNo", accountNo);
            object.put("accountNoType", statusBean == null ? 0 : statusBean.getAccountNoType());
            apiClient.send(2005, object, true, (Object) this);
        });
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int where, Object extra) {
        // Other command results are ignored, and only a 2005 success closes the screen.
        if (where == 2005) {
            ToastUtils.show(getString(R.string.excharge_add_authing), Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }
    }
}
