/*
 * Starts the app the way the platform does, with StartActivity, against the TestSession server. It
 * follows the screens it opens by taking each started intent from the shadow and building the next
 * activity from it. The tests cover a first start through splash, countdown and guide to the login
 * screen; deep links on a cold start and into the running main screen; an offline start with
 * retry; refused storage; and the splash link with its two open types. Time is moved by idling the
 * main looper for set durations, so the countdown's timing is what the assertions check.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as a launcher starts it: StartActivity under AppStatus against the server replacement; links.
 * It also writes target/start-screen.png, the first screen a user sees (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        // Granted up front so startup does not stop for a permission request; the refused-storage
        // test takes them back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    public void newUserStartsFromTheLauncherAndPassesTheGuideToTheLoginScreen() throws Exception {
        // The manifest's launcher entry must resolve to StartActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The config reply is recognised by its web url, which points at this test's server.
        assertTrue("config 1000 stored", TestSession.idleUntil(() -> AppStatus.getConfig().getWebUrl().startsWith(session.server.url()), 10000));
        // A frame lets Glide size the splash view; its decode then posts the image.
        ImageView splash = activity.findViewById(R.id.bgSplash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue("splash shown", TestSession.idleUntil(() -> splash.getDrawable() != null, 5000));
        // The native graphics mode lets the decor view draw real pixels into the saved image.
        saveScreen(activity.getWindow().getDecorView(), new File("target/start-screen.png"));

        TextView time = activity.findViewById(R.id.tv_time);
        // After 1.5 s more the countdown shows 2 with the seconds unit, and the start screen is
        // still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2" + activity.getString(R.string.second), time.getText().toString());
        assertFalse(activity.isFinishing());

        // Three more seconds end the countdown. With no saved login on a first start, the guide
        // opens and the start screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a first start shows the guide", GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Swiped to its last page, the guide's tap there goes on to the login screen and is not shown again.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewpager);
        // Jumps to the last page. The loop keeps the last child with a click listener, which is
        // taken to be that page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            last = pager.getChildAt(i).hasOnClickListeners() ? pager.getChildAt(i) : last;
        }
        assertNotNull("last page shows", ((ImageView) last).getDrawable());
        last.performClick();
        assertEquals(LoginActivityEn.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // key_isfirst turns false, so the guide is skipped on later starts.
        assertFalse(PreferenceUtils.get(guide, "key_isfirst", true));
    }

    @Test
    public void linksOpenAUsersPageOnAColdStartAndALiveRoomWhileTheAppRuns() throws Exception {
        // Signs in and sets isInfo 1 in the server state, so the later start takes the
        // complete-profile path to the main screen.
        int me = session.signIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000071");
        session.server.state().users.get(me).put("isInfo", 1);
        // A second user to link to; its id goes into both links.
        int host = CallV2ActivityTest.newUser(session, "Host", 1, 0);
        // The app is not running: only key_login_data is left.
        AppStatus.getUserSession().clear();
        TIMManager.getInstance().logout(null);
        DeepLinkState.payEnabled = false;
        DeepLinkState.googlePayEnabled = false;

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // A type 3 link carrying the host's id. The manifest routes it to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("msapp://open?type=3&id=" + host)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        // Without a session, this MainActivity only passes the link on to StartActivity, which is
        // built from the intent it started.
        MainActivity parking = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(parking).getNextStartedActivity()).setup().get();
        // Waits for the flag cleared above to come back on as the start signs in again.
        assertTrue("IM login", TestSession.idleUntil(() -> DeepLinkState.googlePayEnabled, 10000));
        // Four seconds let the countdown run out, so that the start screen opens the main screen
        // with the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        // For type 3 the main screen opens the user's page, with the host's id in the id extra.
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(host, page.getIntExtra("id", 0));

        // A link while the main screen runs reaches it (singleTask) through onNewIntent.
        Intent roomLink = new Intent(Intent.ACTION_VIEW, Uri.parse("msapp://open?type=4&id=" + host));
        // Because the screen is singleTask, the running main screen takes the second link through
        // newIntent rather than as a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, pm.resolveActivity(roomLink, 0).activityInfo.launchMode);
        main.newIntent(roomLink);
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LiveGuestV2Activity.class.getName(), room.getComponent().getClassName());
        // Type 4 opens the live room with a list whose first item is the host.
        assertEquals(host, ((java.util.List<ChatListItem>) room.getSerializableExtra("idList")).get(0).getUserId());
    }

    @Test
    public void offlineStartShowsRetryThatLoadsTheConfig() throws Exception {
        // The server is stopped before the start, so the config request fails and retry appears.
        session.server.stop();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View retry = activity.findViewById(R.id.retrybtn);
        assertTrue("retry shown", TestSession.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));

        // A new session brings up a new server. Retry then loads the config, now carrying that
        // server's url, and hides itself.
        session.close();
        session = new TestSession();
        retry.performClick();
        assertTrue("config 1000 stored", TestSession.idleUntil(() -> AppStatus.getConfig().getWebUrl().startsWith(session.server.url()), 10000));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void refusedStorageStopsStartupUntilItIsGrantedInTheSettings() {
        // With storage denied, the start asks for the permissions and shows a dialog that leads to
        // the app's settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        assertEquals("asked", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("sent to the settings", ask.isShowing());
        // Five idle seconds show that nothing else runs: the countdown stays invisible and no
        // screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("no countdown", View.INVISIBLE, activity.findViewById(R.id.tv_time).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The positive button opens the app's details page in the system settings.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting the permissions and then pausing and resuming mimics the return from the
        // settings, and startup goes on to the guide.
        controller.pause().resume();
        assertTrue("a screen opened", TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLinksOpenTheirPageAndTheCountdownWaitsForTheReturn() throws Exception {
        // The splash link points at a page on the test server.
        String page = session.server.url() + "/web/ad.html";
        session.server.state().config.put("bootUrl", page);
        try {
            // The splash link is the one a former start stored (the screen reads it before its own 1000).
            session.server.state().config.put("bootType", 1);
            session.loadConfig(Robolectric.buildActivity(android.app.Activity.class).setup().get());
            // storedKey marks that earlier config, so the wait below can tell when the screen's
            // own config reply replaces it.
            String storedKey = AppStatus.getConfig().getId();
            ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
            StartActivity activity = controller.get();
            assertTrue("config 1000 answered", TestSession.idleUntil(() -> !storedKey.equals(AppStatus.getConfig().getId()), 10000));
            // The splash is tapped 1.2 s into the countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            activity.findViewById(R.id.bgSplash).performClick();
            // Type 1 opens the page in WebViewActivity, with the url in surl2.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page, web.getStringExtra("surl2"));
            // Five seconds with the page on top start nothing, because the countdown waits for the
            // return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull("the countdown waits", shadowOf(activity).getNextStartedActivity());
            // The resume stands for coming back from the page; three seconds later the guide
            // opens.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // Type 2 opens the link in the browser.
            session.server.state().config.put("bootType", 2);
            session.loadConfig(activity);
            // A second start screen reads the type 2 config just stored. Its splash tap starts an
            // ACTION_VIEW intent with the page as its data.
            StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
            second.findViewById(R.id.bgSplash).performClick();
            Intent browser = shadowOf(second).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(page, browser.getDataString());
        } finally {
            // The stored config outlives the test: store it again without the splash link.
            session.server.state().config.put("bootType", 0);
            session.server.state().config.put("bootUrl", "");
            session.loadConfig(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        }
    }

    private static void saveScreen(View view, File file) throws Exception {
        // Lays the view out at 720 × 1280 px, the bitmap's size, so the drawing fills the image.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target if it is missing. If that fails, the write below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
