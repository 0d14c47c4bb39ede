/*
 * Checks that an account logged in through command 1002 with a unionId, which has no phone, can
 * bind one from the settings screen. A code is sent for the phone, and a wrong code is refused
 * without binding anything. The right code closes the bind screen and removes settings row 12. The
 * phone then logs into the same account, which reports bindPhone 1; teardown clears the user kept
 * in AppStatus's session.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.SettingActivity;
import com.lordenia.liveabroad.activity.SettingsTest;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone (UserBindPhoneActivity, 1004 then 1007) to an account that has none, a third-party one, from the
 * settings' row that the stored bindPhone 0 shows; the result takes the row away.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBindPhoneTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
    }

    @After
    public void stopServer() {
        AppStatus.getUserSession().clear();
        session.close();
    }

    @Test
    public void thirdPartyAccountBindsAPhoneFromTheSettingsWithTheServersCodeAndThePhoneThenLogsIntoIt() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        session.loadConfig(plain);
        TestSession.Reply login = TestSession.request(plain, 1002, new JSONObject().put("unionId", "wx-bind-1").put("type", 3));
        assertEquals("no phone bound yet", 0, login.data.getInt("bindPhone"));
        // Saving the user locally is what makes settings show the bind row 12, which the stored
        // bindPhone 0 calls for.
        AppStatus.getUserSession().saveUser(new User(login.data));
        int userId = AppStatus.getUserSession().getUserId();

        SettingActivity settings = SettingsTest.openFromTheMeTab();
        assertEquals(settings.getString(R.string.set_bind_phone), SettingsTest.rowText(settings, 12));
        UserBindPhoneActivity bind = SettingsTest.openForResult(settings, 12, UserBindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13900000051");
        bind.findViewById(R.id.bt_keystore).performClick();
        assertTrue("code 1004 sent", TestSession.idleUntil(
                () -> session.server.state().codes.containsKey("phone:13900000051"), 10000));
        String code = session.server.state().codes.get("phone:13900000051");

        ((EditText) bind.findViewById(R.id.et_login_keystore)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bt_complete).performClick();
        assertTrue(TestSession.idleUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(bind.isFinishing());
        // No login entry for the phone shows that the wrong code bound nothing.
        assertNull(session.server.state().logins.get("phone:13900000051"));

        ((EditText) bind.findViewById(R.id.et_login_keystore)).setText(code);
        bind.findViewById(R.id.bt_complete).performClick();
        // Hands the bind screen's result back to settings, which then drops the row.
        SettingsTest.answer(settings, bind);
        assertFalse("bound", SettingsTest.rowIds(settings).contains(12));

        // The bound phone now logs into the same account, which says so.
        TestSession.request(plain, 1004, new JSONObject().put("phone", "13900000051"));
        TestSession.Reply phoneLogin = TestSession.request(plain, 1001, new JSONObject().put("phone", "13900000051")
                .put("code", session.server.state().codes.get("phone:13900000051")));
        assertEquals(phoneLogin.msg, 0, phoneLogin.code);
        // The same userId as the third-party login shows the phone was attached to that account
        // rather than to a new one.
        assertEquals(userId, phoneLogin.data.getJSONObject("userData").getInt("userId"));
        assertEquals(1, new User(phoneLogin.data).getBindPhone());
    }
}
