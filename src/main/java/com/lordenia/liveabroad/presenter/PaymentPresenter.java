/*
 * Backs the second VIP page. createCoinOrder fetches the plans (8002), and okGoSuccess turns the
 * reply into privilege and plan lists plus the VIP time left and the subscription flag. A plan is
 * then ordered through createVipOrder or, when isOverseas holds, createGooglePayOrder; both go
 * through the inherited sendVipOrder.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entity.VipItem;
import com.lordenia.liveabroad.entity.VipPrivilege;
import com.lordenia.liveabroad.mvp.view.PaymentView;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VIP page v2 (VipV2Activity): 8002 loads the plans with the privileges, the VIP time left and
 * whether a subscription runs; createVipOrder / createGooglePayOrder send the VIP order (see
 * VipPayPresenter).
 */
public final class PaymentPresenter extends VipPayPresenter<PaymentView> implements OkGoCallback {

    public PaymentPresenter(PaymentView view, Context context) {
        super(view, context);
    }

    public final void createCoinOrder() {
        dataManager.send(8002, null, true, this);
    }

    public final void createVipOrder(VipItem item, Payway payway, String subMode) {
        // The plan id serves both as product id and, as a string, as third-party product id;
        // subMode is passed on as given, with no Codapay extra and bank -1.
        sendVipOrder(item.getId(), item.getPrice(), String.valueOf(item.getId()), payway, subMode, null, -1);
    }

    /**
     * A Google Play build with Play services: the VIP is bought through Google Play.
     */
    public final boolean isOverseas() {
        // Both checks must hold: a Google Play helper must exist and the channel name must contain
        // "google".
        return googlePayHelper != null && ToastUtils.getChannel(AppStatus.getInstance()).contains("google");
    }

    public final void createGooglePayOrder(int price, int id) {
        // Payway id 4 is the case VipPayOrderCallback answers with startGooglePay on the order's
        // payInfo.
        Payway payway = new Payway();
        payway.setPayId(4);
        payway.setPayClassifyId(0);
        sendVipOrder(id, price, String.valueOf(id), payway, null, null, -1);
    }

    @Override
    void onPaid() {
        if (view != null) {
            view.onPaySuccess();
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        if (view == null) {
            return;
        }
        // Every reply is read as the 8002 plan reply, since that is the only command this
        // presenter sends to itself; a missing privilegeList or vipList leaves its list empty
        // because the loop condition checks the array first.
        List<VipPrivilege> privileges = new ArrayList<>();
        JSONArray privilegeArray = jsonObject.optJSONArray("privilegeList");
        for (int i = 0; privilegeArray != null && i < privilegeArray.length(); i++) {
            privileges.add(new VipPrivilege(privilegeArray.optJSONObject(i)));
        }
        List<VipItem> items = new ArrayList<>();
        JSONArray vipArray = jsonObject.optJSONArray("vipList");
        for (int i = 0; vipArray != null && i < vipArray.length(); i++) {
            items.add(new VipItem(vipArray.optJSONObject(i)));
        }
        view.showPrivileges(privileges);
        // remainTime is 0 when absent, and only a subscribing value of exactly 1 counts as a
        // running subscription.
        view.showVipItems(items, jsonObject.optLong("remainTime"), jsonObject.optInt("subscribing") == 1);
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
