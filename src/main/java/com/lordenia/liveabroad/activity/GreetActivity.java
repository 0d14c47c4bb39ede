/*
 * Edits the greeting text and its type. initView caps the input length, attaches
 * GreetTextCounterWatcher to keep the counter current and GreetTypeClickListener to change the
 * type, and creates apiClient. saveGreet rejects empty text and sends 2008 through the inherited
 * request helper. okGoSuccess then confirms and closes.
 */
package com.lordenia.liveabroad.activity;

import android.text.InputFilter;
import android.text.TextUtils;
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
 * The greeting a verified or VIP user sends to new contacts (MainPersonFragment's penson_hi row).
 * The text and its type are saved with the profile update request (2008).
 */
public class GreetActivity extends ApiClientActivity {

    /**
     * Longest greeting; the counter under the text shows typed/maxLength.
     */
    int maxLength = 50;
    /**
     * Package-private so the watcher in this package can update it as text changes.
     */
    TextView textCount;
    private EditText greetText;
    private TextView greetTypeView;
    /**
     * Starts as 1, and setGreetType in initView syncs the view with it.
     */
    private int greetType = 1;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_greet;
    }

    @Override
    protected final void initView() {
        findViewById(R.id.close).setOnClickListener(new GreetCloseClickListener(this));
        greetText = findViewById(R.id.etContent);
        textCount = findViewById(R.id.textCount);
        greetTypeView = findViewById(R.id.greetType);
        // LengthFilter stops input at maxLength. For example, a 60-character paste keeps only its
        // first 50 characters.
        greetText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        greetText.addTextChangedListener(new GreetTextCounterWatcher(this));
        greetTypeView.setOnClickListener(new GreetTypeClickListener(this));
        findViewById(R.id.bt_confirm).setOnClickListener(v -> saveGreet());
        // The counter starts at zero because the input begins empty.
        textCount.setText("0/" + maxLength);
        setGreetType(greetType);
        apiClient = new ApiClient(this, this);
    }

    /**
     * Type 1 is the text greeting; the type view shows it as chosen.
     */
    final void setGreetType(int greetType) {
        this.greetType = greetType;
        // Only type 1 shows the view as selected, and any other value clears it.
        greetTypeView.setSelected(greetType == 1);
    }

    private void saveGreet() {
        String greet = greetText.getText().toString().trim();
        // Text that is empty after trimming is refused with a toast.
        if (TextUtils.isEmpty(greet)) {
            ToastUtils.show(getString(R.string.greet_empty), Toast.LENGTH_SHORT);
            return;
        }
        request(2008, () -> {
            JSONObject json = new JSONObject();
            json.put("greet", greet);
            json.put("greetType", greetType);
            // apiClient is created at the end of initView, before the button can be pressed.
            apiClient.send(2008, json, true, this);
        });
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response_raw, int type, Object tag) {
        // Any successful response closes the screen without checking its type, and 2008 is the
        // only request sent here.
        ToastUtils.show(getString(R.string.setting_saved), Toast.LENGTH_SHORT);
        finish();
    }
}
