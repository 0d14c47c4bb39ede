/*
 * Robolectric tests of the voice-room list and of a voice room, run against a TestSession's
 * server. voiceRoom() seeds anchors and open rooms straight into the server state and returns the
 * live room objects, so assertions on their seats and viewers see the server's later changes.
 * Tapping rows and seats needs the RecyclerViews measured and laid out by layOut(). Started
 * activities are collected with started() and opened by hand. The host's replies are made by
 * calling command handler 6043 directly with a token minted for the anchor. Every wait polls
 * through TestSession.idleUntil with a 10 s limit.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.fragment.AudioRoomListFragment;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import appserver.AppServer;
import appserver.CommandException;
import appserver.CommandHandler;
import appserver.LiveGuestCommands;
import io.agora.rtc.Constants;

/**
 * The voice-room list (AudioRoomActivity, from the live tab's voice-room button): the live voice rooms
 * (6047), entering an open room (6044 token, then the audience room), and a secret room's password;
 * in the room, an application for a seat (6041) that the host refuses or accepts (6043), and the seat freed
 * when its holder leaves (6044 action 2).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    private TestSession session;
    @Before
    public void setUp() throws Exception {
        // A fresh session for each test; tearDown closes its screens and then the session.
        session = new TestSession();
    }

    @After
    public void tearDown() {
        session.closeScreens();
        session.close();
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return session.open(type, intent);
    }

    private JSONObject voiceRoom(String nick, String title, String password) {
        // Each room gets a new anchor user. The tests then edit the returned room object in place
        // to set the title, an empty cover and, for secret rooms, a password.
        int anchor = CallV2ActivityTest.newUser(session, nick, 1, 0);
        JSONObject room = LiveGuestCommands.openRoom(session.server.state(), anchor, 11);
        room.put("name", title);
        room.put("imgUrl", "");
        if (password != null) {
            // A null password leaves the room open, with no password key at all.
            room.put("password", password);
        }
        return room;
    }

    /** The activity started from within 10 s, or null. */
    private static Intent started(Activity from) {
        Intent[] next = {null};
        // The one-element array lets the lambda keep the intent. The left side of the || returns
        // true once one is held, so getNextStartedActivity, which removes the intent it returns,
        // is not called again and the found intent is not lost.
        TestSession.idleUntil(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** Taps a secret room and submits password in the dialog it asks with (which then closes). */
    private static void enterSecret(AudioRoomActivity rooms, RecyclerView list, int position, String password) {
        tapRow(list, position);
        DialogFragment[] dialog = {null};
        // The password dialog is found by the tag "passwordDialog", and the wait lasts until its
        // Dialog exists and is showing, so the views below can be looked up.
        assertTrue("a secret room asks its password", TestSession.idleUntil(() ->
                (dialog[0] = (DialogFragment) rooms.getSupportFragmentManager().findFragmentByTag("passwordDialog")) != null
                        && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        ((EditText) dialog[0].getDialog().findViewById(R.id.passwordView)).setText(password);
        // The confirm button's id is btConfrim, spelled as the layout has it.
        dialog[0].getDialog().findViewById(R.id.btConfrim).performClick();
    }

    private static void tapRow(RecyclerView list, int position) {
        // Lays the list out first; findViewHolderForAdapterPosition returns null for positions
        // that have no bound holder.
        layOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static RecyclerView layOut(RecyclerView list) {
        // A fixed 720x1280 exact size, so the holders that these tests tap are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void listsVoiceRoomsAndEntersOpenAndSecretOnes() throws Exception {
        // Seeded in this order; the test expects the open room at row 0 and the secret room at row
        // 1.
        JSONObject open = voiceRoom("Lena", "Night talk", null);
        JSONObject secret = voiceRoom("Mia", "Friends only", "4321");
        // Signs in only after both rooms exist, so the first list request already sees them.
        session.signIn(open(Activity.class), "13800000041");

        AudioRoomActivity rooms = open(AudioRoomActivity.class);
        RecyclerView list = rooms.findViewById(R.id.swipe_target);
        // Command 6047 must return both rooms.
        assertTrue("rooms listed (6047)", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));

        tapRow(list, 0);
        Intent entered = started(rooms);
        assertNotNull("entered with the room's token (6044)", entered);
        assertTrue(entered.getComponent().getClassName().endsWith("LiveGuestV2Activity"));
        // The room goes to the next screen as the serializable ArrayList extra "audioRooms". Its
        // first element must carry the tapped room's recordId and the token the server issued.
        AudioRoom room = (AudioRoom) ((ArrayList<?>) entered.getSerializableExtra("audioRooms")).get(0);
        assertEquals(open.getIntValue("recordId"), room.getRecordId());
        assertEquals(open.getString("agoraToken"), room.getToken());

        enterSecret(rooms, list, 1, "1111");
        // A wrong password ends in the toast "wrong password"…
        assertTrue(TestSession.idleUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // …and no activity is started.
        assertNull(shadowOf(rooms).getNextStartedActivity());

        enterSecret(rooms, list, 1, "4321");
        entered = started(rooms);
        assertNotNull(entered);
        room = (AudioRoom) ((ArrayList<?>) entered.getSerializableExtra("audioRooms")).get(0);
        assertEquals(secret.getIntValue("recordId"), room.getRecordId());
        // For the secret room, only the token's presence is checked, not its value.
        assertNotNull(room.getToken());
    }

    /** Enters the open voice room voice from the list as me; returns the room screen once its seats are shown. */
    private LiveGuestV2Activity enterVoiceRoom(JSONObject voice, int me) {
        AudioRoomActivity rooms = open(AudioRoomActivity.class);
        RecyclerView list = rooms.findViewById(R.id.swipe_target);
        // Each caller seeds exactly one room before this, so the list waits for a single row.
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        tapRow(list, 0);
        // The intent recorded from the list is opened as a real LiveGuestV2Activity, because
        // Robolectric does not launch it.
        LiveGuestV2Activity room = open(LiveGuestV2Activity.class, started(rooms));
        RecyclerView seats = room.findViewById(R.id.rvAudioRoom);
        // The room is ready once all 8 seats are bound and the server's relay lists this user in
        // the room's groupId group.
        assertTrue("seats (6040)", TestSession.idleUntil(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 8
                && session.server.relay().groupMembers(voice.getString("groupId")).contains(String.valueOf(me)), 10000));
        return room;
    }

    private static void tapSeat(LiveGuestV2Activity room, int position) {
        RecyclerView seats = room.findViewById(R.id.rvAudioRoom);
        // The click handler sits on the seat's avatar, not on the whole item view.
        layOut(seats).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivAvatar).performClick();
    }

    /**
     * Ranks are 1-based, so rank 3 is seats index 2. A freed seat has status 0 and userId 0, and
     * the user is gone from viewers.
     */
    private static void assertFreed(JSONObject voice, int rank, int me) {
        assertFalse(voice.getJSONArray("viewers").contains(me));
        JSONObject seat = voice.getJSONArray("seats").getJSONObject(rank - 1);
        assertEquals("seat " + rank + " freed", 0, seat.getIntValue("status"));
        assertEquals(0, seat.getIntValue("userId"));
    }

    /** The host's answer to userId's application for seat rank (6043: action 1 accepts, 2 refuses), as the host's app sends it. */
    private void hostAnswers(JSONObject voice, int action, int rank, int userId) throws Exception {
        // Mints a random 16-character session token mapped to the room's anchorId, so the request
        // is handled as coming from the host.
        String token = session.server.state().randomText(16);
        session.server.state().tokens.put(token, voice.getIntValue("anchorId"));
        JSONObject req = new JSONObject();
        req.put("_a", token);
        req.put("action", action);
        req.put("rank", rank);
        req.put("userId", userId);
        req.put("recordId", voice.getIntValue("recordId"));
        // Calls the handler directly with the server state, without a network round trip.
        session.server.handler(6043).handle(session.server.state(), req);
    }

    @Test
    public void anApplicationRefusedThenAcceptedSeatsTheAudienceMemberUntilTheyLeave() throws Exception {
        JSONObject voice = voiceRoom("Lena", "Night talk", null);
        int me = session.signIn(open(Activity.class), "13800000042");
        LiveGuestV2Activity room = enterVoiceRoom(voice, me);
        AudioPositionAdapter shown = (AudioPositionAdapter) ((RecyclerView) room.findViewById(R.id.rvAudioRoom)).getAdapter();
        // Index 2 is rank 3. This is the server's own seat object, so the later assertions read
        // the server's current values.
        JSONObject seat3 = voice.getJSONArray("seats").getJSONObject(2);
        // Adapter position 2 is rank 3. The adapter must report this user at rank 3 with status 1
        // while the application waits, and the server seat must hold the same user and status.
        tapSeat(room, 2);
        assertTrue("applying for seat 3 (6041)", TestSession.idleUntil(() -> shown.getPositionByUserId(me) == 3
                && shown.getData().get(2).getStatus() == 1, 10000));
        assertEquals(me, seat3.getIntValue("userId"));
        assertEquals(1, seat3.getIntValue("status"));

        // Action 2 refuses the application. The app must drop the user from the seats (-1), show
        // the refusal toast, and leave the server seat at status 0.
        hostAnswers(voice, 2, 3, me);
        assertTrue("refused (group 11 type 2)", TestSession.idleUntil(() -> shown.getPositionByUserId(me) == -1, 10000));
        assertEquals(room.getString(R.string.anchor_refuse_your_mic_apply), ShadowToast.getTextOfLatestToast());
        assertEquals(0, seat3.getIntValue("status"));

        // Applies again for the same seat and waits until both server and app show it taken.
        tapSeat(room, 2);
        assertTrue(TestSession.idleUntil(() -> seat3.getIntValue("userId") == me && shown.getPositionByUserId(me) == 3, 10000));
        // Action 1 accepts, and status 2 on both sides means seated.
        hostAnswers(voice, 1, 3, me);
        assertTrue("seated (group 11 type 1)", TestSession.idleUntil(() -> shown.getData().get(2).getStatus() == 2, 10000));
        assertEquals(2, seat3.getIntValue("status"));
        // Reads the presenter's rtcEngine and its role field by reflection.
        // CLIENT_ROLE_BROADCASTER shows that the seated user now sends audio.
        Object rtc = ReflectionHelpers.getField(room.audioRoomPresenter, "rtcEngine");
        assertEquals("speaks", Constants.CLIENT_ROLE_BROADCASTER, (int) ReflectionHelpers.<Integer>getField(rtc, "role"));

        // Back leaves the room (6044); the screen must finish and the server must free seat 3 and
        // drop the user from viewers.
        room.onBackPressed();
        assertTrue("left (6044)", TestSession.idleUntil(room::isFinishing, 10000));
        assertFreed(voice, 3, me);
    }

    /** The live tab's voice-room list: a later page whose request fails is asked for again on the next pull-up. */
    @Test
    public void aFailedLaterPageOfTheLiveTabsVoiceRoomsIsAskedForAgain() throws Exception {
        // 11 rooms, so page 1 shows 10 and page 2 must add the last one, for 11 in all.
        for (int i = 0; i < 11; i++) {
            voiceRoom("Host" + i, "Room " + i, null);
        }
        session.signIn(open(Activity.class), "13800000044");
        FragmentActivity host = open(FragmentActivity.class);
        AudioRoomListFragment list = new AudioRoomListFragment();
        // Hosts the live tab's fragment in a bare FragmentActivity; commitNow attaches it at once,
        // so its list view exists for findViewById.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The page 1 wait starts only after the fragment is marked visible.
        list.setUserVisibleHint(true);
        RecyclerView rooms = host.findViewById(R.id.swipe_target);
        assertTrue("page 1", TestSession.idleUntil(() -> rooms.getAdapter().getItemCount() == 10, 10000));

        // Keeps the real 6047 handler so it can be put back after the failure.
        CommandHandler served = session.server.handler(6047);
        // For now, every 6047 request fails with ERR_SERVER "busy", and the app must show that
        // message as a toast.
        session.server.command(6047, (s, r) -> {
            throw new CommandException(AppServer.ERR_SERVER, "busy");
        });
        list.onLoadMore();
        assertTrue(TestSession.idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()), 10000));
        session.server.command(6047, served);
        // With the real handler restored, the next pull-up must ask for page 2 again. A count of
        // 11 shows the failed page was not skipped.
        list.onLoadMore();
        assertTrue("page 2", TestSession.idleUntil(() -> rooms.getAdapter().getItemCount() == 11, 10000));
    }

    /** Back right after the tap: the server has given the seat, the app has not heard yet, and the leave names none. */
    @Test
    public void leavingBeforeTheSeatsReplyStillFreesTheSeat() throws Exception {
        JSONObject voice = voiceRoom("Lena", "Night talk", null);
        int me = session.signIn(open(Activity.class), "13800000043");
        LiveGuestV2Activity room = enterVoiceRoom(voice, me);
        tapSeat(room, 4);
        // Polls the server with Thread.sleep instead of idleUntil. The server gives this user seat
        // rank 5 (index 4), while the app's adapter must still report no seat (-1).
        long end = System.currentTimeMillis() + 10000;
        while (voice.getJSONArray("seats").getJSONObject(4).getIntValue("userId") != me && System.currentTimeMillis() < end) {
            Thread.sleep(10);   // the main looper does not run: the reply waits
        }
        assertEquals(-1, ((AudioPositionAdapter) ((RecyclerView) room.findViewById(R.id.rvAudioRoom)).getAdapter()).getPositionByUserId(me));

        room.onBackPressed();
        assertTrue("left (6044)", TestSession.idleUntil(room::isFinishing, 10000));
        // Even though the leave request named no seat, the server must free rank 5 and drop the
        // user from viewers.
        assertFreed(voice, 5, me);
    }
}
