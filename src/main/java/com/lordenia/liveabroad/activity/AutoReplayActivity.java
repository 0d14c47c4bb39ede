/*
 * Edits the automatic reply. initView wires the length filter, the counter and the confirm button,
 * then creates apiClient. saveReply sends the trimmed text through ApiClientActivity.request,
 * which turns failures into toasts; a success shows a toast and closes the screen.
 */
package com.lordenia.liveabroad.activity;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The automatic reply to messages received while away (MainPersonFragment's penson_replay row).
 * The text is saved with the profile update request (2008).
 */
public class AutoReplayActivity extends ApiClientActivity {

    /**
     * Longest reply; the counter under the text shows typed/maxLength.
     */
    int maxLength = 50;
    TextView countText;
    private EditText replyText;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_auto_replay;
    }

    @Override
    protected final void initView() {
        findViewById(R.id.close).setOnClickListener(new AutoReplayCloseListener(this));
        replyText = findViewById(R.id.etContent);
        countText = findViewById(R.id.textCount);
        // The same maxLength drives the filter and the counter, so typing stops at 50 characters
        // and the counter shows 50/50.
        replyText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        replyText.addTextChangedListener(new AutoReplayTextWatcher(this));
        findViewById(R.id.bt_confirm).setOnClickListener(v -> saveReply());
        countText.setText("0/" + maxLength);
        // It is created last, but before any click can reach saveReply, whose lambda uses it.
        apiClient = new ApiClient(this, this);
    }

    private void saveReply() {
        // The text is trimmed once here and the lambda sends this value; if put fails, request
        // catches it and reports data_error_tip.
        String reply = replyText.getText().toString().trim();
        request(2008, () -> {
            // An empty text clears the automatic reply.
            JSONObject json = new JSONObject();
            json.put("autoReply", reply);
            apiClient.send(2008, json, true, this);
        });
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response_raw, int type, Object tag) {
        // Any success, whatever its type, closes the screen.
        ToastUtils.show(getString(R.string.setting_saved), Toast.LENGTH_SHORT);
        finish();
    }
}
