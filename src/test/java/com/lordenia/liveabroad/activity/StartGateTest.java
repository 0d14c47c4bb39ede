/*
 * Builds StartActivity under Robolectric against TestSession's server, with a fresh app and
 * storage granted before each test, and drives each gate it passes after the config loads. The
 * config in the server state sets the version fields that bring up the update prompt. A saved
 * key_login_data in the preferences selects the auto-login path. Each test then idles the main
 * looper past the countdown and reads which screen the start screen opened. Two tests run with a
 * zh-CN locale to get the consent dialog.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.UserAgreementDialog;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * StartActivity's gates after the config: the first-install consent (zh-CN), the version gate with its
 * optional and forced update, the auto-login from the saved key_login_data, and the countdown that opens
 * the next screen once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGateTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        LoginScreensTest.freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstInstallConsentLinksOpenThePagesAndAgreeContinuesToTheGuide() {
        // Under the zh-CN qualifier a first start shows UserAgreementDialog, which is found by its
        // fragment tag.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        UserAgreementDialog dialog = (UserAgreementDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("UserAgreementDialog");
        assertNotNull("consent shown", dialog);
        assertTrue("config 1000 stored", TestSession.idleUntil(() -> AppStatus.getConfig().getWebUrl().startsWith(session.server.url()), 10000));

        TextView content = dialog.getView().findViewById(R.id.tv_content);
        // The consent text carries two clickable spans: the first opens the user agreement in
        // surl, the second the privacy page in surl2.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("surl")
                .startsWith(session.server.url() + "/web/protocol/user/"));
        links[1].onClick(content);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("surl2")
                .startsWith(session.server.url() + "/web/app/protocol/privacy/"));

        // tv_cancle is the action that goes on here: it stores isFirstInstall false and lets
        // startup continue.
        dialog.getView().findViewById(R.id.tv_cancle).performClick();
        assertFalse(PreferenceUtils.get(activity, "isFirstInstall", true));
        // Half a second of idling, then four looper seconds, let the countdown finish.
        TestSession.idleUntil(() -> false, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void consentShownAcrossARecreationCanStillBeAccepted() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        assertNotNull("consent shown", controller.get().getSupportFragmentManager().findFragmentByTag("UserAgreementDialog"));
        // recreate rebuilds the activity, as a configuration change does.
        StartActivity activity = controller.recreate().get();
        assertTrue("config 1000 stored", TestSession.idleUntil(() -> AppStatus.getConfig().getWebUrl().startsWith(session.server.url()), 10000));
        // Exactly one consent dialog is left, so the latest dialog below is the one the new screen
        // shows.
        assertEquals("the restored dialog, which no callback reaches, is gone", 1, activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof UserAgreementDialog).count());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertFalse(PreferenceUtils.get(activity, "isFirstInstall", true));
        TestSession.idleUntil(() -> false, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateCancelGoesOnAndGoogleChannelUpdateOpensTheMarket() throws Exception {
        // A versionBuild of 5 in the config makes the start show the update prompt.
        session.server.state().config.put("versionBuild", 5);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Passing null as earlier accepts any showing AlertDialog.
        AlertDialog prompt = awaitDialog(null);
        assertEquals("cancel offered", View.VISIBLE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Cancel dismisses the optional prompt, and startup continues to the guide after the
        // countdown.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A google-channel build with the store installed updates through the store.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "google");
        // With the channel meta-data set to google and a package named com.android.vending
        // installed, the store route is taken.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        // The second start reads the changed package info. awaitDialog skips the first prompt,
        // which stays the latest dialog until the new one shows.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        awaitDialog(prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(() -> false, 100);
        Intent market = shadowOf(second).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(market.getData().toString().startsWith("market://details?id="));
    }

    @Test
    public void forcedUpdateBlocksStartupAndDownloadsThePackage() throws Exception {
        session.server.state().config.put("versionBuild", 5);
        // versionForce 1 turns the same prompt into a forced one, with no cancel button and not
        // cancelable.
        session.server.state().config.put("versionForce", 1);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        AlertDialog prompt = awaitDialog(null);
        assertEquals("no cancel", View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
        // Five looper seconds pass with no screen started, so the countdown does not get past the
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("startup blocked", shadowOf(activity).getNextStartedActivity());

        // A pause and resume bring up a new prompt instance, so leaving and coming back does not
        // get round a forced update.
        controller.pause().resume();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("asked again on resume", again != prompt && again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent starts only after the download, so waiting for it covers the download
        // time.
        assertTrue("package downloaded", TestSession.idleUntil(
                () -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The bytes served under that upload key must match the saved update/update.apk in the
        // files dir, byte for byte.
        byte[] served = session.server.state().uploads.get("download/update-1.0.1.apk");
        assertArrayEquals(served, Files.readAllBytes(new File(activity.getFilesDir(), "update/update.apk").toPath()));
        // Only the install intent was started; no next screen follows it.
        assertNull("still blocked", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedPhoneLoginSignsInAgainToTheProfileSteps() throws Exception {
        // Signing in through the phone login saves key_login_data, and finish leaves only that for
        // the next start.
        LoginActivityEn login = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.signIn(login, "13800000001");
        login.finish();

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Four seconds end the countdown; the wait after it covers the sign-in replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        // The profile is not complete, so the next screen is the sex step, and IM is signed in
        // under the user id.
        assertEquals(UserSexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(AppStatus.getUserSession().getUserId()),
                TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void savedThirdPartyLoginOfACompleteProfileOpensMain() throws Exception {
        LoginActivityEn login = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.loadConfig(login);
        // Command 1002 with a unionId and a type signs the third-party user up directly. Its reply
        // holds the new userId.
        TestSession.Reply reply = TestSession.request(login, 1002,
                new JSONObject().put("unionId", "fb-77").put("type", LoginActivityEn.TYPE_FACEBOOK));
        int userId = reply.data.getJSONObject("userData").getInt("userId");
        // isInfo 1 marks the profile as complete, so the auto-login goes on to the main screen.
        session.server.state().users.get(userId).put("isInfo", 1);
        PreferenceUtils.put(login, "key_login_data",
                new JSONObject().put("userType", LoginActivityEn.TYPE_FACEBOOK).put("unionId", "fb-77").toString());

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start's auto-login is done once the session holds that user id.
        assertTrue(TestSession.idleUntil(() -> AppStatus.getUserSession().getUserId() == userId, 10000));
        TestSession.idleUntil(() -> false, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedEmailLoginSignsInAgainWithTheAccountAndItsToken() throws Exception {
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        session.loadConfig(login);
        LoginScreensTest.createEmailAccount(login, "eve@mail.example", "pass123");
        LoginScreensTest.type(login, R.id.et_email, "eve@mail.example");
        LoginScreensTest.type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.bt_login).performClick();
        LoginScreensTest.assertNext(login, UserSexActivity.class);
        int userId = AppStatus.getUserSession().getUserId();
        // A new start keeps only key_login_data.
        AppStatus.getUserSession().clear();
        TIMManager.getInstance().logout(null);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The saved email login signs in again as the same user, and IM logs in under that id.
        assertTrue(TestSession.idleUntil(() -> AppStatus.getUserSession().getUserId() == userId, 10000));
        TestSession.idleUntil(() -> false, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(UserSexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(userId), TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void expiredSavedLoginGoesToTheLoginScreen() throws Exception {
        // A saved phone login with a stale token, which the sign-in does not accept.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_login_data",
                new JSONObject().put("userType", 0).put("phone", "13800000002").put("token", "stale").toString());
        // The guide was seen on the first start.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_isfirst", false);
        // key_isfirst is false, so no guide: the failed auto-login goes straight to the login
        // screen and finishes the start screen.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals(LoginActivityEn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeDuringTheCountdownOpensTheNextScreenOnce() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        assertTrue(TestSession.idleUntil(() -> AppStatus.getConfig().getWebUrl().startsWith(session.server.url()), 10000));
        // A pause and resume 1.2 s into the countdown must not open the next screen a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second read coming back null shows that only one screen was started.
        assertNull("opened once", shadowOf(activity).getNextStartedActivity());
    }

    /** The update prompt shown after the config and 1008 (other than an earlier one). */
    private static AlertDialog awaitDialog(AlertDialog earlier) {
        // Matches only when the latest dialog is a showing AlertDialog other than earlier, so a
        // prompt from an earlier start screen is not returned again.
        assertTrue("update prompt", TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
