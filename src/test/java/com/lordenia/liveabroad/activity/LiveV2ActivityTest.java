/*
 * Exercises the host's live screen end to end: going live from a list's button, PK and arena
 * matches, the link-mic auction, the room feed, voice-room seats and cover upload. Every test
 * signs in fresh with camera, audio and storage permissions granted, and each screen it builds is
 * put in screens so stopServer takes it down before the session closes. Time moves two ways: idle
 * and runUntil advance the main looper's clock for the app's timers, while tests shift startTime
 * fields in the server's state to run server clocks ahead. The other party never runs an app:
 * asUser calls a server handler with a fresh token, groupMessage sends through the IM relay, and
 * LiveHostCommands changes the server's records.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import appserver.ImPeer;
import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.BottomUserAdapter;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.faceunity.BeautyRenderer;
import com.lordenia.liveabroad.fragment.AudioRoomListFragment;
import com.lordenia.liveabroad.fragment.MainLiveFragment;
import com.lordenia.liveabroad.popupwindow.ConversationPopup;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.LiveGuestCommands;
import appserver.LiveHostCommands;
import io.agora.kit.media.VideoManager;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

/**
 * The live room, host side: LiveV2Activity with LiveRoomPresenter2 against the server
 * replacement, the IM relay and the RTC stand-in. The second party (a rival anchor, a viewer, a bidder)
 * acts through the server's state, LiveHostCommands' helpers and group messages sent through the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveV2ActivityTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to date ended PKs two and three
     * days back.
     */
    private static final long DAY_MS = 24L * 3600 * 1000;

    /**
     * Created per test in signIn; its server holds every room, user and PK the tests read.
     */
    private TestSession session;
    /**
     * The signed-in host's id; rooms are keyed by it, so room() finds the host's own room.
     */
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        // Granted before any screen starts, so the host screen and the cover flow find camera,
        // audio and storage already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain activity only serves as the context for signing in.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5550001");
    }

    @After
    public void stopServer() {
        // Each screen the test built is paused, stopped and destroyed in lifecycle order, all
        // before the session's server closes.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        session.close();
    }

    /**
     * Filled by hostScreen and by the tests that build their own screens; read only by stopServer.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private LiveV2Activity hostScreen(Intent intent) {
        // setup() runs create, start and resume, so the screen is running when it is returned.
        ActivityController<LiveV2Activity> screen = Robolectric.buildActivity(LiveV2Activity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Runs the main looper, its clock going on 100 ms a step, until done holds or ms (real time) pass. */
    private static boolean runUntil(BooleanSupplier done, long ms) {
        // The limit is real time, not looper time, so it bounds how long the test waits, not how
        // far the app's clock moves.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // 100 ms of looper time per step fires the app timers that fall due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A never-true condition makes idleUntil spend its 10 ms, giving background work time
            // between steps.
            TestSession.idleUntil(() -> false, 10);
        }
        // The result is checked once more, so a condition met on the last step still counts.
        return done.getAsBoolean();
    }

    /** The go-live button of the voice-room list opens the host screen (FileSizeUtils.startLive). */
    private Intent goLiveIntent() {
        // The voice-room list screen is built only to press its go-live button.
        AudioRoomActivity list = Robolectric.buildActivity(AudioRoomActivity.class).setup().get();
        list.findViewById(R.id.golive).performClick();
        Intent next = null;
        // Up to 50 rounds of 20 ms; each round drains the started activities and skips any that
        // are not LiveV2Activity, so another screen started first does not end the search.
        for (int i = 0; i < 50 && next == null; i++) {
            TestSession.idleUntil(() -> false, 20);
            next = shadowOf(list).getNextStartedActivity();
            while (next != null && !LiveV2Activity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(list).getNextStartedActivity();
            }
        }
        assertNotNull("LiveV2Activity started", next);
        return next;
    }

    /** The go-live buttons of the live tab (MainLiveFragment) and of the voice-room tab open the host screen too. */
    @Test
    public void liveTabAndVoiceRoomTabGoLiveButtonsOpenTheHostScreen() {
        // The voice-room tab needs type 11 in its arguments; the live tab takes none.
        AudioRoomListFragment voiceRooms = new AudioRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 11);
        voiceRooms.setArguments(args);
        for (Fragment tab : new Fragment[] {new MainLiveFragment(), voiceRooms}) {
            // Each tab gets its own activity, put in screens so stopServer takes it down.
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            screens.add(screen);
            FragmentActivity main = screen.get();
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.getView().findViewById(R.id.golive).performClick();
            // peek leaves the intent queued, so the next line can take and check it.
            assertTrue(tab.getClass().getSimpleName(), TestSession.idleUntil(() ->
                    shadowOf(main).peekNextStartedActivity() != null, 5000));
            assertEquals(LiveV2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Goes live in video mode with topic; returns the host screen once the room is live. */
    private LiveV2Activity goLive(String topic) {
        // Without a saved cover the next step shows no btStartLive, as the camera cover test
        // checks; saving a path first lets the flow reach the prepare step.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        LiveV2Activity host = hostScreen(goLiveIntent());
        // 300 ms of looper time lets the screen's posted start-up work run before the title is
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) host.findViewById(R.id.etQavTitle)).setText(topic);
        host.findViewById(R.id.btStartLive).performClick();
        // Live means both the server's status and the live layout, recognised by its tvHostId
        // view.
        assertTrue("room live", TestSession.idleUntil(() -> room() != null && "live".equals(room().getString("status"))
                && host.findViewById(R.id.tvHostId) != null, 10000));
        // The group join is awaited as well, since group messages sent later only reach members.
        assertTrue("IM group joined", TestSession.idleUntil(
                () -> session.server.relay().groupMembers(room().getString("groupId")).contains(String.valueOf(me)), 10000));
        return host;
    }

    private JSONObject room() {
        // Null until the host's create request has reached the server.
        return session.server.state().liveRooms.get(me);
    }

    @Test
    public void goLiveCreatesTheRoomJoinsItsChannelAndGroup() {
        // One guard is added before going live, so the guard list (6055) has exactly one entry to
        // show.
        LiveGuestCommands.addGuard(session.server.state(), me, otherUser("guard"), 1);
        LiveV2Activity host = goLive("evening chat");
        JSONObject room = room();
        // Type 1 is the video room goLive makes, against 3 for the arena and 11 for voice rooms
        // below.
        assertEquals(1, room.getIntValue("type"));
        assertEquals("evening chat", room.getString("name"));
        assertTrue("RTC channel joined", TestSession.idleUntil(
                () -> session.server.relay().channelMembers(room.getString("channelId")).contains(me), 10000));
        // The engine is taken from the presenter by reflection; its role field must hold the
        // broadcaster role.
        Object rtc = ReflectionHelpers.getField(ReflectionHelpers.getField(host, "presenter"), "rtcEngine");
        assertEquals("as broadcaster", io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER, (int) ReflectionHelpers.<Integer>getField(rtc, "role"));
        // The host id line is "ID:" followed by the user's id.
        assertEquals("ID:" + me, ((TextView) host.findViewById(R.id.tvHostId)).getText().toString());
        RecyclerView guards = host.findViewById(R.id.rvGuardians);
        // The adapter may still be null before the list is first filled, so both are checked.
        assertTrue("top guards shown (6055)", runUntil(() -> guards.getAdapter() != null && guards.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void theRoomsVirtualUserJoinsTheAvatarRowWithinAMinute() {
        // The visitor is the only user besides the host, and the assertion below expects the
        // server to pick it.
        int visitor = otherUser("visitor");
        // liveVirtualUsers 1 sets the server's config to one virtual user per room.
        session.server.state().config.put("liveVirtualUsers", 1);
        LiveV2Activity host = goLive("");
        RecyclerView avatars = host.findViewById(R.id.recyclerViewUserLevelTop);
        // Right after going live the row is empty; only looper time brings the virtual user.
        assertEquals(0, avatars.getAdapter().getItemCount());
        idle(60);
        assertTrue("virtual user shown (group 8)", runUntil(() -> avatars.getAdapter().getItemCount() == 1, 10000));
        assertEquals(visitor, ((BottomUserAdapter) avatars.getAdapter()).getData().get(0).getUserId());
    }

    /** A second user in the server's state (an anchor or a viewer). */
    private int otherUser(String nick) {
        // Each user takes the next value of the state's shared counter, so two calls never return
        // the same id.
        int id = session.server.state().nextId.incrementAndGet();
        JSONObject user = new JSONObject();
        user.put("userId", id);
        user.put("nick", nick);
        user.put("headImg", "");
        session.server.state().users.put(id, user);
        return id;
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs what falls due; no real time
        // is waited, so results from the server are then awaited with runUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void endLiveConfirmsEndsTheRoomAndShowsTheSummary() throws Exception {
        LiveV2Activity host = goLive("");
        // 30 of income for the host, which the summary must report.
        LiveHostCommands.addIncome(session.server, me, 30);
        JSONObject enter = new JSONObject();
        enter.put("action", 1);
        enter.put("anchorId", me);
        // A viewer enters through 6017 with action 1, which makes the summary's people count 1.
        asUser(otherUser("viewer"), 6017, enter);
        // startTime moved back 3,725,000 ms, that is 1 h 2 min 5 s, so the duration reads 1:02:05
        // plus the test's own running time.
        room().put("startTime", room().getLongValue("startTime") - 3725000);
        // Closing the video room asks for confirmation first; button1 is the dialog's positive
        // button.
        host.findViewById(R.id.ivClose).performClick();
        TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue("summary opened", TestSession.idleUntil(() -> "ended".equals(room().getString("status"))
                && shadowOf(host).peekNextStartedActivity() != null, 10000));
        Intent summary = shadowOf(host).getNextStartedActivity();
        assertEquals(QavCloseActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(30, summary.getIntExtra("income", -1));
        // The summary carries the server's endTime exactly.
        assertEquals(room().getLongValue("endTime"), summary.getLongExtra("endTime", -1));
        idle(1);
        // The host screen finishes itself after starting the summary.
        assertTrue(host.isFinishing());
        ActivityController<QavCloseActivity> close = Robolectric.buildActivity(QavCloseActivity.class, summary).setup();
        screens.add(close);
        long duration = summary.getLongExtra("duration", -1);
        // The range 3725 to 3744 allows up to about 20 s of test time on top of the 3725 s shift.
        assertTrue("live for 1:02:05 and the test's own seconds: " + duration, duration >= 3725 && duration < 3745);
        assertTrue(((TextView) close.get().findViewById(R.id.tvCloseDuration)).getText().toString().startsWith("1:02:"));
        assertEquals("1", ((TextView) close.get().findViewById(R.id.tvClosePeopleNum)).getText().toString());
        assertEquals("30", ((TextView) close.get().findViewById(R.id.tvCloseIncome)).getText().toString());
    }

    /** Anchor other, live, invites the host to a PK (6022); returns the PK's id once the host sees the invite. */
    private String invitedToPk(LiveV2Activity host, int other) throws Exception {
        // The rival needs a live video room of its own for the invite.
        LiveGuestCommands.openRoom(session.server.state(), other, 1);
        // invitePk makes the rival's 6022 request to the host and returns the PK's id.
        String maltId = LiveHostCommands.invitePk(session.server, other, me);
        // The invite shows as the "pk-apply-dialog" fragment on the host's screen.
        assertTrue("invite shown", TestSession.idleUntil(
                () -> host.getSupportFragmentManager().findFragmentByTag("pk-apply-dialog") != null, 10000));
        return maltId;
    }

    @Test
    public void acceptedPkPollsItsScoresAndEndsWhenItsTimeIsUp() throws Exception {
        // A 30 s PK, so the startTime shift below leaves only seconds of it.
        session.server.state().config.put("pkTime", 30);
        LiveV2Activity host = goLive("");
        int other = otherUser("rival");
        String maltId = invitedToPk(host, other);
        DialogFragment invite = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("pk-apply-dialog");
        // tvConfirm accepts the invite.
        invite.getDialog().findViewById(R.id.tvConfirm).performClick();
        View pkBox = host.findViewById(R.id.pkLayout);
        TextView linkButton = host.findViewById(R.id.ivLinkMicButton);
        // Started means status 1 on the server and the link button now reading cancel.
        assertTrue("PK started", runUntil(() -> session.server.state().livePks.get(maltId).getIntValue("status") == 1
                && host.getString(R.string.cancel).contentEquals(linkButton.getText()), 10000));
        assertEquals(View.VISIBLE, pkBox.getVisibility());

        // the countdown polls the scores (6036) every 10 s while the PK goes on
        LiveHostCommands.addIncome(session.server, other, 40);
        // Ten seconds of looper time reach the next 6036 poll.
        idle(10);
        TextView rivalScore = host.findViewById(R.id.tvFansNum);
        assertTrue("score polled", runUntil(() -> "40".equals(rivalScore.getText().toString()), 10000));
        // The PK is still running after the poll: status stays 1.
        assertEquals(1, session.server.state().livePks.get(maltId).getIntValue("status"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.chronometer).getVisibility());

        // 25 s more pass on the server: the next poll leaves 5 s, and the host's PK clock ends the PK (6025)
        JSONObject pk = session.server.state().livePks.get(maltId);
        // The server measures startTime in real time, so only this shift moves its PK clock;
        // idle() moves only the app's.
        pk.put("startTime", pk.getLongValue("startTime") - 25000);
        idle(10);
        // The box hides when the PK ends; status 3 on the server marks it ended.
        assertTrue("PK ended at its time", runUntil(() -> pkBox.getVisibility() == View.GONE, 15000));
        assertEquals(3, session.server.state().livePks.get(maltId).getIntValue("status"));
    }

    @Test
    public void refusedPkInviteStartsNoPk() throws Exception {
        LiveV2Activity host = goLive("");
        int other = otherUser("rival");
        String maltId = invitedToPk(host, other);
        DialogFragment invite = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("pk-apply-dialog");
        // tvCancel refuses the invite.
        invite.getDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue("refused (6023 status 2)", runUntil(() -> session.server.state().livePks.get(maltId).getIntValue("status") == 2
                && host.getSupportFragmentManager().findFragmentByTag("pk-apply-dialog") == null, 10000));
        idle(1);
        // Checked after a second of looper time so a late start would show; not VISIBLE covers
        // both GONE and INVISIBLE.
        assertTrue(host.findViewById(R.id.pkLayout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void onlyTheIsArenaExtraStartsAnArena() {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        // isArena false plus an extra "from" still gives the normal flow; only isArena true
        // changes it.
        Intent withExtras = goLiveIntent().putExtra("isArena", false).putExtra("from", "list");
        LiveV2Activity host = hostScreen(withExtras);
        idle(1);
        host.findViewById(R.id.btStartLive).performClick();
        assertTrue("room live", TestSession.idleUntil(() -> room() != null && "live".equals(room().getString("status")), 10000));
        // Type 1, the same video room goLive makes.
        assertEquals(1, room().getIntValue("type"));
    }

    @Test
    public void arenaExtraCreatesAnArenaRoomWithoutThePrepareStep() {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        // With isArena true the room is created without any tap on btStartLive.
        LiveV2Activity host = hostScreen(goLiveIntent().putExtra("isArena", true));
        assertTrue("arena room", TestSession.idleUntil(() -> room() != null, 10000));
        // Type 3 is the arena room, and its match dialog waits for a rival.
        assertEquals(3, room().getIntValue("type"));
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("matchDialog"));
    }

    @Test
    public void arenaMeetsTheNextArenaAnchorAndShowsTheResultWhenItsTimeIsUp() throws Exception {
        session.server.state().config.put("pkTime", 30);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        LiveV2Activity host = hostScreen(goLiveIntent().putExtra("isArena", true));
        // Waiting means the arena room exists and the host is in its group, so the rival's notices
        // can reach it.
        assertTrue("arena room waiting", runUntil(() -> room() != null
                && session.server.relay().groupMembers(room().getString("groupId")).contains(String.valueOf(me)), 10000));
        int rival = otherUser("rival");
        JSONObject create = new JSONObject();
        create.put("type", 3);
        // The rival creates its arena through 6013 with type 3, with no screen of its own.
        asUser(rival, 6013, create);
        // Only one PK exists in the state at this point, so the first value is this arena.
        JSONObject arena = session.server.state().livePks.values().iterator().next();
        View pkBox = host.findViewById(R.id.pkLayout);
        assertTrue("arena started by the waiting anchor (C2C 10, 6033)", runUntil(() -> arena.getIntValue("status") == 1
                && pkBox.getVisibility() == View.VISIBLE, 10000));
        // The rival's nick shows as the opponent.
        assertEquals("rival", ((TextView) host.findViewById(R.id.tvNickname)).getText().toString());
        // the C2C 10 notice carried the relay tokens encoded with 1000's hanzis table; the RTC relay got them decoded
        TIMMessage notice = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(rival)).getLastMsg();
        JSONObject tokens = JSONObject.parseObject(new String(((TIMCustomElem) notice.getElement(0)).getData(), StandardCharsets.UTF_8));
        JSONObject rivalRoom = session.server.state().liveRooms.get(rival);
        // The carried tokens differ from the rooms' tokens, while the relay configuration below
        // holds the rooms' own tokens.
        assertNotEquals(room().getString("agoraToken"), tokens.getString("src_agora_token"));
        assertNotEquals(rivalRoom.getString("agoraToken"), tokens.getString("agora_token"));
        // The source is the host's room; the destination is keyed by the rival's channelId.
        ChannelMediaRelayConfiguration relayed = ((RtcEngine) ReflectionHelpers.getField(
                ReflectionHelpers.getField(host, "presenter"), "rtcEngine")).getChannelMediaRelayConfiguration();
        assertEquals(room().getString("agoraToken"), relayed.getSrcChannelMediaInfo().token);
        assertEquals(rivalRoom.getString("agoraToken"), relayed.getDestChannelMediaInfos().get(rivalRoom.getString("channelId")).token);

        // the arena's time runs out: the next score poll (6037) ends it, and the host sees the result
        LiveHostCommands.addIncome(session.server, rival, 40);
        // The shift equals the whole 30 s pkTime, so the arena's time is up on the server.
        arena.put("startTime", arena.getLongValue("startTime") - 30000);
        idle(10);
        assertTrue("result shown", runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("pk-result-dialog") != null, 15000));
        // Status 3 marks the arena ended.
        assertEquals(3, arena.getIntValue("status"));
        assertEquals(View.GONE, pkBox.getVisibility());
    }

    @Test
    public void pkRuleShowsTheServersRule() {
        // pkRule in the server's config is the text 6030 returns.
        session.server.state().config.put("pkRule", "Most gifts in five minutes wins.");
        LiveV2Activity host = goLive("");
        host.findViewById(R.id.tvPkRule).performClick();
        assertTrue("rule shown", TestSession.idleUntil(() -> {
            // The rule appears in a PopupWindow, found as the application's latest one.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }, 10000));
        TextView rule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvRule);
        assertEquals("Most gifts in five minutes wins.", rule.getText().toString());
        // the rule is kept with its version (6030 maltNotice), which the next request sends
        assertEquals(1, PreferenceUtils.get(host, "pk_version", -1));
        assertEquals("Most gifts in five minutes wins.", PreferenceUtils.get(host, "pk_rule", ""));
    }

    @Test
    public void beautyPanelOpensAndItsLevelReachesTheRenderer() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is GL ES 2.0 in reqGlEsVersion's encoding, major version in the high 16 bits;
        // the device reports it before the screen is built.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        LiveV2Activity host = hostScreen(goLiveIntentWithCover());
        idle(1);
        View panel = host.findViewById(R.id.faceunity_control);
        // The panel's starting visibility is not assumed; the test only needs the tap to flip it.
        int before = panel.getVisibility();
        host.findViewById(R.id.setFilterMakeup).performClick();
        int shown = panel.getVisibility();
        assertTrue("panel toggled", (before == View.VISIBLE) != (shown == View.VISIBLE));

        // the user lowers the level one step on the panel's bar: the renderer draws at that level
        BeautyRenderer renderer = ReflectionHelpers.getField(beauty(host), "beautyRenderer");
        // The level bar is the panel's first child.
        SeekBar level = (SeekBar) ((ViewGroup) panel).getChildAt(0);
        int full = level.getProgress();
        // onKeyDown with DPAD_LEFT lowers the SeekBar by one key step.
        level.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(level.getProgress() < full);
        // The renderer takes progress as a fraction of 100: progress 95 gives level 0.95, compared
        // within 0.001.
        assertEquals(level.getProgress() / 100f, renderer.getLevel(), 0.001f);

        idle(1);
        host.findViewById(R.id.setFilterMakeup).performClick();
        // A second tap restores the starting visibility.
        assertEquals(before == View.VISIBLE, panel.getVisibility() == View.VISIBLE);
    }

    /** The presenter's camera and beauty pipeline (LiveBeautyController). */
    private static Object beauty(LiveV2Activity host) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(host, "presenter"), "agoraRenderer");
    }

    @Test
    public void cameraButtonSwitchesToTheOtherCamera() {
        LiveV2Activity host = hostScreen(goLiveIntentWithCover());
        idle(1);
        // The camera is the videoManager inside the same pipeline as the renderer.
        VideoManager camera = ReflectionHelpers.getField(beauty(host), "videoManager");
        // Capture runs with the front camera first.
        assertTrue(camera.isCapturing() && camera.isFrontCamera());
        host.findViewById(R.id.setCamera).performClick();
        assertFalse("back camera", camera.isFrontCamera());
        idle(1);
        host.findViewById(R.id.setCamera).performClick();
        assertTrue("front camera again", camera.isFrontCamera());
    }

    private Intent goLiveIntentWithCover() {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        return goLiveIntent();
    }

    /**
     * Opens the link-mic queue (6056), lets bidder bid, waits out the auction time (6059 chooses the winner)
     * and puts the winner on the mic (group 23) for a 30 s turn; returns the turn's guestLiveId.
     */
    private String winnerOnMic(LiveV2Activity host, int bidder) throws Exception {
        // One button opens and closes the queue; its text reads close while the queue is open.
        TextView openClose = host.findViewById(R.id.tvOpenClose);
        openClose.performClick();
        assertTrue("queue open", runUntil(() -> room().getIntValue("auctionStatus") == 1
                && host.getString(R.string.close).contentEquals(openClose.getText()), 10000));
        // the queue notice (group 20) reaches the room first: the app reads one message per IM batch
        runUntil(() -> false, 1000);

        // The 120 bid goes to the server through LiveHostCommands.bid.
        LiveHostCommands.bid(session.server, me, bidder, "120");
        JSONObject param = new JSONObject();
        param.put("group_custom_userid", bidder);
        param.put("group_custom_usernick", "bidder");
        // Group message 21 names the next bidder to the room; the host screen shows it in
        // tvNextNick.
        groupMessage(bidder, 21, param, null);
        TextView nextNick = host.findViewById(R.id.tvNextNick);
        assertTrue("next bidder shown", runUntil(() -> "bidder".equals(nextNick.getText().toString()), 10000));

        // the auction time runs out: the winner (6059) gets the turn
        idle(16);
        assertTrue("winner chosen", runUntil(() -> room().getJSONObject("guestLive") != null
                && !host.linkMicManager.isBidPending(), 10000));
        // The server's guestLive record holds the turn's id.
        String guestLiveId = room().getJSONObject("guestLive").getString("guestLiveId");
        assertEquals(bidder, room().getJSONObject("guestLive").getIntValue("userId"));

        JSONObject mic = new JSONObject();
        mic.put("group_custom_userid", bidder);
        mic.put("group_custom_usernick", "bidder");
        mic.put("guestLiveId", guestLiveId);
        // A 30 s turn with a 5 s protectDuration.
        mic.put("duration", 30);
        mic.put("protectDuration", 5);
        // Group message 23 puts the winner on the mic on the host's screen.
        groupMessage(bidder, 23, mic, null);
        TextView currentNick = host.findViewById(R.id.tvCurrentNick);
        assertTrue("winner on the mic", runUntil(() -> "bidder".equals(currentNick.getText().toString()), 10000));
        return guestLiveId;
    }

    @Test
    public void auctionTurnEndsWhenNoBidderIsPending() throws Exception {
        // auctionTime 15, as winnerOnMic expects.
        session.server.state().config.put("auctionTime", 15);
        LiveV2Activity host = goLive("");
        String guestLiveId = winnerOnMic(host, otherUser("bidder"));
        // the queue stays open while the winner holds the mic
        TextView openClose = host.findViewById(R.id.tvOpenClose);
        openClose.performClick();
        // The queue does not close while the mic is taken: the tap shows a toast and auctionStatus
        // stays 1.
        assertEquals(host.getString(R.string.current_mic_is_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, room().getIntValue("auctionStatus"));
        // nobody bids for the next turn: 10 s before the end the winner request (6059) finds none
        idle(21);
        assertTrue("next winner asked", runUntil(() -> !host.linkMicManager.isBidPending(), 10000));
        // Ten more seconds reach the turn's end.
        idle(10);
        assertTrue("turn ended (6061 endType 1)", runUntil(() -> room().getJSONObject("guestLive") == null, 10000));
        // The ended turn moves into guestLives with endType 1.
        JSONObject ended = room().getJSONArray("guestLives").getJSONObject(0);
        assertEquals(guestLiveId, ended.getString("guestLiveId"));
        assertEquals(1, ended.getIntValue("endType"));
        // with the mic free (the app has the 6061 reply) the queue closes (6057)
        assertTrue(runUntil(() -> host.linkMicManager.getWinner() == null, 10000));
        openClose.performClick();
        // Closed means auctionStatus 0 and the button no longer reading close.
        assertTrue("queue closed", runUntil(() -> room().getIntValue("auctionStatus") == 0
                && !host.getString(R.string.close).contentEquals(openClose.getText()), 10000));
    }

    @Test
    public void hangUpEndsTheWinnersTurn() throws Exception {
        session.server.state().config.put("auctionTime", 15);
        LiveV2Activity host = goLive("");
        int bidder = otherUser("bidder");
        String guestLiveId = winnerOnMic(host, bidder);
        // Six seconds, one past the 5 s protectDuration set in winnerOnMic, pass before the host
        // taps hang-up.
        idle(6);
        // ivCurrentMic opens a confirmation; button1 confirms it.
        host.findViewById(R.id.ivCurrentMic).performClick();
        assertTrue("hang-up asked", runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue("turn ended (6061 endType 2)", runUntil(() -> room().getJSONObject("guestLive") == null, 10000));
        JSONObject ended = room().getJSONArray("guestLives").getJSONObject(0);
        assertEquals(guestLiveId, ended.getString("guestLiveId"));
        // endType 2 marks a hang-up by the host, against 1 for a turn that ran out.
        assertEquals(2, ended.getIntValue("endType"));
    }

    /** A group message as the IM relay delivers it from userId (custom element, and text when given). */
    private void groupMessage(int from, int type, JSONObject param, String text) {
        JSONObject msg = new JSONObject();
        msg.put("group_custom_type", type);
        msg.put("param", param);
        // With no text only the custom element is sent; otherwise the text goes too, which chat
        // rows of type 0 show.
        if (text == null) {
            // true addresses the room's group, which needs room() to exist; the inbox test passes
            // false to reach a single user.
            session.server.relay().sendSystem(String.valueOf(from), room().getString("groupId"), true, msg.toJSONString());
        } else {
            session.server.relay().sendSystem(String.valueOf(from), room().getString("groupId"), true, msg.toJSONString(), text);
        }
    }

    @Test
    public void roomFeedShowsChatAndTheViewersAvatars() {
        LiveV2Activity host = goLive("");
        int viewer = otherUser("viewer");
        JSONObject sender = new JSONObject();
        sender.put("group_custom_userid", viewer);
        sender.put("group_custom_usernick", "viewer");
        RecyclerView avatars = host.findViewById(R.id.recyclerViewUserLevelTop);

        // Type 6 is a join, which adds the viewer's avatar.
        groupMessage(viewer, 6, sender, null);
        assertTrue("join shown in the avatar row", runUntil(() -> avatars.getAdapter().getItemCount() == 1, 10000));

        ListView chat = host.findViewById(R.id.chatroom_listview);
        // Rows are counted first, since the list may already hold entries such as room notices.
        int rows = chat.getAdapter().getCount();
        // Type 0 with text is a chat line.
        groupMessage(viewer, 0, sender, "hello host");
        assertTrue("chat shown", runUntil(() -> chat.getAdapter().getCount() == rows + 1, 10000));
        assertEquals("hello host", ((ImLvbItem) chat.getAdapter().getItem(rows)).getMsgContent());

        // Type 7 is a leave, which removes the avatar.
        groupMessage(viewer, 7, sender, null);
        assertTrue("leave removes the avatar", runUntil(() -> avatars.getAdapter().getItemCount() == 0, 10000));
    }

    @Test
    public void avatarRowKeepsTheTenNewestViewers() {
        LiveV2Activity host = goLive("");
        RecyclerView avatars = host.findViewById(R.id.recyclerViewUserLevelTop);
        List<Integer> shown = new ArrayList<>();
        // Eleven viewers for a row of ten, so one must drop out.
        int[] viewers = new int[11];
        for (int i = 0; i < viewers.length; i++) {
            viewers[i] = otherUser("viewer" + i);
            JSONObject sender = new JSONObject();
            sender.put("group_custom_userid", viewers[i]);
            sender.put("group_custom_usernick", "viewer" + i);
            groupMessage(viewers[i], 6, sender, null);
        }
        // The ids are read again on each poll until the eleventh, viewers[10], is in the row.
        assertTrue("last join shown", runUntil(() -> {
            shown.clear();
            for (UserComparable user : ((BottomUserAdapter) avatars.getAdapter()).getData()) {
                shown.add(user.getUserId());
            }
            return shown.contains(viewers[10]);
        }, 10000));
        // With ten shown and viewers[10] among them, viewers[0] is the one dropped.
        assertEquals(10, shown.size());
        assertFalse("the oldest is dropped", shown.contains(viewers[0]));
    }

    @Test
    public void roomFeedShowsSystemTextDanmakuManagerChangesAndTheWinnerMarquee() {
        LiveV2Activity host = goLive("");
        int viewer = otherUser("viewer");
        ListView chat = host.findViewById(R.id.chatroom_listview);
        JSONObject system = new JSONObject();
        // The text and its English form are the same string, so the check holds in either
        // language.
        system.put("system_text", "Be kind in this room");
        system.put("system_text_en", "Be kind in this room");
        groupMessage(viewer, 2, system, null);
        assertTrue("system text listed (2)", runUntil(() -> java.util.stream.IntStream.range(0, chat.getAdapter().getCount())
                .anyMatch(i -> "Be kind in this room".equals(((ImLvbItem) chat.getAdapter().getItem(i)).getSystem_text())), 10000));

        JSONObject bullet = new JSONObject();
        bullet.put("group_custom_usernick", "viewer");
        bullet.put("group_custom_anchornick", "host");
        bullet.put("bullet_screen_text", "hello everyone");
        groupMessage(viewer, 3, bullet, null);
        // Type 3 makes the danmaku view visible with the bullet text.
        assertTrue("danmaku shown (3)", runUntil(() -> host.findViewById(R.id.danmakuView).getVisibility() == View.VISIBLE, 10000));

        JSONObject manager = new JSONObject();
        manager.put("group_custom_userid", viewer);
        manager.put("action", 1);
        groupMessage(viewer, 19, manager, null);
        TextView banner = host.findViewById(R.id.userInContent);
        // The banner text is the set_manager string filled with the viewer's id.
        String made = host.getString(R.string.set_manager, String.valueOf(viewer));
        assertTrue("manager set (19)", runUntil(() -> made.contentEquals(banner.getText()), 10000));
        // The same message with action 2 revokes the manager.
        manager.put("action", 2);
        groupMessage(viewer, 19, manager, null);
        String revoked = host.getString(R.string.cancle_manager, String.valueOf(viewer));
        assertTrue("manager revoked (19)", runUntil(() -> revoked.contentEquals(banner.getText()), 10000));

        JSONObject winner = new JSONObject();
        winner.put("malt_winner_text", "viewer won the auction");
        groupMessage(viewer, 18, winner, null);
        TextView marquee = host.findViewById(R.id.noticeView);
        // Type 18 shows its text in the notice marquee.
        assertTrue("winner marquee (18)", runUntil(() -> marquee.getVisibility() == View.VISIBLE
                && "viewer won the auction".contentEquals(marquee.getText()), 10000));
    }

    /** A platform notice to the host (4, popup 4) leaves the channel; its OK closes the room screen. */
    @Test
    public void platformNoticeClosesTheHostsRoom() {
        LiveV2Activity host = goLive("");
        String channel = room().getString("channelId");
        assertTrue(runUntil(() -> session.server.relay().channelMembers(channel).contains(me), 10000));
        JSONObject notice = new JSONObject();
        // The notice targets the host's own id with popup_type 4.
        notice.put("group_custom_userid", me);
        notice.put("popup_type", 4);
        notice.put("popup_text", "This live breaks the rules");
        notice.put("popup_text_en", "This live breaks the rules");
        groupMessage(otherUser("admin"), 4, notice, null);
        assertTrue("warning shown", runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The channel is left before the OK tap.
        assertTrue("channel left", runUntil(() -> !session.server.relay().channelMembers(channel).contains(me), 10000));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // OK finishes the host screen.
        assertTrue(runUntil(host::isFinishing, 5000));
    }

    /** Goes live in an open voice room (mode 11); returns the host screen once its channel is joined. */
    private LiveV2Activity goLiveVoiceRoom() {
        return goLiveVoiceRoom(null);
    }

    /** The same in a password room when password is given. */
    private LiveV2Activity goLiveVoiceRoom(String password) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        LiveV2Activity host = hostScreen(goLiveIntent());
        idle(1);
        // tvAudioRoom switches the prepare step to a voice room before starting.
        host.findViewById(R.id.tvAudioRoom).performClick();
        host.findViewById(R.id.btStartLive).performClick();
        assertTrue("room type dialog", runUntil(
                () -> host.getSupportFragmentManager().findFragmentByTag("AudioLiveTypeSelectDialog") != null, 5000));
        DialogFragment type = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("AudioLiveTypeSelectDialog");
        // A null password means an open room; otherwise the password dialog takes the given text.
        if (password == null) {
            type.getDialog().findViewById(R.id.tvOpenRoom).performClick();
        } else {
            type.getDialog().findViewById(R.id.tvPasswordRoom).performClick();
            assertTrue("password asked", runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("PasswordDialog") != null, 5000));
            DialogFragment ask = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PasswordDialog");
            ((EditText) ask.getDialog().findViewById(R.id.passwordView)).setText(password);
            ask.getDialog().findViewById(R.id.btConfrim).performClick();
        }
        // Live means type 11 with the host in both the RTC channel and the IM group.
        assertTrue("voice room live", runUntil(() -> room() != null && room().getIntValue("type") == 11
                && session.server.relay().channelMembers(room().getString("channelId")).contains(me)
                && session.server.relay().groupMembers(room().getString("groupId")).contains(String.valueOf(me)), 10000));
        return host;
    }

    @Test
    public void voiceRoomOpensItsSeatsAndClosesItsRoom() throws Exception {
        LiveV2Activity host = goLiveVoiceRoom();
        // A voice room lists 8 seats.
        assertEquals(8, ((RecyclerView) host.findViewById(R.id.rvAudioRoom)).getAdapter().getItemCount());
        // the counts poll (6019, 10 s after the start) shows the group's listeners and the room's income
        try (ImPeer listener = new ImPeer(session.server, String.valueOf(otherUser("listener")))) {
            // One listener joins the group, and income 30 is written on the room record for the
            // counts poll.
            listener.joinGroup(room().getString("groupId"));
            room().put("income", 30);
            TextView watchers = host.findViewById(R.id.tvWatcher);
            TextView diamonds = host.findViewById(R.id.tvDiamondNum);
            // Up to 15 s of real time, since the first poll comes 10 s after the start.
            assertTrue("counts shown", runUntil(() -> "1".contentEquals(watchers.getText()) && "30".contentEquals(diamonds.getText()), 15000));
        }

        // Unlike the video room, closing here needs no confirmation tap.
        host.findViewById(R.id.ivClose).performClick();
        assertTrue("room closed", runUntil(() -> "ended".equals(room().getString("status")), 10000));
    }

    @Test
    public void passwordVoiceRoomKeepsThePasswordTheHostChose() {
        goLiveVoiceRoom("2580");
        // The server stores the password exactly as typed.
        assertEquals("2580", room().getString("password"));
    }

    @Test
    public void voiceRoomInboxShowsTheUnreadBadgeAndListsNewPrivateMessages() {
        LiveV2Activity host = goLiveVoiceRoom();
        int fan = otherUser("fan");
        // false sends a C2C message to the host's id rather than a group message.
        session.server.relay().sendSystem(String.valueOf(fan), String.valueOf(me), false, "hi host");
        assertTrue("message received", runUntil(() -> TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, String.valueOf(fan)).getUnreadMessageNum() == 1, 10000));
        host.findViewById(R.id.flIMMessage).performClick();
        assertTrue("inbox open", runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ConversationPopup
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000));
        // The unread badge shows while the inbox is open.
        assertEquals(View.VISIBLE, host.findViewById(R.id.tvMsgUnRead).getVisibility());

        ConversationPopup inbox = (ConversationPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("the fan's conversation listed", 1, inbox.getConversations().size());
        assertEquals(String.valueOf(fan), inbox.getConversations().get(0).getPeer());
        assertEquals("hi host", inbox.getConversations().get(0).getLastMessage());
        // the fan's next message updates that row: the conversation is not listed again
        session.server.relay().sendSystem(String.valueOf(fan), String.valueOf(me), false, "are you there?");
        assertTrue(runUntil(() -> "are you there?".equals(inbox.getConversations().get(0).getLastMessage()), 10000));
        assertEquals(1, inbox.getConversations().size());
        // another user's message adds a row
        int other = otherUser("other fan");
        session.server.relay().sendSystem(String.valueOf(other), String.valueOf(me), false, "hello?");
        assertTrue(runUntil(() -> inbox.getConversations().size() == 2, 10000));
        assertTrue(inbox.getConversations().stream().anyMatch(c -> c.getPeer().equals(String.valueOf(other))
                && "hello?".equals(c.getLastMessage())));
    }

    /** A request of userId's own app (cmd with params), as the server takes it. */
    private JSONObject asUser(int userId, int cmd, JSONObject params) throws Exception {
        // A fresh 16-character token maps to userId, so the handler takes the request as that
        // user.
        String token = session.server.state().randomText(16);
        session.server.state().tokens.put(token, userId);
        // params gains the token under "_a", so the caller's object is changed by the call.
        params.put("_a", token);
        // The handler is called directly as a method on the server's state.
        return session.server.handler(cmd).handle(session.server.state(), params);
    }

    /** The laid-out row of the seat at position. */
    private static View seatRow(RecyclerView seats, int position) {
        // Measured at 720 x 1280 and laid out on each call, so the view holders match the
        // adapter's current data.
        seats.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        seats.layout(0, 0, 720, 1280);
        return seats.findViewHolderForAdapterPosition(position).itemView;
    }

    /** userId applies for seat rank (6041) from its own app. */
    private void apply(int userId, int rank) throws Exception {
        JSONObject take = new JSONObject();
        take.put("rank", rank);
        // The request names the room's current recordId.
        take.put("recordId", room().getIntValue("recordId"));
        asUser(userId, 6041, take);
    }

    private JSONObject seat(int rank) {
        // Ranks are 1-based and stored 0-based: seat(2) is index 1, the same row as seatRow(seats,
        // 1) and getData().get(1).
        return room().getJSONArray("seats").getJSONObject(rank - 1);
    }

    @Test
    public void hostRefusesOneApplicationAcceptsAnotherThenMutesAndRemovesTheSpeaker() throws Exception {
        LiveV2Activity host = goLiveVoiceRoom();
        int listener = otherUser("listener");
        int other = otherUser("other");
        // The listener applies for seat 2, the other user for seat 3.
        apply(listener, 2);
        apply(other, 3);
        RecyclerView seats = host.findViewById(R.id.rvAudioRoom);
        AudioPositionAdapter shown = (AudioPositionAdapter) seats.getAdapter();
        // Status 1 on seat 2 marks an application waiting.
        assertTrue("applications shown (group 16)", runUntil(() -> shown.getPositionByUserId(listener) == 2
                && shown.getPositionByUserId(other) == 3 && shown.getData().get(1).getStatus() == 1, 10000));
        // The refuse button shows on a waiting application.
        assertEquals(View.VISIBLE, seatRow(seats, 2).findViewById(R.id.btRefuse).getVisibility());

        // Row 2 is seat 3, so this refuses the other user.
        seatRow(seats, 2).findViewById(R.id.btRefuse).performClick();
        assertTrue("seat 3 refused (6043, group 11 type 2)", runUntil(() -> shown.getPositionByUserId(other) == -1
                && seat(3).getIntValue("status") == 0, 10000));
        // btOption on a waiting seat accepts it.
        seatRow(seats, 1).findViewById(R.id.btOption).performClick();
        assertTrue("seat 2 accepted (6043, group 11 type 1)", runUntil(() -> shown.getData().get(1).getStatus() == 2
                && seat(2).getIntValue("status") == 2, 10000));
        // Once the seat is taken, refuse is hidden.
        assertEquals(View.GONE, seatRow(seats, 1).findViewById(R.id.btRefuse).getVisibility());

        seatRow(seats, 1).findViewById(R.id.ivMute).performClick();
        assertTrue("seat 2 muted (6045, group 15)", runUntil(() -> shown.getData().get(1).isIsforbid(), 10000));
        // btOption on a seated speaker frees the seat.
        seatRow(seats, 1).findViewById(R.id.btOption).performClick();
        assertTrue("seat 2 freed (6045, group 15)", runUntil(() -> shown.getPositionByUserId(listener) == -1
                && seat(2).getIntValue("status") == 0, 10000));
        assertEquals(0, seat(2).getIntValue("userId"));
    }

    /** The host's gift button on a taken seat gives to its speaker (type 8) from the host's gold. */
    @Test
    public void hostGivesAGiftToASpeakersSeat() throws Exception {
        LiveV2Activity host = goLiveVoiceRoom();
        int speaker = otherUser("speaker");
        apply(speaker, 2);
        RecyclerView seats = host.findViewById(R.id.rvAudioRoom);
        AudioPositionAdapter shown = (AudioPositionAdapter) seats.getAdapter();
        assertTrue("application shown", runUntil(() -> shown.getPositionByUserId(speaker) == 2, 10000));
        seatRow(seats, 1).findViewById(R.id.btOption).performClick();
        assertTrue("seated", runUntil(() -> shown.getData().get(1).getStatus() == 2, 10000));
        // The host's gold is set to 500 in both the server record and the app session.
        session.server.state().users.get(me).put("gold", 500);
        com.lordenia.liveabroad.application.AppStatus.getUserSession().setGold(500);

        // The popup shown before the tap lets sendGiftFromNewPanel tell the new gift panel apart
        // from it.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        seatRow(seats, 1).findViewById(R.id.ivGift).performClick();
        LiveGuestV2ActivityTest.sendGiftFromNewPanel(before);
        // The gift costs 100: 500 - 100 = 400 for the host, and 100 diamonds for the speaker.
        assertTrue("100 gold to the speaker", runUntil(() -> session.server.state().users.get(speaker).getIntValue("diamondSum") == 100
                && session.server.state().users.get(me).getIntValue("gold") == 400, 10000));
    }

    @Test
    public void coverFromTheCameraIsUploadedBeforeThePrepareStep() throws Exception {
        LiveV2Activity host = hostScreen(goLiveIntent());
        // btNext without a cover leaves the screen on the cover step.
        host.findViewById(R.id.btNext).performClick();
        assertNull("no prepare step without a cover", host.findViewById(R.id.btStartLive));

        host.findViewById(R.id.ivForceAddCover).performClick();
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_sure is the camera choice.
        choose.getContentView().findViewById(R.id.btn_sure).performClick();
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its picture where it was asked to
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 1200 x 1200 red JPEG is written to the path the capture intent named.
        Bitmap picture = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult hands the capture back as RESULT_OK.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertTrue("cover uploaded", runUntil(() -> !PreferenceUtils.get(host, "key_qav_cover_path", "").isEmpty(), 10000));
        String url = PreferenceUtils.get(host, "key_qav_cover_path", "");
        // The saved cover path becomes a full URL under the server's /files/upload/.
        assertTrue(url, url.startsWith(session.server.url() + "/files/upload/"));
        // The part after "/files/" is the key of the stored upload.
        assertTrue(session.server.state().uploads.containsKey(url.substring((session.server.url() + "/files/").length())));
        host.findViewById(R.id.btNext).performClick();
        assertNotNull("prepare step", host.findViewById(R.id.btStartLive));
    }

    /** The album branch of the cover popup: picker (2019), crop (2020), compress, upload 106. */
    @Test
    public void coverFromTheAlbumIsCroppedCompressedAndUploaded() throws Exception {
        LiveV2Activity host = hostScreen(goLiveIntent());
        host.findViewById(R.id.ivForceAddCover).performClick();
        // btn_tip is the album choice.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_tip).performClick();
        java.io.File chosen = new java.io.File(host.getCacheDir(), "album.jpg");
        writePicture(new FileOutputStream(chosen));
        // The file is handed over as the album's pick.
        TestSession.pickFromAlbum(host, Uri.fromFile(chosen));

        // the crop app writes its square through the content resolver where it was asked to
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(Uri.fromFile(chosen), crop.getData());
        // The crop result is written through the content resolver at the EXTRA_OUTPUT the crop
        // intent named.
        writePicture(host.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());

        assertTrue("cover uploaded", runUntil(() -> !PreferenceUtils.get(host, "key_qav_cover_path", "").isEmpty(), 10000));
        String url = PreferenceUtils.get(host, "key_qav_cover_path", "");
        byte[] uploaded = session.server.state().uploads.get(url.substring((session.server.url() + "/files/").length()));
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to read the width.
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, size);
        // From a 1200 px picture, a width of at most 800 shows the upload was scaled down.
        assertTrue("compressed to 800 px at most: " + size.outWidth, size.outWidth > 0 && size.outWidth <= 800);
    }

    private static void writePicture(java.io.OutputStream stream) throws Exception {
        Bitmap picture = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The caller's stream is closed after writing.
        try (java.io.OutputStream out = stream) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void pkInviteGoesToTheAnchorChosenFromTheLinkableList() {
        LiveV2Activity host = goLive("");
        int other = otherUser("rival");
        // The rival must be live in a video room to appear in the linkable list.
        LiveGuestCommands.openRoom(session.server.state(), other, 1);
        host.findViewById(R.id.ivLinkMicButton).performClick();
        // settingsPopup is set once the linkable anchors arrive.
        assertTrue("linkable anchors shown", runUntil(() -> host.settingsPopup != null, 10000));
        RecyclerView anchors = host.settingsPopup.getContentView().findViewById(R.id.recyclerView);
        // A height of AT_MOST 1920 lets the list take the height of its rows.
        anchors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        anchors.layout(0, 0, 1080, anchors.getMeasuredHeight());
        assertEquals(1, anchors.getAdapter().getItemCount());
        anchors.getChildAt(0).performClick();
        idle(1);
        DialogFragment send = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("send-pk-dialog");
        send.getDialog().findViewById(R.id.tvConfirm).performClick();
        // Sent means a PK from the host to the rival with status 0.
        assertTrue("invite sent (6022)", runUntil(() -> session.server.state().livePks.values().stream()
                .anyMatch(pk -> pk.getIntValue("fromId") == me && pk.getIntValue("toId") == other
                        && pk.getIntValue("status") == 0), 10000));
    }

    /** A PK that has ended, winner's income above loser's, started ago ms before now. */
    private void endedPk(int winner, int loser, long ago) {
        JSONObject pk = new JSONObject();
        pk.put("fromId", winner);
        pk.put("toId", loser);
        // Status 3 marks it ended; incomes are stored under "income" plus the user's id, 30 for
        // the winner and 10 for the loser.
        pk.put("status", 3);
        pk.put("startTime", System.currentTimeMillis() - ago);
        pk.put("income" + winner, 30);
        pk.put("income" + loser, 10);
        // The key "m" plus a fresh counter value keeps each PK's key distinct.
        session.server.state().livePks.put("m" + session.server.state().nextId.incrementAndGet(), pk);
    }

    /** UserWinPresenter: the host's PK rank button; day and week tabs list the PK winners (6029) and the host's place. */
    @Test
    public void pkRankFromTheHostScreenListsTheWinnersOfTheDayAndTheWeek() {
        LiveV2Activity host = goLive("ranks");
        int rival = otherUser("Rival");
        // One win for the host today, and rival wins two and three days ago.
        endedPk(me, rival, 0);
        endedPk(rival, me, 2 * DAY_MS);
        endedPk(rival, me, 3 * DAY_MS);
        host.findViewById(R.id.tvPkRank).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PkRankActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PkRankActivity> rankScreen = Robolectric.buildActivity(PkRankActivity.class, intent).setup();
        screens.add(rankScreen);
        PkRankActivity rank = rankScreen.get();
        RecyclerView list = rank.findViewById(R.id.rvPkRank);
        TextView mine = rank.findViewById(R.id.tvMyRank);
        // Today only the host's win counts, so the list has one row.
        assertTrue("today's winners", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1
                && "1  1".contentEquals(mine.getText()), 10000));

        rank.findViewById(R.id.tvWeekRank).performClick();
        // Over the week all three PKs count: the rival with two wins comes first, the host second.
        assertTrue("the week's winners, the rival first", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2
                && "2  1".contentEquals(mine.getText()), 10000));
    }

    /** From the anchor's side: the manager list (6051), a revoke (6052 action 2) drops the row. */
    @Test
    public void anchorRevokesAManagerFromTheList() {
        LiveV2Activity host = goLive("ranks");
        int carol = otherUser("Carol");
        // The host's manager set is created if absent and Carol is added, so the 6051 list has one
        // row.
        session.server.state().liveManagers.computeIfAbsent(me, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(carol);
        host.findViewById(R.id.iv_get_manager_list).performClick();
        assertTrue("list", TestSession.idleUntil(() -> managerList(host) != null && managerList(host).getChildCount() == 1, 10000));
        // tv_setmanager on the row revokes the manager.
        managerList(host).getChildAt(0).findViewById(R.id.tv_setmanager).performClick();
        // Revoked means gone from the server's set and from the list.
        assertTrue("revoked", TestSession.idleUntil(() -> !session.server.state().liveManagers.get(me).contains(carol)
                && managerList(host).getAdapter().getItemCount() == 0, 10000));
    }

    /** The manager dialog's list, laid out, once the dialog is there. */
    private static RecyclerView managerList(LiveV2Activity host) {
        androidx.fragment.app.Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("SetManagerDialog");
        // Null until the dialog has its view, which the polls above rely on.
        if (dialog == null || dialog.getView() == null) {
            return null;
        }
        RecyclerView list = dialog.getView().findViewById(R.id.rlv_manager_list);
        // Measured at 720 x 600 and laid out on each call, so the rows exist as child views.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        return list;
    }
}
