/*
 * Robolectric tests that sign a user in against the session's test server, pay for a gold order
 * outside the screen that made it, and then check that the server credits it exactly once. The
 * Google and Samsung tests create an 8000 order, leave it paid but unconsumed, then start
 * MainActivity until gold reaches 600, counting 8010 calls through a wrapped handler. The Paytm
 * tests drive BuyGoldIndnActivity through its payway popup and package list, first with a
 * cancelled and then with a paid answer, either from the SDK or from an installed Paytm app.
 * Teardown clears the static next-result switches and consumes whatever the billing clients still
 * hold, so no state carries over between tests.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ah;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import appserver.CommandHandler;

/**
 * Purchases paid outside the screen that bought them: at each start MainActivity reports
 * the Google purchases left unconsumed and syncs the Samsung items owned (8010), so the server credits a
 * purchase the store took but the app never delivered, once. And the Paytm way: a cancelled
 * transaction closes its order (8008), a paid one is credited through 8013, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSyncTest {

    /**
     * Holds the test server and sign-in for this test; signIn creates it and stopServer closes it.
     */
    private TestSession session;
    /**
     * A bare activity that serves as the Context for billing clients, package installs and direct
     * requests, so none of these depend on a screen under test.
     */
    private Activity plain;
    /**
     * The signed-in user's id, used to key both the users map and the order filter in
     * orderOfStatus.
     */
    private int me;
    /**
     * Counts every 8010 request the server receives, whatever its outcome; the once-only
     * assertions compare against this.
     */
    private final AtomicInteger reports = new AtomicInteger();

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551311");
        // The existing handler is captured before it is replaced, so the wrapper can delegate to
        // it and the server's reply stays unchanged.
        CommandHandler report = session.server.handler(8010);
        session.server.command(8010, (s, r) -> {
            reports.incrementAndGet();
            return report.handle(s, r);
        });
    }

    @After
    public void stopServer() {
        // These switches are static, so a test that turned payment on would otherwise make the
        // next test's first purchase paid.
        BillingClient.setNextResultPaid(false);
        IapHelper.setNextResultPaid(null);
        com.paytm.pgsdk.h.setNextResultPaid(false);
        // Purchases a failed test left in the stand-ins would be delivered in the next test.
        BillingClient play = connect();
        // Each purchase the client still lists is consumed, which empties queryPurchases for the
        // next test's "nothing pending" check.
        for (Purchase p : play.queryPurchases()) {
            play.consumeAsync(p.getPurchaseToken(), (result, token) -> { });
        }
        IapHelper.a(plain).a("all", (com.samsung.android.sdk.iap.lib.b.b_2) (error, owned) -> {
            for (com.samsung.android.sdk.iap.lib.d.c_2 item : owned) {
                IapHelper.a(plain).a(item.d(), (com.samsung.android.sdk.iap.lib.b.a_2) (e, consumed) -> { });
            }
        });
        // The condition never holds, so this just runs the loop for 100 ms to let the consume
        // callbacks finish before the screens and session close.
        TestSession.idleUntil(() -> false, 100);
        session.closeScreens();
        session.close();
    }

    @Test
    public void googleStartReportsAPurchaseLeftPaidOnce() throws Exception {
        TestSession.useChannel("google", true);
        // Baseline start before any order exists, which proves that a start with nothing to report
        // sends no 8010.
        start(() -> false, 1000);
        assertEquals("nothing pending, nothing reported", 0, reports.get());

        // Pay type 4 is the payway this Google test orders with; the order stays unpaid on the
        // server until the report arrives.
        String orderNo = order(4);
        // Paid on Play while the app was gone: the purchase stays unconsumed.
        BillingClient.setNextResultPaid(true);
        BillingClient play = connect();
        play.launchBillingFlow(plain, "101", orderNo);
        // The connection ends without consuming, which leaves the purchase pending exactly as if
        // the app had stopped right after payment.
        play.endConnection();
        assertEquals(0, gold());

        // Gold rising from 0 to 600 shows that the start found the leftover purchase, reported it
        // once, and the server credited the order.
        assertTrue("credited", start(() -> gold() == 600, 10000));
        assertEquals(1, reports.get());
        // After crediting, the order's status is 1, the same value orderOfStatus(1) picks out as
        // the paid order in the Paytm test.
        assertEquals(1, session.server.state().orders.get(orderNo).getIntValue("status"));
        assertTrue("consumed", TestSession.idleUntil(() -> connect().queryPurchases().isEmpty(), 5000));

        // A second start must send no further 8010, because the purchase was consumed after the
        // credit.
        start(() -> false, 1000);
        assertEquals(1, reports.get());
        assertEquals(600, gold());
    }

    @Test
    public void samsungStartSyncsAnOwnedItemOnce() throws Exception {
        TestSession.useChannel("samsung", false);
        start(() -> false, 1000);
        assertEquals("nothing owned, nothing reported", 0, reports.get());

        // The Samsung flow orders with pay type 13.
        String orderNo = order(13);
        // Paid in the Samsung store, the app stopped before consuming it.
        IapHelper.setNextResultPaid(0.99);
        IapHelper.a(plain).a("101", orderNo, true, (error, purchase) -> { });
        // A short run of the loop so the purchase callback lands before gold is checked.
        TestSession.idleUntil(() -> false, 100);
        assertEquals(0, gold());

        assertTrue("credited", start(() -> gold() == 600, 10000));
        assertEquals(1, reports.get());

        // The second start still counts one report and 600 gold, which shows that an owned item is
        // not synced again.
        start(() -> false, 1000);
        assertEquals(1, reports.get());
        assertEquals(600, gold());
    }

    @Test
    public void paytmCreditsOnlyAPaidTransactionOnce() throws Exception {
        BuyGoldIndnActivity buy = openPaytm();
        RecyclerView packages = buy.findViewById(R.id.rv);
        // With no paid result set, the answer is cancelled, so the new order should end up with
        // status 3.
        BuyGoldActivityTest.clickRow(packages, 0);              // 8012; the Paytm SDK answers cancelled
        assertTrue("cancel reported (8008)", TestSession.idleUntil(() -> orderOfStatus(3) != null, 10000));
        // The cancelled order keeps the command that created it, 8012, which ties the cancel to
        // the Paytm flow rather than to an 8000 order.
        assertEquals(8012, orderOfStatus(3).getIntValue("cmd"));
        assertEquals(0, gold());

        // The next Paytm answer is paid, so this second click should go through 8013 and credit
        // 600 gold.
        com.paytm.pgsdk.h.setNextResultPaid(true);
        BuyGoldActivityTest.clickRow(packages, 0);
        assertTrue("8013 credited it", TestSession.idleUntil(() -> gold() == 600, 10000));
        assertTrue(TestSession.idleUntil(() -> ShadowToast.showedToast(buy.getString(R.string.buy_gold_success)), 5000));

        JSONObject paid = orderOfStatus(1);
        // The same success report is replayed by hand for the order that is already paid; the
        // server must refuse it with a nonzero code.
        TestSession.Reply again = TestSession.request(buy, 8013, new org.json.JSONObject()
                .put("orderNo", paid.getString("orderNo")).put("pmType", 2)
                .put("params", "{\"STATUS\":\"TXN_SUCCESS\",\"ORDERID\":\"" + paid.getString("orderNo") + "\"}"));
        assertTrue("reported twice, credited once", again.code != 0);
        // Gold stays at 600 after the replay, so the order was credited only once.
        assertEquals(600, gold());
    }

    /** With the Paytm app installed, the payment goes through it (8012 pmType 1) and its answer is reported. */
    @Test
    public void paytmAppAnswerIsReported() throws Exception {
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "net.one97.paytm";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Registering the Paytm package makes the buy screen see the app as installed, which
        // changes the payment from the SDK to an activity started for a result.
        shadowOf(plain.getPackageManager()).installPackage(app);
        BuyGoldIndnActivity buy = openPaytm();
        RecyclerView packages = buy.findViewById(R.id.rv);

        BuyGoldActivityTest.clickRow(packages, 0);
        ShadowActivity.IntentForResult paytm = paytmStarted(buy);
        // A RESULT_CANCELED answer with empty extras must still close the order as cancelled
        // (status 3).
        shadowOf(buy).receiveResult(paytm.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue("cancel reported (8008)", TestSession.idleUntil(() -> orderOfStatus(3) != null, 10000));
        assertEquals(0, gold());

        BuyGoldActivityTest.clickRow(packages, 0);
        paytm = paytmStarted(buy);
        // The order number is read back from the "bill" bundle of the started intent, because the
        // test did not create this order itself.
        String orderNo = paytm.intent.getBundleExtra("bill").getString("orderid");
        // Result code 1 together with a TXN_SUCCESS status and the matching ORDERID is the answer
        // the screen treats as paid.
        shadowOf(buy).receiveResult(paytm.intent, 1, new Intent().putExtra("STATUS", "TXN_SUCCESS").putExtra("ORDERID", orderNo));
        assertTrue("8013 credited it", TestSession.idleUntil(() -> gold() == 600, 10000));
        assertEquals(1, session.server.state().orders.get(orderNo).getIntValue("status"));
    }

    private BuyGoldIndnActivity openPaytm() {
        // One payway row, so the popup list has exactly one item, and paywayPopup waits for that
        // count.
        session.server.state().config.put("payways", JSONArray.parseArray("[{\"name\":\"Paytm\",\"payId\":9,\"payType\":1,"
                + "\"payClassifyId\":3,\"isNeedName\":0,\"isNeedEmail\":0,\"isNeedMsisdn\":0}]"));
        BuyGoldIndnActivity buy = session.open(BuyGoldIndnActivity.class, null);
        BuyGoldActivityTest.clickRow(paywayPopup(buy), 0);
        RecyclerView packages = buy.findViewById(R.id.rv);
        // The package list comes from 8018 after a payway is picked; the test server's list has
        // two rows here.
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        return buy;
    }

    private static ShadowActivity.IntentForResult paytmStarted(Activity buy) {
        // peekNextStartedActivityForResult is polled so the intent is not consumed, and
        // getNextStartedActivityForResult then takes it off the queue.
        assertTrue("Paytm app opened", TestSession.idleUntil(() -> shadowOf(buy).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult paytm = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals("net.one97.paytm.AJRJarvisSplash", paytm.intent.getComponent().getClassName());
        // The screen must start Paytm with request code 8001, which receiveResult then routes back
        // to its result handler.
        assertEquals(8001, paytm.requestCode);
        return paytm;
    }

    /** MainActivity started for the signed-in user and closed once done holds (or after ms); tells whether it held. */
    private boolean start(java.util.function.BooleanSupplier done, long ms) {
        // As the start leaves them once the config and the IM login are in; put back after.
        boolean[] was = {DeepLinkState.payEnabled, DeepLinkState.googlePayEnabled};
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        // setup() runs create, start and resume, so the start-time purchase checks begin here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        boolean held = TestSession.idleUntil(done, ms);
        // Replies still under way (the 2015 check-in) would reach the destroyed main screen.
        TestSession.awaitReplies();
        // A short run of the loop after replies settle, so their callbacks post before the screen
        // is destroyed.
        TestSession.idleUntil(() -> false, 50);
        main.pause().stop().destroy();
        // The saved values are restored even when done never held, so a timed-out start does not
        // leak pay flags into later steps.
        DeepLinkState.payEnabled = was[0];
        DeepLinkState.googlePayEnabled = was[1];
        return held;
    }

    /** A gold order (package 1) of this payway, as the buy screens create it (8000). */
    private String order(int payType) throws Exception {
        TestSession.Reply order = TestSession.request(plain, 8000, new org.json.JSONObject().put("orderType", 1)
                .put("price", 99).put("productId", 1).put("payType", payType).put("coinType", 2));
        // The reply message serves as the failure text, which shows why the server refused the
        // order.
        assertEquals(order.msg, 0, order.code);
        return order.data.getString("orderNo");
    }

    private BillingClient connect() {
        BillingClient client = BillingClient.newBuilder(plain).setListener((result, purchases) -> { }).build();
        // The setup callbacks are left empty; callers use the returned client directly for
        // queries, consumes and purchases.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(ah result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        return client;
    }

    private int gold() {
        // Read straight from server state, so it reflects credits the server applied regardless of
        // what the screens display.
        return session.server.state().users.get(me).getIntValue("gold");
    }

    private JSONObject orderOfStatus(int status) {
        for (JSONObject order : session.server.state().orders.values()) {
            // Only this user's orders are matched, and the first one found with the status is
            // returned; null means there is none yet.
            if (order.getIntValue("userId") == me && order.getIntValue("status") == status) {
                return order;
            }
        }
        return null;
    }

    /** The payway popup's list, once it has its row. */
    private static RecyclerView paywayPopup(FragmentActivity activity) {
        // A one-element array, because the lambda cannot assign a local variable.
        RecyclerView[] list = {null};
        TestSession.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments that are being removed or have no view are skipped, so a popup that is
                // closing is not picked up.
                if (f instanceof PaymentPopView && f.getView() != null && !f.isRemoving()) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 1;
        }, 10000);
        // Can be null if the popup never showed within 10 s, because the idleUntil result is not
        // checked here.
        return list[0];
    }
}
