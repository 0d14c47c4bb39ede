/*
 * Tests the withdraw tabs of ExchargeActivity against TestSession's server. signIn gives the
 * server-side user 500 diamonds and a withdraw account with status 1, the status under which these
 * tests can withdraw, and then signs in again. Each tab is an ExchargeFrament found by its "type"
 * argument: 0 for diamonds, 1 for stars. confirm types an amount, taps confirm and returns the
 * toast that follows. Tests change the server's user object directly to set up cases, and read it
 * back to check balances.
 */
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

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.fragment.ExchargeFrament;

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
 * Withdrawing diamonds: from the invite screen's withdraw button, ExchargeActivity's
 * diamonds tab loads the limits and account (2007); an amount under the limit or over the balance is refused
 * on the screen, one within both is withdrawn (7005) and leaves the server balance lower. The server holds
 * the same limits, and an account under review cannot withdraw.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchargeActivityTest {

    /**
     * A new session per test, closed after closeScreens in stopServer.
     */
    private TestSession session;
    private Activity plain;
    /**
     * The signed-in user's id, used to reach the user on the server.
     */
    private int me;

    /**
     * The second signIn with the same number runs after the server edits, so the app's session is
     * loaded again with the balance and account.
     */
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

    /**
     * The withdraw screen is reached from the invite screen. Amounts under the limit or over the
     * balance are refused on the screen, and one inside both is withdrawn. The server then refuses
     * the same cases itself.
     */
    @Test
    public void withdrawKeepsWithinLimitAndBalance() throws Exception {
        InviteActivity invite = session.open(InviteActivity.class, null);
        // Waits until the invite screen shows the balance of 500 before tapping the button.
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
        // The limit text names the minimum of 100 that the checks below rely on.
        assertTrue(limit, limit.contains("100"));

        // An amount of 50 is under the limit, and the toast repeats the limit text.
        assertEquals(limit, confirm(tab, "50"));
        // An amount of 600 is over the balance of 500; neither refusal reaches the server.
        assertEquals(excharge.getString(R.string.excharge_erro_tips), confirm(tab, "600"));
        assertEquals(500, session.server.state().users.get(me).getIntValue("diamond"));

        // 200 is within both, so the balance drops from 500 to 300 and a withdrawal record of 200
        // is kept.
        assertEquals(excharge.getString(R.string.excharge_success_tips), confirm(tab, "200"));
        JSONObject user = session.server.state().users.get(me);
        assertEquals(300, user.getIntValue("diamond"));
        assertEquals(200, user.getJSONArray("withdrawals").getJSONObject(0).getIntValue("value"));

        // Sent straight to the server, 50 is refused with code 4. With the account set back to
        // status 0, 150 is refused too even though it fits both the limit and the balance, so the
        // balance stays at 300.
        assertEquals(4, TestSession.request(plain, 7005, new org.json.JSONObject().put("value", 50).put("type", 0)).code);
        user.getJSONObject("withdrawAccount").put("status", 0);
        assertEquals(4, TestSession.request(plain, 7005, new org.json.JSONObject().put("value", 150).put("type", 0)).code);
        assertEquals(300, user.getIntValue("diamond"));
    }

    /**
     * 99999999999 is larger than an int can hold (2147483647), and the screen asks for an amount
     * instead of withdrawing.
     */
    @Test
    public void anAmountTooLongForANumberAsksForAnAmount() {
        ExchargeActivity excharge = session.open(ExchargeActivity.class, null);
        View tab = diamondsTab(excharge);
        TextView account = tab.findViewById(R.id.account);
        assertTrue("2007 shown", TestSession.idleUntil(() -> "6222000011112222".equals(account.getText().toString()), 10000));
        assertEquals(excharge.getString(R.string.excharge_num_tips), confirm(tab, "99999999999"));
        assertEquals(500, session.server.state().users.get(me).getIntValue("diamond"));
    }

    /** Enters the amount, taps confirm and answers the toast that follows. */
    private static String confirm(View tab, String amount) {
        // The toast is cleared first so an earlier toast is not returned. If none appears within
        // ten seconds, the result is null.
        ShadowToast.reset();
        ((EditText) tab.findViewById(R.id.edittext)).setText(amount);
        tab.findViewById(R.id.confirm).performClick();
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Without an account a withdraw asks for one; "add" opens the account form (ExchargeAuthActivity), whose
     * submission (2005) the server holds for review, and while it is under review nothing can be withdrawn.
     */
    @Test
    public void accountFormIsHeldForReview() {
        JSONObject user = session.server.state().users.get(me);
        // With no account on the server, a withdraw must ask for one.
        user.remove("withdrawAccount");
        ExchargeActivity excharge = session.open(ExchargeActivity.class, null);
        View tab = diamondsTab(excharge);
        TextView limit = tab.findViewById(R.id.limit);
        assertTrue("2007 shown", TestSession.idleUntil(() -> limit.getText().toString().contains("100"), 10000));
        assertEquals(excharge.getString(R.string.excharge_auth_tips), confirm(tab, "200"));

        tab.findViewById(R.id.add).performClick();
        // The form is started for a result, and on success it finishes with RESULT_OK.
        ShadowActivity.IntentForResult form = shadowOf(excharge).getNextStartedActivityForResult();
        assertEquals(ExchargeAuthActivity.class.getName(), form.intent.getComponent().getClassName());
        ExchargeAuthActivity auth = session.open(ExchargeAuthActivity.class, form.intent);
        ((EditText) auth.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) auth.findViewById(R.id.et_id_no)).setText("X1234567");
        ((EditText) auth.findViewById(R.id.et_account)).setText("6222000033334444");
        auth.findViewById(R.id.bt_submit).performClick();
        assertTrue("submitted", TestSession.idleUntil(auth::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        JSONObject account = user.getJSONObject("withdrawAccount");
        assertEquals("6222000033334444", account.getString("accountNo"));
        // The submitted account is stored with status 0, under review.
        assertEquals(0, account.getIntValue("status"));

        // A newly opened screen loads 2007 again and still refuses, so the balance stays at 500.
        View again = diamondsTab(session.open(ExchargeActivity.class, null));
        TextView limitAgain = again.findViewById(R.id.limit);
        assertTrue(TestSession.idleUntil(() -> limitAgain.getText().toString().contains("100"), 10000));
        assertEquals(excharge.getString(R.string.excharge_auth_tips), confirm(again, "200"));
        assertEquals(500, user.getIntValue("diamond"));
    }

    /**
     * The stars tab keeps to its own limit (2007's withdrawStarsLimit) and the stars balance; a union
     * anchor is refused on the screen and the confirm button stays off.
     */
    @Test
    public void starsKeepTheirLimitAndUnionAnchorsAreRefused() {
        JSONObject user = session.server.state().users.get(me);
        // The stars balance is set both on the server and in the app's session.
        user.put("stars", 300);
        AppStatus.getUserSession().setStars(300);
        ExchargeActivity excharge = session.open(ExchargeActivity.class, null);
        View stars = tab(excharge, 1);
        TextView limit = stars.findViewById(R.id.limit);
        // The stars tab shows its own limit of 50 instead of the diamond limit.
        assertTrue("2007 shown", TestSession.idleUntil(() -> limit.getText().toString().contains("50"), 10000));
        assertEquals("300", ((TextView) stars.findViewById(R.id.diamonds)).getText().toString());
        // 30 is under the stars limit, and 400 is over the balance of 300.
        assertEquals(limit.getText().toString(), confirm(stars, "30"));
        assertEquals(excharge.getString(R.string.excharge_erro_tips_stars), confirm(stars, "400"));
        // 60 fits both, so stars go from 300 to 240 and diamonds stay at 500.
        assertEquals(excharge.getString(R.string.excharge_success_tips), confirm(stars, "60"));
        assertEquals(240, user.getIntValue("stars"));
        assertEquals(500, user.getIntValue("diamond"));

        // Marks the user as a union anchor. The screen opened next must show a dialog instead of
        // withdrawing.
        user.put("isUnionAuthor", 1);
        View union = tab(session.open(ExchargeActivity.class, null), 0);
        TextView account = union.findViewById(R.id.account);
        TestSession.idleUntil(() -> "6222000011112222".equals(account.getText().toString()), 10000);
        ((EditText) union.findViewById(R.id.edittext)).setText("200");
        union.findViewById(R.id.confirm).performClick();
        // The dialog shows, and the confirm button is left disabled.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(union.findViewById(R.id.confirm).isEnabled());
        // Idles for 300 ms so that any request would have landed before the balance is checked.
        TestSession.idleUntil(() -> false, 300);
        assertEquals(500, user.getIntValue("diamond"));
    }

    /**
     * The diamonds tab is the fragment whose "type" argument is 0.
     */
    private static View diamondsTab(ExchargeActivity activity) {
        return tab(activity, 0);
    }

    /**
     * Polls for up to five seconds for an ExchargeFrament with this type and a created view. If
     * several match, the last one found wins, and on timeout the result is null.
     */
    private static View tab(ExchargeActivity activity, int type) {
        View[] found = {null};
        TestSession.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ExchargeFrament && f.getArguments().getInt("type") == type && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
