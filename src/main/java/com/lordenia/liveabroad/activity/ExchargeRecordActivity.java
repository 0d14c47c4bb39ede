/*
 * Lists withdraw records in a RecyclerView whose adapter renders the raw JSON objects directly.
 * initData sends one 7006 request for page 1, and okGoSuccess turns "recordList" into the
 * adapter's data. No further pages are requested.
 */
package com.lordenia.liveabroad.activity;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's withdraw requests, newest first as the server sends them: cmd 7006 {pageNum,
 * pageSize} answers "recordList", each with value, type (0 diamonds, 1 stars), status (0 under
 * review, 1 paid, 2 rejected) and createTime.
 */
public class ExchargeRecordActivity extends ApiClientActivity {

    /**
     * Only page 1 is ever asked for, so at most this many records are shown.
     */
    private static final int PAGE_SIZE = 50;

    private BaseRecyclerAdapter<JSONObject> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excharge_record;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.person_item_invite_record);
    }

    @Override
    protected void initView() {
        apiClient = new ApiClient(this, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerAdapter<JSONObject>(this, new ArrayList<>(), R.layout.item_excharge_record) {
            @Override
            public void convert(BaseRecyclerHolder holder, JSONObject item, int position, boolean isScrolling) {
                // Type 1 is labeled as stars and every other value as diamonds.
                String unit = item.optInt("type") == 1 ? getString(R.string.stars) : getString(R.string.fragment_penson_diamonds);
                holder.setText(R.id.tv_value, item.optInt("value") + " " + unit);
                holder.setText(R.id.tv_time, item.optString("createTime"));
                holder.setText(R.id.tv_status, statusText(item.optInt("status")));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        request(7006, () -> {
            JSONObject object = new JSONObject();
            object.put("pageNum", 1);
            object.put("pageSize", PAGE_SIZE);
            apiClient.send(7006, object, true, (Object) this);
        });
    }

    /**
     * Any status other than 0 or 1, including unknown codes, shows the rejected text.
     */
    private String statusText(int status) {
        switch (status) {
            case 0:
                return getString(R.string.activity_auth_ing);
            case 1:
                return getString(R.string.excharge_record_paid);
            default:
                return getString(R.string.activity_auth_nopass);
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int where, Object extra) {
        // Only 7006 results are handled here.
        if (where != 7006) {
            return;
        }
        List<JSONObject> records = new ArrayList<>();
        JSONArray array = object.optJSONArray("recordList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                records.add(array.optJSONObject(i));
            }
        }
        // An empty reply shows "no more" but still sets the empty list, so old rows are cleared.
        if (records.isEmpty()) {
            ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
        }
        adapter.setData(records);
    }
}
