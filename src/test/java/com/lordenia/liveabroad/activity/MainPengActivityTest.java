/*
 * Tests the Peng tab of MainActivity and the MainPengActivity video feed on the local test server.
 * setUp creates an anchor, Lena, who charges 60 per video call and has one approved and one
 * unapproved video, and it puts her online in IM; each test then signs in a fresh phone number,
 * seeds server config or gold, and opens the screen. Feed content arrives on posted callbacks, so
 * the helpers move the main looper's clock on while they poll: shows for header text, latestDialog
 * and latestPopup for prompts, and swipeUp for paging. Results are read back from the server
 * state's calls, matches and giftRecords.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import appserver.ImPeer;

/**
 * The Peng tab: MainActivity's tab routes by the user's flags, and MainPengActivity's video feed (6002, or
 * 10004 in app mode 1) with the price confirm before a video call (6004) and the recharge prompt when gold
 * is short.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPengActivityTest {

    private TestSession session;
    private int me;
    private int anchor;
    private ImPeer anchorIm;
    @Before
    public void setUp() throws Exception {
        // Camera and audio are granted before any screen opens, since the call test goes on to
        // CallV2Activity.
        session = new TestSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // Lena's price of 60 is what the confirm dialog shows and what the call record stores.
        anchor = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        session.server.state().users.get(anchor).put("videoPrice", 60);
        // Video 1 has status 1, approved, and video 2 has status 0.
        for (int i = 1; i <= 2; i++) {
            putVideo(i, anchor, "v" + i + ".mp4", i == 1 ? 1 : 0);
        }
        // Keeps the anchor connected to IM for the whole test; closed in tearDown.
        anchorIm = new ImPeer(session.server, String.valueOf(anchor));
    }

    @After
    public void tearDown() {
        // The feed's last replies reach the screens before these close.
        TestSession.idleUntil(() -> false, 300);
        session.closeScreens();
        anchorIm.close();
        session.close();
    }

    private <T extends Activity> T open(Class<T> type) {
        return session.open(type, null);
    }

    /** Signs in, opens the main screen as the start leaves it and taps the Peng tab; returns what it opened. */
    private Intent tapPengTab(String phone) throws Exception {
        // Stores the signed-in id in me, which later checks compare with server records.
        me = session.signIn(open(Activity.class), phone);
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        MainActivity main = open(MainActivity.class);
        TabHost tabs = main.findViewById(R.id.tabhost);
        // Tab 2 is the Peng tab in the normal layout; what it starts depends on the user's flags.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pengTabRoutesByTheUsersFlagsAndAVideoTilePlays() throws Exception {
        Intent opened = tapPengTab("13800000011");
        // A user with no special flags is routed to PengActivity.
        assertEquals(PengActivity.class.getName(), opened.getComponent().getClassName());
        // The user's own approved video is added after the tap and before PengActivity opens; the
        // list then holds 1 item, this one.
        JSONObject video = putVideo(3, me, "mine.mp4", 1);
        PengActivity peng = session.open(PengActivity.class, opened);
        androidx.recyclerview.widget.RecyclerView videos = peng.findViewById(R.id.recycler_video);
        assertTrue("2010", TestSession.idleUntil(() -> videos.getAdapter().getItemCount() == 1, 10000));
        View tile = MainScreenTest.row(videos, 0);
        // A height above 0 shows that the tile was laid out and not collapsed.
        assertTrue(tile.getHeight() > 0);
        tile.performClick();
        Intent play = shadowOf(peng).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = session.open(VideoPlayActivity.class, play);
        // The player keeps the video url as the view's tag.
        assertEquals(video.getString("url"), player.findViewById(R.id.videoView).getTag());
    }

    @Test
    public void pengTabOfAnAnchorOpensTheAnchorsOwnVideos() throws Exception {
        // The anchor flag comes with the login (the profile's isVideoAuthor).
        int id = session.signIn(open(Activity.class), "13800000012");
        // The flag is set after this first sign-in; tapPengTab signs in again with the same phone
        // and picks it up.
        session.server.state().users.get(id).put("isVideoAuthor", 1);
        assertEquals(AnchorPengActivity.class.getName(), tapPengTab("13800000012").getComponent().getClassName());
    }

    @Test
    public void appModeFeedComesFrom10004WithoutMatch() throws Exception {
        // App mode 1 (config appMode) asks 10004 for the feed and hides the fate match.
        session.server.state().config.put("appMode", 1);
        me = session.signIn(open(Activity.class), "13800000013");
        MainPengActivity peng = open(MainPengActivity.class);
        TextView nick = peng.findViewById(R.id.tv_anchorNick);
        // Only Lena's approved video is fed, so her nickname appears in the header.
        assertTrue("the anchor's passed video is shown", shows(nick, "Lena"));
        assertEquals("no match in app mode 1", View.GONE, peng.findViewById(R.id.bt_match).getVisibility());
    }

    @Test
    public void reviewModePengTabOpensTheFeedWhoseMatchStarts() throws Exception {
        // In review mode (versionVerify 1, no dynamic tab) the Peng tab is the second of four and opens the feed.
        session.server.state().config.put("versionVerify", 1);
        session.server.state().config.put("squarePage", 0);
        me = session.signIn(open(Activity.class), "13800000016");
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPengActivity.class.getName(), feed.getComponent().getClassName());
        MainPengActivity peng = session.open(MainPengActivity.class, feed);
        assertTrue(shows(peng.findViewById(R.id.tv_anchorNick), "Lena"));
        TextView match = peng.findViewById(R.id.bt_match);
        assertTrue(match.isShown());
        match.performClick();
        // The match button turns selected once the match request returns, and the server records
        // me as "matching".
        assertTrue("6048", TestSession.idleUntil(match::isSelected, 10000));
        assertEquals("matching", session.server.state().matches.get(me).getString("state"));
    }

    @Test
    public void feedVideoCallConfirmsThePriceThenRings() throws Exception {
        me = session.signIn(open(Activity.class), "13800000014");
        // 100 gold covers the price of 60, so the confirm dialog appears instead of the recharge
        // prompt.
        session.server.state().users.get(me).put("gold", 100);
        MainPengActivity peng = open(MainPengActivity.class);
        TextView nick = peng.findViewById(R.id.tv_anchorNick);
        assertTrue(shows(nick, "Lena"));

        peng.findViewById(R.id.invite).performClick();
        AlertDialog confirm = latestDialog();
        assertTrue(shownText(confirm).contains("60"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm's request return and the call screen start.
        shadowOf(Looper.getMainLooper()).idle();
        // The call screen is started for a result.
        Intent call = shadowOf(peng).getNextStartedActivityForResult().intent;
        assertEquals(CallV2Activity.class.getName(), call.getComponent().getClassName());
        // Exactly one call is recorded, with Lena as callee, me as payer and price 60.
        assertEquals(1, session.server.state().calls.size());
        JSONObject record = session.server.state().calls.values().iterator().next();
        assertEquals(anchor, record.getIntValue("calleeId"));
        assertEquals(me, record.getIntValue("payerId"));
        assertEquals(60, record.getIntValue("price"));
    }

    @Test
    public void lockedFeedWithTooLittleGoldOffersVipAndRecharge() throws Exception {
        // With a lock time of 30 and no gold given to this user, the feed is locked and a call is
        // short of gold.
        session.server.state().config.put("pengLockTime", 30);
        me = session.signIn(open(Activity.class), "13800000015");
        MainPengActivity peng = open(MainPengActivity.class);
        TextView nick = peng.findViewById(R.id.tv_anchorNick);
        assertTrue(shows(nick, "Lena"));
        View lock = peng.findViewById(R.id.rl_vip);
        assertEquals("the VIP lock over a locked video", View.VISIBLE, lock.getVisibility());
        peng.findViewById(R.id.splash).performClick();
        MainScreenTest.tap(peng.findViewById(R.id.rootView));
        // 10 seconds pass, which is still inside the 30 of the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("a tap on the lock reaches no play button under it", View.VISIBLE, peng.findViewById(R.id.play).getVisibility());
        assertEquals("the lock holds while it counts", View.VISIBLE, lock.getVisibility());

        peng.findViewById(R.id.invite).performClick();
        AlertDialog shortOfGold = latestDialog();
        // The message is gold_inadequate and the positive button reads recharge_peng.
        assertEquals(peng.getString(R.string.gold_inadequate), shownText(shortOfGold));
        Button recharge = shortOfGold.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        assertEquals(peng.getString(R.string.recharge_peng), recharge.getText().toString());
        // No call record is made while gold is short.
        assertTrue(session.server.state().calls.isEmpty());
        // 10 plus 25 makes 35 seconds, past the 30 of the lock, so the lock is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("gone when its count ends", View.GONE, lock.getVisibility());
    }

    /** The gift panel opened on one anchor and closed unused; after a swipe the gift goes to the anchor shown (7001 type 2). */
    @Test
    public void giftAfterSwipingToTheNextAnchorGoesToThatAnchor() throws Exception {
        // Mia's approved video 3 makes the feed hold 2 items: Lena's video 1 and Mia's video 3.
        int next = CallV2ActivityTest.newUser(session, "Mia", 1, 0);
        putVideo(3, next, "v3.mp4", 1);
        me = session.signIn(open(Activity.class), "13800000017");
        // 500 gold is enough to send the gift.
        session.server.state().users.get(me).put("gold", 500);
        MainPengActivity peng = open(MainPengActivity.class);
        TextView nick = peng.findViewById(R.id.tv_anchorNick);
        assertTrue(shows(nick, "Lena"));
        RecyclerView feed = peng.findViewById(R.id.recycler);
        assertTrue("the next video", TestSession.idleUntil(() -> feed.getAdapter().getItemCount() == 2, 10000));

        peng.findViewById(R.id.gift).performClick();
        assertTrue("gift panel", TestSession.idleUntil(() -> latestPopup() != null && latestPopup().isShowing(), 10000));
        latestPopup().dismiss();    // a tap outside closes it
        swipeUp(feed);
        assertTrue(shows(nick, "Mia"));
        peng.findViewById(R.id.gift).performClick();
        // Sends from the gift panel with the helper of LiveGuestV2ActivityTest.
        LiveGuestV2ActivityTest.sendGiftFromNewPanel(null);
        assertTrue("sent", TestSession.idleUntil(() -> !session.server.state().giftRecords.isEmpty(), 10000));
        // The first gift record goes to Mia, the anchor shown after the swipe, not to Lena.
        assertEquals(next, session.server.state().giftRecords.get(0).getIntValue("toId"));
    }

    /** Puts a video of userId on the server, served from /files/file; status 1 is approved. */
    private JSONObject putVideo(int videoId, int userId, String file, int status) {
        // The video is stored under videoId, so a second put with the same id replaces the first.
        JSONObject video = new JSONObject();
        video.put("videoId", videoId);
        video.put("userId", userId);
        // The url points at the test server's /files path with the given file name.
        video.put("url", session.server.url() + "/files/" + file);
        video.put("coverUrl", "");
        video.put("status", status);
        session.server.state().videos.put(videoId, video);
        return video;
    }

    private static PopupWindow latestPopup() {
        // The popup most recently shown in the application, or null if none has been.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Drags the feed up by most of its height and lets it settle on the next page. */
    private static void swipeUp(View feed) {
        // The drag starts at 80% of the height and ends 60% higher: for a height of 1000 it goes
        // 800, 700, then 200.
        float x = feed.getWidth() / 2f;
        float y = feed.getHeight() * 0.8f;
        // All four events share one down time t, with event times 50 apart, so they form a single
        // gesture.
        long t = android.os.SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - feed.getHeight() * 0.6f, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - feed.getHeight() * 0.6f, 0));
        // One second of looper time lets the snap settle on the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper, its clock moving on, until view shows text (the feed posts its header 500 ms on). */
    private static boolean shows(TextView view, String text) {
        return TestSession.idleUntil(() -> {
            // Each poll moves the clock on 100 ms, so a header posted 500 ms later appears after
            // about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text.equals(view.getText().toString());
        }, 10000);
    }

    private static AlertDialog latestDialog() {
        // One-element holder, so the lambda can pass out the dialog it sees.
        Object[] shown = {null};
        // Waits until the latest dialog is an AlertDialog that is showing.
        TestSession.idleUntil(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog
                && ((AlertDialog) shown[0]).isShowing(), 10000);
        assertNotNull("a dialog is shown", shown[0]);
        return (AlertDialog) shown[0];
    }

    private static String shownText(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // An empty string is returned when the dialog has no message view.
        return message == null ? "" : message.getText().toString();
    }
}
