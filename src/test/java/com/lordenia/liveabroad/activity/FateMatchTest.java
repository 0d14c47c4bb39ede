/*
 * Checks the fate-match flow of the main screens against the server held by a TestSession, with
 * the relay standing in for the IM group. setUp writes the match group, confirm time and freeze
 * time into the server config, then creates an anchor and signs in a user with match enabled and
 * 100 gold. It opens MainActivity and waits until the user is a member of the match group. Group
 * messages are built by sendToGroup as a type plus a param object and injected through the relay.
 * Each test then watches the UI and reads the server's match and call records directly.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Fate match: the main screen joins the match group from the 1015 reply; MainPeng's match button starts
 * (6048) and cancels (6049) a match with MainActivity's countdown, a restart too soon is refused (-1012);
 * the group's messages (sent by the server through the relay) give the online count (103) and the popup of a
 * matching anchor (101), whose accept replies 6050 and calls (6004).
 */
@RunWith(RobolectricTestRunner.class)
public class FateMatchTest {

    /**
     * The group id the server hands out in its config and that the app must join.
     */
    private static final String GROUP = "match-1";
    private TestSession session;
    private int me;
    /**
     * Id of the anchor "Lena", whose match offers the popup shows.
     */
    private int anchor;
    /**
     * The main screen opened in setUp; the popup tests look up their dialog fragment in its
     * fragment manager.
     */
    private MainActivity main;
    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        session.server.state().config.put("matchGroupId", GROUP);
        // matchFreezeTime 60 is the 60 s rest that the restart test waits through after a cancel.
        session.server.state().config.put("matchConfirmTtl", 15);
        session.server.state().config.put("matchFreezeTime", 60);
        anchor = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        me = session.signIn(open(Activity.class), "13800000031");
        session.server.state().users.get(me).put("videoMatchSwitch", 1);
        session.server.state().users.get(me).put("gold", 100);
        // Both payment flags are set before the main screen opens.
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        main = open(MainActivity.class);
        // The wait checks the relay's member list, which holds user ids as strings.
        assertTrue("the match group joined (1015)",
                TestSession.idleUntil(() -> session.server.relay().groupMembers(GROUP).contains(String.valueOf(me)), 10000));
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
     * Wraps a type and its param in the same envelope the app reads from the group, then has the
     * relay send it as a system message into GROUP.
     */
    private void sendToGroup(int type, JSONObject param) {
        JSONObject msg = new JSONObject();
        msg.put("group_custom_type", type);
        msg.put("param", param);
        session.server.relay().sendSystem("10", GROUP, true, msg.toJSONString());
    }

    /** Group message 101: Lena looks for a match that always shows (prob 100) to users with minGold. */
    private void sendMatch(int minGold) {
        JSONObject param = new JSONObject();
        // Ids travel as strings inside the param.
        param.put("group_custom_userid", String.valueOf(anchor));
        param.put("group_custom_usernick", "Lena");
        param.put("group_custom_userheadimg", "");
        param.put("minGold", minGold);
        param.put("prob", 100);
        param.put("amplify", 0);
        param.put("lang", 1);
        sendToGroup(101, param);
    }

    @Test
    public void matchStartsCountsDownCancelsAndCoolsDown() throws Exception {
        MainPengActivity peng = open(MainPengActivity.class);
        TextView info = peng.findViewById(R.id.tv_matchinfo);
        JSONObject members = new JSONObject();
        // A 103 message carries the online count in num; 7 should render through the online_user
        // format.
        members.put("num", 7);
        sendToGroup(103, members);
        String online = String.format(peng.getString(R.string.online_user), 7);
        assertTrue("online count from the group", TestSession.idleUntil(() -> online.equals(info.getText().toString()), 10000));

        TextView match = peng.findViewById(R.id.bt_match);
        match.performClick();
        // The button turns selected only after the 6048 reply, so the test waits for it.
        assertTrue(TestSession.idleUntil(match::isSelected, 10000));
        assertEquals(peng.getString(R.string.cancel_fate_match), match.getText().toString());
        // The server's record for this user confirms the start reached it.
        assertEquals("matching", session.server.state().matches.get(me).getString("state"));
        // This advances the looper clock by 3 s so the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 3 s into the 60 s countdown: 57 s left, or 56 where the tick lands just past the second.
        String shown = info.getText().toString();
        assertTrue(shown, shown.equals(String.format(peng.getString(R.string.fate_matching_in_progress), 57))
                || shown.equals(String.format(peng.getString(R.string.fate_matching_in_progress), 56)));

        // A second click on the selected button cancels through 6049.
        match.performClick();
        assertTrue(TestSession.idleUntil(() -> !match.isSelected(), 10000));
        assertEquals(peng.getString(R.string.rematch), match.getText().toString());
        // The cancel is visible in the server's match record as well as on the button.
        assertEquals("cancelled", session.server.state().matches.get(me).getString("state"));

        // Restarting within the freeze time is refused and the button rests 60 s.
        match.performClick();
        // The refused start (-1012) disables the button.
        assertTrue(TestSession.idleUntil(() -> !match.isEnabled(), 10000));
        assertEquals("matching too often, wait a moment", ShadowToast.getTextOfLatestToast());
        // 61 s is one second past the 60 s freeze, so the button must be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(match.isEnabled());
    }

