/*
 * Drives BuyGoldIndnActivity under Robolectric against the TestSession server. A payment popup
 * lists payways and then banks, the chosen pair loads a package list, and tapping a package either
 * opens an extra-info form or orders at once and starts a checkout screen. Assertions read the
 * server's stored orders and user gold, the price labels and the toasts. popup waits for the
 * latest PaymentPopView list to reach an expected row count; the private clickRow wraps the shared
 * one with a short idle so each click's work can run before the next lookup.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.payssion.android.sdk.model.PayRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * Buying gold with a server payway: BuyGoldIndnActivity lists the payways of 8020, Codapay
 * asks for a bank (8019), its packages (8018) order through 8006 with the chosen bank, the Codapay page opens
 * and the order state is polled (8007) every 10 s. Unpaid, the polls change nothing; once Codapay reports
 * the order paid to the server, the gold is credited there and the next poll tells the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyGoldIndnActivityTest {

    private TestSession session;
    private int me;
    private Activity plain;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551271");
    }

    @After
    public void stopServer() {
        session.closeScreens();
        session.close();
    }

    @Test
    public void codapayOrderIsCreditedWhenCodapayReportsIt() throws Exception {
        // An Indonesia build's purchase menu opens the Indonesia gold screen.
        BuyGoldIndnActivity buy = session.open(BuyGoldIndnActivity.class, TestSession.fromPurchaseMenu(plain, "indonesia", 1));
        // The first popup lists two payways and row 0 picks Codapay; a second popup then lists two
        // banks, and row 1 is the bank shown as Bank B, sent as bankId 2.
        clickRow(popup(buy, 2), 0);
        clickRow(popup(buy, 2), 1);
        TextView selector = buy.findViewById(R.id.tvPaymentSelector);
        assertEquals("Bank B", selector.getText().toString());
        RecyclerView packages = buy.findViewById(R.id.rv);
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));

        BuyGoldActivityTest.clickRow(packages, 0);
        // Codapay's packages (8018) in whole rupiah: 0.99 USD at 15000 a dollar; the order is for that price.
        assertEquals("Rp14850", ((TextView) packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price))
                .getText().toString());
        // Ordering goes through 8006, and its reply starts the Codapay page, which the test waits
        // for.
        assertTrue("Codapay page", TestSession.idleUntil(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        Intent page = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayWebviewActivity.class.getName(), page.getComponent().getClassName());
        // Only one order exists by now, so the first value of the orders map is it.
        JSONObject order = session.server.state().orders.values().iterator().next();
        assertEquals(8006, order.getIntValue("cmd"));
        assertEquals(2, order.getIntValue("bankId"));
        // 0.99 × 15000 = 14850, the same whole-rupiah price the row shows.
        assertEquals(14850, order.getIntValue("price"));

        ShadowToast.reset();
        // Advances the main looper by 10 s so one poll (8007) fires while the order is unpaid; the
        // 500 ms idle after it lets the reply arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A condition that is always false makes idleUntil idle for the whole 500 ms.
        TestSession.idleUntil(() -> false, 500);
        assertEquals(0, session.server.state().users.get(me).getIntValue("gold"));
        assertFalse(ShadowToast.showedToast(buy.getString(R.string.buy_gold_success)));

        // Posts the paid notice straight to the test server over HTTP, with the order number as
        // txn_id.
        HttpURLConnection notify = (HttpURLConnection) new URL(session.server.url() + "/pay/codapay/notify?txn_id="
                + order.getString("orderNo") + "&result=paid").openConnection();
        notify.setRequestMethod("POST");
        assertEquals(200, notify.getResponseCode());
        // The server credits the gold on the notice itself; only the next 10 s step fires the poll
        // that brings the success toast.
        assertEquals(600, session.server.state().users.get(me).getIntValue("gold"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("poll saw it paid", TestSession.idleUntil(
                () -> ShadowToast.showedToast(buy.getString(R.string.buy_gold_success)), 10000));
    }

    /** A payway that needs the user's e-mail asks for it before ordering; it goes with the order (8006) and the bank. */
    @Test
    public void extraInfoGoesWithTheOrder() {
        // A single Codapay payway that needs only an email; with one payway the first popup has
        // one row, then the bank popup has two.
        session.server.state().config.put("payways", JSONArray.parseArray("[{\"name\":\"Codapay\",\"payId\":5,"
                + "\"payType\":2,\"payClassifyId\":1,\"isNeedName\":0,\"isNeedEmail\":1,\"isNeedMsisdn\":0}]"));
        BuyGoldIndnActivity buy = session.open(BuyGoldIndnActivity.class, null);
        clickRow(popup(buy, 1), 0);
        clickRow(popup(buy, 2), 0);
        RecyclerView packages = buy.findViewById(R.id.rv);
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        // Row 1 is the second package, which is ordered as productId 2.
        BuyGoldActivityTest.clickRow(packages, 1);
        CodapayExtraInfoDialog[] form = {null};
        // Polls until a CodapayExtraInfoDialog with a view exists; if several are present, the
        // last in fragment order is kept.
        TestSession.idleUntil(() -> {
            for (Fragment f : buy.getSupportFragmentManager().getFragments()) {
                if (f instanceof CodapayExtraInfoDialog && f.getView() != null) {
                    form[0] = (CodapayExtraInfoDialog) f;
                }
            }
            return form[0] != null;
        }, 5000);
        // Confirming with the email field empty sends no order; the 300 ms idle gives any request
        // time to reach the server before the check.
        form[0].getView().findViewById(R.id.tvConfirm).performClick();
        TestSession.idleUntil(() -> false, 300);
        assertTrue("nothing ordered without the e-mail", session.server.state().orders.isEmpty());

        ((EditText) form[0].getView().findViewById(R.id.etEmail)).setText("ann@example.com");
        form[0].getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue("Codapay page", TestSession.idleUntil(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        JSONObject order = session.server.state().orders.values().iterator().next();
        assertEquals(2, order.getIntValue("productId"));
        assertEquals("ann@example.com", order.getString("email"));
        // Bank row 0 was picked, which is sent as bankId 1.
        assertEquals(1, order.getIntValue("bankId"));
    }

    /** An order the server refuses (the package's price changed since the list came) shows the server's message. */
    @Test
    public void refusedOrderShowsTheServerMessage() {
        BuyGoldIndnActivity buy = session.open(BuyGoldIndnActivity.class, null);
        // Both popups list two rows here; row 0 twice picks the first payway and its first bank.
        clickRow(popup(buy, 2), 0);
        clickRow(popup(buy, 2), 0);
        RecyclerView packages = buy.findViewById(R.id.rv);
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        ((JSONArray) session.server.state().config.get("goldPackages")).getJSONObject(0).put("price", 199);

        // The first package's stored price was raised to 199 after the list loaded, so the server
        // refuses this order with the message 'price changed' and stores nothing.
        clickRow(packages, 0);
        assertTrue("refused", TestSession.idleUntil(() -> ShadowToast.showedToast("price changed"), 10000));
        assertTrue(session.server.state().orders.isEmpty());
    }

    /** Payssion and PayPal list 8001 (type 3) in whole dollars: 0.99 USD shows, is ordered and is handed on as 1. */
    @Test
    public void sdkPaywaysPriceInWholeUnits() {
        // Two SDK payways of payType 1; their packages are priced in whole dollars.
        session.server.state().config.put("payways", JSONArray.parseArray(
                "[{\"name\":\"Payssion\",\"payId\":7,\"payType\":1},{\"name\":\"PayPal\",\"payId\":8,\"payType\":1}]"));
        BuyGoldIndnActivity buy = session.open(BuyGoldIndnActivity.class, null);
        RecyclerView packages = buy.findViewById(R.id.rv);
        Intent[] checkout = new Intent[2];
        // Each pass picks a way in the popup, buys package 0, keeps the checkout intent, and taps
        // the selector to reopen the popup for the next way.
        for (int way = 0; way < 2; way++) {
            clickRow(popup(buy, 2), way);
            assertTrue("8001 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
            clickRow(packages, 0);
            assertTrue("checkout", TestSession.idleUntil(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
            checkout[way] = shadowOf(buy).getNextStartedActivity();
            // 0.99 USD is shown as $1 in whole units.
            assertEquals("$1", ((TextView) packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price))
                    .getText().toString());
            buy.findViewById(R.id.tvPaymentSelector).performClick();
        }
        // Payssion gets 1.0 in its PayRequest and PayPal gets the string 1.0, where the Google
        // screen hands on 0.99.
        assertEquals(1.0, ((PayRequest) checkout[0].getSerializableExtra("request")).getAmount(), 0);
        assertEquals("1.0", checkout[1].getStringExtra("amount"));
    }

    /** The latest payment popup's list, once it has rows. */
    static RecyclerView popup(FragmentActivity activity, int rows) {
        // The holder is cleared on each poll, so a popup that has since closed is not kept; the
        // last live popup in fragment order wins.
        RecyclerView[] list = {null};
        TestSession.idleUntil(() -> {
            list[0] = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentPopView && f.getView() != null && !f.isRemoving()) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        }, 10000);
        // After 10 s without a match this returns what the last poll saw: null, or a list with
        // another row count.
        return list[0];
    }

    /**
     * Adds a 300 ms idle after each click so the work the click starts can run before the next
     * popup or list is looked up.
     */
    private static void clickRow(RecyclerView list, int position) {
        BuyGoldActivityTest.clickRow(list, position);
        TestSession.idleUntil(() -> false, 300);
    }
}
