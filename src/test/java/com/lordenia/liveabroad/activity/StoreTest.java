/*
 * Drives GuardActivity's store against the replacement server that TestSession starts, with a
 * freshly signed-in user and a second user acting as anchor, torn down after each test. Each test
 * seeds gold on both the server's user record and AppStatus's session through giveGold, then acts
 * through the screen's tabs, rows and buttons. It then polls with TestSession.idleUntil until the
 * server record, the session and the labels agree. The list and badge helpers wait for a row count
 * and force a layout so row views exist. user() returns the server's live record, so editing it
 * changes what the server answers next.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The store: the rooms' car button opens GuardActivity for the anchor; its vehicles tab
 * (DriveSeatFragment) lists 2020 and buys one with gold (7007 type 4), and its goods tab (GoodsFragment) lists
 * what the user holds (2022), puts an item in use (2021 / 6054) and renews it (7007 / 7001 type 9).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Seconds in a day, because vehicle and guard expiry times are compared with
     * System.currentTimeMillis() / 1000.
     */
    private static final long DAY = 86400;

    private TestSession session;
    private int me;
    private int anchor;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        // A bare activity used only as the context for the sign-in requests; session.open does not
        // track it.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551301");
        // The anchor's id goes into every GuardActivity intent and keys the server's guards map as
        // anchor:guardId.
        anchor = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
    }

    @After
    public void stopServer() {
        // Screens are destroyed before the server stops, so that closeScreens can still wait for
        // their pending replies.
        session.closeScreens();
        session.close();
    }

    @Test
    public void buysAVehicleOnlyWithEnoughGold() {
        // 400 gold covers one 300-gold purchase and leaves 100, which is too little for a second
        // one.
        giveGold(400);
        GuardActivity store = openTab(1);
        RecyclerView prices = list(store, R.id.rlv_driver_price_list, 2);
        BuyGoldActivityTest.clickRow(prices, 1);                  // 30 days, 300 gold
        store.findViewById(R.id.tv_purchase).performClick();
        // 400 - 300 = 100 on the server's record shows that the purchase went through.
        assertTrue("bought", TestSession.idleUntil(() -> user().getIntValue("gold") == 100, 10000));
        long until = user().getJSONObject("vehicles").getLongValue("1");
        // The expiry is a Unix time in seconds; a 60-second margin allows for the time between the
        // server's purchase and this check.
        assertTrue(Math.abs(until - (System.currentTimeMillis() / 1000 + 30 * DAY)) < 60);
        TextView gold = store.findViewById(R.id.tv_my_gold);
        assertTrue(TestSession.idleUntil(() -> gold.getText().toString().contains("100"), 5000));
        // The session's cached gold must follow the server too, not only the label.
        assertEquals(100, AppStatus.getUserSession().getGold());

        // Cleared so that the latest toast can only come from this second purchase.
        ShadowToast.reset();
        store.findViewById(R.id.tv_purchase).performClick();     // 300 more: 100 is not enough
        assertTrue("the server's refusal shown", TestSession.idleUntil(
                () -> "not enough gold".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal must leave the gold, the vehicle's expiry, the session and the label all
        // unchanged.
        assertEquals(100, user().getIntValue("gold"));
        assertEquals(until, user().getJSONObject("vehicles").getLongValue("1"));
        assertEquals(100, AppStatus.getUserSession().getGold());
        assertTrue(gold.getText().toString().contains("100"));
    }

    @Test
    public void goodsArePutInUseAndRenewed() throws Exception {
        giveGold(1000);
        GuardActivity store = openTab(0);
        // Buys a 7-day guard of the anchor and a 7-day vehicle through the API, so the goods tab
        // has exactly two rows.
        TestSession.Reply guard = TestSession.request(store, 7001, new org.json.JSONObject().put("type", 9)
                .put("userIdTo", anchor).put("gold", 100).put("guardId", 1).put("guardDay", 7));
        assertEquals(guard.msg, 0, guard.code);
        TestSession.request(store, 7007, new org.json.JSONObject().put("type", 4).put("gold", 100)
                .put("vehicleId", 1).put("vehicleDays", 7));
        // Resets the gold after the two 100-gold purchases, so the later 300-gold renewal must
        // leave 800 - 300 = 500.
        giveGold(800);

        ((TabLayout) store.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView goods = list(store, R.id.rlv_goods_list, 2);
        // Before anything is put in use, row 0's badge is invisible.
        assertTrue(TestSession.idleUntil(() -> badge(goods, 0).getVisibility() == View.INVISIBLE, 5000));
        BuyGoldActivityTest.clickRow(goods, 0);                   // the vehicle: 2021
        assertTrue("vehicle in use", TestSession.idleUntil(() -> user().getIntValue("vehicleInUse") == 1, 10000));
        assertTrue(TestSession.idleUntil(() -> badge(goods, 0).getVisibility() == View.VISIBLE, 5000));

        BuyGoldActivityTest.clickRow(goods, 1);                   // the guard of this anchor: 6054
        assertTrue("guard in use", TestSession.idleUntil(() -> user().getJSONObject("guardInUse") != null
                && user().getJSONObject("guardInUse").getIntValue(String.valueOf(anchor)) == 1, 10000));
        // The guard's expiry is keyed by anchor id and guard id 1; it is kept to check that the
        // renewal adds exactly 30 days.
        long guardUntil = user().getJSONObject("guards").getLongValue(anchor + ":1");
        RecyclerView prices = list(store, R.id.rlv_goods_price_list, 2);
        BuyGoldActivityTest.clickRow(prices, 1);                  // 30 days, 300 gold
        store.findViewById(R.id.tv_renew).performClick();        // 7001 type 9
        assertTrue("renewed", TestSession.idleUntil(() -> user().getIntValue("gold") == 500, 10000));
        // The renewal extends from the old expiry, not from now: guardUntil + 30 × 86400 seconds.
        assertEquals(guardUntil + 30 * DAY, user().getJSONObject("guards").getLongValue(anchor + ":1"));
        assertTrue(TestSession.idleUntil(() -> AppStatus.getUserSession().getGold() == 500, 5000));
    }

    /** The selected goods row is gone from a reload (its vehicle ran out): renew takes the first row left. */
    @Test
    public void renewAfterTheSelectedRowRanOutRenewsTheRowLeft() throws Exception {
        giveGold(1000);
        GuardActivity store = openTab(0);
        TestSession.request(store, 7001, new org.json.JSONObject().put("type", 9)
                .put("userIdTo", anchor).put("gold", 100).put("guardId", 1).put("guardDay", 7));
        TestSession.request(store, 7007, new org.json.JSONObject().put("type", 4).put("gold", 100)
                .put("vehicleId", 1).put("vehicleDays", 7));
        giveGold(800);
        ((TabLayout) store.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView goods = list(store, R.id.rlv_goods_list, 2);

        // An expiry of 0 makes the next goods reload drop the vehicle row, leaving only the guard.
        user().getJSONObject("vehicles").put("1", 0L);
        long guardUntil = user().getJSONObject("guards").getLongValue(anchor + ":1");
        BuyGoldActivityTest.clickRow(goods, 1);                   // the guard: 6054, then the list reloads
        // Waits for the reload to show one row; the earlier selection pointed at row 1, which no
        // longer exists.
        list(store, R.id.rlv_goods_list, 1);
        store.findViewById(R.id.tv_renew).performClick();
        // Only requires the guard's expiry to grow, since the guard is the row that is left.
        assertTrue("renewed", TestSession.idleUntil(() -> user().getJSONObject("guards").getLongValue(anchor + ":1") > guardUntil, 10000));
    }

    /**
     * Opens the store for the anchor through session.open, so closeScreens destroys it; in these
     * tests tab 1 lists vehicles and tab 2 goods.
     */
    private GuardActivity openTab(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuardActivity.class).putExtra("anchorId", anchor);
        GuardActivity store = session.open(GuardActivity.class, intent);
        ((TabLayout) store.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return store;
    }

    /** The list of this id on the screen, once it has rows. */
    private static RecyclerView list(Activity activity, int id, int rows) {
        // Requires both that the view exists and that its adapter reports exactly rows items;
        // otherwise the test fails after 10 seconds.
        assertTrue("list shown", TestSession.idleUntil(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == rows, 10000));
        return activity.findViewById(id);
    }

    /** The "in use" badge of the row, as the list now lays it out. */
    private static View badge(RecyclerView goods, int row) {
        // The list is measured and laid out here at 720 wide and up to 1280 high, so that view
        // holders are bound for visible rows; without this findViewHolderForAdapterPosition can
        // return null.
        goods.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        goods.layout(0, 0, 720, 1280);
        return goods.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_is_equit);
    }

    private JSONObject user() {
        // The server's live user record for the signed-in user.
        return session.server.state().users.get(me);
    }

    /**
     * Sets gold on both sides, so the screen's cached balance matches the server before a
     * purchase.
     */
    private void giveGold(int gold) {
        user().put("gold", gold);
        AppStatus.getUserSession().setGold(gold);
    }
}