    @Test
    public void anchorMatchPopupAcceptedCallsTheAnchor() throws Exception {
        // This is the server's record of Lena's own match. The accept updates it, and the test
        // reads its state and replies back at the end.
        JSONObject match = new JSONObject();
        match.put("state", "matching");
        match.put("replies", new JSONObject());
        session.server.state().matches.put(anchor, match);
        // minGold 0 means any balance qualifies, so the popup must show.
        sendMatch(0);

        // A one-element array lets the lambda hand the found fragment out of the wait.
        DialogFragment[] popup = {null};
        assertTrue("the match popup", TestSession.idleUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("fatematchuser");
            popup[0] = (DialogFragment) f;
            return f != null && f.isAdded();
        }, 10000));
        TextView nick = popup[0].getDialog().findViewById(R.id.tvNickname);
        assertEquals("Lena", nick.getText().toString());
        // btConfirm is the accept that sends 6050 and then starts the call.
        popup[0].getDialog().findViewById(R.id.btConfirm).performClick();

        Intent[] call = {null};
        assertTrue("accepted (6050), then the call (6004)", TestSession.idleUntil(() -> {
            // getNextStartedActivity consumes one intent per call, so each pass of the wait looks
            // at the next started screen until a CallV2Activity intent appears.
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && CallV2Activity.class.getName().equals(i.getComponent().getClassName())) {
                call[0] = i;
            }
            return call[0] != null;
        }, 10000));
        assertEquals("matched", match.getString("state"));
        // The reply map is keyed by the user id as a string; 1 records this user's accept.
        assertEquals(1, match.getJSONObject("replies").getIntValue(String.valueOf(me)));
        // The test makes one call, so the first call record is it.
        JSONObject record = session.server.state().calls.values().iterator().next();
        assertEquals(anchor, record.getIntValue("calleeId"));
        assertNotNull(call[0].getSerializableExtra("ToUserInfo"));
        // After the accept the popup is no longer both attached and showing.
        assertFalse(popup[0].isAdded() && popup[0].getDialog().isShowing());
    }

    /** Gold (100) short of the match's minGold but golden beans enough, as the Me tab's 2012 gives them: the popup shows. */
    @Test
    public void anchorMatchPopupShowsWhenTheBeansReachTheMinGold() throws Exception {
        // Beans are set only on the server; the app learns them when the Me tab loads 2012.
        session.server.state().users.get(me).put("beans", 200);
        TabHost tabs = main.findViewById(R.id.tabhost);
        // The last tab of the tab host is the Me tab that asks for 2012.
        tabs.getTabWidget().getChildTabViewAt(tabs.getTabWidget().getTabCount() - 1).performClick();
        assertTrue("2012 shown", TestSession.idleUntil(() -> main.findViewById(R.id.goldenBeans) != null
                && "200".equals(((TextView) main.findViewById(R.id.goldenBeans)).getText().toString()), 10000));
        // 100 gold < 150 ≤ 200 beans, so the popup can show only if the beans are counted.
        sendMatch(150);
        assertTrue("the match popup", TestSession.idleUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("fatematchuser");
            return f != null && f.isAdded();
        }, 10000));
    }
}
