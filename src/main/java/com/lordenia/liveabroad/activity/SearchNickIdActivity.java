/*
 * Searches users: the search key checks the field, hides the keyboard and calls search, which
 * records the keyword and sends request 3021 through the ApiClient. okGoSuccess turns the reply's
 * userData array into SearchResult rows and gives them, with that keyword, to the adapter.
 * Failures before sending and server errors both end in okGoError as a tip. The client is made in
 * initView and released in onDestroy.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.SearchNickIdAdapter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.SearchResult;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search for users by nick or ID (from the home tab's search button). The keyboard's search
 * action sends request 3021 with the text as "condition"; the rows (userData) show the text
 * highlighted and open the user's home page.
 */
public class SearchNickIdActivity extends BaseActivity implements OkGoCallback {

    private EditText etSearch;
    private TextView noData;
    private SearchNickIdAdapter adapter;
    private ApiClient apiClient;
    /**
     * Set in search just before the request goes out, so okGoSuccess can hand the adapter the text
     * the shown rows were found with.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_nick_id;
    }

    @Override
    protected void initView() {
        apiClient = new ApiClient(this, this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        noData = findViewById(R.id.tv_no_data);
        etSearch = findViewById(R.id.etSearch1);
        etSearch.setOnEditorActionListener(this::onSearchAction);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchNickIdAdapter(new ArrayList<SearchResult>());
        adapter.setOnItemClickListener(new SearchNickIdItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // Other editor actions return false, so the EditText handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Checks the untrimmed text, so text of only spaces passes and is sent trimmed to an empty
        // condition.
        if (TextUtils.isEmpty(etSearch.getText())) {
            showTip(getString(R.string.search_cannt_be_empty));
            return true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        search(etSearch.getText().toString().trim());
        return true;
    }

    private void search(String condition) {
        // With no network nothing is sent and keyword keeps its previous value.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 3021);
            return;
        }
        keyword = condition;
        try {
            JSONObject params = new JSONObject();
            params.put("condition", condition);
            apiClient.send(3021, params, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the JSON parameters is shown as data_error_tip.
            okGoError(-1, getString(R.string.data_error_tip), 3021);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        // Replies for any other request code are ignored.
        if (where != 3021) {
            return;
        }
        JSONArray userData = response.optJSONArray("userData");
        List<SearchResult> results = new ArrayList<>();
        // A missing userData array gives an empty list, which clears the old rows and shows the
        // no-data text.
        if (userData != null) {
            for (int i = 0; i < userData.length(); i++) {
                results.add(new SearchResult(userData.optJSONObject(i)));
            }
        }
        // The keyword is set before the new rows so they are drawn with it.
        adapter.setKeyword(keyword);
        adapter.setNewData(results);
        noData.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // An empty message falls back to service_error_tip.
        showTip(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg);
    }

    @Override
    protected void onDestroy() {
        // Releases the client made in initView; the null check covers a destroy before initView
        // ran.
        if (apiClient != null) {
            apiClient.release();
        }
        super.onDestroy();
    }
}
