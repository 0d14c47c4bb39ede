/*
 * Checks which payment ways PaywayDialog offers and how the Samsung way turns into a server order.
 * The first test switches the channel and the server config, reloads the config where needed, and
 * after each change payways() shows the dialog on a new host and reads the pay ids of its rows.
 * The second test goes through BuyGoldActivity on the Samsung channel: it picks a package and then
 * the dialog's second way, and waits for the user's order in the server state. One user is signed
 * in before each test through a bare activity, and that user's id is used to find the order.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.entity.LocalPayway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local payway list by channel and config (Google Play: Google, Payssion
 * when switched on, PayPal unless in review; Samsung: PayPal, Samsung; domestic: PayPal; others: WeChat,
 * Alipay), and the Samsung way reaching
 * the Samsung store from the gold screen (the dialog's 9 is the screen's 13).
 */
@RunWith(RobolectricTestRunner.class)
public class PaywayDialogTest {

    private TestSession session;
    /**
     * A bare activity, used as the context for signing in and for reloading the config.
     */
    private Activity plain;
    /**
     * The signed-in user's id; order() uses it to pick out this user's order.
     */
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551221");
    }

    @After
    public void stopServer() {
        session.closeScreens();
        session.close();
    }

    @Test
    public void paywaysFollowTheChannel() {
        TestSession.useChannel("google", true);
        // On the Google channel with the default config, the dialog shows pay ids 4 and 8.
        assertEquals(Arrays.asList(4, 8), payways());
        // Server config changes only reach the app after loadConfig, so each put is followed by a
        // reload.
        session.server.state().config.put("payssionIsHide", 1);
        session.loadConfig(plain);
        // With payssionIsHide set to 1, pay id 7 is added between 4 and 8.
        assertEquals(Arrays.asList(4, 7, 8), payways());
        session.server.state().config.put("versionVerify", 1);
        session.loadConfig(plain);
        // With versionVerify also set to 1, only pay id 4 remains.
        assertEquals(Arrays.asList(4), payways());

        TestSession.useChannel("samsung", false);
        // The Samsung channel gives 8 then 9; the second test depends on this order when it clicks
        // row 1.
        assertEquals(Arrays.asList(8, 9), payways());
        TestSession.useChannel("official", false);
        assertEquals(Arrays.asList(8), payways());
        // AppStatus.logLevel is a static; it is changed only for one check and restored in
        // finally, so later checks and tests see the old value even if the assertion fails.
        int domestic = AppStatus.logLevel;
        AppStatus.logLevel = 1;
        try {
            assertEquals(Arrays.asList(1, 2), payways());
        } finally {
            AppStatus.logLevel = domestic;
        }
    }

    @Test
    public void samsungWayOrdersFromTheSamsungStoreUnpaid() {
        TestSession.useChannel("samsung", false);
        BuyGoldActivity buy = session.open(BuyGoldActivity.class, null);
        RecyclerView packages = buy.findViewById(R.id.recyclerview);
        // The package list must hold two rows before row 1, the second package, is clicked; the
        // order later records it as productId 2.
        TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000);
        BuyGoldActivityTest.clickRow(packages, 1);
        TestSession.idleUntil(() -> BuyGoldActivityTest.paywayDialog(buy) != null, 5000);
        // Row 1 of the Samsung list is pay id 9; the order records it as payType 13.
        BuyGoldActivityTest.clickRow(BuyGoldActivityTest.paywayDialog(buy).getView().findViewById(R.id.rvPayway), 1);

        // Waits up to 10000 for this user's order to reach status 3, which is reached after the
        // store's cancel.
        assertTrue("order closed by the store's cancel (8008)", TestSession.idleUntil(() -> order() != null
                && order().getIntValue("status") == 3, 10000));
        assertEquals(13, order().getIntValue("payType"));
        assertEquals(2, order().getIntValue("productId"));
        // The user's gold stays 0, because the cancelled order added nothing.
        assertEquals(0, session.server.state().users.get(me).getIntValue("gold"));
    }

    /** The type codes of the rows the dialog shows on a fresh screen. */
    private static List<Integer> payways() {
        // Each call shows the dialog on a new FragmentActivity, so rows left from an earlier call
        // cannot be read. The selection listener ignores the chosen position.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PaywayDialog().show(host.getSupportFragmentManager(), position -> { });
        TestSession.idleUntil(() -> BuyGoldActivityTest.paywayDialog(host) != null, 5000);
        RecyclerView rows = BuyGoldActivityTest.paywayDialog(host).getView().findViewById(R.id.rvPayway);
        List<Integer> types = new ArrayList<>();
        // The adapter is used as a raw BaseQuickAdapter, so each item is cast to LocalPayway to
        // read its pay id.
        for (Object way : ((BaseQuickAdapter) rows.getAdapter()).getData()) {
            types.add(((LocalPayway) way).getPayId());
        }
        return types;
    }

    /**
     * Returns the first order whose userId is this test's user, or null while there is none, so
     * the test can poll it.
     */
    private JSONObject order() {
        for (JSONObject order : session.server.state().orders.values()) {
            if (order.getIntValue("userId") == me) {
                return order;
            }
        }
        return null;
    }
}
