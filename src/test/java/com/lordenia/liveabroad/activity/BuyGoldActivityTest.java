/*
 * Drives BuyGoldActivity under Robolectric against the test server held by TestSession. Each test
 * starts signed in, opens the gold screen, waits for its package list, taps a package and then a
 * payway row, and checks the server's stored user and orders as well as the gold shown on screen.
 * Static helpers lay out RecyclerViews so their rows can be clicked, find the live payway dialog
 * and locate views outside the package list; BuyGoldIndnActivityTest reuses clickRow. The payment
 * SDK classes take paid or unpaid answers through static setters, so the teardown resets them
 * before it closes the screens and the session.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.model.PayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying gold on the Google channel: the purchase menu opens BuyGoldActivity, a package
 * and the Google payway create an order (8000); the billing stand-in answers unpaid unless the test sets
 * it paid, and only a paid purchase reported with 8010 credits the gold, on the server and on the screen.
 * The PayPal way likewise credits only a nonce the server takes (8014).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyGoldActivityTest {

    /**
     * One session per test, created in signIn and closed in stopServer; its server field exposes
     * the stored users, orders and config that the assertions read.
     */
    private TestSession session;
    private Activity plain;
    /**
     * Id of the signed-in user as returned by signIn; orderOfStatus and the gold checks filter the
     * server state by it.
     */
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        // The google channel is chosen before any screen opens, so the purchase menu and
        // BuyGoldActivity take the Google path; the WeChat test switches to another channel later.
        TestSession.useChannel("google", true);
        // A bare Activity is the context for sign-in and the screen the purchase menu starts from.
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551201");
    }

    @After
    public void stopServer() {
        // These flags are static and outlive the test, so they go back to unpaid and not installed
        // here; otherwise a paid setting in one test would leak into the next.
        BillingClient.setNextResultPaid(false);
        PayTask.setNextResultPaid(false);
        PayssionActivity.setNextResultPaid(false);
        WXAPIFactory.setClientInstalled(false);
        WXAPIFactory.getSentRequests().clear();
        session.closeScreens();
        session.close();
    }

    @Test
    public void googleGoldIsCreditedOnlyWhenPaid() {
        new ActivityDialog(plain).show();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the purchase menu is the gold entry; the next assertion checks that it started
        // BuyGoldActivity.
        shadowOf(menu).clickOnItem(1);
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(BuyGoldActivity.class.getName(), next.getComponent().getClassName());
        // The shadow only records the start, so the screen is built here from the recorded intent.
        BuyGoldActivity buy = session.open(BuyGoldActivity.class, next);
        RecyclerView packages = buy.findViewById(R.id.recyclerview);
        // The list fills asynchronously from the 8001 reply, so the test polls for up to 10 s
        // until both packages are there.
        assertTrue("8001 list shown", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        // R.id.gold also appears inside the rows, so the balance label is looked up outside the
        // list.
        TextView gold = viewOutside(buy.findViewById(android.R.id.content), R.id.gold, packages);
        assertEquals("0", gold.getText().toString());

        payWithGoogle(buy, packages);
        // An unpaid Google answer is still reported, and the server stores the order with status
        // 3; gold stays 0 on the server and on screen.
        assertTrue("cancel reported (8008)", TestSession.idleUntil(() -> orderOfStatus(3) != null, 10000));
        assertEquals(0, session.server.state().users.get(me).getIntValue("gold"));
        assertEquals("0", gold.getText().toString());

        // From here billing answers paid and the same package is bought again; the label and the
        // server both reach 600, and the cached session balance agrees.
        BillingClient.setNextResultPaid(true);
        payWithGoogle(buy, packages);
        assertTrue("credited", TestSession.idleUntil(() -> "600".equals(gold.getText().toString()), 10000));
        assertTrue("8010 credited it", TestSession.idleUntil(
                () -> session.server.state().users.get(me).getIntValue("gold") == 600, 10000));
        assertEquals(600, AppStatus.getUserSession().getGold());
        // The paid order is stored with status 1.
        assertTrue(orderOfStatus(1) != null);
    }

    /** A visitor's paid purchase offers to bind an email; the email screen then closes back onto the purchase. */
    @Test
    public void aVisitorsPurchaseOffersTheEmailBindingAndItReturnsToThePurchase() {
        // The app starts from a fresh state and logs in as a visitor; the profile screen opening
        // next shows that the visitor login went through.
        LoginScreensTest.freshApp();
        LoginActivityEn login = session.open(LoginActivityEn.class, null);
        login.findViewById(R.id.bt_login_visitor).performClick();
        LoginScreensTest.assertNext(login, com.lordenia.liveabroad.activity.userinfo.UserSexActivity.class);
        // The intent the purchase menu sends on the google channel for item 1.
        BuyGoldActivity buy = session.open(BuyGoldActivity.class, TestSession.fromPurchaseMenu(plain, "google", 1));
        RecyclerView packages = buy.findViewById(R.id.recyclerview);
        TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000);
        BillingClient.setNextResultPaid(true);
        payWithGoogle(buy, packages);
        // One-element array, so the polling lambda can hand the found fragment out.
        Fragment[] ask = {null};
        assertTrue(TestSession.idleUntil(() -> (ask[0] = buy.getSupportFragmentManager().findFragmentByTag("BindEmailDialog")) != null, 10000));
        assertEquals(buy.getString(R.string.bind_email_message), ((TextView) ask[0].getView().findViewById(R.id.tvMessage)).getText().toString());

        ask[0].getView().findViewById(R.id.btConfirm).performClick();
        Intent open = shadowOf(buy).getNextStartedActivity();
        // The email screen is started for a result, so finishing it returns to the purchase
        // screen.
        assertTrue("for a result", shadowOf(buy).getNextStartedActivityForResult().requestCode >= 0);
        RegesterEmailActivity email = session.open(RegesterEmailActivity.class, open);
        // Sets the purchase screen as the caller, as a start for result would.
        shadowOf(email).setCallingActivity(buy.getComponentName());
        LoginScreensTest.type(email, R.id.et_email, "buyer@mail.example");
        LoginScreensTest.type(email, R.id.et_password, "pass123");
        email.findViewById(R.id.bt_confirm).performClick();
        assertTrue(TestSession.idleUntil(email::isFinishing, 10000));
        // Nothing started after finishing means the email screen went back to its caller rather
        // than opening the main screen.
        assertEquals("no main screen over the purchase", null, shadowOf(email).getNextStartedActivity());
    }

    /** PayPal: the checkout gets the amount shown (USD 0.99); a cancel closes the order, a nonce (8014) credits it. */
    @Test
    public void paypalCheckoutCreditsOnlyANonce() {
        // Opened without an intent, still on the google channel from signIn.
        BuyGoldActivity buy = session.open(BuyGoldActivity.class, null);
        RecyclerView packages = buy.findViewById(R.id.recyclerview);
        TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000);

        // On this channel row 0 of the payway dialog is Google and row 1 is PayPal.
        Intent checkout = payWith(buy, packages, 1);
        assertEquals(PaypalActivity.class.getName(), checkout.getComponent().getClassName());
        // 0.99 is the first package's USD price as the list shows it.
        assertEquals("0.99", checkout.getStringExtra("amount"));
        // With no paid answer set, the PayPal screen cancels; the cancel is reported and the order
        // stored with status 3.
        PaypalActivity paypal = session.open(PaypalActivity.class, checkout);
        assertTrue("cancel reported (8008)", TestSession.idleUntil(() -> orderOfStatus(3) != null, 10000));
        assertTrue("closed on the report's answer", TestSession.idleUntil(paypal::isFinishing, 10000));
        assertEquals(0, session.server.state().users.get(me).getIntValue("gold"));

        com.braintreepayments.api.x.setNextResultPaid("Ann", "Lee");
        PaypalActivity paid = session.open(PaypalActivity.class, payWith(buy, packages, 1));
        // The server takes the nonce, sets the order to status 1 and credits 600 gold.
        assertTrue("nonce reported (8014)", TestSession.idleUntil(() -> orderOfStatus(1) != null, 10000));
        assertTrue(TestSession.idleUntil(paid::isFinishing, 10000));
        assertEquals(600, session.server.state().users.get(me).getIntValue("gold"));
        assertTrue(ShadowToast.showedToast(paid.getString(R.string.pay_success)));
    }

    /** Payssion (switched on by the config): its checkout gets the amount shown; only its paid answer credits. */
    @Test
    public void payssionCreditsOnlyAPaidAnswer() throws Exception {
        // The config is reloaded after the change so the app holds the new value before the gold
        // screen is created.
        session.server.state().config.put("payssionIsHide", 1);
        session.loadConfig(plain);
        BuyGoldActivity buy = session.open(BuyGoldActivity.class, null);
        RecyclerView packages = buy.findViewById(R.id.recyclerview);
        TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000);
        TextView gold = viewOutside(buy.findViewById(android.R.id.content), R.id.gold, packages);

        // payssion hands the result back at once, so the label is checked straight after each call
        // without polling: 0 when unpaid, 600 when paid.
        payssion(buy, packages);
        assertEquals("0", gold.getText().toString());
        PayssionActivity.setNextResultPaid(true);
        payssion(buy, packages);
        assertEquals("600", gold.getText().toString());
        assertTrue(ShadowToast.showedToast(buy.getString(R.string.pay_success)));
    }

    /** Pays the first package through the Payssion row and hands the Payssion screen's answer back. */
    private static void payssion(FragmentActivity buy, RecyclerView packages) {
        // Row 1 is the Payssion row in this setup.
        pickWay(buy, packages, 1);
        assertTrue(TestSession.idleUntil(() -> shadowOf(buy).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult checkout = shadowOf(buy).getNextStartedActivityForResult();
        // The amount travels as a double in the PayRequest, so it is compared with a tolerance.
        assertEquals(0.99, ((PayRequest) checkout.intent.getSerializableExtra("request")).getAmount(), 0.0001);
        // The Payssion screen is built from the recorded intent; its result code and data then go
        // to receiveResult, which calls the gold screen's onActivityResult.
        PayssionActivity payssion = Robolectric.buildActivity(PayssionActivity.class, checkout.intent).setup().get();
        shadowOf(buy).receiveResult(checkout.intent, shadowOf(payssion).getResultCode(), shadowOf(payssion).getResultIntent());
    }

    /**
     * Outside China off Google Play the ways are WeChat and Alipay: WeChat gets the server's order with its
     * merchant id; Alipay's answer reaches the screen, which credits the gold only when it says paid.
     */
    @Test
    public void wechatGetsTheOrderAndAlipayCreditsOnlyWhenPaid() {
        // Switches to the official channel, where row 0 of the payway dialog is WeChat and row 1
        // is Alipay.
        TestSession.useChannel("official", false);
        // logLevel is global, so the old value is saved and restored in finally even when an
        // assertion fails.
        int level = AppStatus.logLevel;
        AppStatus.logLevel = 1;
        try {
            BuyGoldActivity buy = session.open(BuyGoldActivity.class, null);
            RecyclerView packages = buy.findViewById(R.id.recyclerview);
            TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000);
            TextView gold = viewOutside(buy.findViewById(android.R.id.content), R.id.gold, packages);

            // With the client marked installed, picking row 0 ends in a request sent through
            // WXAPIFactory.
            WXAPIFactory.setClientInstalled(true);
            pickWay(buy, packages, 0);
            assertTrue("sent to WeChat", TestSession.idleUntil(() -> !WXAPIFactory.getSentRequests().isEmpty(), 10000));
            PayReq wechat = (PayReq) WXAPIFactory.getSentRequests().get(0);
            // The prepay id is 'wx' plus the order number and the partner id is 'mch' plus the
            // user id, which ties the request to this user's order that is still at status 0.
            assertEquals("wx" + orderOfStatus(0).getString("orderNo"), wechat.prepayId);
            assertEquals("mch" + me, wechat.partnerId);

            // Clears the toasts left by the WeChat step, so the check below sees only Alipay's
            // answer.
            ShadowToast.reset();
            pickWay(buy, packages, 1);
            assertTrue("Alipay unpaid", TestSession.idleUntil(() -> ShadowToast.showedToast(buy.getString(R.string.pay_error)), 10000));
            assertEquals("0", gold.getText().toString());

            // The next Alipay answer is paid, so the same pick now credits 600 on screen and in
            // the session.
            PayTask.setNextResultPaid(true);
            pickWay(buy, packages, 1);
            assertTrue("credited", TestSession.idleUntil(() -> "600".equals(gold.getText().toString()), 10000));
            assertTrue(ShadowToast.showedToast(buy.getString(R.string.pay_success)));
            assertEquals(600, AppStatus.getUserSession().getGold());
        } finally {
            AppStatus.logLevel = level;
        }
    }

    /** Taps the first package, then the payway row. */
    private static void pickWay(FragmentActivity buy, RecyclerView packages, int row) {
        clickRow(packages, 0);
        // Waits for a dialog that has a view and is not being removed, since the dialog from an
        // earlier purchase may still be closing.
        TestSession.idleUntil(() -> paywayDialog(buy) != null, 5000);
        clickRow(paywayDialog(buy).getView().findViewById(R.id.rvPayway), row);
    }

    /** Taps the first package, then the Google row of the payway dialog. */
    private static void payWithGoogle(FragmentActivity buy, RecyclerView packages) {
        clickRow(packages, 0);
        TestSession.idleUntil(() -> paywayDialog(buy) != null, 5000);
        RecyclerView ways = paywayDialog(buy).getView().findViewById(R.id.rvPayway);
        // The Google channel's dialog has two rows, and row 0 is Google.
        assertEquals(2, ways.getAdapter().getItemCount());
        clickRow(ways, 0);
    }

    /** Taps the first package and the payway row; returns the screen the order started. */
    private static Intent payWith(FragmentActivity buy, RecyclerView packages, int row) {
        clickRow(packages, 0);
        TestSession.idleUntil(() -> paywayDialog(buy) != null, 5000);
        clickRow(paywayDialog(buy).getView().findViewById(R.id.rvPayway), row);
        // peek leaves the intent in the queue and get then takes it off, so a later call sees only
        // its own start.
        TestSession.idleUntil(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000);
        return shadowOf(buy).getNextStartedActivity();
    }

    /**
     * Returns the first PaywayDialog fragment that has a view and is not being removed, or null;
     * callers poll it with idleUntil until it shows up.
     */
    static Fragment paywayDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaywayDialog && f.getView() != null && !f.isRemoving()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Each poll measures the list by hand, 720 wide and at most 1280 high, and lays it out so its
     * view holders get bound; the row is clicked once its holder exists.
     */
    static void clickRow(RecyclerView list, int position) {
        TestSession.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            // The height is at least 1280 even when the measure comes out shorter, so every row
            // within that height is laid out.
            list.layout(0, 0, 720, Math.max(list.getMeasuredHeight(), 1280));
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        // idleUntil's result is not checked here, so a row that never binds within 5 s throws a
        // NullPointerException on this line.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The view with this id that is not inside list (the rows reuse the ids of the screen). */
    static <T extends View> T viewOutside(View root, int id, View list) {
        // The list and everything below it are skipped, so a row view with the same id is never
        // returned.
        if (root == list) {
            return null;
        }
        if (root.getId() == id) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // Searches depth-first in child order, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = viewOutside(group.getChildAt(i), id, list);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns one of this user's orders with that status, or null; when several match, the map's
     * iteration order decides which, so the tests use it only to check that one exists.
     */
    private JSONObject orderOfStatus(int status) {
        for (JSONObject order : session.server.state().orders.values()) {
            if (order.getIntValue("userId") == me && order.getIntValue("status") == status) {
                return order;
            }
        }
        return null;
    }
}
