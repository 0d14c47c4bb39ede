/*
 * Drives the app's video-call flow against the in-process test server from TestSession, with
 * ImPeer playing the other user over the IM relay. setUp signs the device user in with 150 gold
 * and creates an anchor priced at 60 per minute. Each test then either opens the call screen the
 * way startCall does after a 6004 reply, or lets MainActivity open it on an incoming invite. The
 * test then exchanges trtc_action signals (1000 invite or accept, 1001 cancel, 1002 busy, 1003
 * refuse, 1004 enter room, 2000 hang-up) and checks the screen, the server's call records and the
 * RTC relay channels. Every opened screen is collected so tearDown can shut it down.
 */
package com.lordenia.liveabroad.liveimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.MainScreenTest;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.entity.TRTCParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.ImPeer;

/**
 * The outgoing 1-to-1 call (CallV2Activity.startCall, as MainPeng, the robe list and fate match open it): the
 * invite over IM, the 30 s ring timeout, the callee's answers (played through the IM relay by ImPeer), RTC
 * join, the in-call controls and hang-up, and the billing with the server's account "10" (charged per minute,
 * a heartbeat every 10 s). A call that never connects leaves both users free for the robe list (6008) and
 * the idle offers (6062) again.
 */
@RunWith(RobolectricTestRunner.class)
public class CallV2ActivityTest {


    /**
     * Shared across the test: the server, the relay and the sign-in all come from this session,
     * and tearDown closes it last.
     */
    private TestSession session;
    private int me;
    private int anchor;
    /**
     * Stands in for the anchor's own client; it sends signals as the anchor's user id and receives
     * what the app sends to that id.
     */
    private ImPeer callee;
    /**
     * Every controller built here is added so tearDown can run it through pause, stop and destroy,
     * even when an assertion fails midway.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        // Camera and microphone are granted before any call screen is built, so setup never waits
        // on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(host, "13800000001");
        // 150 gold is exactly two and a half minutes at the anchor's price of 60, which the
        // billing test relies on: 150 → 90 → 30, then the third minute cannot be paid.
        session.server.state().users.get(me).put("gold", 150);
        anchor = newUser(session, "Lena", 1, 0);
        session.server.state().users.get(anchor).put("videoPrice", 60);
        // The peer must exist before any invite is sent, or the app's first signal to the anchor
        // would have no listener.
        callee = new ImPeer(session.server, String.valueOf(anchor));
    }

    @After
    public void tearDown() {
        // Screens are torn down before the peer and the session close, so their hang-up and leave
        // traffic still has a live server to reach.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        callee.close();
        session.close();
    }

    /** A user of the server (an anchor when isAuthor is 1) that is never signed in on this device. */
    public static int newUser(TestSession session, String nick, int isAuthor, int gold) {
        // Ids come from the server's own counter, so they never collide with the signed-in user or
        // with earlier test users.
        int id = session.server.state().nextId.incrementAndGet();
        JSONObject u = new JSONObject();
        u.put("userId", id);
        u.put("nick", nick);
        u.put("headImg", "");
        u.put("isAuthor", isAuthor);
        u.put("gold", gold);
        u.put("beans", 0);
        u.put("stars", 0);
        u.put("diamond", 0);
        session.server.state().users.put(id, u);
        return id;
    }

    /** The main screen as the start leaves it: config loaded (1000) and IM logged in. */
    private ActivityController<MainActivity> openMain() {
        // These flags are static, so they must be set before setup builds MainActivity.
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        return main;
    }

