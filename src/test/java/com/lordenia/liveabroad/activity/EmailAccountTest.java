/*
 * Tests email accounts on the real screens against TestSession's server. Each test starts with a
 * new session and LoginScreensTest's fresh app, and signs in through the login screens. The
 * settings screen is opened from the Me tab, and its row 3 is launched for a result through
 * SettingsTest's helpers, where answer passes the form's result back to settings. After the UI
 * steps, the server's accounts and codes are read directly, and raw 1009 requests check which
 * credentials still log in.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LoginScreensTest.assertNext;
import static com.lordenia.liveabroad.activity.LoginScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountCommands;

/**
 * Email accounts: a visitor binds an email from the settings (RegesterEmailActivity type 1, its result
 * refreshes the settings' rows), an email
 * account changes it (type 2, confirmed with the password), and the forgotten password is reset in two
 * steps (ForgotActivity, ForgotThenActivity) after which only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    /**
     * A new session per test, closed in stopServer.
     */
    private TestSession session;

    /**
     * Runs before each test, so every test begins with a new server and a freshly prepared app.
     */
    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        LoginScreensTest.freshApp();
    }

    /**
     * Only the session is closed, because these screens are built directly with Robolectric rather
     * than through session.open.
     */
    @After
    public void stopServer() {
        session.close();
    }

    /**
     * A visitor account gains an email and password. Afterwards it is an email account with the
     * same user id, and it logs in with those credentials.
     */
    @Test
    public void visitorBindsAnEmailFromTheSettingsAndLogsInWithIt() throws Exception {
        LoginActivityEn login = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.loadConfig(login);
        login.findViewById(R.id.bt_login_visitor).performClick();
        assertNext(login, UserSexActivity.class);
        // Captured before binding, so the checks below can show that binding keeps the same
        // account.
        int userId = AppStatus.getUserSession().getUserId();
        assertEquals(AccountCommands.TYPE_VISITOR, AppStatus.getUserSession().getUserType());

        // Settings offer the binding; once bound they offer the change, over the one main screen.
        SettingActivity settings = SettingsTest.openFromTheMeTab();
        // Row 3 offers binding while the user is a visitor, and offers a change once an email is
        // bound.
        assertEquals(settings.getString(R.string.set_bind_email), SettingsTest.rowText(settings, 3));
        RegesterEmailActivity activity = SettingsTest.openForResult(settings, 3, RegesterEmailActivity.class);
        // The form opens as type 1, which is binding.
        assertEquals(1, activity.getIntent().getIntExtra("type", 0));
        type(activity, R.id.et_email, "Vis@Mail.example");
        type(activity, R.id.et_password, "pass123");
        activity.findViewById(R.id.bt_confirm).performClick();
        SettingsTest.answer(settings, activity);
        assertEquals(settings.getString(R.string.set_modify_email), SettingsTest.rowText(settings, 3));

        JSONObject account = session.server.state().accounts.get(userId);
        assertEquals(AccountCommands.TYPE_EMAIL, account.getIntValue("userType"));
        assertEquals("vis@mail.example", account.getString("account"));
        // The saved login data in preferences now records the email user type as well.
        JSONObject saved = JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", ""));
        assertEquals(LoginbyEmailActivity.TYPE_EMAIL, saved.getIntValue("userType"));
        assertEquals(AccountCommands.TYPE_EMAIL, AppStatus.getUserSession().getUserType());

        // A direct login request with the bound email and password returns the same userId as the
        // visitor.
        TestSession.Reply relogin = TestSession.request(activity, 1009,
                new org.json.JSONObject().put("account", "vis@mail.example").put("password", "pass123"));
        assertEquals(userId, relogin.data.getJSONObject("userData").getInt("userId"));
    }

    /**
     * With a wrong password the change is refused by a toast and no screen opens. With the right
     * one the email changes, and the old email no longer logs in.
     */
    @Test
    public void changingTheEmailNeedsTheCurrentPassword() throws Exception {
        LoginbyEmailActivity login = signInByEmail("old@mail.example", "pass123");
        SettingActivity settings = SettingsTest.openFromTheMeTab();
        RegesterEmailActivity activity = SettingsTest.openForResult(settings, 3, RegesterEmailActivity.class);
        // An email account gets the form as type 2, which is changing.
        assertEquals(2, activity.getIntent().getIntExtra("type", 0));
        type(activity, R.id.et_email, "new@mail.example");
        type(activity, R.id.et_password, "nope123");
        activity.findViewById(R.id.bt_confirm).performClick();
        // The refusal comes back as a toast after the request, so the test waits for it.
        assertTrue(TestSession.idleUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.et_password, "pass123");
        activity.findViewById(R.id.bt_confirm).performClick();
        SettingsTest.answer(settings, activity);
        assertEquals("new@mail.example", session.server.state().accounts.get(AppStatus.getUserSession().getUserId()).getString("account"));
        // The old email fails with the account error code, not a password error.
        TestSession.Reply old = TestSession.request(login, 1009,
                new org.json.JSONObject().put("account", "old@mail.example").put("password", "pass123"));
        assertEquals(AccountCommands.ERR_ACCOUNT, old.code);
    }

    /**
     * Step one takes the email and opens step two for a result. Step two takes the emailed code
     * and a new password. After that the old password is refused and the new one logs in.
     */
    @Test
    public void forgottenPasswordIsResetInTwoStepsAndOnlyTheNewOneLogsIn() throws Exception {
        LoginActivityEn en = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.loadConfig(en);
        LoginScreensTest.createEmailAccount(en, "ann@mail.example", "oldpass");

        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot).performClick();
        assertEquals(ForgotActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The started intent is only recorded, so the test builds the screen itself.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_email, "ann@mail.example");
        forgot.findViewById(R.id.bt_next).performClick();
        assertTrue("step 2", TestSession.idleUntil(() -> shadowOf(forgot).peekNextStartedActivity() != null, 10000));
        Intent step2 = shadowOf(forgot).getNextStartedActivity();
        // Step two is started for a result with request code 1, and it carries the email as
        // "account".
        assertEquals(1, shadowOf(forgot).getNextStartedActivityForResult().requestCode);
        assertEquals("ann@mail.example", step2.getStringExtra("account"));

        ForgotThenActivity then = Robolectric.buildActivity(ForgotThenActivity.class, step2).setup().get();
        // The code the server issued for this email is read from its codes map under "account:"
        // plus the address.
        type(then, R.id.et_code, session.server.state().codes.get("account:ann@mail.example"));
        type(then, R.id.et_password, "newpass");
        then.findViewById(R.id.bt_confirm).performClick();
        assertTrue(TestSession.idleUntil(then::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(then).getResultCode());
        // The result is handed back to step one by hand; it finishes on RESULT_OK.
        shadowOf(forgot).receiveResult(step2, Activity.RESULT_OK, null);
        assertTrue("step 1 closes", forgot.isFinishing());

        type(login, R.id.et_email, "ann@mail.example");
        type(login, R.id.et_password, "oldpass");
        // The old password must now fail with the login toast.
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(TestSession.idleUntil(() -> "wrong email or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(login, R.id.et_password, "newpass");
        login.findViewById(R.id.bt_login).performClick();
        assertNext(login, UserSexActivity.class);
    }

    /** Signs in through the email login screen (the account made as the app makes one). */
    private LoginbyEmailActivity signInByEmail(String email, String password) throws Exception {
        // loadConfig runs before the account is created and the form is filled.
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        session.loadConfig(login);
        LoginScreensTest.createEmailAccount(login, email, password);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_login).performClick();
        // A successful login moves on to UserSexActivity, which assertNext checks.
        assertNext(login, UserSexActivity.class);
        return login;
    }
}
