/*
 * Drives each login screen of the app against the local test server that TestSession starts, then
 * checks the result three ways: the next screen opened, the user id that AppStatus and the IM
 * login hold, and the key_login_data JSON saved in preferences. Platform logins (WeChat, QQ,
 * Twitter, Facebook) read an identity queued beforehand on ShareSDK or LoginManager, and
 * stopServer clears those queues and restores qqUnionIdUrl. The server's state map is read
 * directly for SMS codes and account records, and it is seeded before clicks. Before each test,
 * freshApp resets the static app state that screens of an earlier test leave behind.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.facebook.login.LoginManager;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.QqConnect;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * The login screens: phone and SMS code, QQ, WeChat (LoginActivity), Facebook and visitor (LoginActivityEn),
 * email and password (LoginbyEmailActivity). Each keeps key_login_data, logs into IM and opens the profile
 * steps or the main screen; a refused login shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Holds the real QQ union id address so stopServer can put it back after the QQ test points
     * this static field at the test server; without that, later tests in the same JVM would keep
     * calling the test path.
     */
    private static final String QQ_UNION_ID_URL = LoginActivity.qqUnionIdUrl;

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        // A new server session for each test; freshApp runs after it so no screen, user or start
        // flag from an earlier test is still set.
        session = new TestSession();
        freshApp();
    }

    @After
    public void stopServer() {
        // Clears the identity queued for each platform, so one a test queued but never used is not
        // picked up by the next test's login.
        ShareSDK.setNextIdentity(LoginActivity.WECHAT, null, null, null);
        ShareSDK.setNextIdentity(QQ.NAME, null, null, null);
        LoginActivity.qqUnionIdUrl = QQ_UNION_ID_URL;
        ShareSDK.setNextIdentity(LoginActivityEn.TWITTER, null, null, null);
        LoginManager.setNextIdentity(null, null, null);
        session.close();
    }

    @Test
    public void phoneCodeLoginCreatesTheAccountAndOpensTheProfileSteps() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.loadConfig(activity);
        type(activity, R.id.et_login_phone, "13900000001");
        activity.findViewById(R.id.bt_keystore).performClick();
        // The server files each code under "phone:" plus the number; the test waits for it to be
        // issued and then reads it back from server state rather than from an SMS.
        assertTrue("code sent", TestSession.idleUntil(() -> session.server.state().codes.containsKey("phone:13900000001"), 10000));

        type(activity, R.id.et_login_keystore, session.server.state().codes.get("phone:13900000001"));
        activity.findViewById(R.id.bt_login).performClick();
        assertNext(activity, UserSexActivity.class);
        // The IM login uses the user id as a string, so id 42 must show up as "42".
        int userId = AppStatus.getUserSession().getUserId();
        assertEquals(String.valueOf(userId), TIMManager.getInstance().getLoginUser());
        JSONObject saved = JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", ""));
        // Phone login is saved with userType 0, the phone number and the token that the server
        // gave the account.
        assertEquals(0, saved.getIntValue("userType"));
        assertEquals("13900000001", saved.getString("phone"));
        assertEquals(session.server.state().accounts.get(userId).getString("token"), saved.getString("token"));
    }

    @Test
    public void wrongSmsCodeShowsTheServerMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.loadConfig(activity);
        type(activity, R.id.et_login_phone, "13900000002");
        activity.findViewById(R.id.bt_keystore).performClick();
        assertTrue(TestSession.idleUntil(() -> session.server.state().codes.containsKey("phone:13900000002"), 10000));
        // Picks a code that cannot match: if the server issued "000000" it sends "111111", and
        // otherwise it sends "000000".
        String wrong = session.server.state().codes.get("phone:13900000002").equals("000000") ? "111111" : "000000";
        type(activity, R.id.et_login_keystore, wrong);
        activity.findViewById(R.id.bt_login).performClick();
        assertTrue(TestSession.idleUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused login opens no screen and leaves key_login_data at its empty default.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", PreferenceUtils.get(activity, "key_login_data", ""));
    }

    @Test
    public void weChatLoginSignsInWithTheUnionIdOfThePlatform() throws Exception {
        // The identity is queued before the screen is built and the icon is tapped, so the
        // platform authorization returns it at once.
        ShareSDK.setNextIdentity(LoginActivity.WECHAT, "wx-union-1", "Wei", "http://img.example/wei.png");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.loadConfig(activity);
        activity.findViewById(R.id.iv_login_wechat).performClick();
        assertNext(activity, UserSexActivity.class);
        int userId = AppStatus.getUserSession().getUserId();
        assertEquals("Wei", session.server.state().users.get(userId).getString("nick"));
        // The server maps each platform login as "union:<type>:<unionId>" to the user id it
        // created.
        assertEquals(userId, session.server.state().logins.get("union:" + LoginActivity.TYPE_WECHAT + ":wx-union-1").intValue());
        JSONObject saved = JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", ""));
        assertEquals(LoginActivity.TYPE_WECHAT, saved.getIntValue("userType"));
        assertEquals("wx-union-1", saved.getString("unionId"));
    }

    @Test
    public void qqLoginSignsInWithTheUnionIdThatQqAnswersForTheAccount() throws Exception {
        // Sends the app's union id lookup to the test server's QqConnect path; stopServer restores
        // the real address.
        LoginActivity.qqUnionIdUrl = session.server.url() + QqConnect.PATH;
        ShareSDK.setNextIdentity(QQ.NAME, "qq-open-1", "Qi", "http://img.example/qi.png");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        session.loadConfig(activity);
        activity.findViewById(R.id.iv_login_qq).performClick();
        assertNext(activity, UserSexActivity.class);
        // The QQ account is keyed by the union id that QqConnect answers for the open id, not by
        // the open id "qq-open-1" itself.
        String unionId = QqConnect.unionId("qq-open-1");
        int userId = AppStatus.getUserSession().getUserId();
        assertEquals(userId, session.server.state().logins.get("union:" + LoginActivity.TYPE_QQ + ":" + unionId).intValue());
        assertEquals("Qi", session.server.state().users.get(userId).getString("nick"));
        JSONObject saved = JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", ""));
        assertEquals(LoginActivity.TYPE_QQ, saved.getIntValue("userType"));
        assertEquals(unionId, saved.getString("unionId"));
    }

    @Test
    public void twitterLoginOnTheEnglishScreenCreatesTheAccountWithItsProfile() throws Exception {
        ShareSDK.setNextIdentity(LoginActivityEn.TWITTER, "tw-1", "Tom", "http://img.example/tom.png");
        LoginActivityEn activity = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.loadConfig(activity);
        activity.findViewById(R.id.bt_login_twitter).performClick();
        assertNext(activity, UserSexActivity.class);
        JSONObject profile = session.server.state().users.get(AppStatus.getUserSession().getUserId());
        assertEquals("Tom", profile.getString("nick"));
        // A new Twitter account takes its nickname and avatar from the platform profile.
        assertEquals("http://img.example/tom.png", profile.getString("headImg"));
        JSONObject saved = JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", ""));
        assertEquals(LoginActivityEn.TYPE_TWITTER, saved.getIntValue("userType"));
        assertEquals("tw-1", saved.getString("unionId"));
    }

    @Test
    public void facebookLoginOfAKnownUserWithACompleteProfileOpensMain() throws Exception {
        LoginActivityEn activity = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.loadConfig(activity);
        // Request 1002 signs in with the Facebook union id before any tap, so the server already
        // knows "fb-1" when the button is clicked.
        TestSession.Reply first = TestSession.request(activity, 1002, new org.json.JSONObject()
                .put("unionId", "fb-1").put("type", LoginActivityEn.TYPE_FACEBOOK));
        int userId = first.data.getJSONObject("userData").getInt("userId");
        // isInfo 1 marks the profile as complete; the tests that leave it unset go to
        // UserSexActivity instead of MainActivity.
        session.server.state().users.get(userId).put("isInfo", 1);

        LoginManager.setNextIdentity("fb-1", "Ann", "http://img.example/ann.png");
        activity.findViewById(R.id.bt_login_facebook).performClick();
        assertNext(activity, MainActivity.class);
        assertEquals(userId, AppStatus.getUserSession().getUserId());
        assertEquals(String.valueOf(userId), TIMManager.getInstance().getLoginUser());
        assertEquals(LoginActivityEn.TYPE_FACEBOOK,
                JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", "")).getIntValue("userType"));
    }

    @Test
    public void emailLoginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        LoginActivityEn en = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        session.loadConfig(en);
        // The account is made through the API, and the session and saved login are cleared, so the
        // screens start signed out.
        createEmailAccount(en, "ann@mail.example", "secret1");

        en.findViewById(R.id.bt_login_email).performClick();
        // getNextStartedActivity consumes the intent; Robolectric does not launch it, so the email
        // screen is built separately below.
        assertEquals(LoginbyEmailActivity.class.getName(), shadowOf(en).getNextStartedActivity().getComponent().getClassName());
        LoginbyEmailActivity activity = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        type(activity, R.id.et_email, "ann@mail.example");
        type(activity, R.id.et_password, "secret2");
        activity.findViewById(R.id.bt_login).performClick();
        assertTrue(TestSession.idleUntil(() -> "wrong email or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The wrong password opens nothing, and the same screen is used again for the second try.
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.et_password, "secret1");
        activity.findViewById(R.id.bt_login).performClick();
        assertNext(activity, UserSexActivity.class);
        JSONObject saved = JSONObject.parseObject(PreferenceUtils.get(activity, "key_login_data", ""));
        assertEquals(LoginbyEmailActivity.TYPE_EMAIL, saved.getIntValue("userType"));
        assertEquals("ann@mail.example", saved.getString("account"));
    }

    /**
     * What a new start of this (en) device leaves: no screens or user of an earlier test, StartActivity's
     * language level, no start flags, and the device id the visitor login (1010) is bound to.
     */
    static void freshApp() {
        // Screens that a previous test left open are finished before the user session is cleared.
        AppStatus.finishAllActivities();
        AppStatus.getUserSession().clear();
        AppStatus.logLevel = 1;
        DeepLinkState.payEnabled = false;
        DeepLinkState.googlePayEnabled = false;
        // A fixed ANDROID_ID makes every test's visitor login come from the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
    }

    /** An email account made the way the app makes one: a visitor login (1010), then binding an email (1005). */
    static void createEmailAccount(Activity activity, String email, String password) throws Exception {
        TestSession.Reply visitor = TestSession.request(activity, 1010, new org.json.JSONObject());
        // The server's msg is the assertion message, so a failed request reports why it failed.
        assertEquals(visitor.msg, 0, visitor.code);
        // The visitor login is saved before 1005, so the email is bound while that visitor is
        // signed in.
        LoginActivity.saveLogin(activity, new org.json.JSONObject().put("userType", LoginActivityEn.TYPE_VISITOR)
                .put("account", visitor.data.getString("account")).put("token", visitor.data.getString("token")), visitor.data);
        // Type 1 goes with the email and password fields in this binding request.
        TestSession.Reply bound = TestSession.request(activity, 1005, new org.json.JSONObject()
                .put("type", 1).put("account", email).put("password", password));
        assertEquals(bound.msg, 0, bound.code);
        // Signs out both in memory and in preferences, so the email screen has to log in by
        // itself.
        AppStatus.getUserSession().clear();
        PreferenceUtils.put(activity, "key_login_data", "");
    }

    /**
     * Sets the text of the EditText with the given id, standing in for typing.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void assertNext(Activity activity, Class<?> next) {
        // peekNextStartedActivity waits for the start without consuming it; the next line then
        // takes it and checks its class.
        assertTrue("a screen opened", TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login also finishes the login screen.
        assertTrue(activity.isFinishing());
    }
}
