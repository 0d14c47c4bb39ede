/*
 * Robolectric tests of the main screen's secondary behaviour, each run against the in-process
 * server that a fresh TestSession holds. Every test enters through enterMain, which signs in on
 * LoginActivity, finishes it and opens MainActivity. The test then drives key events, clicks or
 * EventBus posts and polls with TestSession.idleUntil until the server or the UI reaches the
 * expected state. Values in the server's config map are written before enterMain, because the
 * screen reads them while it starts. setUp clears static app state, and tearDown restores external
 * storage before it closes the screens and the session.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.entityBus.FateMatchGroupEvent;
import com.lordenia.liveabroad.entityBus.MatchFreezeEvent;
import com.lordenia.liveabroad.fragment.MainDongTaiFragment;
import com.lordenia.liveabroad.fragment.MainFirstFragment;
import com.lordenia.liveabroad.fragment.MainFirstRecommendItemFragmentNew;
import com.lordenia.liveabroad.fragment.MainMessageFragment;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.fragment.RecomandHotFragment;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's jobs beyond MainScreenTest: leaving with back twice, the hot recommend list
 * and the home search, the avatar popup of the Me tab, and the fate-match group and cooldown events.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExtrasTest {

    /**
     * One per test: setUp creates it and tearDown closes it. Its server field exposes the state
     * map and the command handlers that tests rewrite.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        // Activities and the signed-in user live in static app state that outlives a single test
        // in the same JVM, so both are cleared before each test.
        AppStatus.finishAllActivities();
        AppStatus.getUserSession().clear();
    }

    @After
    public void tearDown() {
        // The avatar popup test switches storage to removed, and a failure there could skip its
        // own reset. The mounted state is therefore put back unconditionally before the screens
        // close.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        session.closeScreens();
        session.close();
    }

    // ---- back twice within 2 s leaves the app ----

    @Test
    public void backTwiceWithinTwoSecondsExitsButNotWhenTheSecondComesLater() throws Exception {
        MainActivity main = enterMain("13900007001");
        // The exit ends the process with System.exit: a security manager turns it into an exception, which
        // exitApp swallows, and records the status.
        List<Integer> exits = new ArrayList<>();
        // Saved so that the finally block can reinstall it; otherwise any later System.exit in the
        // JVM would keep throwing.
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so System.exit is the only call that is
        // intercepted. checkExit records the status and throws, which keeps the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // First press: only the quit hint, with no exit recorded.
            back(main);
            assertEquals(main.getString(R.string.tip_keydown_quit), ShadowToast.getTextOfLatestToast());
            // Cleared so that the next assertion sees a toast raised by the second press, not the
            // one left from the first press.
            ShadowToast.reset();
            // The predicate never holds, so idleUntil simply spends the full 2100 ms, just past
            // the 2 s window.
            TestSession.idleUntil(() -> false, 2100); // the app reads the wall clock
            // About 2.1 s after the first press, this press counts as a new first press: it shows
            // the hint again and does not exit.
            back(main);
            TestSession.idleUntil(() -> false, 300);
            assertEquals("later than 2 s: the hint again", main.getString(R.string.tip_keydown_quit), ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(), exits);
            assertFalse(main.isFinishing());
            // The IM user is still logged in at this point, so the empty login user checked after
            // the exit shows that the exit path logged out.
            assertEquals(String.valueOf(AppStatus.getUserSession().getUserId()), TIMManager.getInstance().getLoginUser());

            // This press comes within roughly 300 ms of the previous one, so it is the press that
            // leaves.
            back(main);
            // The exit follows the IM logout rather than the key press itself, so the test polls
            // for up to 10 s until checkExit has recorded a status.
            assertTrue("exit after the IM logout", TestSession.idleUntil(() -> !exits.isEmpty(), 10000));
        } finally {
            System.setSecurityManager(before);
        }
        // Exactly one exit is recorded, with status 0.
        assertEquals(List.of(0), exits);
        assertTrue("screens finished before the exit", main.isFinishing());
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    // ---- with live hidden by config, four tabs and home first ----

    @Test
    public void liveHiddenGivesFourTabsWithHomeFirstAndTheMessageTabThird() throws Exception {
        // isHideLive 1 removes the live tab. The same homePage value 2 that selects index 1 in
        // MainScreenTest's five-tab layout selects index 0 here.
        session.server.state().config.put("isHideLive", 1);
        session.server.state().config.put("homePage", 2);
        session.server.state().config.put("squarePage", 2);
        MainActivity main = enterMain("13900007041");
        TabHost tabs = main.findViewById(R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_host)) instanceof MainFirstFragment);
        // In the four-tab layout the message tab sits at index 2. Clicking the tab view switches
        // tabs the way a user's tap does.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        TestSession.idleUntil(() -> false, 200);
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_message)) instanceof MainMessageFragment);
    }

    // ---- four tabs with the dynamic tab on: its tab shows the feed (no Peng screen), no first-run hint ----

    @Test
    public void dynamicTabInPlaceOfPengShowsTheFeed() throws Exception {
        // squarePage 1, where the other tests use 2, puts the dynamic feed on the second tab.
        session.server.state().config.put("isHideLive", 1);
        session.server.state().config.put("squarePage", 1);
        MainActivity main = enterMain("13900007051");
        // In this layout the first-run hint is hidden from the start, unlike the five-tab layout,
        // where it shows until tapped.
        assertEquals(View.GONE, main.splashImage.getVisibility());
        TabHost tabs = main.findViewById(R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        TestSession.idleUntil(() -> false, 200);
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_dynamic)) instanceof MainDongTaiFragment);
        // Drains every intent the screen started; none of them may be the Peng screen.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertFalse(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("PengActivity"));
        }
    }

    // ---- the hot recommend tab and the search button of the home tab ----

    @Test
    public void hotTabListsTheMostFollowedFirstAndATapOpensTheirChat() throws Exception {
        // A bare Activity that serves only as the context for sign-ins and direct requests.
        Activity plain = session.open(Activity.class, null);
        int star = session.signIn(plain, "13900007011");
        int fan = session.signIn(plain, "13900007012");
        // The fan, who is the last user signed in, follows the star through command 3000 with
        // watchAction 1. That gives the star a follower the other listed users lack.
        assertEquals(0, TestSession.request(plain, 3000, new org.json.JSONObject().put("watchAction", 1).put("userIdTo", star)).code);
        session.server.state().config.put("homePage", 2);
        session.server.state().config.put("squarePage", 1);
        MainActivity main = enterMain("13900007013");

        // find waits until the fragment exists at any depth and has a view, so the view lookup
        // below cannot hit null.
        RecomandHotFragment hot = find(main.getSupportFragmentManager(), RecomandHotFragment.class);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerView);
        // Four adapter items: the pager row is item 0, and the star and the fan are items 2 and 3.
        assertTrue("3005 type 5", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 4, 10000));
        // The icon inside the row starts ChatActivity, and the chat partner's id arrives in the
        // userName extra.
        MainScreenTest.row(list, 2).findViewById(R.id.icon).performClick();
        Intent chat = nextStarted(main, ChatActivity.class);
        assertEquals("most followed first", String.valueOf(star), chat.getStringExtra("userName"));
        MainScreenTest.row(list, 3).findViewById(R.id.icon).performClick();
        assertEquals(String.valueOf(fan), nextStarted(main, ChatActivity.class).getStringExtra("userName"));

        // The pager on top holds the same users, four to a page.
        ViewPager pager = MainScreenTest.row(list, 0).findViewById(R.id.viewpager);
        // The pager must be measured and laid out before its first page, a GridView, exists as
        // child 0.
        MainScreenTest.layout(pager);
        GridView grid = (GridView) pager.getChildAt(0);
        MainScreenTest.layout(grid);
        // performItemClick calls the grid's item listener directly. Position 0 of the first page
        // is again the most followed user.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(String.valueOf(star), nextStarted(main, ChatActivity.class).getStringExtra("userName"));

        View home = find(main.getSupportFragmentManager(), MainFirstFragment.class).getView();
        home.findViewById(R.id.searchBtn).performClick();
        nextStarted(main, SearchNickIdActivity.class);
    }

    // ---- in review mode (versionVerify 1) the lists come from 10003, with no live tab and no VIP button ----

    @Test
    public void reviewModeListsThroughTheReviewCommandWithoutLiveOrVip() throws Exception {
        Activity plain = session.open(Activity.class, null);
        int other = session.signIn(plain, "13900007061");
        session.server.state().users.get(other).put("sex", 1);
        session.server.state().config.put("versionVerify", 1);
        session.server.state().config.put("squarePage", 2);
        // Copy-on-write lets the handlers append while the polling predicate and the final
        // assertion read the list, without a concurrent modification error.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Wraps both list commands. Each call records "command:type" and then delegates to the
        // original handler, so the replies stay unchanged.
        for (int cmd : new int[]{3005, 10003}) {
            // Taken before the replacement, so the wrapper calls the real handler and not itself.
            appserver.CommandHandler real = session.server.handler(cmd);
            session.server.command(cmd, (s, r) -> {
                asked.add(cmd + ":" + r.getIntValue("type"));
                return real.handle(s, r);
            });
        }
        MainActivity main = enterMain("13900007062");
        assertEquals(4, ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
        assertEquals(View.GONE, find(main.getSupportFragmentManager(), MainFirstFragment.class).getView()
                .findViewById(R.id.rl_vipBtn).getVisibility());
        List<MainFirstRecommendItemFragmentNew> lists = new ArrayList<>();
        // Rebuilds the list on every pass and keeps only type 2 fragments that have a view, so
        // fragments that are not created yet do not satisfy the wait.
        assertTrue("the new users' list", TestSession.idleUntil(() -> {
            lists.clear();
            collect(main.getSupportFragmentManager(), MainFirstRecommendItemFragmentNew.class, lists);
            lists.removeIf(f -> f.getArguments().getInt("type") != 2 || f.getView() == null);
            return !lists.isEmpty();
        }, 10000));
        RecyclerView rows = lists.get(0).getView().findViewById(R.id.swipe_target);
        // getDataCount counts the data rows. Exactly one is expected: the other user, served by
        // command 10003.
        assertTrue("10003 rows", TestSession.idleUntil(() -> ((com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter<?>) rows.getAdapter()).getDataCount() == 1, 10000));
        MainScreenTest.row(rows, 0).performClick();
        assertEquals(other, nextStarted(main, PersonHomeActivity.class).getIntExtra("id", 0));
        // In review mode type 2 must have gone to 10003 and never to 3005. The failure message
        // prints every command:type pair that was asked.
        assertTrue(asked.toString(), asked.contains("10003:2") && !asked.contains("3005:2"));
    }

    // ---- ConfirmPopup of the Me tab's avatar (RulePopup opens from the live host screen only) ----

    @Test
    public void avatarPopupCancelsAndTakesAPhotoOnlyWithStorage() throws Exception {
        MainActivity main = enterMain("13900007021");
        MainPersonFragment me = MainSessionTest.meTab(main);
        // A dimming view in the Me tab's layout. Its visibility follows the popup, shown and
        // hidden together.
        View overlay = me.getView().findViewById(R.id.view_popwindow_bg);
        me.getView().findViewById(R.id.frameIcon).performClick();
        // Robolectric's application shadow keeps the most recently shown PopupWindow, which gives
        // the test a handle on the avatar popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());

        me.getView().findViewById(R.id.frameIcon).performClick();
        // The second tap shows the same PopupWindow instance again, not a new one.
        assertSame("the popup is reused", popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // With storage removed, confirming only toasts insect_sd; the popup stays open and no
        // camera intent is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        assertEquals(main.getString(R.string.insect_sd), ShadowToast.getTextOfLatestToast());
        assertTrue("stays open without storage", popup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        // With storage mounted, the same button starts an image capture intent that carries an
        // output Uri and closes the popup and its overlay.
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    // ---- the match group quit and join events, and the cooldown ----

    @Test
    public void matchGroupEventsLeaveAndRejoinAndAFreezeHoldsThePopupBack() throws Exception {
        String group = "match-7";
        session.server.state().config.put("matchGroupId", group);
        // A 4 s freeze, which matches the wait of more than 4100 ms further down.
        session.server.state().config.put("matchFreezeTime", 4);
        Activity plain = session.open(Activity.class, null);
        int anchor = session.signIn(plain, "13900007031");
        int me = session.signIn(plain, "13900007032");
        // The user entering main has videoMatchSwitch 1, and the assertion below expects that user
        // to appear among the group's members.
        session.server.state().users.get(me).put("videoMatchSwitch", 1);
        MainActivity main = enterMain("13900007032");
        String mine = String.valueOf(me);
        // The relay lists members as string ids, hence the String.valueOf above.
        assertTrue("joined by 1015", TestSession.idleUntil(() -> session.server.relay().groupMembers(group).contains(mine), 10000));

        // false makes the screen leave the match group, and true makes it join again. Each change
        // is observed through the relay's member list.
        EventBus.getDefault().post(new FateMatchGroupEvent(false));
        assertTrue("left", TestSession.idleUntil(() -> !session.server.relay().groupMembers(group).contains(mine), 10000));
        EventBus.getDefault().post(new FateMatchGroupEvent(true));
        assertTrue("joined again", TestSession.idleUntil(() -> session.server.relay().groupMembers(group).contains(mine), 10000));

        // A one-element array, so the listener lambda can update a count that the test reads.
        int[] heard = {0};
        // Counts the incoming messages and returns false, so they still reach the app's own
        // listeners that build the popup.
        TIMMessageListener counter = msgs -> {
            heard[0] += msgs.size();
            return false;
        };
        TIMManager.getInstance().addMessageListener(counter);
        // Taken just before the freeze event, so the later wait measures the cooldown from this
        // moment.
        long frozenAt = System.currentTimeMillis();
        EventBus.getDefault().post(new MatchFreezeEvent());
        matchOffer(group, anchor);
        // Waiting until the offer has arrived proves that the missing popup below is the cooldown
        // at work and not a delivery delay.
        assertTrue(TestSession.idleUntil(() -> heard[0] == 1, 10000));
        TestSession.idleUntil(() -> false, 200);
        assertNull("cooling down", main.getSupportFragmentManager().findFragmentByTag("fatematchuser"));

        // The predicate holds once more than 4.1 s of wall-clock time have passed since the
        // freeze, so the next offer falls outside the 4 s cooldown.
        TestSession.idleUntil(() -> System.currentTimeMillis() - frozenAt > 4100, 10000); // the cooldown reads the wall clock
        matchOffer(group, anchor);
        assertTrue("after the freeze time", TestSession.idleUntil(
                () -> main.getSupportFragmentManager().findFragmentByTag("fatematchuser") != null, 10000));
    }

    // ---- support ----

    /** The main screen as the login screen leaves it (config and IM login done); closeScreens destroys both. */
    private MainActivity enterMain(String phone) throws Exception {
        // Signing in on a real LoginActivity runs the config and IM login steps before the main
        // screen opens.
        LoginActivity login = session.open(LoginActivity.class, null);
        session.signIn(login, phone);
        // Finished so that MainActivity is the screen left running; closeScreens in tearDown still
        // destroys both.
        login.finish();
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        MainActivity main = session.open(MainActivity.class, null);
        // Gives the main screen's start-up requests 300 ms to run before the test acts.
        TestSession.idleUntil(() -> false, 300);
        return main;
    }

    /**
     * Calls onKeyDown directly with only an ACTION_DOWN event, bypassing dispatch, which is the
     * path the activity's back handling uses.
     */
    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A match offer (101) of the anchor to the match group, as the match service sends it. */
    private void matchOffer(String group, int anchor) {
        // The offer's param object, keyed as the app reads it; prob 100 and minGold 0 are the
        // values this test sends.
        JSONObject param = new JSONObject();
        param.put("group_custom_userid", String.valueOf(anchor));
        param.put("group_custom_usernick", "Lena");
        param.put("group_custom_userheadimg", "");
        param.put("minGold", 0);
        param.put("prob", 100);
        param.put("amplify", 0);
        param.put("lang", 1);
        JSONObject msg = new JSONObject();
        msg.put("group_custom_type", 101);
        msg.put("param", param);
        // Sent as a system message to the match group through the relay, so it arrives through the
        // IM listeners like a real offer.
        session.server.relay().sendSystem("10", group, true, msg.toJSONString());
    }

    private static Intent nextStarted(Activity activity, Class<?> screen) {
        // Pops one intent per call, so consecutive calls check consecutive starts in the order
        // they happened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " started", next);
        // An exact class-name match, stricter than the suffix match in MainScreenTest.nextStarted.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The first shown fragment of type c at any depth, after waiting for it. */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        // Cleared and refilled on every poll, so a fragment that is replaced while the test waits
        // does not linger in the result.
        List<T> found = new ArrayList<>();
        assertTrue(c.getSimpleName() + " shown", TestSession.idleUntil(() -> {
            found.clear();
            collect(fm, c, found);
            return !found.isEmpty() && found.get(0).getView() != null;
        }, 10000));
        // Only reached after the assertion above, so the list is non-empty and the first fragment
        // has a view.
        return found.get(0);
    }

    /**
     * A depth-first walk: each fragment is checked before its children, so a parent of type c
     * comes before any nested match.
     */
    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> c, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) {
                out.add(c.cast(f));
            }
            // Descends only into added fragments, because a child manager is usable only while its
            // fragment is attached.
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), c, out);
            }
        }
    }
}
