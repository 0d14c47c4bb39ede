package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.fragment.ExchargeFrament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing diamonds (issue 12, job 9): from the invite screen's withdraw button, ExchargeActivity's
 * diamonds tab loads the limits and account (2007); an amount under the limit or over the balance is refused
 * on the screen, one within both is withdrawn (7005) and leaves the server balance lower. The server holds
 * the same limits, and an account under review cannot withdraw.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchargeActivityTest {

    private TestSession session;
    private Activity plain;
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551241");
        JSONObject user = session.server.state().users.get(me);
        user.put("diamond", 500);
        JSONObject account = new JSONObject();
        account.put("status", 1);
        account.put("accountNo", "6222000011112222");
        account.put("name", "Ann");
        user.put("withdrawAccount", account);
        session.signIn(plain, "5551241");
    }

    @After
    public void stopServer() {
        session.closeScreens();
        session.close();
    }

    @Test
    public void withdrawKeepsWithinLimitAndBalance() throws Exception {
        InviteActivity invite = session.open(InviteActivity.class, null);
        TestSession.idleUntil(() -> "500".equals(((TextView) invite.findViewById(R.id.my_coin_num)).getText().toString()), 10000);
        invite.findViewById(R.id.bt_get).performClick();
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(ExchargeActivity.class.getName(), next.getComponent().getClassName());

        ExchargeActivity excharge = session.open(ExchargeActivity.class, next);
        View tab = diamondsTab(excharge);
        TextView account = tab.findViewById(R.id.account);
        assertTrue("2007 shown", TestSession.idleUntil(() -> "6222000011112222".equals(account.getText().toString()), 10000));
        assertEquals("500", ((TextView) tab.findViewById(R.id.diamonds)).getText().toString());
        String limit = ((TextView) tab.findViewById(R.id.limit)).getText().toString();
        assertTrue(limit, limit.contains("100"));

        assertEquals(limit, confirm(tab, "50"));
        assertEquals(excharge.getString(R.string.excharge_erro_tips), confirm(tab, "600"));
        assertEquals(500, session.server.state().users.get(me).getIntValue("diamond"));

        assertEquals(excharge.getString(R.string.excharge_success_tips), confirm(tab, "200"));
        JSONObject user = session.server.state().users.get(me);
        assertEquals(300, user.getIntValue("diamond"));
        assertEquals(200, user.getJSONArray("withdrawals").getJSONObject(0).getIntValue("value"));

        assertEquals(4, TestSession.request(plain, 7005, new org.json.JSONObject().put("value", 50).put("type", 0)).code);
        user.getJSONObject("withdrawAccount").put("status", 0);
        assertEquals(4, TestSession.request(plain, 7005, new org.json.JSONObject().put("value", 150).put("type", 0)).code);
        assertEquals(300, user.getIntValue("diamond"));
    }

    /** Enters the amount, taps confirm and answers the toast that follows. */
    private static String confirm(View tab, String amount) {
        ShadowToast.reset();
        ((EditText) tab.findViewById(R.id.edittext)).setText(amount);
        tab.findViewById(R.id.confirm).performClick();
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static View diamondsTab(ExchargeActivity activity) {
        View[] found = {null};
        TestSession.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ExchargeFrament && f.getArguments().getInt("type") == 0 && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