    /** The call screen activity started within 10 s, or null. */
    private static Intent startedCall(Activity from) {
        // A one-slot array so the lambda can store the match; a plain local could not be assigned
        // inside it.
        Intent[] opened = {null};
        TestSession.idleUntil(() -> {
            // Drains every activity started so far and stops at the first call screen; any other
            // started activities are consumed and dropped.
            for (Intent i = shadowOf(from).getNextStartedActivity(); opened[0] == null && i != null;
                    i = shadowOf(from).getNextStartedActivity()) {
                if (CallV2Activity.class.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        }, 10000);
        return opened[0];
    }

    /** The call signal of the message (the inner param of its custom element), or null. */
    static JSONObject signal(JSONObject msg) {
        String custom = ImPeer.custom(msg);
        // The custom element is itself JSON whose "param" field is a JSON string, so it is parsed
        // twice.
        return custom == null ? null : JSONObject.parseObject(JSONObject.parseObject(custom).getString("param"));
    }

    /** The next call signal the peer hears within 10 s (the billing account's messages are passed over). */
    public static JSONObject nextSignal(ImPeer peer) throws InterruptedException {
        JSONObject msg = null;
        long end = System.currentTimeMillis() + 10000;
        while (msg == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Polls the peer for 10 ms per round, idling the main looper first so posted app work
            // can send its messages.
            msg = peer.next(10);
            // Messages whose sender is the server's account "10" are discarded and the wait goes
            // on, so only call signals count.
            if (msg != null && "10".equals(msg.getString("from"))) {
                msg = null; // the billing account's income notes (1005) to the callee
            }
        }
        // Fails the test once the 10 s pass with nothing but billing messages or silence.
        assertNotNull("a signal arrived", msg);
        return signal(msg);
    }

    /** Sends action to the app's user as the peer sends call signals: an empty text plus {param}. */
    public static void sendSignal(ImPeer peer, int to, int action, int callType) throws Exception {
        // recordId 0 stands for a signal that answers no particular invite, as the accept and
        // enter-room signals in these tests do.
        sendSignal(peer, to, action, callType, 0);
    }

    /** The same, answering the invite of call recordId (the app's answers carry the invite's recordId). */
    static void sendSignal(ImPeer peer, int to, int action, int callType, int recordId) throws Exception {
        JSONObject param = new JSONObject();
        param.put("recordId", recordId);
        // Type 31 together with trtc_action is what the app reads as a call signal; the text body
        // stays empty.
        param.put("system_info_type", 31);
        param.put("trtc_action", action);
        // userid_from is the peer's own id, so the app attributes the signal to the anchor or to
        // the second caller.
        param.put("userid_from", Integer.parseInt(peer.user()));
        param.put("nick_from", "peer");
        param.put("headurl_from", "");
        param.put("trtc_callType", callType);
        JSONObject ext = new JSONObject();
        ext.put("param", param.toJSONString());
        peer.send(String.valueOf(to), "", ext.toJSONString());
    }

    /** The call screen as startCall opens it after a 6004 reply. */
    private ActivityController<CallV2Activity> startCall(int isPayer) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the call record on the server first; type 1 and source 1 are the values this
        // request is made with here, and the reply supplies the price and recordId the screen
        // needs.
        TestSession.Reply reply = TestSession.request(host, 6004,
                new org.json.JSONObject().put("userIdTo", anchor).put("type", 1).put("source", 1));
        assertEquals(0, reply.code);
        TRTCParam param = new TRTCParam();
        param.setUserid_from(anchor);
        param.setNick_from("Lena");
        param.setHeadurl_from("");
        param.setTrtc_cost(reply.data.optInt("price"));
        param.setTrtc_ispayer(isPayer);
        param.setRecordId(reply.data.optInt("recordId"));
        // Call type 2 matches the trtc_callType every peer signal in this class uses.
        CallV2Activity.startCall(host, 2, param);
        // startCall launches for result, so the intent is read from the for-result queue and
        // replayed into a real controller.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<CallV2Activity> c = Robolectric.buildActivity(CallV2Activity.class, intent).setup();
        screens.add(c);
        return c;
    }

    @Test
    public void unansweredCallRingsThirtySecondsThenCancels() throws Exception {
        CallV2Activity call = startCall(1).get();
        // Building the screen sends the invite at once, carrying the caller's id as userid_from.
        JSONObject invite = nextSignal(callee);
        assertEquals(1000, invite.getIntValue("trtc_action"));
        assertEquals(me, invite.getIntValue("userid_from"));
        assertEquals(View.GONE, call.findViewById(R.id.delayReceive).getVisibility());
        assertEquals(call.getString(R.string.avchat_wait_recieve),
                ((TextView) call.findViewById(R.id.delayNotify)).getText().toString());

        // 29 s of simulated time keeps the screen open and 2 s more closes it, which brackets the
        // 30 s ring timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse("still ringing at 29 s", call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(call.isFinishing());
        assertEquals(1001, nextSignal(callee).getIntValue("trtc_action"));
        // Only one call exists at this point, so the first record is the one just cancelled.
        JSONObject record = session.server.state().calls.values().iterator().next();
        assertEquals("cancelled", record.getString("state"));
        assertTrue("free again", anchorIsFree());

        // A call that no app signals about again ends once it has rung past the app's ring time (30 s).
        int next = TestSession.request(Robolectric.buildActivity(Activity.class).setup().get(), 6004,
                new org.json.JSONObject().put("userIdTo", anchor).put("type", 1)).data.optInt("recordId");
        assertFalse(anchorIsFree());
        JSONObject silent = session.server.state().calls.get(next);
        // Moving ringAt back 31 s makes the call look older than the 30 s ring time without any
        // cancel signal being sent.
        silent.put("ringAt", silent.getLongValue("ringAt") - 31000);
        // The state is asserted only after this check, because the freeing is observed through the
        // robe-list and idle-offer requests.
        assertTrue(anchorIsFree());
        assertEquals("unanswered", silent.getString("state"));
    }

    /** Whether the robe list (6008) lists the anchor and the idle call (6062) offers it. */
    private boolean anchorIsFree() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The robe list is searched as JSON text for the anchor's userId field.
        String robe = TestSession.request(host, 6008, new org.json.JSONObject()).data.optJSONArray("userList").toString();
        String idle = TestSession.request(host, 6062, new org.json.JSONObject()).data.optString("authorJson");
        // Free means both: listed in the robe list and picked as the single idle-call offer.
        return robe.contains("\"userId\":" + anchor) && JSONObject.parseObject(idle).getIntValue("authorId") == anchor;
    }

