/*
 * Exercises OneKeyVideoChatActivity against the TestSession server. Users are created with
 * CallV2ActivityTest.newUser, and an ImPeer keeps only one of them connected, so the screen's list
 * holds just that user. The caller is signed in through bare activities; in the first test the
 * caller's server record is made an anchor. Tapping the row's chat button either starts
 * CallV2Activity for a result and leaves one call record in the server state, or shows a tip toast
 * and records nothing. Camera and microphone permissions are granted before each test, and all
 * screens and the server are closed afterwards.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import appserver.ImPeer;

/**
 * One-key video chat (opened from the anchor's Peng page): the users online to call at once (6008), and a
 * chat tap that calls one (6004, the anchor not paying) and opens the call screen; a user who is neither
 * VIP nor anchor only gets the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyVideoChatActivityTest {

    /**
     * Holds the server and the signed-in client for one test; the screens are closed before the
     * server in tearDown.
     */
    private TestSession session;
    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        // Both permissions are granted on the application shadow before any screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        session.closeScreens();
        session.close();
    }

    /**
     * Opens a screen through the session, passing null as its second argument.
     */
    private <T extends Activity> T open(Class<T> type) {
        return session.open(type, null);
    }

    @Test
    public void anchorCallsAnOnlineUserAtOnce() throws Exception {
        // Bob and "Offline" are both created with the same arguments, but only Bob gets an ImPeer,
        // so a list of exactly one row proves that offline users are left out.
        int bob = CallV2ActivityTest.newUser(session, "Bob", 0, 500);
        CallV2ActivityTest.newUser(session, "Offline", 0, 500);
        // try-with-resources disconnects Bob's peer when the test ends, even if an assertion
        // fails.
        try (ImPeer online = new ImPeer(session.server, String.valueOf(bob))) {
            int me = session.signIn(open(Activity.class), "13800000051");
            // The anchor flags are written into the server record after the first sign-in. The
            // second sign-in below reloads the client session from the changed record.
            session.server.state().users.get(me).put("isVideoAuthor", 1);
            session.server.state().users.get(me).put("isAuthor", 1);
            session.signIn(open(Activity.class), "13800000051");

            OneKeyVideoChatActivity oneKey = open(OneKeyVideoChatActivity.class);
            RecyclerView list = oneKey.findViewById(R.id.recycler);
            assertTrue("the online users (6008)", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
            assertEquals("Bob", ((TextView) MainScreenTest.row(list, 0).findViewById(R.id.nickname)).getText().toString());

            MainScreenTest.row(list, 0).findViewById(R.id.chat).performClick();
            // A one-element array lets the polling lambda keep the intent it finds.
            // getNextStartedActivityForResult removes each intent it returns, so the first
            // non-null one is kept and is not asked for again.
            Intent[] call = {null};
            TestSession.idleUntil(() -> {
                if (call[0] == null) {
                    org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(oneKey).getNextStartedActivityForResult();
                    call[0] = next == null ? null : next.intent;
                }
                return call[0] != null;
            }, 10000);
            assertNotNull("the call screen (6004)", call[0]);
            // Takes the first value of the calls map, which is the only record when a single call
            // has been made.
            JSONObject record = session.server.state().calls.values().iterator().next();
            assertEquals(bob, record.getIntValue("calleeId"));
            // The callee Bob is the payer here, because the caller is an anchor.
            assertEquals("the caller is an anchor: the user pays", bob, record.getIntValue("payerId"));
            assertEquals(4, record.getIntValue("source"));
            assertEquals(CallV2Activity.class.getName(), call[0].getComponent().getClassName());
            // The call screen is given the callee in the "ToUserInfo" extra; its userid_from is
            // Bob's id.
            assertEquals(bob, ((TRTCParam) call[0].getSerializableExtra("ToUserInfo")).getUserid_from());
        }
    }

    @Test
    public void aPlainUserOnlyGetsTheTip() throws Exception {
        int bob = CallV2ActivityTest.newUser(session, "Bob", 0, 500);
        try (ImPeer online = new ImPeer(session.server, String.valueOf(bob))) {
            // This caller keeps the default flags: no anchor fields are set, so the chat tap is
            // refused on the client.
            session.signIn(open(Activity.class), "13800000052");
            OneKeyVideoChatActivity oneKey = open(OneKeyVideoChatActivity.class);
            RecyclerView list = oneKey.findViewById(R.id.recycler);
            assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
            MainScreenTest.row(list, 0).findViewById(R.id.chat).performClick();
            assertEquals(oneKey.getString(R.string.robe_tips), ShadowToast.getTextOfLatestToast());
            // An empty calls map shows that no call request reached the server.
            assertTrue(session.server.state().calls.isEmpty());
        }
    }
}
