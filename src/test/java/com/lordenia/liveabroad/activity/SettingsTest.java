/*
 * Exercises the settings screen under Robolectric against TestSession's server. Each test starts a
 * server and a fresh app, signs in, builds SettingActivity and taps its rows by setting id. The
 * tests cover the notice and video-match switches, the web-page, share and clear-cache rows, the
 * privacy row that depends on AppStatus.logLevel, logout, and account deletion. The static helpers
 * find a row through its Setting id in the adapter's data after laying out the list. Other test
 * classes reuse them to open the settings from the Me tab and to hand a child screen's result
 * back.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LoginScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.common.SessionState;
import com.lordenia.liveabroad.dialog.BottomShareDialog;
import com.lordenia.liveabroad.dialog.DeleteAccountDialog;
import com.lordenia.liveabroad.entity.Setting;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The settings screen (SettingActivity, opened from the Me tab): its rows, logout and account deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        LoginScreensTest.freshApp();
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    public void switchRowsKeepTheNoticeSettingAndTheServersVideoMatchSwitch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int userId = session.signIn(login, "13700000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Row 1 is the notice switch: a tap stores 0 under key_set_notice, whose default is 1, and
        // unchecks its switch.
        clickRow(activity, 1);
        assertEquals(0, PreferenceUtils.get(activity, "key_set_notice", 1));
        assertFalse(((Switch) row(activity, 1).findViewById(R.id.setSwitch)).isChecked());

        // Row 2 goes through the server: the session's fate-match flag and the user's
        // videoMatchSwitch both turn on.
        clickRow(activity, 2);
        assertTrue("switched on", TestSession.idleUntil(() -> AppStatus.getUserSession().isFateMatchSwitch(), 10000));
        assertEquals(1, session.server.state().users.get(userId).getIntValue("videoMatchSwitch"));
        // Lets the list redraw after the reply before the switch state is read.
        TestSession.idleUntil(() -> false, 100);
        assertTrue(((Switch) row(activity, 2).findViewById(R.id.setSwitch)).isChecked());
    }

    @Test
    public void pageRowsOpenTheWebPagesAndClearCacheEmptiesTheCacheDir() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.signIn(login, "13700000002");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Every page link checked below must start with this server's own /web base.
        String web = session.server.url() + "/web";

        // Rows 5 and 6 start WebViewActivity with the about page and the user agreement in the
        // surl extra.
        clickRow(activity, 5);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("surl").startsWith(web + "/protocol/about/"));
        clickRow(activity, 6);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("surl").startsWith(web + "/protocol/user/"));

        clickRow(activity, 13);  // share: the app's store link on the share sheet
        // The sheet is a dialog fragment tagged share. Its shareUrl ends with this package's name
        // as the id.
        BottomShareDialog sheet = (BottomShareDialog) activity.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(sheet.getArguments().getString("shareUrl").endsWith("?id=" + activity.getPackageName()));
        // Tapping the first platform in the sheet's list shares, and success is reported by a
        // toast within 5 seconds.
        MainScreenTest.row(sheet.getDialog().findViewById(R.id.rvSharePlatforms), 0).performClick();
        assertTrue("shared", TestSession.idleUntil(() -> ShadowToast.showedToast(activity.getString(R.string.share_success)), 5000));

        // A 4 KB file in the cache dir gives clear-cache something to delete.
        File cached = new File(activity.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // Row 9 asks first; only the positive button clears. The 100 ms of idling lets the removal
        // run before the file is checked.
        clickRow(activity, 9);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(() -> false, 100);
        assertFalse(cached.exists());
    }

    @Test
    public void privacyRowIsOfferedOnAChineseStartOnly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.signIn(login, "13700000004");
        // At the default log level the privacy row, id 7, is not in the list at all.
        assertFalse(rowIds(Robolectric.buildActivity(SettingActivity.class).setup().get()).contains(7));

        // The language level a zh-CN start leaves (StartActivity).
        AppStatus.logLevel = 2;
        // logLevel is static and outlives the test, so finally puts back 1 even when an assertion
        // fails.
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            clickRow(activity, 7);
            Intent privacy = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
            // The privacy page travels in surl2, unlike the other page rows, which use surl.
            assertTrue(privacy.getStringExtra("surl2").startsWith(session.server.url() + "/web/app/protocol/privacy/"));
        } finally {
            AppStatus.logLevel = 1;
        }
    }

    @Test
    public void logoutForgetsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        // Enters through the main screen so that logout can be seen closing the screens below the
        // settings.
        MainActivity main = MainSessionTest.enterMain(session, "13700000003");
        MainSessionTest.meTab(main).getView().findViewById(R.id.ivSetting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // Builds the settings from the very intent the Me tab's button started.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, open).setup().get();

        activity.findViewById(R.id.logout).performClick();
        // The idling makes the logout confirmation the latest dialog; its positive button
        // confirms.
        TestSession.idleUntil(() -> false, 100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout ends asynchronously, so the start of the login screen is awaited before the state
        // is checked.
        assertTrue(TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals(LoginActivityEn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With x as the default, the check fails if the key is missing instead of stored empty.
        assertEquals("", PreferenceUtils.get(activity, "key_login_data", "x"));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertFalse(SessionState.active);
        assertTrue("settings closed", activity.isFinishing());
        assertTrue("screens below closed", main.isFinishing());
    }

    @Test
    public void deletedAccountIsGoneAndItsEmailLoginFails() throws Exception {
        // The account is made by email so that a later email login can show the account is gone.
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        session.loadConfig(login);
        LoginScreensTest.createEmailAccount(login, "del@mail.example", "pass123");
        type(login, R.id.et_email, "del@mail.example");
        type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.bt_login).performClick();
        LoginScreensTest.assertNext(login, UserSexActivity.class);
        // The id is taken before deletion, to look the account up in the server state afterwards.
        int userId = AppStatus.getUserSession().getUserId();

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Row 10 opens a dialog fragment tagged deleteAccount. Its confirm button stays disabled
        // until the iknew box is ticked.
        clickRow(activity, 10);
        DeleteAccountDialog dialog = (DeleteAccountDialog) activity.getSupportFragmentManager().findFragmentByTag("deleteAccount");
        View confirm = dialog.getView().findViewById(R.id.btConfirm);
        assertFalse("confirm needs the tick", confirm.isEnabled());
        ((CheckBox) dialog.getView().findViewById(R.id.iknew)).setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        // Deletion ends like logout: the login screen opens, the saved login and the IM user are
        // emptied, and the settings finish.
        assertTrue(TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals(LoginActivityEn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.delete_account_success), ShadowToast.getTextOfLatestToast());
        assertNull(session.server.state().accounts.get(userId));
        assertEquals("", PreferenceUtils.get(activity, "key_login_data", "x"));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(activity.isFinishing());

        // A new email screen with the same credentials now gets the wrong-email-or-password toast
        // and starts no screen.
        LoginbyEmailActivity again = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        type(again, R.id.et_email, "del@mail.example");
        type(again, R.id.et_password, "pass123");
        again.findViewById(R.id.bt_login).performClick();
        assertTrue(TestSession.idleUntil(() -> "wrong email or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The settings as a user opens them: the main screen's Me tab, its settings button. */
    public static SettingActivity openFromTheMeTab() {
        // Both flags are set true, the state StartActivityTest clears to mimic an app that is not
        // running. Then 300 ms of idling lets the main screen settle before the Me tab is used.
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSession.idleUntil(() -> false, 300);
        MainSessionTest.meTab(main).getView().findViewById(R.id.ivSetting).performClick();
        // The settings are built from the intent the Me tab started, as the platform would build
        // them.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the row and builds the screen it starts for a result, as the platform does (with its caller); answer
     * hands that screen's result back to the settings.
     */
    public static <T extends Activity> T openForResult(SettingActivity settings, int settingId, Class<T> type) {
        // Fails the test if the row starts a screen of any other class.
        clickRow(settings, settingId);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, open).setup().get();
        // Gives the screen a calling activity, as a screen started for a result has, so that its
        // setResult has someone to go to.
        shadowOf(screen).setCallingActivity(settings.getComponentName());
        return screen;
    }

    public static void answer(SettingActivity settings, Activity screen) {
        // The child screen must finish within 10 seconds and start nothing else.
        assertTrue("answered", TestSession.idleUntil(screen::isFinishing, 10000));
        assertNull("no other screen", shadowOf(screen).getNextStartedActivity());
        // Hands the result to the settings for the last request it started for a result.
        // openForResult must therefore run first, and its row must have been started for a result.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The text of the setting row with this id. */
    public static String rowText(SettingActivity activity, int settingId) {
        return ((android.widget.TextView) row(activity, settingId).findViewById(R.id.tvSetName)).getText().toString();
    }

    /** The row view of the setting with this id (rows are found by id: optional rows shift positions). */
    static View row(SettingActivity activity, int settingId) {
        RecyclerView list = activity.findViewById(R.id.rvSetting);
        // A fixed 720 × 4000 px layout makes the RecyclerView bind its rows. A row below that
        // height would have no view holder, and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<?> rows = ((com.lordenia.liveabroad.adapter.SettingAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (((Setting) rows.get(i)).getId() == settingId) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // fail throws an AssertionError, so the null return is never reached.
        fail("no setting row " + settingId);
        return null;
    }

    /**
     * Ids of all rows in list order. The list is not laid out here, so the ids come from the
     * adapter data alone.
     */
    public static List<Integer> rowIds(SettingActivity activity) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (Object row : ((com.lordenia.liveabroad.adapter.SettingAdapter) ((RecyclerView) activity.findViewById(R.id.rvSetting)).getAdapter()).getData()) {
            ids.add(((Setting) row).getId());
        }
        return ids;
    }

    static void clickRow(SettingActivity activity, int settingId) {
        row(activity, settingId).performClick();
        // The 50 ms of idling lets the tap's handler and any dialog it opens run before the caller
        // checks.
        TestSession.idleUntil(() -> false, 50);
    }
}
