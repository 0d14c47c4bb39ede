/*
 * Checks that each menu row of the Me tab starts its screen, that the invite screen leads on to
 * its rules page, and that a payment event makes the tab fetch and show the new balance. Instead
 * of going through the start path, the test sets DeepLinkState's two pay flags itself and opens
 * MainActivity through TestSession. For that reason the teardown clears those static flags and
 * closes the opened screens before closing the server.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BuyGoldActivity;
import com.lordenia.liveabroad.activity.ExchargeActivity;
import com.lordenia.liveabroad.activity.ExtensionActivity;
import com.lordenia.liveabroad.activity.InviteActivity;
import com.lordenia.liveabroad.activity.InviteRoleActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.MainSessionTest;
import com.lordenia.liveabroad.activity.MsgFeedbackActivity;
import com.lordenia.liveabroad.activity.MyDynamicActivity;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.activity.VipV2Activity;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's menu rows (the screens of other areas, the invite rules page) and its refresh after a purchase. */
@RunWith(RobolectricTestRunner.class)
public class MeTabRowsTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
    }

    @After
    public void stopServer() {
        // Static flags outlive the test, so they are reset here to keep later tests from
        // inheriting them.
        DeepLinkState.payEnabled = false;
        DeepLinkState.googlePayEnabled = false;
        // The screens are closed first, while the server is still running.
        session.closeScreens();
        session.close();
    }

    @Test
    public void rowsOpenTheirScreensAndAPurchaseRefreshesTheBalances() throws Exception {
        int userId = session.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000041");
        JSONObject profile = session.server.state().users.get(userId);
        profile.put("isInfo", 1);
        profile.put("gold", 5);
        DeepLinkState.payEnabled = true;  // as the start path leaves them (config 1000, IM login)
        DeepLinkState.googlePayEnabled = true;
        // A null intent opens MainActivity as a plain launch.
        MainActivity main = session.open(MainActivity.class, null);
        View root = MainSessionTest.meTab(main).getView();
        TextView gold = root.findViewById(R.id.gold);
        assertTrue("2012 shown", TestSession.idleUntil(() -> gold.getText().toString().equals("5"), 10000));

        // Each pair is a row's view id and the activity its click must start; the invite row stays
        // last because the loop's final intent feeds the invite screen below.
        Object[][] rows = {{R.id.penson_vip, VipV2Activity.class}, {R.id.penson_gold, BuyGoldActivity.class},
                {R.id.penson_dynamic, MyDynamicActivity.class}, {R.id.penson_feedback, MsgFeedbackActivity.class},
                {R.id.penson_push, ExtensionActivity.class}, {R.id.penson_rmb, ExchargeActivity.class},
                {R.id.penson_invite, InviteActivity.class}};
        Intent opened = null;
        for (Object[] row : rows) {
            root.findViewById((Integer) row[0]).performClick();
            // Reading the next started activity also consumes it, so a row that started nothing
            // fails on a null intent instead of matching an earlier row's.
            opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
        }

        // The invite screen's rules link opens the rules page with its picture.
        InviteActivity invite = session.open(InviteActivity.class, opened);
        invite.findViewById(R.id.tvInviteRole).performClick();
        // The rules page is opened from the intent the invite screen recorded, not from a
        // hand-built one.
        InviteRoleActivity rules = session.open(InviteRoleActivity.class, shadowOf(invite).getNextStartedActivity());
        ImageView picture = rules.findViewById(R.id.imageView);
        // The picture loads asynchronously, so success means a non-null drawable within the
        // timeout.
        assertTrue("rules picture", TestSession.idleUntil(() -> picture.getDrawable() != null, 10000));

        // A purchase screen announces the payment: the tab asks 2012 again and shows the new balance.
        profile.put("gold", 305);
        // The server value moved from 5 to 305 first, so the 2012 this event triggers returns 305
        // and the wait can tell a refresh from the old figure.
        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
        assertTrue("refreshed", TestSession.idleUntil(() -> gold.getText().toString().equals("305"), 10000));
    }
}
