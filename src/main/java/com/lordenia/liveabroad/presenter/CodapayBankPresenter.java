/*
 * Fetches the Codapay bank list with command 8019 and hands it to the view. loadBanks starts the
 * request, and okGoSuccess gets the reply and parses its "bankList" into CodapayBank objects.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.mvp.view.CodapayBankView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Loads the Codapay bank list (8019, the same command PaymentPresenter2.requestBankList sends).
 */
public final class CodapayBankPresenter extends BasePresenter<CodapayBankView> implements OkGoCallback {

    public CodapayBankPresenter(CodapayBankView view, Context context) {
        super(view, context);
    }

    public final void loadBanks() {
        dataManager.send(8019, null, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        // A reply without "bankList" gives an empty string from optString, so parseArray yields no
        // list and the view keeps what it already shows.
        List<CodapayBank> banks = JSON.parseArray(jsonObject.optString("bankList"), CodapayBank.class);
        if (view != null && banks != null) {
            view.showBanks(banks);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // A failure only shows the server's message; nothing is retried or cleared.
        showError(msg);
    }
}
