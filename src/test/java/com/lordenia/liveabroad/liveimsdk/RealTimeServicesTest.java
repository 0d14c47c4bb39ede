/*
 * Checks the app's IM chat screen, voice-room presenter, start-screen IM login and video-call
 * screen against a local AppServer and its relay. Each test gets a fresh TestSession, whose server
 * has sigs registered for ME and PEER, and closes its screens and session afterwards. The local
 * side signs in through TIMManager or session.signIn. The peer either posts JSON to relay paths
 * through relay() or uses an ImPeer. Relay work lands on the Robolectric main looper, so waitFor
 * and idleFor drain that looper in 10 ms steps until a condition holds or time runs out.
 */
package com.lordenia.liveabroad.liveimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.LoginActivityEn;
import com.lordenia.liveabroad.activity.StartActivity;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import appserver.CommandHandler;
import appserver.ImPeer;

/**
 * The app's IM and RTC classes against the server replacement's relay. This process is user ME, or the
 * user a test signs in (TIMManager is one per process); the peer is played through the relay's own HTTP
 * requests or an ImPeer.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeServicesTest {
    /**
     * The user this process signs in as through login(); its sig "sig-me" is registered in
     * startServer.
     */
    private static final String ME = "1001";
    /**
     * The peer's IM user; it signs in only through the relay's /im/login with "sig-peer".
     */
    private static final String PEER = "1002";

    /**
     * Owns the AppServer and the screens it opened; both are closed in stopServer.
     */
    private TestSession session;
    private AppServer server;

    /** What a TIMCallBack was told. */
    static final class Result implements TIMCallBack {
        /**
         * Volatile so the polling loop in waitFor sees writes made on whichever thread the SDK
         * calls back on. code stays 0 after onSuccess, so tests read code 0 as success.
         */
        volatile boolean done;
        volatile int code;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onError(int code, String desc) {
            // The code is written before done, so a reader that sees done true also sees the code.
            this.code = code;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        server = session.server;
        // Grants camera, audio and storage permissions up front, so permission checks in the
        // screens under test pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sigs must be registered before any login. login("sig-me") then matches, and any other
        // sig would not.
        server.relay().setUserSig(ME, "sig-me");
        server.relay().setUserSig(PEER, "sig-peer");
    }

    @After
    public void stopServer() throws Exception {
        // Closes the open screens first, then the session with its server.
        session.closeScreens();
        session.close();
    }

    @Test
    public void c2cMessagesTravelBothWaysThroughChatActivity() throws Exception {
        assertEquals(0, login("sig-me").code);
        String peer = peerLogin();
        // A C2C chat whose conversation partner is PEER. openChat sets the row prefix "Peer"
        // through userNick.
        ChatActivity chat = openChat(TIMConversationType.C2C, PEER);
        ListAdapter rows = view(chat, ListView.class).getAdapter();

        // The relay delivers this to ME. The row shows as "<userNick>: <text>", here "Peer: hello
        // from the peer".
        peerSend(peer, "C2C", ME, "hello from the peer");
        waitFor(() -> rows.getCount() == 1);
        assertEquals("Peer: hello from the peer", rows.getItem(0));

        // Fills the first EditText and clicks the first ImageButton found in the screen's view
        // tree.
        type(chat, "hello back");
        // Blocks until the relay hands the peer a message, up to the 30 s read timeout in relay().
        JSONObject received = peerPoll(peer);
        assertEquals(ME, received.getString("from"));
        assertEquals("hello back", text(received));
    }

    @Test
    public void roomGroupMessageReachesOtherMemberButNotSender() throws Exception {
        assertEquals(0, login("sig-me").code);
        String peer = peerLogin();
        Result joined = new Result();
        // ME joins room7 through the SDK. The peer then joins through the relay with its session
        // added to the body.
        TIMGroupManager.getInstance().applyJoinGroup("room7", "", joined);
        waitFor(() -> joined.done);
        relay("/im/group/join", JSON.parseObject("{\"group\":\"room7\"}").fluentPut("session", peer));
        ChatActivity room = openChat(TIMConversationType.Group, "room7");
        ListAdapter rows = view(room, ListView.class).getAdapter();

        type(room, "hello room");
        JSONObject received = peerPoll(peer);
        assertEquals(ME, received.getString("from"));
        assertEquals("hello room", text(received));

        // Had the relay echoed the sender's own message, it would arrive before the peer's.
        peerSend(peer, "Group", "room7", "hi all");
        // Two rows: ME's own "hello room" and the peer's "hi all". Idling 200 ms more and checking
        // again catches a third row that arrives late.
        waitFor(() -> rows.getCount() == 2);
        idleFor(200);
        assertEquals(2, rows.getCount());
        // The peer's row must come after ME's own, at index 1.
        assertTrue(String.valueOf(rows.getItem(1)).endsWith(": hi all"));
    }

    @Test
    public void peerLeavingVoiceChannelReachesAudioRoom() throws Exception {
        // Collects the user ids the presenter reports through onUserLeft.
        RoomView roomView = new RoomView();
        // The room screen is the presenter's context (ApiClient's loading dialog needs an Activity).
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRoomPresenter presenter = new AudioRoomPresenter(roomView, screen);
        presenter.enterAudioRoom("", false, "voice9", 11);
        // The presenter has joined channel voice9 as uid 11 once the relay lists that member.
        waitFor(() -> server.relay().channelMembers("voice9").contains(11));

        // A second member, uid 22, joins the same channel. The reply's sid names that membership
        // for /rtc/leave.
        JSONObject join = relay("/rtc/join", JSON.parseObject("{\"channel\":\"voice9\",\"uid\":22,\"role\":1}"));
        relay("/rtc/leave", new JSONObject().fluentPut("sid", join.getString("sid")));
        waitFor(() -> roomView.left.contains(22));
        // Takes the presenter out of the channel before the session closes.
        presenter.leaveRoom();
    }

    @Test
    public void imLoginWithAWrongSigFailsBackToTheLoginScreen() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        session.signIn(plain, "13800000051");
        // The saved login's token login (1003) answers a sig the server never issued to the relay.
        CommandHandler tokenLogin = server.handler(1003);
        // Wraps the real 1003 handler: its reply is kept, but userImSig is replaced by a value the
        // relay has no sig for, so the IM login on the start screen fails.
        server.command(1003, (state, req) -> tokenLogin.handle(state, req).fluentPut("userImSig", "not-issued"));

        StartActivity start = session.open(StartActivity.class, null);
        // No clock advance: the countdown cannot finish, only StartImLoginCallback.onError navigates.
        assertTrue(TestSession.idleUntil(start::isFinishing, 10000));
        // The en device's login screen; the stored user is cleared (a refused 1003 would leave it).
        assertEquals(LoginActivityEn.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // 0 means the stored user was cleared.
        assertEquals(0, AppStatus.getUserSession().getUserId());
    }

    @Test
    public void secondUserJoiningTheCallChannelIsShownToTheFirst() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int me = session.signIn(plain, "13800000052");
        // A second account that plays the caller through an ImPeer, which the try closes.
        int caller = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        try (ImPeer peer = new ImPeer(server, String.valueOf(caller))) {
            TRTCParam param = new TRTCParam();
            param.setUserid_from(caller);
            param.setNick_from("Lena");
            param.setHeadurl_from("");
            // The incoming call as MainActivity opens it; accepting and the caller's 1004 bring this user into the channel.
            CallV2Activity.launchCall(plain, caller, caller, 2, param);
            CallV2Activity call = session.open(CallV2Activity.class, shadowOf(plain).getNextStartedActivity());
            // Accepting the call sends the caller a signal whose trtc_action is 1000.
            call.findViewById(R.id.delayReceive).performClick();
            assertEquals(1000, CallV2ActivityTest.nextSignal(peer).getIntValue("trtc_action"));
            // The caller's answer brings "me" into channel "call<caller>".
            CallV2ActivityTest.sendSignal(peer, me, 1004, 2);
            ViewGroup video = call.findViewById(R.id.av_root_view);
            assertTrue(TestSession.idleUntil(() -> server.relay().channelMembers("call" + caller).contains(me), 10000));
            assertEquals("the local preview", 1, video.getChildCount());
            View local = video.getChildAt(0);

            // The caller joins its own channel under its user id. The screen must then add a
            // remote view.
            String sid = peer.rtcJoin("call" + caller, caller);
            assertTrue("the remote view is set up", TestSession.idleUntil(() -> video.getChildCount() == 2, 10000));
            assertTrue(video.getChildAt(0) instanceof SurfaceView);
            assertSame("the remote view fills the screen, the preview moves to a small window", local, video.getChildAt(1));
            peer.rtcLeave(sid);
        }
    }

    // ---- this process as ME ----

    private Result login(String sig) throws InterruptedException {
        // Initialises the IM SDK before TIMManager.login is called.
        LiveImInitializer.init();
        Result result = new Result();
        TIMManager.getInstance().login(ME, sig, result);
        // Waits for either callback. The caller checks the code.
        waitFor(() -> result.done);
        return result;
    }

    private ChatActivity openChat(TIMConversationType type, String peer) throws InterruptedException {
        // chatType selects C2C or Group, userName is the peer id or group id, and userNick is the
        // row prefix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", type).putExtra("userName", peer).putExtra("userNick", "Peer");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Lets the history load (empty) answer before anything new arrives.
        idleFor(300);
        return chat;
    }

    private void type(ChatActivity chat, String text) {
        view(chat, EditText.class).setText(text);
        view(chat, ImageButton.class).performClick();
    }

    /**
     * Breadth-first search from the decor view: remove(0) makes the list a FIFO queue, so the
     * match nearest the root is returned. With no match it fails the test with an AssertionError.
     */
    private static <T extends View> T view(ChatActivity chat, Class<T> kind) {
        List<View> todo = new ArrayList<>();
        todo.add(chat.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (kind.isInstance(v)) {
                return kind.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    // ---- the peer, through the relay's HTTP requests ----

    private String peerLogin() throws Exception {
        // Returns the relay session id that peerSend and peerPoll put in their bodies.
        JSONObject reply = relay("/im/login", JSON.parseObject("{\"user\":\"" + PEER + "\",\"sig\":\"sig-peer\"}"));
        assertEquals(0, reply.getIntValue("code"));
        return reply.getString("session");
    }

    private void peerSend(String session, String type, String to, String text) throws Exception {
        // Builds {"elems":[{"t":"Text","text":...}],"type":type,"to":to}. type is "C2C" with a
        // user id or "Group" with a group id.
        JSONObject msg = JSON.parseObject("{\"elems\":[{\"t\":\"Text\"}]}").fluentPut("type", type).fluentPut("to", to);
        msg.getJSONArray("elems").getJSONObject(0).put("text", text);
        assertEquals(0, relay("/im/send", new JSONObject().fluentPut("session", session).fluentPut("msg", msg)).getIntValue("code"));
    }

    /** The first message the peer's poll brings (the relay holds a poll until one comes). */
    private JSONObject peerPoll(String session) throws Exception {
        // Only the first event is used. Any further events in the same poll are dropped.
        JSONArray events = relay("/im/poll", new JSONObject().fluentPut("session", session)).getJSONArray("events");
        assertFalse("no message reached the peer", events.isEmpty());
        return events.getJSONObject(0).getJSONObject("msg");
    }

    /**
     * The text of the first element whose t is "Text", or null when there is none.
     */
    private static String text(JSONObject msg) {
        for (Object e : msg.getJSONArray("elems")) {
            if ("Text".equals(((JSONObject) e).getString("t"))) {
                return ((JSONObject) e).getString("text");
            }
        }
        return null;
    }

    private JSONObject relay(String path, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // 30 s leaves room for /im/poll, which the relay holds open until a message comes, longer
        // than waitFor's 10 s.
        conn.setReadTimeout(30000);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // HttpURLConnection throws an IOException here for an error status, so a refused request
        // fails the test.
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    // ---- waiting on the main looper ----

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10 s deadline. Each step runs the main looper's due tasks, then sleeps 10 ms to let
        // server threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is evaluated once more, so one that turns true at the deadline still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Like waitFor without a condition: keeps running looper tasks for the whole period so late
     * arrivals show up.
     */
    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Records the users the voice room is told have left. */
    static final class RoomView implements AudioRoomCallback {
        final List<Integer> left = new ArrayList<>();

        @Override
        public void onUserLeft(int userId) {
            left.add(userId);
        }

        /**
         * The room callbacks these tests do not check are left empty.
         */
        @Override public void onSeatTaken(int seat) { }
        @Override public void onAudioRoomLoaded(List<AudioPosition> seats, AudioRoomHost host) { }
        @Override public void onLiveStarted(String snapshot, LiveRoomContribution dayTop, LiveRoomContribution weekTop) { }
        @Override public void onRefresh() { }
        @Override public void onRoomClosed() { }
        @Override public void showError(String error) { }
        @Override public void hideLoading() { }
        @Override public void showToast(String string) { }
    }
}
