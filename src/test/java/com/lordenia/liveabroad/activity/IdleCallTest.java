/*
 * Checks the idle-call offer on the main screen, with the looper clock advanced by hand to pass
 * the configured minutes. setUp writes the idle time (1 min), the refuse time (2 min) and the
 * refuse limit (3) into the server config. Each test holds two anchors' IM connections open as
 * ImPeers for its whole body, signs a user in, and opens MainActivity. offer() then waits for the
 * idle-call dialog fragment and returns it. The first test walks a refusal and an accept through
 * to the call record. The second shows that the refuse limit stops further offers.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import appserver.ImPeer;

/**
 * The idle auto-call: after the config's idle minutes on the main screen, an online anchor (6062) is offered
 * in the idle-call dialog; hanging up (6063) skips that anchor and waits the refuse minutes; accepting calls
 * the anchor (6004) and opens the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleCallTest {

    private TestSession session;
    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        // Time values are in minutes: the first offer comes after 60 s idle, and the next after a
        // refusal waits 120 s.
        session.server.state().config.put("leisureEjectTime", 1);
        session.server.state().config.put("refuseEjectTime", 2);
        // Up to 3 refusals still allow another offer; the second test lowers this to 1.
        session.server.state().config.put("refuseEjectTimes", 3);
    }

    @After
    public void tearDown() {
        session.closeScreens();
        session.close();
    }

    private <T extends Activity> T open(Class<T> type) {
        return session.open(type, null);
    }

    /**
     * Waits up to 10 s for the fragment tagged "idleCall" with its dialog showing. It then checks
     * again, because the wait's own result is dropped, and returns null if no offer is showing.
     */
    private static DialogFragment offer(MainActivity main) {
        DialogFragment[] dialog = {null};
        TestSession.idleUntil(() -> {
            dialog[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("idleCall");
            return dialog[0] != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing();
        }, 10000);
        return dialog[0] != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing() ? dialog[0] : null;
    }

    @Test
    public void idleUserIsOfferedAnAnchorHangsUpThenAcceptsTheNext() throws Exception {
        // Two anchors, so that skipping the refused one leaves another to offer.
        int lena = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        int mia = CallV2ActivityTest.newUser(session, "Mia", 1, 0);
        // The ImPeers are the anchors' IM connections; try-with-resources closes them when the
        // test ends.
        try (ImPeer a = new ImPeer(session.server, String.valueOf(lena));
             ImPeer b = new ImPeer(session.server, String.valueOf(mia))) {
            // The first sign-in only creates the user; its id is needed to set the gold.
            int me = session.signIn(open(Activity.class), "13800000071");
            session.server.state().users.get(me).put("gold", 200);
            session.signIn(open(Activity.class), "13800000071"); // the login brings the balance
            DeepLinkState.payEnabled = true;
            DeepLinkState.googlePayEnabled = true;
            MainActivity main = open(MainActivity.class);

            // 50 s is short of the 60 s idle time, so no offer may exist yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
            assertNull("not yet idle a minute", main.getSupportFragmentManager().findFragmentByTag("idleCall"));
            // 50 + 11 = 61 s, just past the idle minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            DialogFragment first = offer(main);
            assertNotNull("the idle call offer (6062)", first);
            assertEquals("Lena", ((TextView) first.getDialog().findViewById(R.id.tvAnchorNick)).getText().toString());

            first.getDialog().findViewById(R.id.ivHangup).performClick();
            // Hanging up sends 6063 and removes the dialog fragment.
            assertTrue(TestSession.idleUntil(() -> !first.isAdded(), 10000));
            // After a refusal the next offer waits the refuse time (2 min) and skips Lena.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // A condition that never holds simply runs the looper for 300 ms of real time so
            // pending replies are handled.
            TestSession.idleUntil(() -> false, 300);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("idleCall"));
            // 61 + 60 = 121 s since the refusal, past the 120 s refuse time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            DialogFragment second = offer(main);
            assertNotNull(second);
            assertEquals("Mia", ((TextView) second.getDialog().findViewById(R.id.tvAnchorNick)).getText().toString());

            // Accepting first shows a price confirmation; only its positive button goes on to the
            // call.
            second.getDialog().findViewById(R.id.ivAccept).performClick();
            androidx.appcompat.app.AlertDialog[] confirm = {null};
            // Each pass stores the latest dialog when it is an AlertDialog, else null, and holds
            // once one is showing.
            assertTrue("the price confirm", TestSession.idleUntil(() ->
                    (confirm[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                            ? (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog() : null) != null
                            && confirm[0].isShowing(), 10000));
            confirm[0].getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] call = {null};
            TestSession.idleUntil(() -> {
                if (call[0] == null) {
                    // The call screen is started for a result, so it is looked for among the
                    // for-result starts.
                    ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
                    call[0] = next == null ? null : next.intent;
                }
                return call[0] != null;
            }, 10000);
            assertNotNull("the call screen (6004)", call[0]);
            assertEquals(CallV2Activity.class.getName(), call[0].getComponent().getClassName());
            JSONObject record = session.server.state().calls.values().iterator().next();
            // The one call record must go to Mia, the anchor offered after Lena was skipped.
            assertEquals(mia, record.getIntValue("calleeId"));
            assertEquals(6, record.getIntValue("source"));
        }
    }

    @Test
    public void noOfferFollowsOnceTheUserHasRefusedTheConfiguredNumberOfTimes() throws Exception {
        // With a limit of one, the single hang-up below exhausts the offers.
        session.server.state().config.put("refuseEjectTimes", 1);
        int lena = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        int mia = CallV2ActivityTest.newUser(session, "Mia", 1, 0);
        try (ImPeer a = new ImPeer(session.server, String.valueOf(lena));
             ImPeer b = new ImPeer(session.server, String.valueOf(mia))) {
            session.signIn(open(Activity.class), "13800000072");
            DeepLinkState.payEnabled = true;
            DeepLinkState.googlePayEnabled = true;
            MainActivity main = open(MainActivity.class);

            // 61 s, just past the one-minute idle time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            DialogFragment first = offer(main);
            assertNotNull("the idle call offer (6062)", first);
            first.getDialog().findViewById(R.id.ivHangup).performClick();
            assertTrue(TestSession.idleUntil(() -> !first.isAdded(), 10000));
            // One refusal is the limit: Mia is not offered after the refuse time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
            // offer() waits its full 10 s before returning null here.
            assertNull(offer(main));
        }
    }
}
