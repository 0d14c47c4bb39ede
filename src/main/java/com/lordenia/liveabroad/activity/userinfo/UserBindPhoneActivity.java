/*
 * Lets the signed-in user attach a phone number in two steps: the code button asks the server to
 * send a verification code, and the complete button sends the phone and the code together. Both
 * requests go through one ApiClient whose callback is this activity, so okGoSuccess and okGoError
 * tell them apart by request id: 1004 for the code and 1007 for the bind. The phone field is read
 * again on every click, so the number bound is whatever the field holds at completion. A
 * successful bind updates the session and leaves the screen, and the client is released in
 * onDestroy.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ButtonCountdownTimer;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class UserBindPhoneActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {

    private EditText   phoneInput, codeInput;
    private Button     codeButton;
    private ApiClient  requestHelper;
    /**
     * These hold the trimmed input as read by the most recent click and are overwritten on every
     * click.
     */
    private String     code, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        // The second argument makes this activity the OkGoCallback for every request this client
        // sends, which is why both handlers below switch on the request id.
        requestHelper = new ApiClient(this, this);

        phoneInput = findViewById(R.id.et_login_phone);
        codeInput = findViewById(R.id.et_login_keystore);
        codeButton = findViewById(R.id.bt_keystore);
        findViewById(R.id.bt_complete).setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_complete:
                // Trimming comes before the length checks, so a field holding only spaces counts
                // as empty and is rejected with a toast.
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.length() == 0) {
                    Toast.makeText(this, R.string.login_keystore_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no network nothing is sent, and the failure handler runs with the network
                // tip, just as a failed call would.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 1007);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phone", phone);
                        jsonObject.put("code", code);
                        requestHelper.send(1007, jsonObject, true, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 1007);
                    }
                }
                break;

            case R.id.bt_keystore:
                phone = phoneInput.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The format check runs after the empty check, so an empty field gets the
                // login_phone tip rather than the format tip.
                if (!FileSizeUtils.isValidPhone(phone)) {
                    Toast.makeText(this, R.string.login_phone_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 1004);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phone", phone);
                        requestHelper.send(1004, jsonObject, true, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 1004);
                    }
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int requestId, Object onInterceptData) {
        switch (requestId) {
            case 1004:
                // The countdown starts only after the server accepts the code request, so a failed
                // send leaves the button free for another try.
                new ButtonCountdownTimer(this, codeButton).start();
                break;

            case 1007:
                // The account now has a phone. A screen that asked for the result (Settings) gets
                // it back. Otherwise a session at guide step 2 goes on to the gender screen and any
                // other step straight to the main screen. Either way this screen is finished.
                AppStatus.getUserSession().setBindPhone(1);
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                } else if (AppStatus.getInstance().getUserSession().getIsInfo()==2) {
                    startActivity(new Intent(this, UserSexActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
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
        // The null check covers the case where the client was never assigned.
        if (requestHelper != null) {
            requestHelper.release();
        }
    }
}
