/*
 * Drives a signed-in user through the real start path into MainActivity's last tab, then checks
 * what that tab shows and what its rows open, against the server that TestSession runs. Each test
 * signs in on a bare Activity and seeds the server's user record and config. It then calls
 * startOnTheMeTab, which waits for StartActivity to set DeepLinkState.googlePayEnabled before
 * building MainActivity from the intent StartActivity started. The first test wraps server command
 * 2008 so the keys of each edit can be checked. All waits go through TestSession.idleUntil, so the
 * tab's server answers must arrive within its timeouts.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.GoldenBeansActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.activity.StartActivity;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.fragment.TabFragmentHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.CommandHandler;

/** The Me tab (MainPersonFragment, MainActivity's last tab): header and balances (2012), avatar change, menu rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPersonFragmentTest {


    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        // Granted before any screen is built, so flows that check these permissions, such as the
        // avatar pick, go on without stopping at a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        // Closed after each test; the next test's @Before builds a new session.
        session.close();
    }

    @Test
    public void meTabShowsBalancesChangesTheAvatarAndOpensItsRows() throws Exception {
        // Copy-on-write, so the test can read the list while the wrapped handler appends to it, on
        // whatever thread the server answers.
        List<String> edits = new CopyOnWriteArrayList<>();
        // Fetched before command(2008, …) registers the wrapper, so the wrapper hands on to the
        // server's own handling rather than to itself.
        CommandHandler edit = session.server.handler(2008);
        session.server.command(2008, (state, request) -> {
            // Keys starting with "_" belong to the request envelope and are dropped, leaving only
            // the profile fields the client sent.
            request.keySet().stream().filter(k -> !k.startsWith("_")).forEach(edits::add);
            return edit.handle(state, request);
        });
        // Read by the customer-service dialog and the golden-beans screen checked below; the
        // dialog text joins contactUs and telUs.
        session.server.state().config.put("contactUs", "service-qq-1");
        session.server.state().config.put("telUs", "400-100");
        session.server.state().config.put("beansDescVersion", 2);
        session.server.state().config.put("beansGetWay", "Invite friends");
        session.server.state().config.put("beansUse", "Exchange for gold");
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Signing in takes an Activity; a plain one avoids starting any app screen before the
        // start path runs.
        int userId = session.signIn(plain, "13800000021");
        JSONObject profile = session.server.state().users.get(userId);
        // Seeded after sign-in and before the tab opens, so the tab's first 2012 reply carries
        // these balances and flags.
        profile.put("isInfo", 1);
        profile.put("gold", 120);
        profile.put("diamond", 30);
        profile.put("stars", 7);
        profile.put("beans", 15);
        profile.put("isVip", 1);
        profile.put("verifyStatus", 0);

        MainActivity main = startOnTheMeTab();
        // The tab's fragment is tagged with its label string, so the lookup uses the same
        // resource.
        MainPersonFragment me = (MainPersonFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.main_tab_person));
        View root = me.getView();
        TextView gold = root.findViewById(R.id.gold);
        // Gold arrives asynchronously, so the test waits for it; once it shows, the other fields
        // from the same reply are read directly.
        assertTrue("2012 shown", TestSession.idleUntil(() -> gold.getText().toString().equals("120"), 10000));
        assertEquals(main.getString(R.string.fragment_penson_diamonds) + ":30", ((TextView) root.findViewById(R.id.diamonds)).getText().toString());
        assertEquals(main.getString(R.string.stars) + ":7", ((TextView) root.findViewById(R.id.stars)).getText().toString());
        assertEquals("15", ((TextView) root.findViewById(R.id.goldenBeans)).getText().toString());
        // Expected to equal the beansDescVersion of 2 put in the server config above.
        assertEquals(2, AppStatus.getUserSession().getVersion());
        // verifyStatus 0 is expected to show the auth badge, and isVip 1 the greeting.
        assertTrue("under review", ProfileSupport.visible(root.findViewById(R.id.auth)));
        assertTrue("VIP greets", ProfileSupport.visible(root.findViewById(R.id.penson_hi)));

        // A new avatar: album, crop, compressed, upload 100, then 2008 with the path alone.
        root.findViewById(R.id.frameIcon).performClick();
        ProfileSupport.pickAvatarFromAlbum(main);
        // Waits for 2008 to write headPath into the server record; the next checks show the edit
        // carried only headImage and points at a stored upload.
        assertTrue("2008 sent", TestSession.idleUntil(() -> profile.containsKey("headPath"), 10000));
        assertEquals(new ArrayList<>(List.of("headImage")), new ArrayList<>(edits));
        assertTrue(session.server.state().uploads.containsKey(profile.getString("headPath")));

        root.findViewById(R.id.penson_kefu).performClick();
        // The condition is never true, so this only runs queued main-thread work for 50 ms, enough
        // for the dialog fragment to be added.
        TestSession.idleUntil(() -> false, 50);
        DialogFragment kefu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("notifyDialog");
        String text = ((TextView) kefu.getDialog().findViewById(android.R.id.message)).getText().toString();
        // The message is the officalqq label, contactUs, a blank line, then "Tel:" and telUs, here
        // "…service-qq-1\n\nTel:400-100".
        assertEquals(main.getString(R.string.person_officalqq) + "service-qq-1\n\nTel:400-100", text);

        root.findViewById(R.id.tvUserGoldLevel).performClick();
        // getNextStartedActivity consumes the intent, so each row's check sees only the activity
        // that its own click started.
        Intent level = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), level.getComponent().getClassName());
        // The token is read back from the session, so the expected URL suffix matches whatever the
        // sign-in issued.
        assertTrue(level.getStringExtra("surl"), level.getStringExtra("surl").endsWith(
                "/" + AppStatus.getUserSession().getUserToken() + ".htm?levType=1"));

        root.findViewById(R.id.penson_golden_beans).performClick();
        Intent beansIntent = shadowOf(main).getNextStartedActivity();
        // The beans screen is built from the captured intent, since Robolectric records started
        // activities but does not launch them.
        GoldenBeansActivity beans = Robolectric.buildActivity(GoldenBeansActivity.class, beansIntent).setup().get();
        assertEquals("15", ((TextView) beans.findViewById(R.id.goldenBeans)).getText().toString());
        assertEquals("Invite friends", ((TextView) beans.findViewById(R.id.tv_get_way)).getText().toString());
        assertEquals("Exchange for gold", ((TextView) beans.findViewById(R.id.tv_use)).getText().toString());

        root.findViewById(R.id.rl_edit).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), page.getComponent().getClassName());
        // The edit row opens the profile page for the signed-in user's own id.
        assertEquals(userId, page.getIntExtra("id", 0));
    }

    /** Leaving the Me tab for another tab and coming back shows it again, with its balances. */
    @Test
    public void meTabShowsAgainAfterAnotherTab() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        int userId = session.signIn(plain, "13800000022");
        session.server.state().users.get(userId).put("isInfo", 1);
        session.server.state().users.get(userId).put("gold", 40);
        MainActivity main = startOnTheMeTab();
        TabFragmentHost tabs = main.findViewById(R.id.tabhost);
        // Tab 0 first, then back to the last tab; each switch gets 100 ms of main-thread work so
        // the fragment transactions can run.
        tabs.setCurrentTab(0);
        TestSession.idleUntil(() -> false, 100);
        tabs.setCurrentTab(tabs.getTabWidget().getTabCount() - 1);
        TestSession.idleUntil(() -> false, 100);
        // Looked up again after the switch rather than reused, so the check reads whichever
        // fragment instance the tab host now holds.
        MainPersonFragment me = (MainPersonFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.main_tab_person));
        TextView gold = me.getView().findViewById(R.id.gold);
        assertTrue("2012 shown", TestSession.idleUntil(() -> gold.getText().toString().equals("40"), 10000));
    }

    /** The start path of a signed-in user: StartActivity logs into IM and opens MainActivity, on its Me tab. */
    private static MainActivity startOnTheMeTab() throws Exception {
        // Cleared first because the flag is static; a value left by an earlier test would
        // otherwise pass the wait below at once.
        DeepLinkState.googlePayEnabled = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue("IM login", TestSession.idleUntil(() -> DeepLinkState.googlePayEnabled, 10000));
        // Moves the main looper's clock 4 seconds on, so StartActivity's delayed work runs and its
        // start of MainActivity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        TabFragmentHost tabs = main.findViewById(R.id.tabhost);
        // The Me tab is the last tab, so its index is the tab count minus one.
        tabs.setCurrentTab(tabs.getTabWidget().getTabCount() - 1);
        TestSession.idleUntil(() -> false, 100);
        return main;
    }
}
