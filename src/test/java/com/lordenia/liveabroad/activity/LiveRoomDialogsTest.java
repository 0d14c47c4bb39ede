/*
 * Drives the audience room's dialogs against the in-process test server. Each test adds users and
 * rooms straight into the server's state, opens the room screen, taps through a dialog, then polls
 * until the server's records and the screen agree. The fields set in signIn are shared by every
 * helper: state is the server's live data, so reads through user() see charges and payouts as soon
 * as a handler makes them. A room has to be opened with LiveGuestCommands.openRoom before
 * enterRoom runs, because enterRoom looks up that room's groupId.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LiveGuestV2ActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.FragmentDialogDaShang;
import com.lordenia.liveabroad.dialog.GuestLiveInviteDialog;
import com.lordenia.liveabroad.dialog.SecretMsgDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.fragment.AudioRoomListFragment;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.ImPeer;
import appserver.LiveGuestCommands;
import appserver.ServerState;

/**
 * The room's dialogs: the link-mic invite (group message 22 ->
 * 6060), the voice-room password from the live tab's list, and the tip and secret-message dialogs that
 * nothing in the first commit opens, shown from the audience room to its host.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomDialogsTest {

    /**
     * Built fresh for each test, so servers, users and rooms never carry over from one test to the
     * next.
     */
    private TestSession session;
    private ServerState state;
    /**
     * The signed-in user's id as the server assigned it at sign-in; every charge in these tests is
     * read from this user's record.
     */
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        state = session.server.state();
        // A bare, fully set-up FragmentActivity only serves as the context for signing in, before
        // any room screen exists.
        me = session.signIn(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "13800000071");
    }

    @After
    public void close() {
        // With a condition that never holds, waitFor spends its whole 200 ms, which gives
        // callbacks still in flight time to finish before the screens and the server close.
        waitFor(() -> false, 200);
        session.closeScreens();
        session.close();
    }

    /**
     * Returns the object held in the server's user map, so later reads see the fields handlers
     * change, such as gold and diamondSum.
     */
    private JSONObject user(int id) {
        return state.users.get(id);
    }

    private int addUser(String nick) {
        // Each added user takes the next value of the state's shared counter, so two calls never
        // return the same id.
        int id = state.nextId.incrementAndGet();
        JSONObject user = new JSONObject();
        user.put("userId", id);
        user.put("nick", nick);
        user.put("headImg", "");
        // Added users start with no gold; only the signed-in user is funded, through giveGold.
        user.put("gold", 0);
        state.users.put(id, user);
        return id;
    }

    private void giveGold(int gold) {
        // Set in two places, the server's record that charges are taken from and the app's cached
        // session, so both start from the same balance.
        user(me).put("gold", gold);
        AppStatus.getUserSession().setGold(gold);
    }

    /** Enters anchorId's live room as a link to it opens it (FileSizeUtils, type 4), in its IM group. */
    private LiveGuestV2Activity enterRoom(int anchorId) {
        // A one-item idList opened at position 0 makes the screen enter exactly this anchor's
        // room.
        ArrayList<ChatListItem> rooms = new ArrayList<>();
        rooms.add(new ChatListItem(anchorId, ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveGuestV2Activity.class)
                .putExtra("position", 0).putExtra("page", 0).putExtra("type", 0).putExtra("idList", rooms);
        LiveGuestV2Activity activity = session.open(LiveGuestV2Activity.class, intent);
        // Fails with a null room if openRoom was not called for anchorId first, because the room
        // record supplies the groupId.
        String group = state.liveRooms.get(anchorId).getString("groupId");
        // The user counts as entered once the relay lists its id, as a string, among the group's
        // members.
        assertTrue("in the room", waitFor(() -> session.server.relay().groupMembers(group).contains(String.valueOf(me)), 10000));
        return activity;
    }

    /** The room's RTC role, as the engine last reported it (onClientRoleChanged). */
    private static int clientRole(LiveGuestV2Activity activity) {
        // Read by reflection from the presenter, where the engine's role callback stores it.
        return org.robolectric.util.ReflectionHelpers.<Integer>getField(activity.presenter, "clientRole");
    }

    private static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that type whose view exists, so a dialog that is added but
        // not yet created does not count; null when there is none, which the waitFor polls rely
        // on.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void hostsInviteTakesTheMicAtTheWinningBid() throws Exception {
        int host = addUser("Alice");
        JSONObject room = LiveGuestCommands.openRoom(state, host, 1);
        // Both switches are set to 1 on the server's room record before the viewer enters and
        // bids.
        room.put("guestLiveSwitch", 1);
        room.put("auctionStatus", 1);
        // 500 gold covers the 150 bid: after the charge 500 - 150 = 350, the balance the test
        // waits for below.
        giveGold(500);
        LiveGuestV2Activity activity = enterRoom(host);
        // The 150 bid must come back with code 0.
        assertEquals(0, TestSession.request(activity, 6058, new org.json.JSONObject().put("anchorId", host).put("price", "150")).code);
        // The host's 6059 picks the highest bid, and its screen invites the winner with group message 22.
        String hostToken = state.randomText(16);
        // A fresh token mapped to the host lets the 6059 handler be called as the host, with no
        // host app running; "_a" carries the token.
        state.tokens.put(hostToken, host);
        JSONObject winner = session.server.handler(6059).handle(state, new JSONObject(Map.of("_a", hostToken))).getJSONObject("winnerInfo");
        // The host's IM peer is closed when the try block ends.
        try (ImPeer hostIm = new ImPeer(session.server, String.valueOf(host))) {
            List<JSONObject> heard = new CopyOnWriteArrayList<>();
            // Every message the host peer hears is parsed from its custom payload; entries may be
            // null, which the check below allows for.
            hostIm.onMessage(m -> heard.add(JSON.parseObject(ImPeer.custom(m))));
            hostIm.joinGroup(room.getString("groupId"));
            JSONObject item = new JSONObject();
            // The invite names the signed-in user and reuses the guestLiveId and price that 6059
            // chose, so confirming pays exactly that bid.
            item.put("group_custom_userid", me);
            item.put("guestLiveId", winner.getString("guestLiveId"));
            item.put("price", winner.getString("price"));
            item.put("waitTime", 60);
            item.put("duration", 120);
            JSONObject invite = new JSONObject();
            invite.put("group_custom_type", 22);
            invite.put("param", item);
            // Sent from the host's id into the room's group; the true flag targets a group, where
            // the inbox test passes false to reach a single user.
            session.server.relay().sendSystem(String.valueOf(host), room.getString("groupId"), true, invite.toJSONString());

            assertTrue("invited", waitFor(() -> shown(activity, GuestLiveInviteDialog.class) != null, 10000));
            GuestLiveInviteDialog dialog = shown(activity, GuestLiveInviteDialog.class);
            // The invite names the host by nick through the app's format string.
            assertEquals(activity.getString(R.string.anchor_invite_guestlive, "Alice"),
                    ((TextView) dialog.getView().findViewById(R.id.tvAnchorInviteText)).getText().toString());
            // Confirming sends 6060, the step that takes the bid.
            dialog.getView().findViewById(R.id.btConfirm).performClick();
            // 500 - 150 = 350 for the guest, and the same 150 reaches the host as diamondSum.
            assertTrue("charged the winning bid (6060)", waitFor(() -> user(me).getIntValue("gold") == 350, 10000));
            assertEquals(150, user(host).getIntValue("diamondSum"));
            assertEquals(me, room.getJSONObject("currentUser").getIntValue("userId"));
            // Group message 23 must carry both the guest's id and the guestLiveId the 6059 winner
            // had.
            assertTrue("the room hears its new guest (23)", waitFor(() -> heard.stream().anyMatch(m -> m != null
                    && m.getIntValue("group_custom_type") == 23
                    && m.getJSONObject("param").getIntValue("group_custom_userid") == me
                    && winner.getString("guestLiveId").equals(m.getJSONObject("param").getString("guestLiveId"))), 10000));
            assertTrue("the invite closes", waitFor(() -> !dialog.isAdded(), 5000));
            assertTrue("on the mic as a broadcaster", waitFor(() -> clientRole(activity) == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER, 10000));

            // The host hangs up (C2C 15): back in the audience.
            hostIm.send(String.valueOf(me), null, "{\"im_custom_type\":15}");
            assertTrue("back in the audience", waitFor(() -> clientRole(activity) == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE, 10000));
        }
    }

    @Test
    public void secretVoiceRoomFromTheLiveTabAsksTheAnchorOrEntersWithItsPassword() {
        int anchor = addUser("Mia");
        // Type 11 is the voice-room mode the list below asks for; the password makes it a secret
        // room.
        JSONObject voice = LiveGuestCommands.openRoom(state, anchor, 11);
        voice.put("name", "Friends only");
        voice.put("imgUrl", "");
        voice.put("password", "4321");
        FragmentActivity host = session.open(FragmentActivity.class, null);
        AudioRoomListFragment list = new AudioRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 11);
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The fragment is marked visible after it is added; the test then waits for the 6047 list
        // to hold the one room.
        list.setUserVisibleHint(true);
        RecyclerView rooms = host.findViewById(R.id.swipe_target);
        assertTrue("rooms listed (6047)", waitFor(() -> rooms.getAdapter().getItemCount() == 1, 10000));
        // The list is laid out first so the row's view holder exists to be clicked.
        AudioRoomActivityTest.layOut(rooms).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The password dialog counts as shown only once its Dialog exists, not just its fragment.
        assertTrue("asks the password", waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("passwordDialog") != null
                && ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("passwordDialog")).getDialog() != null, 5000));
        android.app.Dialog dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("passwordDialog")).getDialog();
        EditText password = dialog.findViewById(R.id.passwordView);
        TextView confirm = dialog.findViewById(R.id.btConfrim);

        // With the wrong password "12" the button reads ask_anchor, and tapping it opens a chat
        // with the anchor instead of the room.
        password.setText("12");
        assertEquals(host.getString(R.string.ask_anchor), confirm.getText().toString());
        confirm.performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertNotNull("asks the anchor in a chat", chat);
        // The chat is addressed by the anchor's id as a string in userName.
        assertEquals(String.valueOf(anchor), chat.getStringExtra("userName"));

        // "4321" now matches the room's password, so the same button enters the room.
        password.setText("4321");
        waitFor(() -> false, 100);   // the button takes the next tap once the frame has passed
        confirm.performClick();
        // A one-slot array lets the lambda keep the first started activity it finds; the || stops
        // it from taking a later one.
        Intent[] entered = {null};
        assertTrue("entered (6044)", waitFor(() -> entered[0] != null || (entered[0] = shadowOf(host).getNextStartedActivity()) != null, 10000));
        assertEquals(LiveGuestV2Activity.class.getName(), entered[0].getComponent().getClassName());
        // The room travels as the first entry of the audioRooms extra, and its token must be the
        // one the server gave the room.
        AudioRoom room = (AudioRoom) ((ArrayList<?>) entered[0].getSerializableExtra("audioRooms")).get(0);
        assertEquals(voice.getString("agoraToken"), room.getToken());
    }

    @Test
    public void tipToTheHostPaysAPresetAndATypedAmountBeyondTheBalanceAsksToRecharge() {
        int host = addUser("Alice");
        LiveGuestCommands.openRoom(state, host, 1);
        // 500 gold: the 50 preset leaves 450, and the 1000 typed later is more than that balance.
        giveGold(500);
        LiveGuestV2Activity activity = enterRoom(host);

        // The tip dialog is shown directly for the host's id; the room screen does not open it
        // here.
        FragmentDialogDaShang tip = new FragmentDialogDaShang();
        tip.showForUser(activity.getSupportFragmentManager(), host, null);
        // The four preset amounts come from 3010; the test waits for the view and the filled list
        // together.
        assertTrue("amounts (3010)", waitFor(() -> tip.getView() != null
                && ((RecyclerView) tip.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4, 10000));
        RecyclerView amounts = AudioRoomActivityTest.layOut(tip.getView().findViewById(R.id.recyclerView));
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();   // 50
        tip.getView().findViewById(R.id.ok).performClick();
        // Paying also closes the dialog; both are awaited in one condition, so the check does not
        // depend on which happens first.
        assertTrue("paid (7001 type 1)", waitFor(() -> user(me).getIntValue("gold") == 450 && !tip.isAdded(), 10000));
        assertEquals(50, user(host).getIntValue("diamondSum"));
        // The app's cached balance follows the server's after the payment.
        assertEquals(450, AppStatus.getUserSession().getGold());

        FragmentDialogDaShang again = new FragmentDialogDaShang();
        again.showForUser(activity.getSupportFragmentManager(), host, null);
        assertTrue(waitFor(() -> again.getView() != null
                && ((RecyclerView) again.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4, 10000));
        ((EditText) again.getView().findViewById(R.id.coinEdit)).setText("1000");   // replaces the first preset
        // With 1000 above the 450 balance, the tap asks to recharge in an AlertDialog.
        again.getView().findViewById(R.id.ok).performClick();
        assertTrue("recharge asked", ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Half a second more shows that no late charge comes: the balance stays 450 and the dialog
        // is gone.
        waitFor(() -> false, 500);
        assertEquals(450, user(me).getIntValue("gold"));
        assertFalse(again.isAdded());
    }

    @Test
    public void secretMessageToTheHostIsPaidAndUnlocksThatChat() {
        int host = addUser("Alice");
        LiveGuestCommands.openRoom(state, host, 1);
        giveGold(500);
        LiveGuestV2Activity activity = enterRoom(host);

        boolean[] unlocked = {false};
        SecretMsgDialog dialog = new SecretMsgDialog();
        // The callback sets unlocked, which the test awaits together with the dialog closing.
        dialog.showDialog(activity.getSupportFragmentManager(), activity, () -> unlocked[0] = true, host, String.valueOf(host));
        assertTrue(waitFor(() -> dialog.getView() != null, 5000));
        // The balance line shows the 500 set by giveGold followed by the gold unit string.
        assertEquals("500" + activity.getString(R.string.person_home_gold),
                ((TextView) dialog.getView().findViewById(R.id.gold)).getText().toString());
        dialog.getView().findViewById(R.id.button).performClick();
        assertTrue("paid (7001 type 4)", waitFor(() -> unlocked[0] && !dialog.isAdded(), 10000));
        // The message costs 20: 500 - 20 = 480, and the host's diamondSum rises by the same 20.
        assertEquals(480, user(me).getIntValue("gold"));
        assertEquals(20, user(host).getIntValue("diamondSum"));
        assertEquals(480, AppStatus.getUserSession().getGold());
        // The unlock is kept per host as a preference set to 1, under a key built by
        // ToastUtils.buildKey.
        assertEquals(1, PreferenceUtils.get(activity, ToastUtils.buildKey("key_chat_imageurl_" + host), 0));
    }
}
