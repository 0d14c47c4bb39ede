/*
 * Runs against a fresh app and a TestSession server, with the user signed in through LoginActivity
 * before MainActivity is built. signIn performs that setup before each test through enterMain, and
 * it records the signed-in user id, which is the id the server's relay is addressed with. The
 * tests then either push an IM event from the relay or tap the Me tab's verification row.
 * TestSession.idleUntil runs pending work until a dialog or a started activity can be seen. The
 * tests check the screen, the server's user record and the process-wide AppStatus session, and
 * stopServer closes the session after each test.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in main screen: the IM relay ends the login (another device, or an expired sig) and the
 * relogin dialog leads to the login screen; the Me tab's verification row opens AuthActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSessionTest {


    /**
     * The server replacement and sign-in helper for one test; it is created in signIn and closed
     * in stopServer.
     */
    private TestSession session;
    /**
     * Read from AppStatus only after enterMain has signed in, because the relay calls below
     * address the IM user by this id as a decimal string.
     */
    private int userId;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        LoginScreensTest.freshApp();
        // The phone number is fixed, so each test signs in the same account on a fresh app.
        main = enterMain(session, "13600000001");
        userId = AppStatus.getUserSession().getUserId();
    }

    /** The main screen of a signed-in user, as the login screen leaves the app (config 1000 and IM login done). */
    static MainActivity enterMain(TestSession session, String phone) throws Exception {
        // A real LoginActivity is signed in and then finished, so MainActivity is the only screen
        // left, as after a normal login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.signIn(login, phone);
        login.finish();
        // These are static flags and they are set before MainActivity is built, so its setup
        // already sees both of them as true.
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so this runs queued work for the full wait of 300 and gives
        // the screen's start-up requests time to finish.
        TestSession.idleUntil(() -> false, 300);
        return main;
    }

    /** The Me tab's fragment, after choosing the tab. */
    public static MainPersonFragment meTab(MainActivity main) {
        TabHost tabs = main.findViewById(R.id.tabhost);
        // The Me tab is taken to be the last tab: with four tabs, index 3 is chosen.
        tabs.setCurrentTab(tabs.getTabWidget().getTabCount() - 1);
        TestSession.idleUntil(() -> false, 200);
        // After the switch, the fragment manager is searched for the MainPersonFragment; if none
        // is attached, the test fails with "no Me tab".
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPersonFragment) {
                return (MainPersonFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    public void signedInElsewhereAsksToLogInAgainAndClosesTheScreens() {
        // The relay receives the user id as a string, the same form used for IM logins.
        session.server.relay().forceOffline(String.valueOf(userId));
        AlertDialog relogin = awaitDialog();
        assertEquals(main.getString(R.string.tip_force_offline),
                ((TextView) relogin.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to the login screen; the checks after it show that the main
        // screen finishes and that both the app session and the IM login are emptied.
        relogin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(() -> false, 100);
        assertEquals(LoginActivityEn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // A user id of 0 is what a signed-out AppStatus session reports here.
        assertEquals(0, AppStatus.getUserSession().getUserId());
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void expiredSigForgetsTheLoginAndTheDialogOpensTheLoginScreen() {
        session.server.relay().expireSig(String.valueOf(userId));
        AlertDialog expired = awaitDialog();
        // The saved login is checked as soon as the dialog shows and before its button is pressed,
        // so the login data is forgotten when the dialog appears and not on the click.
        assertEquals("", PreferenceUtils.get(main, "key_login_data", "x"));
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(() -> false, 100);
        assertEquals(LoginActivityEn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verificationFromTheMeTabPutsTheAccountUnderReview() {
        MainPersonFragment me = meTab(main);
        me.getView().findViewById(R.id.penson_auth).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), open.getComponent().getClassName());

        // AuthActivity is built from the very intent the Me tab started, so it receives whatever
        // extras that tap put in.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, open).setup().get();
        auth.findViewById(R.id.bt_auth).performClick();
        // The wait allows up to 10000 for the submission to reach the server and for the screen to
        // finish; idleUntil returns false if the wait runs out.
        assertTrue(TestSession.idleUntil(auth::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Both the server record and the client session must show verifyStatus 0 after the
        // submission.
        assertEquals(0, session.server.state().users.get(userId).getIntValue("verifyStatus"));
        assertEquals(0, AppStatus.getUserSession().getVerifyStatus());

        // A second tap while the status is 0 only shows the person_authing toast. The started
        // intent may be null, or it may name some other screen, but it must not be AuthActivity.
        me.getView().findViewById(R.id.penson_auth).performClick();
        assertEquals(main.getString(R.string.person_authing), ShadowToast.getTextOfLatestToast());
        Intent after = shadowOf(main).getNextStartedActivity();
        assertTrue("not opened again", after == null || !AuthActivity.class.getName().equals(after.getComponent().getClassName()));
    }

    /**
     * Polls for up to 30000 until the latest dialog is a showing AlertDialog, then returns it; if
     * the wait runs out, the assertion fails with "dialog".
     */
    private static AlertDialog awaitDialog() {
        assertTrue("dialog", TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
