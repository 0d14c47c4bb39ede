/*
 * Robolectric tests that reach MainActivity the way the app does: a user signs in against the
 * in-process server, StartActivity logs in to IM and counts down, and the intent it starts is used
 * to build MainActivity. Before entering, each test seeds ServerState with config, users, follows,
 * rooms, banners, gifts or visits. It then clicks views, posts EventBus events or calls fragment
 * callbacks, and polls with TestSession.idleUntil until the server state or the adapter counts
 * match. Helpers find fragments at any depth, lay views out at 720x1280 so that RecyclerView rows
 * exist, and synthesise taps and swipes. MainScreenExtrasTest reuses row, layout and tap.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.LocationClient;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.dialog.OperationDialog;
import com.lordenia.liveabroad.dialog.WeeklyCheckInDialog;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.fragment.MainFirstChosenFragment;
import com.lordenia.liveabroad.fragment.MainFirstFragment;
import com.lordenia.liveabroad.fragment.MainFirstRecommendFragmentNew;
import com.lordenia.liveabroad.fragment.MainFirstRecommendItemFragmentNew;
import com.lordenia.liveabroad.fragment.MainLiveFragment;
import com.lordenia.liveabroad.fragment.MainLiveHotFragment;
import com.lordenia.liveabroad.fragment.MsgLikeFragment;
import com.lordenia.liveabroad.umeng.entity.FloatingPush;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import appserver.ServerState;

/**
 * The main screen: MainActivity as the start path opens it for a signed-in user, its tabs, and
 * the lists and dialogs of its home, live and social screens, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {


    /**
     * Created fresh in startServer and closed in stopServer.
     */
    private TestSession session;
    /**
     * A shortcut to the server's mutable state, which tests change directly instead of going
     * through commands.
     */
    private ServerState state;
    /**
     * Lets newUser load the server config only once per test instance, before its first login
     * request.
     */
    private boolean configLoaded;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        state = session.server.state();
        AppStatus.finishAllActivities();
        AppStatus.getUserSession().clear();
        // Static flags that tests change are reset, so that no test sees another test's pay or
        // deep-link state.
        DeepLinkState.payEnabled = false;
        DeepLinkState.googlePayEnabled = false;
        DeepLinkState.deepLinkEvent = null;
        // Clears any location fix a test set, so that only the location test reports one.
        LocationClient.clearFix();
        // Storage permissions are granted for every test; the go-live test grants camera and
        // microphone itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        LocationClient.clearFix();
        session.close();
    }

    // ---- 1. entering the main screen ----

    @Test
    public void startPathOpensTheMainScreenWithItsTabsAndWithoutASessionGoesBack() throws Exception {
        // Built without a signed-in user, the screen sends the user back to StartActivity with
        // key_home_action 1 and finishes itself.
        MainActivity gated = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent back = shadowOf(gated).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("key_home_action", 0));
        assertTrue(gated.isFinishing());

        // With five tabs, homePage 2 selects index 1, the home tab.
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        MainActivity main = enterMain("13900000001", new Intent());
        TabHost tabs = main.findViewById(R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("home tab by config", 1, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_host)) instanceof MainFirstFragment);
        ViewPager homePages = find(main, MainFirstFragment.class, f -> true).getView().findViewById(R.id.viewpager);
        // Page 3 of the home pager is the audio room list, under the golive_type_audio title.
        assertEquals(main.getString(R.string.golive_type_audio), homePages.getAdapter().getPageTitle(3));
        assertTrue(((com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx) homePages.getAdapter()).getItem(3)
                instanceof com.lordenia.liveabroad.fragment.AudioRoomListFragment);
        // Switches to index 0 programmatically, the live tab in the five-tab layout.
        tabs.setCurrentTab(0);
        TestSession.idleUntil(() -> false, 200);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_live)) instanceof MainLiveFragment);

        // The first-run hint (dynamic tab off) goes on a tap, for good.
        View hint = main.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // A second instance also hides the hint, which shows that the dismissal outlives the first
        // activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.splash).getVisibility());

        // A first back press only tells how to leave.
        assertTrue(main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.tip_keydown_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    // ---- 2. deep link and push ----

    @Test
    public void pushDataOfTheLaunchAndALaterLinkOpenWhatTheyName() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int other = newUser(plain, "13900000021");
        // Push data with type 3 and the other user's id in paramId opens that user's
        // PersonHomeActivity once main starts.
        Intent launch = new Intent().putExtra("pushData", "{\"type\":3,\"paramId\":" + other + "}");
        ActivityController<MainActivity> controller = enterMainController("13900000002", launch);
        MainActivity main = controller.get();
        Intent opened = nextStarted(main, "PersonHomeActivity");
        assertEquals(other, opened.getIntExtra("id", 0));

        // Delivered to the running activity through newIntent. A link of type 4 opens the live
        // guest screen for the given id.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("msapp://open?type=4&id=" + other)));
        Intent room = nextStarted(main, "LiveGuestV2Activity");
        // idList carries ChatListItem entries, and the first one holds the linked user.
        ArrayList<?> rooms = (ArrayList<?>) room.getSerializableExtra("idList");
        assertEquals(other, ((ChatListItem) rooms.get(0)).getUserId());
    }

    @Test
    public void aLinkThatFindsNoSessionIsOpenedAfterTheLogin() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int other = newUser(plain, "13900000022");
        // A link that arrives with no session still gates to StartActivity and is kept until after
        // the login.
        MainActivity gated = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("msapp://open?type=3&id=" + other))).setup().get();
        assertEquals(StartActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = enterMain("13900000023", new Intent());
        assertEquals(other, nextStarted(main, "PersonHomeActivity").getIntExtra("id", 0));
        // Consumed on use, so a second entry to main would not open the profile again.
        assertNull("opened once", DeepLinkState.deepLinkEvent);
    }

    // ---- 3. daily check-in ----

    @Test
    public void checkInPopupCreditsTheDaysGoldOncePerDay() throws Exception {
        MainActivity main = enterMain("13900000003", new Intent());
        int me = AppStatus.getUserSession().getUserId();
        // The check-in popup is a fragment tagged WeeklyCheckInDialog, so the test polls the
        // fragment manager until it appears.
        assertTrue("check-in popup", TestSession.idleUntil(() -> main.getSupportFragmentManager()
                .findFragmentByTag("WeeklyCheckInDialog") instanceof WeeklyCheckInDialog, 10000));
        WeeklyCheckInDialog dialog = (WeeklyCheckInDialog) main.getSupportFragmentManager().findFragmentByTag("WeeklyCheckInDialog");
        // Lets the dialog bind its views before the confirm button is clicked.
        TestSession.idleUntil(() -> false, 200);
        dialog.getView().findViewById(R.id.btCheckinConfirm).performClick();
        // Counts as credited once the user's gold in ServerState is exactly 10.
        assertTrue("reward credited", TestSession.idleUntil(() -> state.users.get(me).getLongValue("gold") == 10, 10000));
        TextView reward = dialog.getView().findViewById(R.id.tvGiftGetText);
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertTrue(reward.getText().toString().contains("10 gold"));

        // The week status (2015) reports the check-in and a day count of 1; isChcekIn is spelled
        // as the server replies.
        TestSession.Reply week = TestSession.request(main, 2015, null);
        assertEquals(1, week.data.getInt("isChcekIn"));
        assertEquals(1, week.data.getInt("days"));
        // A second check-in on the same day (2016) fails with a non-zero code and leaves the gold
        // at 10.
        TestSession.Reply twice = TestSession.request(main, 2016, null);
        assertTrue("second check-in refused", twice.code != 0);
        assertEquals(10, state.users.get(me).getLongValue("gold"));
    }

    // ---- 4. fate-match setup ----

    @Test
    public void userConfigSetsUpFateMatchAndItsCountdown() throws Exception {
        state.config.put("matchGroupId", "group-7");
        MainActivity main = enterMain("13900000004", new Intent());
        assertTrue("1015 stored", TestSession.idleUntil(() -> "group-7".equals(AppStatus.getUserSession().getGroupId()), 10000));
        // The confirm TTL of 15 and the freeze time of 60 come from the server's defaults, since
        // this test sets neither.
        assertEquals(15, AppStatus.getUserSession().getConfirmTtl());
        assertEquals(60, AppStatus.getUserSession().getFreezeTime());
        assertNotNull(main.matchFragment);

        // Starts the match countdown. 1100 ms of looper time lets the timer tick once, so the text
        // shows a value that begins with 00:.
        EventBus.getDefault().post(new FateMatchEvent(1, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, main.timerView.getVisibility());
        assertTrue(main.timerView.getText().toString().startsWith("00:"));
        // This event hides the timer at once, with no looper idling needed.
        EventBus.getDefault().post(new FateMatchEvent(2, 0));
        assertEquals(View.GONE, main.timerView.getVisibility());
    }

    // ---- 5. location report ----

    @Test
    public void oneLocationFixIsReportedToTheServer() throws Exception {
        // A fixed fix whose coordinates the server must receive unchanged, within 1e-9.
        LocationClient.setFix(48.85, 2.35, "France", "Ile-de-France", "Paris");
        enterMain("13900000005", new Intent());
        int me = AppStatus.getUserSession().getUserId();
        // Polls until the reported latitude is stored on the user, then compares both coordinates.
        assertTrue("2011 stored", TestSession.idleUntil(() -> state.users.get(me).containsKey("lat"), 10000));
        assertEquals(48.85, state.users.get(me).getDoubleValue("lat"), 1e-9);
        assertEquals(2.35, state.users.get(me).getDoubleValue("lon"), 1e-9);
    }

    // ---- 6. home tab ----

    @Test
    public void homeTabListsNewUsersAndARowOpensTheProfile() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int first = newUser(plain, "13900000061");
        int second = newUser(plain, "13900000062");
        // Promoted for one hour from now, in epoch seconds, so this user leads the pop strip.
        state.users.get(first).put("promotedUntil", System.currentTimeMillis() / 1000 + 3600);
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        MainActivity main = enterMain("13900000006", new Intent());
        MainFirstRecommendItemFragmentNew newUsers = find(main, MainFirstRecommendItemFragmentNew.class,
                f -> f.getArguments().getInt("type") == 2);
        RecyclerView list = newUsers.getView().findViewById(R.id.swipe_target);
        // At least two rows, because the list may also hold users created by other steps.
        assertTrue("3005 rows", TestSession.idleUntil(() -> list.getAdapter().getItemCount() >= 2, 10000));
        row(list, 0).performClick();
        // The second user, created later, is listed first.
        assertEquals("newest first", second, nextStarted(main, "PersonHomeActivity").getIntExtra("id", 0));
        row(list, 1).performClick();
        assertEquals(first, nextStarted(main, "PersonHomeActivity").getIntExtra("id", 0));

        // The pop strip: the promoted user, placeholders up to four, and "your" entry last.
        MainFirstRecommendFragmentNew recommend = find(main, MainFirstRecommendFragmentNew.class, f -> true);
        RecyclerView strip = recommend.getView().findViewById(R.id.spreadRecyclerView);
        // Five items, with the signed-in user's own entry at index 4.
        assertTrue("3001 strip", TestSession.idleUntil(() -> strip.getAdapter().getItemCount() == 5, 10000));
        row(strip, 0).findViewById(R.id.content).performClick();
        assertEquals(first, nextStarted(main, "PersonHomeActivity").getIntExtra("id", 0));
        // The own entry opens ExtensionActivity, where any other entry would open a profile.
        row(strip, 4).findViewById(R.id.content).performClick();
        assertEquals(ExtensionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yourEntryBuysAPromotionAndTheStripReloadsWithIt() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int me = newUser(plain, "13900000015");
        // The buyer is also the user entering main, with gold and a nick set so the purchase and
        // the reloaded strip can be checked.
        state.users.get(me).put("gold", 200);
        state.users.get(me).put("nick", "Lena");
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        MainActivity main = enterMain("13900000015", new Intent());
        RecyclerView strip = find(main, MainFirstRecommendFragmentNew.class, f -> true).getView().findViewById(R.id.spreadRecyclerView);
        assertTrue("3001 strip", TestSession.idleUntil(() -> strip.getAdapter().getItemCount() == 5, 10000));
        row(strip, 4).findViewById(R.id.content).performClick();
        Intent open = nextStarted(main, "ExtensionActivity");

        // Built from the intent that main started, so it receives the same extras the app would
        // pass.
        ExtensionActivity extension = Robolectric.buildActivity(ExtensionActivity.class, open).setup().get();
        RecyclerView offers = extension.findViewById(R.id.recyclerview);
        assertTrue("3014 offers", TestSession.idleUntil(() -> offers.getAdapter().getItemCount() == 2, 10000));
        BuyGoldActivityTest.clickRow(offers, 0);
        // Buying asks for confirmation in an AlertDialog, and the positive button goes ahead.
        TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 5000);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("3015 bought", TestSession.idleUntil(extension::isFinishing, 10000));
        // Robolectric delivers no result by itself, so the extension's result code is handed to
        // main, whose result handling reloads the strip.
        shadowOf(main).receiveResult(open, shadowOf(extension).getResultCode(), null);
        assertTrue("the strip reloaded with the buyer first", TestSession.idleUntil(
                () -> "Lena".equals(((TextView) row(strip, 0).findViewById(R.id.userNick)).getText().toString()), 10000));
        row(strip, 0).findViewById(R.id.content).performClick();
        assertEquals(me, nextStarted(main, "PersonHomeActivity").getIntExtra("id", 0));
    }

    @Test
    public void nonVipUserWaitsLockTimeAfterLookNumRowsAndThePageAfterTheLastIsEmpty() throws Exception {
        // Eleven other users with lookNum 10 make page 1 end exactly at the lock threshold.
        MainActivity main = enterMainWithElevenNewUsers("139000007", "13900000007");
        MainFirstRecommendItemFragmentNew newUsers = newUsersList(main);
        RecyclerView list = newUsers.getView().findViewById(R.id.swipe_target);

        // Asking for page 2 after lookNum rows, without VIP, shows the lock overlay instead of
        // loading.
        newUsers.onLoadMore();
        View lock = newUsers.getView().findViewById(R.id.rl_more_limit);
        assertEquals("locked after lookNum rows", View.VISIBLE, lock.getVisibility());
        // Lets the overlay settle before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The tap lands in the middle of the fragment's view, where the lock overlay sits, and
        // must not reach a row underneath.
        tap(newUsers.getView());
        TestSession.idleUntil(() -> false, 500);
        assertNull("a tap on the lock opens no row under it", shadowOf(main).getNextStartedActivity());
        assertEquals("no page while locked", 10, dataCount(list));
        // Advances the main looper by lockTime, 30 s, which releases the lock and fetches page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Page 2 adds the eleventh user, taking the data count from 10 to 11.
        assertTrue("page 2 after lockTime", TestSession.idleUntil(() -> dataCount(list) == 11, 10000));
        assertEquals(View.GONE, lock.getVisibility());

        // The page after the last one adds nothing and brings back no lock.
        newUsers.onLoadMore();
        TestSession.idleUntil(() -> false, 1000);
        assertEquals("past the last page", 11, dataCount(list));
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void aPullToRefreshWhileLockedTakesTheLockAway() throws Exception {
        MainActivity main = enterMainWithElevenNewUsers("139000009", "13900000090");
        MainFirstRecommendItemFragmentNew newUsers = newUsersList(main);
        RecyclerView list = newUsers.getView().findViewById(R.id.swipe_target);
        newUsers.onLoadMore();
        View lock = newUsers.getView().findViewById(R.id.rl_more_limit);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // A pull to refresh reloads page 1 and hides the lock, without waiting out the lock time.
        newUsers.onRefresh();
        assertTrue("page 1 again, unlocked", TestSession.idleUntil(() -> lock.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void vipUserPagesOnWithoutTheLock() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 11; i++) {
            newUser(plain, "139000008" + (10 + i));
        }
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        state.config.put("lookNum", 10);
        state.config.put("lockTime", 30);
        int me = newUser(plain, "13900000008");
        state.users.get(me).put("isVip", 1);
        // Page 1 is still limited to 10 rows, but as a VIP this user gets page 2 at once, without
        // the overlay.
        state.users.get(me).put("sex", 0);   // a woman's list asks for the men
        MainActivity main = enterMain("13900000008", new Intent());
        MainFirstRecommendItemFragmentNew newUsers = find(main, MainFirstRecommendItemFragmentNew.class,
                f -> f.getArguments().getInt("type") == 2);
        RecyclerView list = newUsers.getView().findViewById(R.id.swipe_target);
        assertTrue("page 1", TestSession.idleUntil(() -> dataCount(list) == 10, 10000));
        newUsers.onLoadMore();
        assertTrue("page 2 at once", TestSession.idleUntil(() -> dataCount(list) == 11, 10000));
        assertEquals(View.GONE, newUsers.getView().findViewById(R.id.rl_more_limit).getVisibility());
    }

    @Test
    public void chosenCardSwipedRightFollowsAndAMutualFollowOpensLikeSuccess() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int me = newUser(plain, "13900000009");
        // The fan signs in through the session, so its id is read back from the user session, not
        // returned by newUser.
        session.signIn(plain, "13900000091");
        int fan = AppStatus.getUserSession().getUserId();
        // Profile marked complete, so the fan qualifies for the chosen cards.
        state.users.get(fan).put("isInfo", 1);
        // The fan follows the main user first. The swipe below then makes the follow mutual.
        assertEquals(0, TestSession.request(plain, 3000, new JSONObject().put("watchAction", 1).put("userIdTo", me)).code);
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        MainActivity main = enterMain("13900000009", new Intent());
        MainFirstFragment home = find(main, MainFirstFragment.class, f -> true);
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        TestSession.idleUntil(() -> false, 300);
        MainFirstChosenFragment chosen = find(main, MainFirstChosenFragment.class, f -> true);
        View stack = chosen.getView().findViewById(R.id.frame);
        // Lays the fragment out on every poll, because the cards only become children of the stack
        // after the reply arrives.
        assertTrue("3006 cards", TestSession.idleUntil(() -> {
            layout(chosen.getView());
            return stack instanceof android.view.ViewGroup && ((android.view.ViewGroup) stack).getChildCount() > 0;
        }, 10000));
        // A short tap in the centre of the top card opens the card's profile.
        tap(stack);
        assertEquals("a tapped card opens the profile", fan, nextStarted(main, "PersonHomeActivity").getIntExtra("id", 0));
        // Swiping right by 60% of the stack's width follows the shown user.
        swipeRight(stack);
        Intent liked = null;
        // Polls by hand for up to 10 s, because the like screen starts only after the follow
        // reply.
        for (long end = System.currentTimeMillis() + 10000; liked == null && System.currentTimeMillis() < end; ) {
            TestSession.idleUntil(() -> false, 100);
            liked = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("LikeSuccessActivity", liked);
        assertEquals(LikeSuccessActivity.class.getName(), liked.getComponent().getClassName());
        // The follow is stored from the main user to the fan.
        assertTrue(state.follows.get(me).containsKey(fan));
    }

    // ---- 7. live tab ----

    @Test
    public void liveTabShowsBannersRoomsAndFollowsAndATapEntersTheRoom() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int host = newUser(plain, "13900000101");
        openRoom(host, "evening show", 3);
        state.banners.add(new com.alibaba.fastjson.JSONObject().fluentPut("imgUrl", "b1.png").fluentPut("url", "https://example.org/b1"));
        state.banners.add(new com.alibaba.fastjson.JSONObject().fluentPut("imgUrl", "b2.png").fluentPut("url", "https://example.org/b2"));
        MainActivity main = enterMain("13900000010", new Intent());
        MainLiveFragment live = find(main, MainLiveFragment.class, f -> true);
        ViewPager banners = live.getView().findViewById(R.id.viewpagerBanner);
        // Waits until the banner adapter exists and reports two real banners.
        assertTrue("1014 banners", TestSession.idleUntil(() -> banners.getAdapter() != null
                && ((com.lordenia.liveabroad.adapter.LoopViewPagerBannerAdapter) banners.getAdapter()).getRealCount() == 2, 10000));
        View page = banners.getChildAt(0);
        page.performClick();
        // Each page's tag is its index in state.banners, so the expected url is looked up through
        // that tag.
        assertEquals("a banner opens its url", state.banners.get((Integer) page.getTag()).getString("url"),
                nextStarted(main, "WebViewActivity").getStringExtra("surl"));

        MainLiveHotFragment hot = find(main, MainLiveHotFragment.class, f -> f.getArguments().getInt("type") == 1);
        RecyclerView rooms = hot.getView().findViewById(R.id.swipe_target);
        com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter adapter = (com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter) rooms.getAdapter();
        assertTrue("6012 rooms", TestSession.idleUntil(() -> adapter.getLiveItems().size() == 1, 10000));
        assertEquals(host, adapter.getLiveItems().get(0).getUserId());
        assertEquals("evening show", adapter.getLiveItems().get(0).getTitle());
        assertEquals(3, adapter.getLiveItems().get(0).getPeopleNum());
        // Three items: the banner row, the arena row and the room, with the room at position 2.
        assertTrue("banner and arena rows of 1014", TestSession.idleUntil(() -> adapter.getItemCount() == 3, 10000));
        // in the default arena times, which are HH:mm as the hot list parses them
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        assertTrue(hhmm.parse(AppStatus.getInstance().getConfig().getArenaStart())
                .before(hhmm.parse(AppStatus.getInstance().getConfig().getArenaEnd())));
        row(rooms, 2).findViewById(R.id.ivCover).performClick();
        Intent entered = nextStarted(main, "LiveGuestV2Activity");
        // The room is the first entry of the idList passed to the guest screen.
        assertEquals(0, entered.getIntExtra("position", -1));
        assertEquals(host, ((ChatListItem) ((ArrayList<?>) entered.getSerializableExtra("idList")).get(0)).getUserId());
        // Closing the arena row drops the count to 2 and moves the room up to position 1, where it
        // still opens at position 0.
        row(rooms, 1).findViewById(R.id.ivClose).performClick();
        assertEquals("the arena row closed", 2, adapter.getItemCount());
        row(rooms, 1).findViewById(R.id.ivCover).performClick();
        assertEquals(0, nextStarted(main, "LiveGuestV2Activity").getIntExtra("position", -1));

        assertEquals(0, TestSession.request(main, 3000, new JSONObject().put("watchAction", 1).put("userIdTo", host)).code);
        ((ViewPager) live.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        RecyclerView follows = find(main, MsgLikeFragment.class, f -> true).getView().findViewById(R.id.swipe_target);
        assertTrue("3003 follow tab", TestSession.idleUntil(() -> follows.getAdapter().getItemCount() == 1, 10000));

        live.getView().findViewById(R.id.voiceRoom).performClick();
        assertEquals(AudioRoomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        live.getView().findViewById(R.id.liveRank).performClick();
        assertEquals(LiveRankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        live.getView().findViewById(R.id.llsearch).performClick();
        assertEquals(LiveSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull to refresh that brings fewer banners, while the hot list shows its last banner, keeps the list up. */
    @Test
    public void aRefreshWithFewerBannersAfterTheLastWasShownReplacesThem() throws Exception {
        for (String b : new String[]{"b1", "b2", "b3"}) {
            state.banners.add(new com.alibaba.fastjson.JSONObject().fluentPut("imgUrl", b + ".png").fluentPut("url", "https://example.org/" + b));
        }
        MainActivity main = enterMain("13900000012", new Intent());
        MainLiveHotFragment hot = find(main, MainLiveHotFragment.class, f -> f.getArguments().getInt("type") == 1);
        RecyclerView rooms = hot.getView().findViewById(R.id.swipe_target);
        assertTrue("1014 banners", TestSession.idleUntil(() -> rooms.getAdapter().getItemCount() > 0, 10000));
        ViewPager pager = row(rooms, 0).findViewById(R.id.pager);
        com.lordenia.liveabroad.adapter.LoopViewPagerBannerAdapter banners = (com.lordenia.liveabroad.adapter.LoopViewPagerBannerAdapter) pager.getAdapter();
        assertEquals(3, banners.getRealCount());
        // Moves two pages forward from the current banner to the third banner, whose dot becomes
        // active.
        pager.setCurrentItem(pager.getCurrentItem() + 2);
        assertTrue("the third banner's dot", ((ViewGroup) row(rooms, 0).findViewById(R.id.indicatorContainer)).getChildAt(2).isActivated());

        // Removing the third banner leaves two for the refresh to bring.
        state.banners.remove(2);
        hot.onRefresh(); // pull to refresh: page 1 and the banners again
        assertTrue("the banners of the refresh", TestSession.idleUntil(() -> {
            // Fetching row 0 on every poll rebinds the banner row, so the adapter takes in the
            // refreshed list.
            row(rooms, 0);
            return banners.getRealCount() == 2;
        }, 10000));
        ViewGroup dots = row(rooms, 0).findViewById(R.id.indicatorContainer);
        assertEquals(2, dots.getChildCount());
        // After the refresh the active dot is the first one, because the third banner no longer
        // exists.
        assertTrue("the first banner's dot", dots.getChildAt(0).isActivated());
    }

    /** The arena row shows only within the config's arena times (HH:mm): here they are over hours before now. */
    @Test
    public void theArenaRowIsLeftOutOfTheHotListOutsideTheArenaTimes() throws Exception {
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        // An arena window 2 to 3 hours from now, so the current time lies outside it.
        state.config.put("arenaStart", hhmm.format(new java.util.Date(System.currentTimeMillis() + 2 * 3600000L)));
        state.config.put("arenaEnd", hhmm.format(new java.util.Date(System.currentTimeMillis() + 3 * 3600000L)));
        openRoom(newUser(Robolectric.buildActivity(Activity.class).setup().get(), "13900000102"), "late show", 1);
        state.banners.add(new com.alibaba.fastjson.JSONObject().fluentPut("imgUrl", "b1.png").fluentPut("url", "https://example.org/b1"));
        MainActivity main = enterMain("13900000011", new Intent());
        MainLiveHotFragment hot = find(main, MainLiveHotFragment.class, f -> f.getArguments().getInt("type") == 1);
        com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter adapter = (com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter)
                ((RecyclerView) hot.getView().findViewById(R.id.swipe_target)).getAdapter();
        // Two items: the banner row and the room, with no arena row between them.
        assertTrue("the room and the banner row (1014)", TestSession.idleUntil(() -> adapter.getLiveItems().size() == 1
                && adapter.getItemCount() == 2, 10000));
        // Waits a little longer to show that no arena row turns up later.
        TestSession.idleUntil(() -> false, 500);
        assertEquals("no arena row", 2, adapter.getItemCount());
    }

    /** A banner reply (1014) without its list shows no banners, and the hot list still shows its room. */
    @Test
    public void liveTabTakesABannerReplyWithoutAList() throws Exception {
        openRoom(newUser(Robolectric.buildActivity(Activity.class).setup().get(), "13900000103"), "quiet show", 1);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // The replacement answers 1014 with an empty object, which holds no banner list, and
        // counts the calls.
        session.server.command(1014, (s, request) -> {
            asked.incrementAndGet();
            return new com.alibaba.fastjson.JSONObject();
        });
        MainActivity main = enterMain("13900000017", new Intent());
        MainLiveHotFragment hot = find(main, MainLiveHotFragment.class, f -> f.getArguments().getInt("type") == 1);
        com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter adapter = (com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter)
                ((RecyclerView) hot.getView().findViewById(R.id.swipe_target)).getAdapter();
        assertTrue("the room (6012)", TestSession.idleUntil(() -> adapter.getLiveItems().size() == 1, 10000));
        // The live tab and its hot list each ask for banners once, hence two calls.
        assertTrue("1014 of the tab and of its hot list", TestSession.idleUntil(() -> asked.get() == 2, 10000));
        TestSession.idleUntil(() -> false, 500);
        // The room remains after the banner reply, so the empty reply did not clear the list.
        assertEquals(1, adapter.getLiveItems().size());
    }

    /** A load-more of the hot list that fails leaves its page to the next load-more. */
    @Test
    public void hotListLoadsAFailedPageOnTheNextLoadMore() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Eleven rooms, so page 1 holds 10 and page 2 holds the eleventh.
        for (int i = 0; i < 11; i++) {
            openRoom(newUser(plain, "139000003" + (10 + i)), "show " + i, 1);
        }
        MainActivity main = enterMain("13900000018", new Intent());
        MainLiveHotFragment hot = find(main, MainLiveHotFragment.class, f -> f.getArguments().getInt("type") == 1);
        com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter adapter = (com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter)
                ((RecyclerView) hot.getView().findViewById(R.id.swipe_target)).getAdapter();
        assertTrue("page 1", TestSession.idleUntil(() -> adapter.getLiveItems().size() == 10, 10000));
        // The real handler is kept so it can be restored after the failing load.
        appserver.CommandHandler rooms = session.server.handler(6012);
        // Every 6012 call now fails with code 1, so the first load-more gets an error.
        session.server.command(6012, (s, request) -> {
            throw new appserver.CommandException(1, "busy");
        });
        hot.onLoadMore();
        TestSession.idleUntil(() -> false, 500);
        // Restored before the second load-more, which must ask for the same page 2 again.
        session.server.command(6012, rooms);
        hot.onLoadMore();
        assertTrue("page 2", TestSession.idleUntil(() -> adapter.getLiveItems().size() == 11, 10000));
    }

    @Test
    public void goLiveOpensTheHostScreenOnlyWithCameraAndMicrophone() throws Exception {
        // The controller is kept so that the test can pause and resume the activity.
        ActivityController<MainActivity> controller = enterMainController("13900000016", new Intent());
        MainActivity main = controller.get();
        View goLive = find(main, MainLiveFragment.class, f -> true).getView().findViewById(R.id.golive);
        goLive.performClick();
        controller.pause().resume();   // back from the system's permission dialog, nothing granted
        android.app.Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied instanceof androidx.appcompat.app.AlertDialog && denied.isShowing());
        // Drains the started intents and checks that none of them was the host screen while
        // permissions were denied.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertFalse(next.toString(), String.valueOf(next.getComponent()).contains("LiveV2Activity"));
        }
        denied.dismiss();

        // With camera and microphone granted, the same tap opens the host screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        goLive.performClick();
        nextStarted(main, "LiveV2Activity");
    }

    @Test
    public void liveSearchListsFollowsAndFindsAHostByNick() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int star = newUser(plain, "13900000111");
        state.users.get(star).put("nick", "Starlight");
        // Signs in a searcher who follows the star, so the follow list has one row before the
        // search.
        session.signIn(plain, "13900000011");
        assertEquals(0, TestSession.request(plain, 3000, new JSONObject().put("watchAction", 1).put("userIdTo", star)).code);

        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        RecyclerView likes = search.findViewById(R.id.rlv_like_list);
        assertTrue("3003 follows", TestSession.idleUntil(() -> likes.getAdapter() != null && likes.getAdapter().getItemCount() == 1, 10000));
        EditText text = search.findViewById(R.id.etSearch1);
        text.setText("light");
        // Firing the IME search action on the field runs the nick search, which finds the star by
        // the part of the nick typed.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rlv_search);
        assertTrue("3021 hosts", TestSession.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1, 10000));
        row(found, 0).findViewById(R.id.roundimg).performClick();
        assertEquals(star, nextStarted(search, "PersonHomeActivity").getIntExtra("id", 0));
    }

    @Test
    public void liveRankListsTheGiftTotalsAndARowOpensTheProfile() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int anchor = newUser(plain, "13900000121");
        int giver = newUser(plain, "13900000122");
        // Two gifts from the same giver to the same anchor, 500 and 300 coins, show up as a single
        // rank row.
        gift(giver, anchor, 500);
        gift(giver, anchor, 300);
        // The rank screen needs a session, so another user signs in before it opens.
        session.signIn(plain, "13900000012");
        LiveRankActivity rank = Robolectric.buildActivity(LiveRankActivity.class).setup().get();
        com.lordenia.liveabroad.fragment.StarAndWealthFragment star = find(rank, com.lordenia.liveabroad.fragment.StarAndWealthFragment.class, f -> true);
        RecyclerView list = star.getView().findViewById(R.id.recyclerView);
        assertTrue("3016 star rank", TestSession.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));
        row(list, 0).performClick();
        assertEquals(anchor, nextStarted(rank, "PersonHomeActivity").getIntExtra("id", 0));
    }

    // ---- 8. social lists ----

    @Test
    public void followListsAndVisitorsAndGiftsEachOpenTheProfile() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int me = newUser(plain, "13900000013");
        int fan = newUser(plain, "13900000131");
        int visitor = newUser(plain, "13900000132");
        int giver = newUser(plain, "13900000133");
        // With VIP the lists are not cut to three, unlike the non-VIP test below.
        state.users.get(me).put("isVip", 1);
        session.signIn(plain, "13900000131");
        assertEquals(0, TestSession.request(plain, 3000, new JSONObject().put("watchAction", 1).put("userIdTo", me)).code);
        // A visit record made directly in state, which the visitor list serves.
        state.visits.add(new com.alibaba.fastjson.JSONObject().fluentPut("visitorId", visitor).fluentPut("userId", me)
                .fluentPut("time", System.currentTimeMillis()));
        gift(giver, me, 100);
        // The messages tab opens the three lists.
        MainActivity main = enterMain("13900000013", new Intent());
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        View tab = find(main, com.lordenia.liveabroad.fragment.MainMessageFragment.class, f -> true).getView();

        tab.findViewById(R.id.msg_likes).performClick();
        // Opened through the session from the started intent, which keeps the activity's extras
        // and lets closeScreens tear it down.
        MsgLikeActivity likes = session.open(MsgLikeActivity.class, nextStarted(main, "MsgLikeActivity"));
        RecyclerView likeList = find(likes, MsgLikeFragment.class, f -> true).getView().findViewById(R.id.swipe_target);
        assertTrue("3003 fans", TestSession.idleUntil(() -> likeList.getAdapter().getItemCount() == 1, 10000));
        row(likeList, 0).performClick();
        assertEquals(fan, nextStarted(likes, "PersonHomeActivity").getIntExtra("id", 0));

        tab.findViewById(R.id.msg_visitors).performClick();
        MsgVisitActivity visits = session.open(MsgVisitActivity.class, nextStarted(main, "MsgVisitActivity"));
        RecyclerView visitList = visits.findViewById(R.id.recyclerView);
        assertTrue("3004 visitors", TestSession.idleUntil(() -> visitList.getAdapter().getItemCount() == 1, 10000));
        row(visitList, 0).performClick();
        assertEquals(visitor, nextStarted(visits, "PersonHomeActivity").getIntExtra("id", 0));

        tab.findViewById(R.id.msg_gifts).performClick();
        MsgGiftActivity gifts = session.open(MsgGiftActivity.class, nextStarted(main, "MsgGiftActivity"));
        Fragment giftFragment = find(gifts, com.lordenia.liveabroad.fragment.MsgGiftFragment.class, f -> true);
        RecyclerView giftList = giftFragment.getView().findViewById(R.id.swipe_target);
        assertTrue("7004 gifts", TestSession.idleUntil(() -> giftList.getAdapter().getItemCount() == 1, 10000));
        row(giftList, 0).performClick();
        assertEquals(giver, nextStarted(gifts, "PersonHomeActivity").getIntExtra("id", 0));

        // Searching for the visitor's numeric id finds that user.
        SearchNickIdActivity search = Robolectric.buildActivity(SearchNickIdActivity.class).setup().get();
        EditText text = search.findViewById(R.id.etSearch1);
        text.setText(String.valueOf(visitor));
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        assertTrue("3021 by id", TestSession.idleUntil(() -> found.getAdapter().getItemCount() == 1, 10000));
        row(found, 0).performClick();
        assertEquals(visitor, nextStarted(search, "PersonHomeActivity").getIntExtra("id", 0));
    }

    @Test
    public void userWithoutVipSeesOnlyThreeFollowersAndTheBuyButton() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int me = newUser(plain, "13900000014");
        for (int i = 0; i < 5; i++) {
            // Five followers sign in one after another, phones ending 140 to 144, and each follows
            // the main user.
            session.signIn(plain, "139000001" + (40 + i));
            assertEquals(0, TestSession.request(plain, 3000, new JSONObject().put("watchAction", 1).put("userIdTo", me)).code);
        }
        state.users.get(me).put("isVip", 0);
        // Signs the main user back in, so the fan list is the main user's.
        session.signIn(plain, "13900000014");
        MsgLikeActivity likes = Robolectric.buildActivity(MsgLikeActivity.class, new Intent().putExtra("type", 1)).setup().get();
        View view = find(likes, MsgLikeFragment.class, f -> true).getView();
        RecyclerView likeList = view.findViewById(R.id.swipe_target);
        assertTrue("3003 fans", TestSession.idleUntil(() -> likeList.getAdapter().getItemCount() > 0, 10000));
        TestSession.idleUntil(() -> false, 300);
        // Without VIP only three of the five followers are listed, and the buy button shows.
        assertEquals(3, likeList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.button).getVisibility());
    }

    // ---- 9. dialogs ----

    @Test
    public void operationPopupButtonsOpenAProfileOrARoom() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A push of type 3 with paramId 4242 opens that profile; closeTime is part of the push.
        OperationDialog profile = OperationDialog.newInstance(new FloatingPush(new JSONObject()
                .put("type", 3).put("paramId", 4242).put("buttonText", "See").put("closeTime", 5)));
        profile.show(host.getSupportFragmentManager(), "op");
        TestSession.idleUntil(() -> false, 200);
        profile.getView().findViewById(R.id.button).performClick();
        assertEquals(4242, nextStarted(host, "PersonHomeActivity").getIntExtra("id", 0));
        TestSession.idleUntil(() -> false, 200);
        // Clicking the button also dismisses the dialog, so its tag is gone.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("op"));

        OperationDialog room = OperationDialog.newInstance(new FloatingPush(new JSONObject()
                .put("type", 4).put("paramId", 77).put("closeTime", 5)));
        room.show(host.getSupportFragmentManager(), "op2");
        TestSession.idleUntil(() -> false, 200);
        room.getView().findViewById(R.id.button).performClick();
        Intent opened = nextStarted(host, "LiveGuestV2Activity");
        assertEquals(77, ((ChatListItem) ((ArrayList<?>) opened.getSerializableExtra("idList")).get(0)).getUserId());
    }

    @Test
    public void fantasyNotifyReportDailyDataAndShareDialogsAnswerTheirButtons() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.lordenia.liveabroad.dialog.FantasyNotifyDialog notify = new com.lordenia.liveabroad.dialog.FantasyNotifyDialogBuilder()
                .setTitle("Not enough gold").setConfirmText("Recharge").build();
        List<String> choices = new ArrayList<>();
        // btConfirm calls onNegative and btCancel calls onPositive, and the labels recorded here
        // follow that mapping.
        notify.setCallback(new com.lordenia.liveabroad.dialog.DialogChoiceListener() {
            @Override
            public void onPositive() {
                choices.add("cancel");
            }

            @Override
            public void onNegative() {
                choices.add("confirm");
            }
        });
        notify.show(host.getSupportFragmentManager(), "notify");
        TestSession.idleUntil(() -> false, 200);
        assertEquals("Not enough gold", ((TextView) notify.getView().findViewById(R.id.tvNotifyTitle)).getText().toString());
        assertEquals("Recharge", ((TextView) notify.getView().findViewById(R.id.btConfirm)).getText().toString());
        notify.getView().findViewById(R.id.btConfirm).performClick();
        // A short pause between the two clicks.
        TestSession.idleUntil(() -> false, 50);
        notify.getView().findViewById(R.id.btCancel).performClick();
        assertEquals(java.util.Arrays.asList("confirm", "cancel"), choices);

        com.lordenia.liveabroad.dialog.ReportDialog report = new com.lordenia.liveabroad.dialog.ReportDialog();
        report.show(host.getSupportFragmentManager(), "report");
        TestSession.idleUntil(() -> false, 200);
        RecyclerView reasons = report.getView().findViewById(R.id.rvReportReason);
        // Choosing reason 3 confirms the report after a delay.
        row(reasons, 3).performClick();
        // 1600 ms of looper time covers that delay, after which the success toast is shown and the
        // dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(host.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("report"));

        com.lordenia.liveabroad.dialog.DialogDailyData daily = new com.lordenia.liveabroad.dialog.DialogDailyData();
        daily.show(host.getSupportFragmentManager(), "daily");
        TestSession.idleUntil(() -> false, 200);
        daily.getView().findViewById(R.id.btInvite).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        com.lordenia.liveabroad.dialog.BottomShareDialog share = com.lordenia.liveabroad.dialog.BottomShareDialog.newInstance("https://example.org/u/1");
        share.show(host.getSupportFragmentManager(), "share");
        TestSession.idleUntil(() -> false, 200);
        // The first platform row finishes the share with a success toast and closes the sheet.
        row(share.getView().findViewById(R.id.rvSharePlatforms), 0).performClick();
        TestSession.idleUntil(() -> false, 200);
        assertEquals(host.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("share"));
    }

    // ---- support ----

    /** Signs a user in (profile filled in), lets StartActivity log in and count down, and opens what it starts. */
    private MainActivity enterMain(String phone, Intent launch) throws Exception {
        return enterMainController(phone, launch).get();
    }

    private ActivityController<MainActivity> enterMainController(String phone, Intent launch) throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int userId = session.signIn(plain, phone);
        // The profile is marked complete so the start path reaches main.
        state.users.get(userId).put("isInfo", 1);
        // Reset because the next step polls for it turning true, which happens when the IM login
        // is done.
        DeepLinkState.googlePayEnabled = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertTrue("IM login", TestSession.idleUntil(() -> DeepLinkState.googlePayEnabled, 10000));
        // Four seconds of looper time let StartActivity's countdown end and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent StartActivity started, so launch extras such as pushData reach
        // MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        TestSession.idleUntil(() -> false, 300);
        return controller;
    }

    /** A user made by the server's own phone login (1004, 1001), with the sign-up steps done (sex 1, profile in). */
    /** Eleven new users (phones prefix + 10..20), homePage and squarePage 2, a lock after 10 rows for 30 s; then main. */
    private MainActivity enterMainWithElevenNewUsers(String prefix, String phone) throws Exception {
        // Users get phones prefix + 10 to prefix + 20; for example, prefix 139000007 gives
        // 13900000710 to 13900000720.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 11; i++) {
            newUser(plain, prefix + (10 + i));
        }
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        state.config.put("lookNum", 10);
        state.config.put("lockTime", 30);
        return enterMain(phone, new Intent());
    }

    /** The new-users list of the home tab, once its first page (10 rows) has arrived. */
    private static MainFirstRecommendItemFragmentNew newUsersList(MainActivity main) {
        MainFirstRecommendItemFragmentNew newUsers = find(main, MainFirstRecommendItemFragmentNew.class,
                f -> f.getArguments().getInt("type") == 2);
        RecyclerView list = newUsers.getView().findViewById(R.id.swipe_target);
        assertTrue("page 1", TestSession.idleUntil(() -> dataCount(list) == 10, 10000));
        return newUsers;
    }

    private int newUser(Activity activity, String phone) throws Exception {
        // The config is loaded once, before the first login request of the test.
        if (!configLoaded) {
            session.loadConfig(activity);
            configLoaded = true;
        }
        // Asking for a code with 1004 makes the server keep it in state.codes under "phone:" plus
        // the phone, which the 1001 login then sends back.
        TestSession.request(activity, 1004, new JSONObject().put("phone", phone));
        TestSession.Reply login = TestSession.request(activity, 1001, new JSONObject().put("phone", phone)
                .put("code", state.codes.get("phone:" + phone)));
        int userId = login.data.getJSONObject("userData").getInt("userId");
        // Sex 1 and a complete profile, as after the sign-up steps.
        state.users.get(userId).put("sex", 1);
        state.users.get(userId).put("isInfo", 1);
        return userId;
    }

    /** A live room as the host's start leaves it in ServerState.liveRooms. */
    private void openRoom(int anchorId, String name, int viewers) {
        com.alibaba.fastjson.JSONObject room = new com.alibaba.fastjson.JSONObject();
        room.put("anchorId", anchorId);
        room.put("name", name);
        room.put("imgUrl", "");
        room.put("status", "live");
        room.put("startTime", System.currentTimeMillis());
        JSONArray audience = new JSONArray();
        for (int i = 0; i < viewers; i++) {
            // Viewer ids 900 and up; only their count matters, since it becomes the room's people
            // number.
            audience.add(900 + i);
        }
        room.put("viewers", audience);
        state.liveRooms.put(anchorId, room);
    }

    /** A gift as the live and call gift commands record it. */
    private void gift(int from, int to, int coin) {
        // A gift record with a fixed name and icon, whose coin amount feeds the rank and gift
        // lists.
        state.giftRecords.add(new com.alibaba.fastjson.JSONObject().fluentPut("fromId", from).fluentPut("toId", to)
                .fluentPut("giftName", "rose").fluentPut("giftIcon", "").fluentPut("coin", coin)
                .fluentPut("time", System.currentTimeMillis()));
    }

    private static Intent nextStarted(Activity activity, String screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(screen + " started", next);
        // Matches on "." plus the simple name, so "LiveV2Activity" does not match
        // LiveGuestV2Activity.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("." + screen));
        return next;
    }

    /** The first fragment of type c (any depth) that p accepts, after waiting for it. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> c, Predicate<T> p) {
        List<T> found = new ArrayList<>();
        // The wait's result is ignored; the assertion below fails only when nothing matched at
        // all.
        TestSession.idleUntil(() -> {
            found.clear();
            collect(activity.getSupportFragmentManager(), c, p, found);
            return !found.isEmpty() && found.get(0).getView() != null;
        }, 10000);
        assertTrue(c.getSimpleName() + " shown", !found.isEmpty());
        return found.get(0);
    }

    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> c, Predicate<T> p, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            // The predicate sees only fragments of type c, so it can read their arguments safely.
            if (c.isInstance(f) && p.test(c.cast(f))) {
                out.add(c.cast(f));
            }
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), c, p, out);
            }
        }
    }

    private static int dataCount(RecyclerView list) {
        // Counts the adapter's data rows, not its item count.
        return ((com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter<?>) list.getAdapter()).getDataCount();
    }

    static void layout(View view) {
        // Exactly 720x1280, so lists and pagers have a size and create their children.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Row pos of a list, scrolled to and laid out. */
    static View row(RecyclerView list, int pos) {
        // The first layout gives the list a size so the scroll can take effect, and the second one
        // binds the row at its new position.
        layout(list);
        list.scrollToPosition(pos);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        // Fails if the row is still not bound after scrolling, for example when pos is past the
        // end of the list.
        assertNotNull("row " + pos, holder);
        return holder.itemView;
    }

    static void tap(View stack) {
        float y = stack.getHeight() / 2f;
        float x = stack.getWidth() / 2f;
        // Uptime timestamps, the clock MotionEvent times use; the up event follows 50 ms after the
        // down.
        long t = android.os.SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void swipeRight(View stack) {
        float y = stack.getHeight() / 2f;
        float x = stack.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        // Ends 60% of the width to the right of the centre; for a 720 px view that runs from 360
        // to 792, past the right edge.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + stack.getWidth() * 0.6f, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + stack.getWidth() * 0.6f, y, 0));
    }
}
