package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.zm.libzmchargein.ChargeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * VIP through ZM carrier billing: the India gold screen lists the ZM packages (8018)
 * and its VIP button opens BuyVipIndiaActivity for a result; Buy orders the selected plan (8000, payType 11)
 * and charges it through ZM, which reports the charge to the server (/pay/zm/notify). A failed charge closes
 * the order and grants nothing; a paid one makes the user VIP on the server, closes the VIP screen with
 * RESULT_OK, and the gold screen then hides its VIP button.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipIndiaActivityTest {

    private TestSession session;
    private int me;
    private Activity plain;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551281");
    }

    @After
    public void stopServer() {
        ChargeManager.setNextResultPaid(false);
        session.closeScreens();
        session.close();
    }

    @Test
    public void zmVipOnlyWhenTheChargeIsPaid() {
        // An India build's purchase menu opens the India gold screen.
        BuyGoldIndiaActivity gold = session.open(BuyGoldIndiaActivity.class, TestSession.fromPurchaseMenu(plain, "india", 1));
        RecyclerView packages = gold.findViewById(R.id.rv);
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        View vipButton = gold.findViewById(R.id.btBuyVip);
        vipButton.performClick();
        Intent open = shadowOf(gold).getNextStartedActivityForResult().intent;
        assertEquals(BuyVipIndiaActivity.class.getName(), open.getComponent().getClassName());

        BuyVipIndiaActivity vip = session.open(BuyVipIndiaActivity.class, open);
        TestSession.idleUntil(() -> false, 1000);
        vip.findViewById(R.id.bt_buy).performClick();
        assertTrue("the failed charge closes the order", TestSession.idleUntil(() -> order(2) != null, 10000));
        assertEquals(11, order(2).getIntValue("payType"));
        assertEquals("the hot plan is preselected", 12, order(2).getIntValue("productId"));
        assertFalse(vip.isFinishing());
        assertEquals(2, AppStatus.getUserSession().getIsVip());
        JSONObject user = session.server.state().users.get(me);
        assertEquals(2, user.getIntValue("isVip"));

        ChargeManager.setNextResultPaid(true);
        vip.findViewById(R.id.bt_buy).performClick();
        assertTrue("paid", TestSession.idleUntil(vip::isFinishing, 10000));
        assertEquals(1, AppStatus.getUserSession().getIsVip());
        assertEquals("ZM's report granted the plan", 1, user.getIntValue("isVip"));
        assertTrue(user.getLongValue("vipEnd") > System.currentTimeMillis() / 1000 + 89 * 86400);
        assertEquals(12, order(1).getIntValue("productId"));
        assertTrue(ShadowToast.showedToast(vip.getString(R.string.pay_success)));
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());

        shadowOf(gold).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(View.GONE, vipButton.getVisibility());
    }

    /**
     * Gold through ZM on the India screen: a package orders through 8000 with payType 11 and is
     * charged; a failed charge is told to the user and reports nothing, a paid one reports a gold purchase.
     */
    @Test
    public void zmGoldIsReportedOnlyWhenTheChargeIsPaid() {
        BuyGoldIndiaActivity gold = session.open(BuyGoldIndiaActivity.class, null);
        RecyclerView packages = gold.findViewById(R.id.rv);
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        Purchases purchases = new Purchases();
        EventBus.getDefault().register(purchases);
        try {
            ShadowToast.reset();
            BuyGoldActivityTest.clickRow(packages, 0);
            // 8018 prices in whole rupees (0.99 USD at 80 a dollar, rounded up), the order at that price.
            TextView price = packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price);
            assertEquals("\u20b980", price.getText().toString());
            assertTrue("charge failed", TestSession.idleUntil(() -> "charge cancelled".equals(ShadowToast.getTextOfLatestToast()), 10000));
            JSONObject failed = order(2);
            assertEquals(11, failed.getIntValue("payType"));
            assertEquals(1, failed.getIntValue("orderType"));
            assertEquals(80, failed.getIntValue("price"));
            assertTrue(purchases.gold.isEmpty());

            ChargeManager.setNextResultPaid(true);
            BuyGoldActivityTest.clickRow(packages, 0);
            assertTrue("paid", TestSession.idleUntil(() -> purchases.gold.contains(true), 10000));
            assertEquals("ZM's report credited the gold", 600, session.server.state().users.get(me).getIntValue("gold"));
            assertTrue(order(1) != null);
        } finally {
            EventBus.getDefault().unregister(purchases);
        }
    }

    /** Records the purchases the screens report (true: gold). */
    public static class Purchases {
        final List<Boolean> gold = new ArrayList<>();

        @Subscribe
        public void onPurchase(PaySuccessUpdateEvent event) {
            gold.add(event.isGold());
        }
    }

    /**
     * VIP with a server payway (BuyVipIndnActivity): Buy lists the payways (8020), Codapay asks for a bank
     * (8019) and the name it needs, and both go with the VIP order (8006) that opens the Codapay page. The
     * order alone grants nothing; Codapay's report of it paid grants the VIP time on the server.
     */
    @Test
    public void codapayVipOrderCarriesTheBankAndTheName() throws Exception {
        session.server.state().config.put("payways", JSONArray.parseArray("[{\"name\":\"Codapay\",\"payId\":5,"
                + "\"payType\":2,\"payClassifyId\":1,\"isNeedName\":1,\"isNeedEmail\":0,\"isNeedMsisdn\":0}]"));
        // An Indonesia build's purchase menu opens the Indonesia VIP screen.
        BuyVipIndnActivity vip = session.open(BuyVipIndnActivity.class, TestSession.fromPurchaseMenu(plain, "indonesia", 0));
        RecyclerView plans = vip.findViewById(R.id.ll_item);
        assertTrue("8002 plans", TestSession.idleUntil(() -> plans.getAdapter().getItemCount() == 2, 10000));
        vip.findViewById(R.id.bt_buy).performClick();
        BuyGoldActivityTest.clickRow(BuyGoldIndnActivityTest.popup(vip, 1), 0);
        BuyGoldActivityTest.clickRow(BuyGoldIndnActivityTest.popup(vip, 2), 1);
        CodapayExtraInfoDialog[] form = {null};
        TestSession.idleUntil(() -> {
            for (Fragment f : vip.getSupportFragmentManager().getFragments()) {
                if (f instanceof CodapayExtraInfoDialog && f.getView() != null) {
                    form[0] = (CodapayExtraInfoDialog) f;
                }
            }
            return form[0] != null;
        }, 5000);
        ((EditText) form[0].getView().findViewById(R.id.etName)).setText("Ann Lee");
        form[0].getView().findViewById(R.id.tvConfirm).performClick();

        assertTrue("Codapay page", TestSession.idleUntil(() -> shadowOf(vip).peekNextStartedActivity() != null, 10000));
        assertEquals(PayWebviewActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        JSONObject order = order(0);
        assertEquals(8006, order.getIntValue("cmd"));
        assertEquals(2, order.getIntValue("orderType"));
        assertEquals(2, order.getIntValue("bankId"));
        assertEquals("Ann Lee", order.getString("name"));
        JSONObject user = session.server.state().users.get(me);
        assertEquals(2, user.getIntValue("isVip"));

        HttpURLConnection notify = (HttpURLConnection) new URL(session.server.url() + "/pay/codapay/notify?txn_id="
                + order.getString("orderNo") + "&result=paid").openConnection();
        notify.setRequestMethod("POST");
        assertEquals(200, notify.getResponseCode());
        assertEquals(1, user.getIntValue("isVip"));
    }

    /** The user's order of this status (PayCommands: 0 open, 1 paid, 2 failed). */
    private JSONObject order(int status) {
        for (JSONObject order : session.server.state().orders.values()) {
            if (order.getIntValue("userId") == me && order.getIntValue("status") == status) {
                return order;
            }
        }
        return null;
    }
}