    @Test
    public void calleeRefusingOrBusyClosesTheCall() throws Exception {
        CallV2Activity call = startCall(1).get();
        int recordId = nextSignal(callee).getIntValue("recordId");
        // While the invite rings the anchor drops out of both lists.
        assertFalse("ringing: busy", anchorIsFree());
        // The refusal names the invite's recordId, so the server marks that record refused.
        sendSignal(callee, me, 1003, 2, recordId);
        assertTrue(TestSession.idleUntil(call::isFinishing, 10000));
        assertEquals(call.getString(R.string.request_reply_refuse), ShadowToast.getTextOfLatestToast());
        assertTrue("a refused call frees both", anchorIsFree());

        CallV2Activity second = startCall(1).get();
        sendSignal(callee, me, 1002, 2, nextSignal(callee).getIntValue("recordId"));
        assertTrue(TestSession.idleUntil(second::isFinishing, 10000));
        assertEquals(second.getString(R.string.she_is_in_busy), ShadowToast.getTextOfLatestToast());
        assertTrue("so does a busy one", anchorIsFree());
        java.util.Set<String> states = new java.util.HashSet<>();
        session.server.state().calls.values().forEach(c -> states.add(c.getString("state")));
        // Two calls were made, one refused and one busy, so the set has exactly these two states
        // and no others.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("refused", "busy")), states);
        // A refused call is never billed.
        session.server.state().calls.values().forEach(c -> assertEquals(0, c.getIntValue("minutes")));
    }

