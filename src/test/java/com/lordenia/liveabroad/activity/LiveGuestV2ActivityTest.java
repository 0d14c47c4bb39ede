/*
 * Tests the audience side of live rooms against the server held by a TestSession. Each test seeds
 * rooms, users, gift records, managers or guards straight into the server's state and opens
 * screens through Robolectric. It drives their views and then checks the server state together
 * with the relay's IM group and RTC channel membership. Helpers build entry intents the way the
 * app's lists do (hot list, search and voice-room list) and wait with waitFor, which advances the
 * main looper in step with real time so replies from other threads are handled. Every screen
 * opened through open is kept in opened and torn down in close.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lordenia.liveabroad.dialog.GuestLiveBidDialog;
import com.lordenia.liveabroad.dialog.InputTextDialog;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.dialog.SetManagerDialog;
import com.lordenia.liveabroad.dialog.UserInfoDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.fragment.MainLiveHotFragment;
import com.lordenia.liveabroad.live.LiveRoomControllerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.LiveGuestCommands;

/**
 * The audience side of a live room: LiveGuestV2Activity as the hot list opens it, against the server
 * replacement; the hosts are rooms in the server's state and speak through the IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGuestV2ActivityTest {

    /**
     * Made in signIn and closed last in close, after every screen is destroyed.
     */
    private TestSession session;
    /**
     * The signed-in user's id, used to check viewer lists, seats, bids, follows and balances.
     */
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        // A throwaway activity serves only as the context for signing in.
        FragmentActivity any = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        me = session.signIn(any, "13800000001");
    }

    /** The screens a test opened, destroyed after it (the room's RTC engine is one per process). */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume. The controller is kept so
        // close can take it back down.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        // Runs the looper for 200 ms before teardown so work still pending from the test is
        // handled first.
        waitFor(() -> false, 200);
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            // Each screen is paused, stopped and destroyed in the order it was opened.
            controller.pause().stop().destroy();
        }
        // The session is closed only after every screen is gone.
        session.close();
    }

    /** Runs the main looper, its clock going on with real time, until done holds or ms pass. */
    static boolean waitFor(java.util.function.BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 20 ms and runs what became due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                // The 10 ms real sleep lets other threads, such as those delivering server
                // replies, make progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is tested once more at the end, so a change made during the last sleep
        // still counts.
        return done.getAsBoolean();
    }

    /** Another user. */
    private int addUser(String nick) {
        // Taking the id from the state's counter keeps it from clashing with ids the server hands
        // out.
        int id = session.server.state().nextId.incrementAndGet();
        JSONObject user = new JSONObject();
        user.put("userId", id);
        user.put("nick", nick);
        user.put("headImg", "");
        // Gold starts at 0; tests that spend gold set it through giveGold.
        user.put("gold", 0);
        session.server.state().users.put(id, user);
        return id;
    }

    /** A second user, the host of a live room (type 1 video). */
    private int openRoom(String nick) {
        int id = addUser(nick);
        LiveGuestCommands.openRoom(session.server.state(), id, 1);
        return id;
    }

    /** A gift record, as the gift command leaves one. */
    private void gave(int from, int to, int coin) {
        JSONObject record = new JSONObject();
        record.put("fromId", from);
        record.put("toId", to);
        record.put("giftId", 1);
        record.put("coin", coin);
        // Stamped with now, so the gift falls in today's and this week's rankings unless a test
        // moves the time back.
        record.put("time", System.currentTimeMillis());
        session.server.state().giftRecords.add(record);
    }

    private JSONObject room(int anchorId) {
        return session.server.state().liveRooms.get(anchorId);
    }

    private boolean viewing(int anchorId) {
        // Viewers hold integer ids, and me is boxed to match.
        return room(anchorId).getJSONArray("viewers").contains(me);
    }

    /** The hot list's tap: the room screen's intent, as FileSizeUtils.startRoom makes it. */
    private Intent tapHotRoom(int index) {
        // A separate host activity, not added to opened, carries the hot list fragment only to
        // obtain the tap's intent.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainLiveHotFragment hot = new MainLiveHotFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        hot.setArguments(args);
        // commitNow attaches the fragment at once, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        // Marks the fragment as visible to the user, as a tab switch would.
        hot.setUserVisibleHint(true);
        RecyclerView list = host.findViewById(R.id.swipe_target);
        assertTrue("hot list loaded", waitFor(() -> findCover(list, index) != null, 10000));
        findCover(list, index).performClick();
        // The intent the cover tap started; the caller opens the room screen with it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveGuestV2Activity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The index-th room cover of the list (after the banner and arena rows). */
    private static View findCover(RecyclerView list, int index) {
        // A RecyclerView creates its rows only when laid out, so it is measured and laid out at
        // 720×1280 before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        java.util.List<View> covers = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without an ivCover, such as the banner and arena rows, are skipped, so index
            // counts room covers only.
            View cover = list.getChildAt(i).findViewById(R.id.ivCover);
            if (cover != null) {
                covers.add(cover);
            }
        }
        return covers.size() > index ? covers.get(index) : null;
    }

    private LiveGuestV2Activity enter(Intent intent, int anchorId) {
        LiveGuestV2Activity activity = open(LiveGuestV2Activity.class, intent);
        // Entering counts as done only when all three hold. The server lists me as a viewer, the
        // relay's IM group has my id as a string, and the RTC channel has my id as an int.
        assertTrue("entered " + anchorId, waitFor(() -> viewing(anchorId)
                && session.server.relay().groupMembers(room(anchorId).getString("groupId")).contains(String.valueOf(me))
                && session.server.relay().channelMembers(room(anchorId).getString("channelId")).contains(me), 10000));
        return activity;
    }

    private View pageView(LiveGuestV2Activity activity, int id) {
        // The room pages live in a ViewPager2, whose adapter can hand back a view of the page at a
        // given position.
        LiveRoomControllerAdapter adapter = (LiveRoomControllerAdapter) ((ViewPager2) activity.findViewById(R.id.vpLiveRoom)).getAdapter();
        return adapter.getViewByPosition(((ViewPager2) activity.findViewById(R.id.vpLiveRoom)).getCurrentItem(), id);
    }

    @Test
    public void entersFromTheHotListAndSwipesToTheNextRoom() {
        int first = openRoom("Alice");
        // Alice's room gets a viewer besides me before the list loads; the tap at index 0 must
        // reach Alice's room.
        room(first).getJSONArray("viewers").add(1);
        int second = openRoom("Bob");
        LiveGuestV2Activity activity = enter(tapHotRoom(0), first);
        waitFor(() -> pageView(activity, R.id.tvQavhostNick) != null
                && "Alice".contentEquals(((TextView) pageView(activity, R.id.tvQavhostNick)).getText()), 3000);
        assertEquals("Alice", ((TextView) pageView(activity, R.id.tvQavhostNick)).getText().toString());

        ((ViewPager2) activity.findViewById(R.id.vpLiveRoom)).setCurrentItem(1, false);
        assertTrue("in the next room", waitFor(() -> viewing(second), 10000));
        assertTrue(waitFor(() -> session.server.relay().groupMembers(room(second).getString("groupId")).contains(String.valueOf(me)), 5000));
        // Leaving the first room must drop me from both its viewer list and its IM group.
        assertTrue("the first room left", waitFor(() -> !viewing(first)
                && !session.server.relay().groupMembers(room(first).getString("groupId")).contains(String.valueOf(me)), 5000));
        assertTrue(session.server.relay().channelMembers(room(second).getString("channelId")).contains(me));
    }

    /** From the search screen: a found host's live badge opens that host's room (type 4). */
    @Test
    public void searchedHostsLiveBadgeEntersTheRoom() {
        int host = openRoom("Starlight");
        LiveSearchActivity search = open(LiveSearchActivity.class, null);
        EditText text = search.findViewById(R.id.etSearch1);
        // "light" is a substring of "Starlight", enough for the 3021 search to find the host.
        text.setText("light");
        // The IME search action starts the search, as the keyboard's search key would.
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rlv_search);
        assertTrue("3021 hosts", waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1, 10000));
        // The result list is laid out first so its row views exist to click.
        layOut(found).getChildAt(0).findViewById(R.id.liveSts).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveGuestV2Activity.class.getName(), intent.getComponent().getClassName());
        enter(intent, host);
    }

    private JSONObject user(int id) {
        return session.server.state().users.get(id);
    }

    private void giveGold(int gold) {
        user(me).put("gold", gold);
        // The app's session is updated too, so both sides start from the same balance without a
        // new login.
        AppStatus.getUserSession().setGold(gold);
    }

    /** The host's notice to its room: {"group_custom_type":type,"param":param} (the app handles one a batch). */
    private void hostSays(int anchorId, int type, JSONObject param) {
        JSONObject msg = new JSONObject();
        msg.put("group_custom_type", type);
        msg.put("param", param);
        // The relay sends as the host's id (a string) into the room's group, so the app sees the
        // notice as coming from the host.
        session.server.relay().sendSystem(String.valueOf(anchorId), room(anchorId).getString("groupId"), true, msg.toJSONString());
    }

    /** Opens host's voice room as the voice-room list hands it on, and waits for its 8 seats and the room's group. */
    private LiveGuestV2Activity enterVoiceRoom(int host, JSONObject voice) {
        com.lordenia.liveabroad.entity.AudioRoom entry = new com.lordenia.liveabroad.entity.AudioRoom();
        entry.setAnchorId(host);
        // recordId and agoraToken come from the room object that LiveGuestCommands.openRoom
        // returned.
        entry.setRecordId(voice.getIntValue("recordId"));
        entry.setToken(voice.getString("agoraToken"));
        java.util.ArrayList<com.lordenia.liveabroad.entity.AudioRoom> rooms = new java.util.ArrayList<>();
        rooms.add(entry);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveGuestV2Activity.class)
                .putExtra("audioRooms", rooms);
        LiveGuestV2Activity activity = open(LiveGuestV2Activity.class, intent);
        RecyclerView seats = activity.findViewById(R.id.rvAudioRoom);
        // A voice room counts as entered once its 8 seats are listed and my id is in the room's
        // group.
        assertTrue("seats", waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 8
                && session.server.relay().groupMembers(voice.getString("groupId")).contains(String.valueOf(me)), 10000));
        return activity;
    }

    private LiveGuestV2Activity enterFirstRoom(int anchorId) {
        // The host must be the first cover of the hot list, which holds when the test has opened
        // only that room.
        LiveGuestV2Activity activity = enter(tapHotRoom(0), anchorId);
        // The follow and gift buttons appear after the room info arrives. This waits up to 3 s and
        // ignores a timeout, leaving later lookups to fail.
        waitFor(() -> pageView(activity, R.id.btFollow) != null && pageView(activity, R.id.ivGift) != null, 3000);
        return activity;
    }

    /** The vehicle notice: entering with a vehicle in use (2021), the room hears the join (6) with it. */
    @Test
    public void enteringAnnouncesTheVehicleInUseToTheRoom() throws Exception {
        int host = openRoom("Alice");
        JSONObject held = new JSONObject();
        // Vehicle "1" is held until an hour from now, in seconds.
        held.put("1", System.currentTimeMillis() / 1000 + 3600);
        user(me).put("vehicles", held);
        user(me).put("vehicleInUse", 1);
        // A CopyOnWriteArrayList lets waitFor stream over the list while the peer's callback adds
        // messages.
        java.util.List<JSONObject> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (appserver.ImPeer hostIm = new appserver.ImPeer(session.server, String.valueOf(host))) {
            hostIm.onMessage(m -> heard.add(m));
            // The host's peer joins the room group so it hears what the entering user sends.
            hostIm.joinGroup(room(host).getString("groupId"));
            enterFirstRoom(host);
            // Each message's custom part is parsed as JSON and searched for a join (6) from me
            // whose vehicle description is "Roadster".
            assertTrue("the room hears the ride", waitFor(() -> heard.stream().map(appserver.ImPeer::custom)
                    .filter(java.util.Objects::nonNull).map(JSONObject::parseObject)
                    .anyMatch(m -> m.getIntValue("group_custom_type") == 6 && m.getJSONObject("param").getIntValue("group_custom_userid") == me
                            && "Roadster".equals(m.getJSONObject("param").getString("custom_vehicle_desc"))), 10000));
        }
    }

    @Test
    public void closeLeavesTheRoomTheChannelAndTheGroup() throws Exception {
        int host = openRoom("Alice");
        LiveGuestV2Activity activity = enterFirstRoom(host);
        java.util.List<JSONObject> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (appserver.ImPeer hostIm = new appserver.ImPeer(session.server, String.valueOf(host))) {
            hostIm.onMessage(m -> heard.add(m));
            hostIm.joinGroup(room(host).getString("groupId"));
            // The page's close button starts the leave.
            pageView(activity, R.id.ivClose).performClick();
            // The leave notice must come from my id and carry custom type 7.
            assertTrue("the room hears the leave (7)", waitFor(() -> heard.stream().anyMatch(m -> String.valueOf(me).equals(m.getString("from"))
                    && appserver.ImPeer.custom(m) != null && JSONObject.parseObject(appserver.ImPeer.custom(m)).getIntValue("group_custom_type") == 7), 10000));
        }
        // By now the host's peer is closed; the server must have dropped me as a viewer and the
        // screen must be finishing.
        assertTrue("left", waitFor(() -> !viewing(host) && activity.isFinishing(), 10000));
        // The group quit and the channel leave reach the relay from their own threads.
        assertTrue("group and channel left", waitFor(() ->
                !session.server.relay().groupMembers(room(host).getString("groupId")).contains(String.valueOf(me))
                && !session.server.relay().channelMembers(room(host).getString("channelId")).contains(me), 10000));
    }

    @Test
    public void followFromTheRoomHidesTheFollowButton() {
        int host = openRoom("Alice");
        LiveGuestV2Activity activity = enterFirstRoom(host);
        assertEquals(View.VISIBLE, pageView(activity, R.id.btFollow).getVisibility());
        pageView(activity, R.id.btFollow).performClick();
        assertTrue("followed", waitFor(() -> session.server.state().follows.getOrDefault(me, java.util.Map.of()).containsKey(host)
                && pageView(activity, R.id.btFollow).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void paidBulletIsChargedAndShownInTheRoom() {
        int host = openRoom("Alice");
        giveGold(500);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        pageView(activity, R.id.ivMessage).performClick();
        // The input dialog appears only after the bullet prices load, so the wait is on its type.
        assertTrue("prices loaded", waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputTextDialog, 10000));
        InputTextDialog dialog = (InputTextDialog) ShadowDialog.getLatestDialog();
        // The second tab selects the paid bullet, so sending it is charged.
        dialog.findViewById(R.id.msg_tab_two).performClick();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText("hello all");
        dialog.findViewById(R.id.confrim_btn).performClick();
        // The charge is ORDINARY_BULLET_PRICE taken from 500.
        assertTrue("charged", waitFor(() -> user(me).getIntValue("gold") == 500 - LiveGuestCommands.ORDINARY_BULLET_PRICE, 10000));
        View danmaku = activity.findViewById(R.id.danmakuView);
        assertTrue("bullet shown", waitFor(() -> danmaku.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void giftFromThePanelLowersTheBalanceAndTheRoomSeesIt() {
        int host = openRoom("Alice");
        giveGold(500);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        // The popup showing before the tap is kept so the gift panel can be told apart from it.
        PopupWindow before = latestPopup();
        // The chat row count is taken before the gift; the room's gift notice must add exactly one
        // row.
        int rows = activity.chatAdapter.getCount();
        pageView(activity, R.id.ivGift).performClick();
        sendGiftFromNewPanel(before);
        // the server charges before it answers: the app's toast comes with the reply
        assertTrue("charged 100", waitFor(() -> user(me).getIntValue("gold") == 400
                && activity.getString(R.string.gift_send_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The host's diamondSum grows by the gift's 100.
        assertEquals(100, user(host).getIntValue("diamondSum"));
        assertEquals(400, AppStatus.getUserSession().getGold());
        assertTrue("the room's gift notice", waitFor(() -> activity.chatAdapter.getCount() == rows + 1, 10000));
    }

    /** Sends the third gift (100 gold) from the gift panel that opens after previous. */
    static void sendGiftFromNewPanel(PopupWindow previous) {
        // The new panel is the latest popup, showing and not the one seen before the tap.
        assertTrue("gift panel", waitFor(() -> latestPopup() != previous && latestPopup() != null && latestPopup().isShowing(), 10000));
        LinearLayout panel = (LinearLayout) latestPopup().getContentView();
        // Measuring with 0, 0 (unspecified) sizes the panel to its content; the layout then gives
        // it 720×600 so its children exist.
        panel.measure(0, 0);
        panel.layout(0, 0, 720, 600);
        // The panel's first child is a ViewPager whose first page is the GridView of gifts.
        GridView grid = (GridView) ((ViewPager) panel.getChildAt(0)).getChildAt(0);
        // Position 2 is the third gift, priced at 100 gold.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ((LinearLayout) panel.getChildAt(1)).getChildAt(1).performClick();
    }

    /**
     * Gifts and the PK in a room already in a PK (its room info's linkAnchor): the PK bar shows, its left gift
     * button gives to the room's host, the right one to the rival (type 6).
     */
    @Test
    public void giftsFromThePkBarGoToEachSidesAnchor() {
        int host = openRoom("Alice");
        int rival = addUser("Bob");
        JSONObject link = new JSONObject();
        link.put("type", 1);
        // userIdTo and nickTo name the rival shown on the right of the PK bar.
        link.put("userIdTo", rival);
        link.put("nickTo", "Bob");
        // With linkAnchor in the room info, the room opens already in the PK.
        room(host).put("linkAnchor", link);
        giveGold(500);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        assertTrue("PK shown", waitFor(() -> activity.findViewById(R.id.pkLayout) != null
                && activity.findViewById(R.id.pkLayout).getVisibility() == View.VISIBLE, 10000));
        // tvNickname shows the rival's nick.
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());

        PopupWindow before = latestPopup();
        activity.findViewById(R.id.ivGiftRight).performClick();
        sendGiftFromNewPanel(before);
        // 500 - 100 = 400 after the gift to the rival.
        assertTrue("to the rival", waitFor(() -> user(rival).getIntValue("diamondSum") == 100 && user(me).getIntValue("gold") == 400, 10000));

        before = latestPopup();
        activity.findViewById(R.id.ivGiftLeft).performClick();
        sendGiftFromNewPanel(before);
        // 400 - 100 = 300 after the gift to the host, while the rival keeps its 100.
        assertTrue("to the host", waitFor(() -> user(host).getIntValue("diamondSum") == 100 && user(me).getIntValue("gold") == 300, 10000));
        assertEquals(100, user(rival).getIntValue("diamondSum"));
    }

    /** A gift to a voice-room seat goes to the user on it (type 8), and the room sees it. */
    @Test
    public void giftToAVoiceSeatGoesToItsSpeaker() {
        int host = addUser("Dora");
        int carol = addUser("Carol");
        giveGold(500);
        // Type 11 opens a voice room; the returned object is the room state the test edits.
        JSONObject voice = LiveGuestCommands.openRoom(session.server.state(), host, 11);
        JSONArray seats = new JSONArray();
        // Eight empty seats ranked 1 to 8.
        for (int rank = 1; rank <= 8; rank++) {
            JSONObject seat = new JSONObject();
            seat.put("rank", rank);
            seat.put("status", 0);
            seats.add(seat);
        }
        // Seat 1 is given to Carol.
        seats.getJSONObject(0).putAll(java.util.Map.of("status", 2, "userId", carol, "nick", "Carol", "headImg", ""));
        voice.put("seats", seats);
        LiveGuestV2Activity activity = enterVoiceRoom(host, voice);
        RecyclerView list = activity.findViewById(R.id.rvAudioRoom);
        int rows = activity.chatAdapter.getCount();
        PopupWindow before = latestPopup();
        // The first seat row's gift button aims the panel at Carol.
        layOut(list).getChildAt(0).findViewById(R.id.ivGift).performClick();
        sendGiftFromNewPanel(before);
        assertTrue("to Carol", waitFor(() -> user(carol).getIntValue("diamondSum") == 100 && user(me).getIntValue("gold") == 400, 10000));
        assertTrue("the room's gift notice", waitFor(() -> activity.chatAdapter.getCount() == rows + 1, 10000));
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow keeps the latest popup window shown in the app.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void watchesAPkFromTheHostsNoticesToItsEnd() {
        int host = openRoom("Alice");
        int other = addUser("Bob");
        LiveGuestV2Activity activity = enterFirstRoom(host);
        JSONObject start = new JSONObject();
        // Notice 9 starts a PK against Bob, named by anchor id and nick.
        start.put("group_custom_anchorid", other);
        start.put("group_custom_anchornick", "Bob");
        hostSays(host, 9, start);
        assertTrue("PK shown", waitFor(() -> activity.findViewById(R.id.pkLayout) != null
                && activity.findViewById(R.id.pkLayout).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());

        JSONObject score = new JSONObject();
        // Notice 17 carries the PK time, each side's income and the left side's top giver. Carol
        // with 30 gold should appear on the left.
        score.put("time", 200);
        score.put("authorFromIncome", 30);
        score.put("authorToIncome", 10);
        score.put("hasUserSendFrom", 1);
        score.put("userSendFromNick", "Carol");
        score.put("userSendGoldFrom", "30");
        hostSays(host, 17, score);
        assertTrue("score shown", waitFor(() -> "Carol".contentEquals(((TextView) activity.findViewById(R.id.tvRichNickLeft)).getText()), 10000));
        // The whole window is measured and laid out at 720×1280 so view heights can be compared.
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // The score bar has height while the room pager keeps the full 1280, so the bar lies over
        // the page instead of shrinking it.
        assertTrue("the score bar over the whole room page", activity.findViewById(R.id.pkView).getHeight() > 0
                && activity.findViewById(R.id.vpLiveRoom).getHeight() == 1280);

        // Notice 12 ends the PK and hides the PK layout.
        hostSays(host, 12, new JSONObject());
        assertTrue("PK over", waitFor(() -> activity.findViewById(R.id.pkLayout).getVisibility() == View.GONE, 10000));
    }

    /** The arena's end (13): unlike a PK's end (12), the audience of the arena is told and leaves the room. */
    @Test
    public void arenaEndLeavesTheRoom() {
        int host = openRoom("Alice");
        JSONObject arena = new JSONObject();
        // Link type 2 makes the room's link an arena rather than a PK.
        arena.put("type", 2);
        arena.put("userIdTo", addUser("Bob"));
        arena.put("nickTo", "Bob");
        room(host).put("linkAnchor", arena);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        assertTrue("arena shown", waitFor(() -> activity.findViewById(R.id.pkLayout) != null
                && activity.findViewById(R.id.pkLayout).getVisibility() == View.VISIBLE, 10000));
        hostSays(host, 13, new JSONObject());
        assertTrue("left", waitFor(() -> !viewing(host) && activity.isFinishing(), 10000));
        // The arena_finished toast tells the audience why the room closed.
        assertEquals(activity.getString(R.string.arena_finished), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buysAGuardAtThePriceShownOnTheGuardsPage() {
        int host = openRoom("Alice");
        // 5000 gold covers the 1000 guard bought below.
        giveGold(5000);
        LiveGuestV2Activity room = enterFirstRoom(host);
        pageView(room, R.id.ivCars).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), intent.getComponent().getClassName());
        GuardActivity activity = open(GuardActivity.class, intent);
        RecyclerView prices = activity.findViewById(R.id.rlv_bug_guard_list);
        // The price list must have both rows laid out before row 1 can be clicked.
        assertTrue("guard types", waitFor(() -> prices.getAdapter().getItemCount() == 2 && layOut(prices).getChildCount() == 2, 10000));
        prices.getChildAt(1).performClick();                      // 30 days of the first guard
        activity.findViewById(R.id.iv_next).performClick();       // the second guard's page
        // Runs the looper for 300 ms so the switch to the second guard's page settles.
        waitFor(() -> false, 300);
        activity.findViewById(R.id.tv_purchase).performClick();   // its price shown selected: 7 days, 1000
        // 5000 - 1000 = 4000, the second guard's selected price rather than the 30-day row chosen
        // on the first page.
        assertTrue("bought", waitFor(() -> user(me).getIntValue("gold") == 4000, 10000));
        TextView gold = activity.findViewById(R.id.tv_my_gold);
        assertTrue(waitFor(() -> gold.getText().toString().contains("4000"), 3000));
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Lays the list out at 720×600 so its rows exist; it returns the list for chaining.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        return list;
    }

    @Test
    public void bidsForTheMicAndTheRoomShowsTheBidder() {
        int host = openRoom("Alice");
        // Both flags make the room offer the mic bid, shown as the rush button.
        room(host).put("guestLiveSwitch", 1);
        room(host).put("auctionStatus", 1);
        giveGold(500);
        // Granting audio and camera up front means the bid flow meets no permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        assertTrue("rush shown", waitFor(() -> activity.findViewById(R.id.tvNextTimerOrRush) != null
                && activity.findViewById(R.id.tvNextTimerOrRush).getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.tvNextTimerOrRush).performClick();
        assertTrue("bid dialog", waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("guestLiveBidDialog") != null, 5000));
        GuestLiveBidDialog dialog = (GuestLiveBidDialog) activity.getSupportFragmentManager().findFragmentByTag("guestLiveBidDialog");
        dialog.getView().findViewById(R.id.btConfirm).performClick();
        // The server records one bid, and it must be mine.
        assertTrue("bid in", waitFor(() -> room(host).getJSONArray("bids").size() == 1, 10000));
        assertEquals(me, room(host).getJSONArray("bids").getJSONObject(0).getIntValue("userId"));
        String nick = user(me).getString("nick");
        // The next-speaker slot shows the bidder's nick as the server holds it.
        assertTrue("bidder shown", waitFor(() -> nick.contentEquals(((TextView) activity.findViewById(R.id.tvNextNick)).getText()), 10000));
        JSONObject winner = new JSONObject();
        // Notice 18 carries the winner text, which the page's notice view must show.
        winner.put("malt_winner_text", nick + " won the mic");
        hostSays(host, 18, winner);
        assertTrue("winner notice (18)", waitFor(() -> pageView(activity, R.id.noticeView).isShown()
                && (nick + " won the mic").contentEquals(((TextView) pageView(activity, R.id.noticeView)).getText()), 10000));
    }

    @Test
    public void dayTopUsersCardFollowsThatUser() {
        int host = openRoom("Alice");
        int carol = addUser("Carol");
        // A gift from Carol today makes her the day's top user shown on the page.
        gave(carol, host, 50);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        assertTrue(waitFor(() -> pageView(activity, R.id.day_leader) != null
                && pageView(activity, R.id.day_leader).getVisibility() == View.VISIBLE, 5000));
        pageView(activity, R.id.day_leader).performClick();
        assertTrue("card", waitFor(() -> findDialog(activity, UserInfoDialog.class) != null
                && "Carol".contentEquals(((TextView) findDialog(activity, UserInfoDialog.class).getView().findViewById(R.id.nickname)).getText()), 10000));
        // The card's like control follows the shown user.
        findDialog(activity, UserInfoDialog.class).getView().findViewById(R.id.like).performClick();
        assertTrue("followed", waitFor(() -> session.server.state().follows.getOrDefault(me, java.util.Map.of()).containsKey(carol), 10000));
    }

    /** The day page lists today's givers, the week page also earlier ones (ContributionRankPresenter, 3016 type 1 / 2). */
    @Test
    public void contributionRankListsTheGiversOfTheDayAndOfTheWeek() {
        int host = openRoom("Alice");
        int carol = addUser("Carol");
        int dave = addUser("Dave");
        gave(carol, host, 50);
        gave(dave, host, 80);
        // Dave's gift is moved 3 days back (259,200,000 ms), so it counts for the week but not the
        // day.
        session.server.state().giftRecords.get(session.server.state().giftRecords.size() - 1)
                .put("time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        pageView(activity, R.id.tvContributionRank).performClick();
        assertTrue("day rank", waitFor(() -> rankPage(activity, 0) != null && textShown(rankPage(activity, 0), "Carol"), 10000));
        // The day page must not list Dave.
        assertTrue(!textShown(rankPage(activity, 0), "Dave"));
        ((ViewPager) findDialog(activity, LiveRoomContributionRankDialog.class).getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue("week rank", waitFor(() -> rankPage(activity, 1) != null && textShown(rankPage(activity, 1), "Dave")
                && textShown(rankPage(activity, 1), "Carol"), 10000));
    }

    /** The view of the rank dialog's page-th page, once there. */
    private static View rankPage(FragmentActivity activity, int page) {
        // Returns null until the dialog and its view exist. The pages are the dialog's child
        // fragments, and a page not yet created also gives null.
        LiveRoomContributionRankDialog dialog = findDialog(activity, LiveRoomContributionRankDialog.class);
        if (dialog == null || dialog.getView() == null) {
            return null;
        }
        java.util.List<androidx.fragment.app.Fragment> pages = dialog.getChildFragmentManager().getFragments();
        return pages.size() > page ? pages.get(page).getView() : null;
    }

    @Test
    public void managerListShowsTheAnchorsManagersAndAGuestCannotRevoke() {
        int host = openRoom("Alice");
        int carol = addUser("Carol");
        // The manager sets are concurrent, and computeIfAbsent creates the host's set on first
        // use.
        session.server.state().liveManagers.computeIfAbsent(host, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(carol);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        activity.ivGetManagerList.performClick();
        assertTrue("list", waitFor(() -> {
            SetManagerDialog dialog = findDialog(activity, SetManagerDialog.class);
            return dialog != null && dialog.getView() != null && textShown(dialog.getView(), "Carol");
        }, 10000));
        // The revoke control shown to a guest.
        View revoke = findDialog(activity, SetManagerDialog.class).getView().findViewById(R.id.tv_setmanager);
        revoke.performClick();
        // Runs the looper for 1.5 s so that any revoke request would have been answered.
        waitFor(() -> false, 1500);
        // Carol stays a manager on the server and stays listed.
        assertTrue(session.server.state().liveManagers.get(host).contains(carol));
        assertTrue(textShown(findDialog(activity, SetManagerDialog.class).getView(), "Carol"));
    }

    private static <T extends androidx.fragment.app.Fragment> T findDialog(FragmentActivity activity, Class<T> type) {
        // Returns the first attached top-level fragment of the type; fragments nested in child
        // managers are not searched.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Whether a TextView under root shows text (lists laid out first). */
    private static boolean textShown(View root, String text) {
        // Every view visited is measured and laid out at 720×1280 again, so list rows at each
        // level exist before they are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        if (root instanceof TextView) {
            // Only a TextView whose whole text equals text matches; the search is depth first and
            // stops at the first match.
            return text.contentEquals(((TextView) root).getText());
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void giftWithoutEnoughGoldIsRefusedAndNothingIsCharged() {
        int host = openRoom("Alice");
        // 50 gold is below the 100-gold third gift.
        giveGold(50);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        PopupWindow before = latestPopup();
        pageView(activity, R.id.ivGift).performClick();
        sendGiftFromNewPanel(before);
        assertTrue("refused", waitFor(() -> "not enough gold".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal leaves the server balance, the host's diamonds and the app's session
        // unchanged.
        assertEquals(50, user(me).getIntValue("gold"));
        assertEquals(0, user(host).getIntValue("diamondSum"));
        assertEquals(50, AppStatus.getUserSession().getGold());
    }

    /** An anchor no other test has guards for (ids moved on by idGap), with that many guards; their list opened from the room. */
    private GuardListActivity openGuardList(int idGap, int guards) {
        // Moving the id counter on by idGap gives this test's host an id of its own.
        session.server.state().nextId.addAndGet(idGap);
        int host = openRoom("Alice");
        for (int i = 0; i < guards; i++) {
            // Each guard is a new user added to the host's guards with the value 1.
            LiveGuestCommands.addGuard(session.server.state(), host, addUser("Guard" + i), 1);
        }
        LiveGuestV2Activity room = enterFirstRoom(host);
        // llGuardian on the room page opens the guard list.
        pageView(room, R.id.llGuardian).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(GuardListActivity.class.getName(), intent.getComponent().getClassName());
        return open(GuardListActivity.class, intent);
    }

    @Test
    public void guardListPagesByTenAndStopsAtTheEnd() {
        // 12 guards: a first page of 10, a second of 2, then nothing more.
        GuardListActivity activity = openGuardList(5000, 12);
        RecyclerView list = activity.findViewById(R.id.rlv_guard_user_list);
        assertTrue("first page", waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
        // onLoadMore is called directly, as the list's load-more would call it.
        activity.onLoadMore();                           // the list's load-more
        assertTrue("second page", waitFor(() -> list.getAdapter().getItemCount() == 12, 10000));
        activity.onLoadMore();
        assertTrue("no more", waitFor(() -> activity.getString(R.string.nomoredata_tip).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(12, list.getAdapter().getItemCount());
        // onRefresh reloads page 1 and replaces the list, leaving 10 rows.
        activity.onRefresh();                            // pull to refresh: page 1 again
        assertTrue("refreshed", waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
    }

    @Test
    public void aFailedGuardPageIsAskedForAgain() {
        // 25 guards make pages of 10, 10 and 5.
        GuardListActivity activity = openGuardList(6000, 25);
        RecyclerView list = activity.findViewById(R.id.rlv_guard_user_list);
        assertTrue("first page", waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
        // The real 6055 handler is kept so it can be put back after the failure.
        appserver.CommandHandler guards = session.server.handler(6055);
        boolean[] failed = {false};
        // Every 6055 request now fails with a server error.
        session.server.command(6055, (s, req) -> {
            failed[0] = true;
            throw new appserver.CommandException(appserver.AppServer.ERR_SERVER, "busy");
        });
        activity.onLoadMore();
        assertTrue(waitFor(() -> failed[0], 10000));
        // Waits for outstanding replies so the failed page is fully handled before the handler is
        // restored.
        TestSession.awaitReplies();
        session.server.command(6055, guards);
        activity.onLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 10, 10000));
        // 10 + 10 = 20 shows page 2 was asked for again. Had the failed page been skipped, page 3
        // would have given 10 + 5 = 15.
        assertEquals("the second page", 20, list.getAdapter().getItemCount());
    }

    @Test
    public void voiceRoomAudienceTakesASeatAndLeaves() {
        int host = addUser("Dora");
        JSONObject voice = LiveGuestCommands.openRoom(session.server.state(), host, 11);
        LiveGuestV2Activity activity = enterVoiceRoom(host, voice);
        RecyclerView seats = activity.findViewById(R.id.rvAudioRoom);
        // Entering a voice room adds me to its viewers.
        assertTrue(voice.getJSONArray("viewers").contains(me));
        // The third seat row's avatar asks for seat 3; the server then puts my id on seat index 2.
        layOut(seats).getChildAt(2).findViewById(R.id.ivAvatar).performClick();
        assertTrue("applied for seat 3", waitFor(() -> voice.getJSONArray("seats").getJSONObject(2).getIntValue("userId") == me, 10000));

        activity.onBackPressed();
        assertTrue("left", waitFor(() -> activity.isFinishing() && !voice.getJSONArray("viewers").contains(me), 10000));
    }

    @Test
    public void aManagerMutesAUserFromTheCardInTheAnchorsRoom() {
        int host = openRoom("Alice");
        int carol = addUser("Carol");
        gave(carol, host, 50);
        // Here the signed-in user is a manager of Alice's room, so its user cards offer the mute.
        session.server.state().liveManagers.computeIfAbsent(host, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(me);
        LiveGuestV2Activity activity = enterFirstRoom(host);
        assertTrue(waitFor(() -> pageView(activity, R.id.day_leader) != null
                && pageView(activity, R.id.day_leader).getVisibility() == View.VISIBLE, 5000));
        pageView(activity, R.id.day_leader).performClick();
        assertTrue("card", waitFor(() -> findDialog(activity, UserInfoDialog.class) != null
                && "Carol".contentEquals(((TextView) findDialog(activity, UserInfoDialog.class).getView().findViewById(R.id.nickname)).getText()), 10000));
        // The ban control asks for confirmation before muting.
        findDialog(activity, UserInfoDialog.class).getView().findViewById(R.id.ban).performClick();
        assertTrue("confirm", waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 5000));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("muted in Alice's room", waitFor(() -> activity.getString(R.string.opera_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A 2014 card request for Carol in Alice's room shows isLvbForbid 1, the mute the server
        // recorded.
        TestSession.Reply card = TestSession.request(activity, 2014, new org.json.JSONObject(java.util.Map.of("userId", carol, "anchorId", host)));
        assertEquals(1, card.data.optInt("isLvbForbid"));
    }
}
