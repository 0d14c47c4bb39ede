/*
 * Receives the reply to PaymentPresenter2.requestBankList. It parses the "bankList" array into
 * CodapayBank objects and passes them to the view if one is still attached. Failures go to the
 * presenter's showError.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class BankListCallback implements OkGoCallback {
    private PaymentPresenter2 presenter;

    BankListCallback(PaymentPresenter2 paymentPresenter) {
        presenter = paymentPresenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        List list;
        list = JSON.parseArray(jSONObject.optString("bankList"), CodapayBank.class);
        // The view may be detached before the reply arrives, so it is checked on each callback.
        if (presenter.view != null) {
            presenter.view.onBanksLoaded(list);
        }
    }

    @Override
    public final void okGoError(int i, String str, int what) {
        presenter.showError(str);
    }
}
