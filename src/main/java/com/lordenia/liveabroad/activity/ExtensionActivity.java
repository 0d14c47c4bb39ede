/*
 * Lists promotion offers and buys one with gold. initView shows the session's gold and builds the
 * list, and initData fetches the offers with 3014. A tap leads, through
 * ExtensionBuyItemClickListener, to the static buyExtension, which remembers the price in
 * buyingGold before sending 3015. On success, okGoSuccess subtracts that price from the local
 * session, announces the change and closes. Errors of either command end in the same toast.
 */
package com.lordenia.liveabroad.activity;

import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyPopItem;
import com.lordenia.liveabroad.entityBus.GoldChangeEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile promotion: cmd 3014 lists the promotion offers ("extensionList", each with its gold
 * price); a tap goes through ExtensionBuyItemClickListener (recharge when the gold is short, else
 * a confirm dialog) and buyExtension sends cmd 3015 {gold}. When the server takes it, the gold is
 * deducted locally and the screen closes with RESULT_OK (the recommend strip reloads).
 */
public class ExtensionActivity extends BaseActivity implements OkGoCallback {

    private ApiClient apiClient;
    private BaseRecyclerAdapter<BuyPopItem> adapter;
    private TextView goldText;
    /**
     * Price of the offer being bought.
     */
    private int buyingGold;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extension;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.extension_title);
    }

    @Override
    protected void initView() {
        apiClient = new ApiClient(this, this);
        goldText = findViewById(R.id.gold);
        // Shows the balance kept in the session when the screen opens. It is shown again only
        // after a purchase.
        showGold();
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerAdapter<BuyPopItem>(this, new ArrayList<>(), R.layout.activity_buygold_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, BuyPopItem item, int position, boolean isScrolling) {
                holder.setText(R.id.gold, item.getGold() + getString(R.string.gold));
                // Offers are priced in gold, so the item layout's price view is hidden.
                holder.setVisible(R.id.price, false);
            }
        };
        adapter.setOnItemClickListener(new ExtensionBuyItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Being offline goes through okGoError, so it shows the same toast as a server
            // failure.
            okGoError(-1, getString(R.string.net_error_tip), 3014);
            return;
        }
        // The offer list request has an empty body.
        apiClient.send(3014, new JSONObject(), true, (Object) this);
    }

    private void showGold() {
        goldText.setText(String.format(getString(R.string.my_gold), AppStatus.getInstance().getUserSession().getGold()));
    }

    /**
     * Buys the promotion offer that costs gold.
     */
    static void buyExtension(ExtensionActivity activity, int gold) {
        // The offline check comes before buyingGold is changed, so a refused buy leaves the
        // remembered price alone.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 3015);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("gold", gold);
            // The price must be stored before sending, because the 3015 success reads it to
            // deduct. For example, a balance of 500 and an offer of 120 leaves 380.
            activity.buyingGold = gold;
            activity.apiClient.send(3015, object, true, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the body is shown as a data error and nothing is sent.
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 3015);
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int where, Object extra) {
        switch (where) {
            case 3014:
                List<BuyPopItem> items = new ArrayList<>();
                JSONArray array = object.optJSONArray("extensionList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        items.add(new BuyPopItem(array.optJSONObject(i)));
                    }
                }
                adapter.setData(items);
                break;
            case 3015:
                // The new balance is worked out locally rather than fetched, so it relies on
                // buyingGold matching the offer just bought.
                AppStatus.getInstance().getUserSession().setGold(AppStatus.getInstance().getUserSession().getGold() - buyingGold);
                showGold();
                // Posting GoldChangeEvent lets other screens that subscribe to it refresh their
                // gold display.
                EventBus.getDefault().post(new GoldChangeEvent());
                ToastUtils.show(getString(R.string.extension_success), Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // A null or empty server message falls back to the generic service error.
        ToastUtils.show(msg == null || msg.isEmpty() ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Guarded because apiClient is set only in initView.
        if (apiClient != null) {
            apiClient.release();
        }
        super.onDestroy();
    }
}