    @Test
    public void acceptedCallConnectsAndIsBilledPerMinuteWithHeartbeats() throws Exception {
        CallV2Activity call = startCall(1).get();
        nextSignal(callee);
        // The peer accepts with 1000; the caller answers with 1004 asking the callee to enter the
        // room.
        sendSignal(callee, me, 1000, 2);
        JSONObject start = nextSignal(callee);
        assertEquals("the caller tells the callee to enter the room", 1004, start.getIntValue("trtc_action"));
        View delay = call.findViewById(R.id.delayLay);
        assertTrue("connected", TestSession.idleUntil(() -> delay.getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, call.findViewById(R.id.videoLay).getVisibility());
        // Only the caller is in its own channel "call" plus its id until the callee joins.
        assertEquals(1, session.server.relay().channelMembers("call" + me).size());

        // Billing begins only once the callee is in the channel: the first minute takes 60 gold
        // (150 → 90) and credits 60 stars to the anchor.
        String sid = callee.rtcJoin("call" + me, anchor);
        JSONObject record = session.server.state().calls.values().iterator().next();
        assertTrue("billing started with the first minute charged",
                TestSession.idleUntil(() -> record.getIntValue("minutes") == 1, 10000));
        assertEquals("billing", record.getString("state"));
        TextView gold = call.findViewById(R.id.coinHasTextVedio);
        assertTrue(TestSession.idleUntil(() -> "90".equals(gold.getText().toString()), 10000));
        assertEquals(90, AppStatus.getInstance().getUserSession().getGold());
        assertEquals(60, session.server.state().users.get(anchor).getIntValue("stars"));

        // Heartbeats every 10 s from the start: the one at 60 s begins the second minute.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // The condition never holds, so each step waits out the full 200 ms of real time
            // between simulated 10 s jumps.
            TestSession.idleUntil(() -> false, 200);
        }
        assertTrue(TestSession.idleUntil(() -> record.getIntValue("beats") == 6, 5000));
        assertEquals(1, record.getIntValue("minutes"));
        // The beat at 60 s charges the second minute: 90 − 60 = 30 gold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(TestSession.idleUntil(() -> record.getIntValue("minutes") == 2, 10000));
        assertTrue(TestSession.idleUntil(() -> "30".equals(gold.getText().toString()), 10000));
        // 30 gold cannot pay a third minute.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            TestSession.idleUntil(() -> false, 200);
        }
        assertTrue("gold short: the server ends the call and the app hangs up",
                TestSession.idleUntil(call::isFinishing, 10000));
        assertEquals("ended", record.getString("state"));
        assertEquals(2, record.getIntValue("minutes"));
        // The hang-up signal 2000 still reaches the callee after a server-ended call.
        assertEquals(2000, nextSignal(callee).getIntValue("trtc_action"));
        callee.rtcLeave(sid);
    }

    @Test
    public void inCallControlsAndHangUpWithTheDuration() throws Exception {
        CallV2Activity call = startCall(1).get();
        nextSignal(callee);
        sendSignal(callee, me, 1000, 2);
        nextSignal(callee);
        View delay = call.findViewById(R.id.delayLay);
        assertTrue(TestSession.idleUntil(() -> delay.getVisibility() == View.GONE, 10000));
        callee.rtcJoin("call" + me, anchor);

        View camera = call.findViewById(R.id.avchat_close_camera);
        // Each click toggles the selected state, so two clicks restore the camera.
        camera.performClick();
        assertTrue(camera.isSelected());
        camera.performClick();
        assertFalse(camera.isSelected());
        View mute = call.findViewById(R.id.avchat_video_mute);
        mute.performClick();
        assertTrue(mute.isSelected());

        // Five seconds in the call give the duration timer something to report on hang-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        call.findViewById(R.id.avchat_video_logout).performClick();
        // Hang-up asks for confirmation; only the positive button ends the call.
        TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSession.idleUntil(call::isFinishing, 10000));
        JSONObject hangUp = nextSignal(callee);
        assertEquals(2000, hangUp.getIntValue("trtc_action"));
        assertNotNull("the caller reports the call timer", hangUp.getString("duration"));
        JSONObject record = session.server.state().calls.values().iterator().next();
        assertTrue("billing closed (1011)", TestSession.idleUntil(() -> "ended".equals(record.getString("state")), 10000));
        // Leaving is checked by the caller's own id, since the callee stays in the channel.
        assertTrue("left the RTC channel", TestSession.idleUntil(() -> !session.server.relay().channelMembers("call" + me).contains(me), 10000));
    }

    @Test
    public void incomingInviteOpensTheCallScreenAndAcceptingConnects() throws Exception {
        ActivityController<MainActivity> main = openMain();
        // The anchor invites the device user, and MainActivity is expected to open the call screen
        // by itself.
        sendSignal(callee, me, 1000, 2);
        Intent opened = startedCall(main.get());
        assertNotNull("MainActivity opens the call screen", opened);
        // CallId carries the caller's id, here the anchor.
        assertEquals(anchor, opened.getIntExtra("CallId", 0));
        ActivityController<CallV2Activity> c = Robolectric.buildActivity(CallV2Activity.class, opened).setup();
        screens.add(c);
        CallV2Activity call = c.get();
        // An incoming call shows the accept button, unlike an outgoing one, where it stays GONE.
        assertEquals(View.VISIBLE, call.findViewById(R.id.delayReceive).getVisibility());
        assertEquals(call.getString(R.string.avchat_video_call_request),
                ((TextView) call.findViewById(R.id.delayNotify)).getText().toString());

        // A second caller meanwhile hears "busy" (CallRequestHandler).
        int other = newUser(session, "Mia", 1, 0);
        // try-with-resources closes the second peer before the first call goes on.
        try (ImPeer second = new ImPeer(session.server, String.valueOf(other))) {
            sendSignal(second, me, 1000, 2);
            assertEquals(1002, nextSignal(second).getIntValue("trtc_action"));
        }

        call.findViewById(R.id.delayReceive).performClick();
        // Accepting answers with 1000; the caller then sends 1004 to bring the app into the room.
        assertEquals("accepted", 1000, nextSignal(callee).getIntValue("trtc_action"));
        sendSignal(callee, me, 1004, 2);
        View delay = call.findViewById(R.id.delayLay);
        assertTrue("connected", TestSession.idleUntil(() -> delay.getVisibility() == View.GONE, 10000));
        // An incoming call joins the channel named after the caller, "call" plus the anchor's id.
        assertTrue(session.server.relay().channelMembers("call" + anchor).contains(me));
    }

    @Test
    public void incomingInviteRefused() throws Exception {
        ActivityController<MainActivity> main = openMain();
        sendSignal(callee, me, 1000, 2);
        Intent opened = startedCall(main.get());
        ActivityController<CallV2Activity> c = Robolectric.buildActivity(CallV2Activity.class, opened).setup();
        screens.add(c);
        // The refuse button sends 1003 to the caller.
        c.get().findViewById(R.id.delayRefuse).performClick();
        assertEquals(1003, nextSignal(callee).getIntValue("trtc_action"));
        // Checked after nextSignal, whose idling has let the screen's finish run.
        assertTrue(c.get().isFinishing());
    }
}
