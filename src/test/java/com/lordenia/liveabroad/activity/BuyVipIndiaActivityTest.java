package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.zm.libzmchargein.ChargeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * VIP through ZM carrier billing (issue 12, jobs 3 and 4): the India gold screen lists the ZM packages (8018)
 * and its VIP button opens BuyVipIndiaActivity for a result; Buy orders the selected plan (8000, payType 11)
 * and charges it through ZM. A failed charge changes nothing; a paid one makes the user VIP, closes the VIP
 * screen with RESULT_OK, and the gold screen then hides its VIP button.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipIndiaActivityTest {

    private TestSession session;
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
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
        BuyGoldIndiaActivity gold = session.open(BuyGoldIndiaActivity.class, null);
        RecyclerView packages = gold.findViewById(R.id.rv);
        assertTrue("8018 list", TestSession.idleUntil(() -> packages.getAdapter().getItemCount() == 2, 10000));
        View vipButton = gold.findViewById(R.id.btBuyVip);
        vipButton.performClick();
        Intent open = shadowOf(gold).getNextStartedActivityForResult().intent;
        assertEquals(BuyVipIndiaActivity.class.getName(), open.getComponent().getClassName());

        BuyVipIndiaActivity vip = session.open(BuyVipIndiaActivity.class, open);
        TestSession.idleUntil(() -> false, 1000);
        vip.findViewById(R.id.bt_buy).performClick();
        assertTrue("order made", TestSession.idleUntil(() -> order() != null, 10000));
        TestSession.idleUntil(() -> false, 500);
        assertEquals(11, order().getIntValue("payType"));
        assertEquals("the hot plan is preselected", 12, order().getIntValue("productId"));
        assertFalse(vip.isFinishing());
        assertEquals(2, AppStatus.getUserSession().getIsVip());

        ChargeManager.setNextResultPaid(true);
        vip.findViewById(R.id.bt_buy).performClick();
        assertTrue("paid", TestSession.idleUntil(vip::isFinishing, 10000));
        assertEquals(1, AppStatus.getUserSession().getIsVip());
        assertTrue(ShadowToast.showedToast(vip.getString(R.string.pay_success)));
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());

        shadowOf(gold).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(View.GONE, vipButton.getVisibility());
    }

    private JSONObject order() {
        for (JSONObject order : session.server.state().orders.values()) {
            if (order.getIntValue("userId") == me) {
                return order;
            }
        }
        return null;
    }
}
