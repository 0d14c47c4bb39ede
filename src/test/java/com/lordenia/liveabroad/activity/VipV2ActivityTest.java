/*
 * Tests VipV2Activity against TestSession's replacement server, with a signed-in user on a
 * Google-channel build that has Play Store and Play services installed. The Google test reaches
 * the screen from the ActivityDialog purchase menu. It switches BillingClient's next result from
 * unpaid to paid and checks the server's user record and orders, the session and the screen. The
 * PayPal test moves to a channel without Play and goes through the payway dialog to
 * PaypalActivity. orderOfStatus looks up this user's order by status on the server. @After puts
 * the billing result back to unpaid.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.ActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying VIP on the Google channel: the purchase menu opens VipV2Activity, which shows
 * the plans of 8002; Buy creates a VIP order through Google Play. Unpaid, nothing changes; paid, the
 * server grants the VIP time (8010) and the screen reports it and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VipV2ActivityTest {

    private TestSession session;
    private Activity plain;
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        // Writes the channel into the package manager's metadata before the sign-in and before any
        // screen reads it.
        TestSession.useChannel("google", true);
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551211");
    }

    @After
    public void stopServer() {
        // setNextResultPaid is a static call, so it is set back to unpaid for the tests that
        // follow.
        BillingClient.setNextResultPaid(false);
        session.closeScreens();
        session.close();
    }

    @Test
    public void googleVipIsGrantedOnlyWhenPaid() {
        new ActivityDialog(plain).show();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the menu is VIP; on the Google channel it must start VipV2Activity.
        shadowOf(menu).clickOnItem(0);
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(VipV2Activity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from it through
        // session.open, which closeScreens later destroys.
        VipV2Activity vip = session.open(VipV2Activity.class, next);
        RecyclerView plans = vip.findViewById(R.id.rvVip);
        assertTrue("8002 plans shown", TestSession.idleUntil(() -> plans.getAdapter().getItemCount() == 2, 10000));
        View buy = vip.findViewById(R.id.btBuy);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // Before setNextResultPaid(true), Buy ends with the order in status 3; isVip stays 2 and
        // the screen stays open.
        buy.performClick();
        assertTrue("cancel reported (8008)", TestSession.idleUntil(() -> orderOfStatus(3) != null, 10000));
        assertEquals(2, session.server.state().users.get(me).getIntValue("isVip"));
        assertFalse(vip.isFinishing());

        // With a paid result, the second Buy must close the screen and bring the server's user to
        // isVip 1.
        BillingClient.setNextResultPaid(true);
        buy.performClick();
        assertTrue("granted", TestSession.idleUntil(vip::isFinishing, 10000));
        JSONObject user = session.server.state().users.get(me);
        assertTrue("8010 granted it", TestSession.idleUntil(() -> user.getIntValue("isVip") == 1, 10000));
        // vipEnd is in seconds and must lie more than 29 days past now.
        assertTrue(user.getLongValue("vipEnd") > System.currentTimeMillis() / 1000 + 29 * 86400);
        assertEquals(11, orderOfStatus(1).getIntValue("productId"));
        assertEquals(1, AppStatus.getUserSession().getIsVip());
        assertTrue(ShadowToast.showedToast(vip.getString(R.string.buy_vip_success)));

        // Opened again, the page shows the running subscription (8002 subscribing) instead of the plans.
        new ActivityDialog(plain).show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        VipV2Activity again = session.open(VipV2Activity.class, shadowOf(plain).getNextStartedActivity());
        TextView status = again.findViewById(R.id.tvVipStatus);
        assertTrue("subscribing", TestSession.idleUntil(
                () -> again.getString(R.string.subscribing).equals(status.getText().toString()), 10000));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btBuy).getVisibility());
    }

    /**
     * Off Google Play, Buy offers the local payways (PaywayDialog); PayPal's checkout gets the plan's shown
     * price, a cancel closes the order (8008) and only a nonce (8014) grants the VIP time.
     */
    @Test
    public void paypalVipIsGrantedOnlyForANonce() {
        // A channel without the Play Store, so Buy offers local payways instead of Google Play.
        TestSession.useChannel("official", false);
        VipV2Activity vip = session.open(VipV2Activity.class, null);
        RecyclerView plans = vip.findViewById(R.id.rvVip);
        assertTrue("8002 plans shown", TestSession.idleUntil(() -> plans.getAdapter().getItemCount() == 2, 10000));

        Intent checkout = paypalCheckout(vip);
        assertEquals("9.99", checkout.getStringExtra("amount"));
        // Without a paid result set, this checkout ends as a cancel, with an order in status 3 and
        // isVip left at 2.
        session.open(PaypalActivity.class, checkout);
        assertTrue("cancel reported (8008)", TestSession.idleUntil(() -> orderOfStatus(3) != null, 10000));
        assertEquals(2, session.server.state().users.get(me).getIntValue("isVip"));

        com.braintreepayments.api.x.setNextResultPaid("Ann", "Lee");
        // A fresh checkout from a second Buy; this time it must leave an order in status 1 and the
        // user at isVip 1.
        session.open(PaypalActivity.class, paypalCheckout(vip));
        assertTrue("nonce reported (8014)", TestSession.idleUntil(() -> orderOfStatus(1) != null, 10000));
        assertEquals(1, session.server.state().users.get(me).getIntValue("isVip"));
        // The session is updated after the server, so it is polled rather than asserted at once.
        assertTrue(TestSession.idleUntil(() -> AppStatus.getUserSession().getIsVip() == 1, 5000));
        assertTrue(ShadowToast.showedToast(vip.getString(R.string.buy_vip_success)));
    }

    /** Buy, then the PayPal row (the only one here); returns the checkout it starts. */
    private static Intent paypalCheckout(VipV2Activity vip) {
        vip.findViewById(R.id.btBuy).performClick();
        // Buy shows the payway dialog later, so the helper waits for it before reading its list.
        TestSession.idleUntil(() -> BuyGoldActivityTest.paywayDialog(vip) != null, 5000);
        RecyclerView ways = BuyGoldActivityTest.paywayDialog(vip).getView().findViewById(R.id.rvPayway);
        assertEquals(1, ways.getAdapter().getItemCount());
        BuyGoldActivityTest.clickRow(ways, 0);
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it.
        assertTrue(TestSession.idleUntil(() -> shadowOf(vip).peekNextStartedActivity() != null, 10000));
        Intent checkout = shadowOf(vip).getNextStartedActivity();
        assertEquals(PaypalActivity.class.getName(), checkout.getComponent().getClassName());
        return checkout;
    }

    private JSONObject orderOfStatus(int status) {
        // Scans every server order and returns the first one of this user with the given status,
        // or null when there is none.
        for (JSONObject order : session.server.state().orders.values()) {
            if (order.getIntValue("userId") == me && order.getIntValue("status") == status) {
                return order;
            }
        }
        return null;
    }
}
