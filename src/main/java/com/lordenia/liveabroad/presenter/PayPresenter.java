/*
 * Drives the VIP purchase screen in steps. loadOrderType fetches the plans (8002), createOrder
 * fetches the payways for the chosen plan (8020), loadBankTypes fetches the Codapay banks (8019),
 * and startPay hands the chosen plan and payway to the inherited sendVipOrder. The three loading
 * replies come back to okGoSuccess on this object, which tells them apart by where and fills the
 * matching list in the view.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.mvp.view.PayView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP purchase with the server's payways (BuyVipIndia / BuyVipIndn): 8002 loads the VIP plans,
 * 8020 the payways, 8019 the Codapay banks; startPay sends the VIP order (see VipPayPresenter).
 */
public final class PayPresenter extends VipPayPresenter<PayView> implements OkGoCallback {

    public PayPresenter(PayView view, Context context) {
        super(view, context);
    }

    public final void loadOrderType() {
        dataManager.send(8002, null, true, this);
    }

    /**
     * Loads the payways for the chosen plan; the order itself is sent by startPay once a payway is
     * picked.
     */
    public final void createOrder(int price, int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // buildPay 1, together with the plan's price and productId, asks for the payways of
            // that plan; the reply's "payList" is read under case 8020.
            jsonObject.put("buildPay", 1);
            jsonObject.put("price", price);
            jsonObject.put("productId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(8020, jsonObject, true, this);
    }

    public final void loadBankTypes() {
        dataManager.send(8019, null, true, this);
    }

    public final void startPay(BuyvipBean.VipData vipData, Payway payway) {
        // Without Codapay data the extra is null and the bank is -1, the value the other overload
        // documents as no bank.
        startPay(vipData, payway, null, -1);
    }

    /** With the Codapay extra info and the chosen bank (-1: none). */
    public final void startPay(BuyvipBean.VipData vipData, Payway payway, CodapayExtra extra, int bankId) {
        // The plan's thirdPartyPId goes as a string third-party id, and the subscription mode is
        // null, so this path never orders a subscription.
        sendVipOrder(vipData.id, vipData.price, String.valueOf(vipData.thirdPartyPId), payway, null, extra, bankId);
    }

    @Override
    void onPaid() {
        if (view != null) {
            view.onPaySuccess();
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        // Replies that arrive after the view is detached are dropped, so nothing is shown on a
        // closed screen.
        if (view == null) {
            return;
        }
        switch (where) {
            case 8002:
                view.showVipData(new BuyvipBean(jsonObject));
                break;
            case 8020:
                List<Payway> payways = JSON.parseArray(jsonObject.optString("payList"), Payway.class);
                if (payways != null) {
                    view.showPayways(payways);
                }
                break;
            case 8019:
                List<CodapayBank> banks = JSON.parseArray(jsonObject.optString("bankList"), CodapayBank.class);
                if (banks != null) {
                    view.showBanks(banks);
                }
                break;
            // Any other command reaching this callback is ignored.
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
