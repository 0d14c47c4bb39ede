/*
 * A price-setting screen that loads the video, voice and text chat prices with command 2004 and
 * type 0, and saves them with the same command and type 1. The loaded SetPriceBean drives
 * showPriceDialog, which builds the list of allowed prices from the bean's min, max and step. The
 * dialog reports each choice back through onPair, which updates both the bean and the label. On
 * success okGoSuccess fills the labels or finishes, and okGoError reports every failure as a
 * toast.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.PairCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.SetPriceDialog;
import com.lordenia.liveabroad.entity.SetPriceBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SetPriceActivity extends BaseActivity implements View.OnClickListener, OkGoCallback, PairCallback {

    private TextView avPriceView, auPriceView, txtPriceView;
    private ApiClient requestHelper;
    private SetPriceDialog priceDialog;
    private ArrayList<Integer> priceOptions;
    private SetPriceBean priceBean;
    /**
     * These fields are overwritten on every dialog opening and describe only the most recently
     * opened price type.
     */
    private int minPrice, maxPrice, priceStep;
    private int selectedIndex;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_set_price);
        requestHelper = new ApiClient(this, this);
        final TitleViewCommon mTitleViewCommon = new TitleViewCommon(findViewById(R.id.title_layout), getString(R.string.person_item_price), getResources().getColor(R.color.white), true, false);
        mTitleViewCommon.getLeftLayout().setOnClickListener(new SetPriceCloseClickListener(this));
        avPriceView = findViewById(R.id.av_price);
        auPriceView = findViewById(R.id.au_price);
        txtPriceView = findViewById(R.id.txt_price);
        findViewById(R.id.rl_av).setOnClickListener(this);
        findViewById(R.id.rl_au).setOnClickListener(this);
        findViewById(R.id.rl_txt).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        sendPriceRequest(0);
    }

    /**
     * Type 0 sends an empty body as a fetch, and type 1 sends the three labels' prices. The type
     * is also passed as the request's params, so okGoSuccess can tell a load from a save.
     */
    private void sendPriceRequest(int type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no network, no request is sent and the error toast is shown directly.
            okGoError(-1, getString(R.string.net_error_tip), 2004);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            if (type == 1) {
                // The labels are parsed back to ints, so text that is not a plain integer throws,
                // and the catch reports a data error instead of sending.
                body.put("videoChatPrice", Integer.parseInt(avPriceView.getText().toString()));
                body.put("voiceChatPrice", Integer.parseInt(auPriceView.getText().toString()));
                body.put("msgChatPrice", Integer.parseInt(txtPriceView.getText().toString()));
                body.put("type", type);
            }
            requestHelper.send(2004, body, true, this, type, 8000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 2004);
        }
    }

    private void showPriceDialog(int type) {
        // The dialog cannot open until the first load has produced priceBean.
        if (priceBean == null) return;
        if (priceOptions == null) priceOptions = new ArrayList<>();
        else priceOptions.clear();
        if (type == 1) {
            maxPrice = priceBean.getVideoChatMaxPrice();
            minPrice = priceBean.getVideoChatMinPrice();
            priceStep = 50;
            // Integer division floors the index, so it points at the option at or below the
            // current price. For example, min 100, price 250 and step 50 give (250-100)/50 = 3,
            // which selects 250 in 100,150,200,250,...
            selectedIndex = (priceBean.getVideoChatPrice() - minPrice) / priceStep;
        } else if (type == 2) {
            maxPrice = priceBean.getVoiceChatMaxPrice();
            minPrice = priceBean.getVoiceChatMinPrice();
            priceStep = 50;
            selectedIndex = (priceBean.getVoiceChatPrice() - minPrice) / priceStep;
        } else {
            maxPrice = priceBean.getMsgChatMaxPrice();
            minPrice = priceBean.getMsgChatMinPrice();
            priceStep = 10;
            selectedIndex = (priceBean.getMsgChatPrice() - minPrice) / priceStep;
        }
        // The list runs from min up to max inclusive in whole steps. When the range is not a
        // multiple of the step, the last option falls below max: min 100, max 320 and step 50 end
        // at 300.
        for (int i = minPrice; i <= maxPrice; i += priceStep) {
            priceOptions.add(i);
        }
        if (priceDialog == null) priceDialog = new SetPriceDialog();
        // The dialog instance is reused across openings and receives this activity as its
        // PairCallback.
        priceDialog.showDialog(getSupportFragmentManager(), type, priceOptions, this, selectedIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_av:
                showPriceDialog(1);
                break;
            case R.id.rl_au:
                showPriceDialog(2);
                break;
            case R.id.rl_txt:
                showPriceDialog(3);
                break;
            case R.id.bt_confirm:
                sendPriceRequest(1);
                break;
        }
    }

    @Override
    public final void onPair(int type, int value) {
        if (type == 1) {
            priceBean.setVideoChatPrice(value);
            avPriceView.setText("" + value);
        } else if (type == 2) {
            priceBean.setVoiceChatPrice(value);
            auPriceView.setText("" + value);
        } else if (type == 3) {
            priceBean.setMsgChatPrice(value);
            txtPriceView.setText("" + value);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response origin, int commandId, Object params) {
        if (commandId == 2004) {
            // The cast relies on sendPriceRequest passing its int type as the params argument.
            int type = (Integer) params;
            if (type == 0) {
                priceBean = new SetPriceBean(response);
                avPriceView.setText("" + priceBean.getVideoChatPrice());
                auPriceView.setText("" + priceBean.getVoiceChatPrice());
                txtPriceView.setText("" + priceBean.getMsgChatPrice());
            } else {
                ToastUtils.show(getString(R.string.setprice_success), Toast.LENGTH_SHORT);
                finish();
            }
            // This runs after both loads and saves. optInt returns 0 for a missing key, so a
            // response without userLetterSwitch hides the text-price row.
            findViewById(R.id.rl_txt).setVisibility(response.optInt("userLetterSwitch") == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int commandId) {
        // errorCode and commandId are ignored; an empty or null message falls back to the generic
        // service error text.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        else
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the client.
        if (requestHelper != null)
            requestHelper.release();
    }
}
