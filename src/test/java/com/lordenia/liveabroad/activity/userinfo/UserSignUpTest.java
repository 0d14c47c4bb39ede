/*
 * Runs the sign-up screens in order after a first phone login against the TestSession server, then
 * checks what the server stores. That covers sex and birth date from the wheels, the area drilled
 * down the list, and the avatar and nickname, and the next login reports isInfo 1. Other tests
 * cover the birth wheels' day range, an avatar from the camera, an album picture that cannot be
 * read, the area list's letter jump, hot areas and reset, and binding a phone. Native graphics
 * mode makes bitmaps really encode and decode, which the avatar size checks rely on. Location,
 * camera and storage permissions are granted before each test.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Sign-up after a first login (UserSexActivity → UserLocationActivity → UserinfoActivity → MainActivity), the area list, binding a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSignUpTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        // Granted up front so the location lookup and the avatar pickers go ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Clears any location fix set with LocationClient.setFix, so a later test starts with
        // none, as the area list test expects.
        LocationClient.clearFix();
        session.close();
    }

    @Test
    public void signUpStepsFillTheProfileAndTheNextLoginSaysComplete() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        int userId = session.signIn(login, "13800000001");
        // isInfo 2 marks the profile as not yet filled in; the relogin at the end expects 1.
        assertEquals("a first login is incomplete", 2, AppStatus.getUserSession().getIsInfo());
        // A fixed location whose nation, province and city names the place screen uses to label
        // each level.
        LocationClient.setFix(23.1, 113.3, "中国", "广东省", "深圳市");

        // 1/3: sex and birth date on the wheels.
        UserSexActivity sexScreen = Robolectric.buildActivity(UserSexActivity.class).setup().get();
        sexScreen.findViewById(R.id.ivWomen).performClick();
        // Choosing women deselects the man option; the server later stores sex 0.
        assertFalse(sexScreen.findViewById(R.id.ivMan).isSelected());
        sexScreen.findViewById(R.id.tvBirthDay).performClick();
        // Idles 50 ms so the birthday dialog is shown before its fragment is looked up; the false
        // result is ignored.
        TestSession.idleUntil(() -> false, 50);
        DialogFragment birthday = (DialogFragment) sexScreen.getSupportFragmentManager().findFragmentByTag("ChooseBirthdayDialog");
        View wheels = birthday.getDialog().getWindow().getDecorView();
        ProfileSupport.spin(wheels.findViewById(R.id.loopView_year), 5);  // 1990 → 1995, month and day back to 1
        ProfileSupport.spin(wheels.findViewById(R.id.loopView_month), 2); // March
        ProfileSupport.spin(wheels.findViewById(R.id.loopView_day), 9);   // the 10th
        wheels.findViewById(R.id.tvFinish).performClick();
        // Month and day are written without a leading zero.
        assertEquals("1995-3-10", ((TextView) sexScreen.findViewById(R.id.tvBirthDay)).getText().toString());
        sexScreen.findViewById(R.id.button).performClick();

        // 2/3: the place, drilled down from the nations; the located name labels each level.
        Intent next = shadowOf(sexScreen).getNextStartedActivity();
        UserLocationActivity place = Robolectric.buildActivity(UserLocationActivity.class, next).setup().get();
        TextView loc = place.findViewById(R.id.loc);
        RecyclerView hot = place.findViewById(R.id.rvHotCountries);
        // Six hot areas come from command 1017; waiting for them and for the located nation name
        // lets both loads finish before any tap.
        assertTrue("hot areas 1017 shown", TestSession.idleUntil(() -> hot.getAdapter().getItemCount() == 6, 10000));
        assertTrue(TestSession.idleUntil(() -> loc.getText().toString().equals("中国"), 5000));
        ListView list = place.findViewById(R.id.listView);
        // Nation 1, then province 103: the title button stays hidden while the list can still
        // drill down, and city 1004 then shows it, with the label reading all three levels.
        ProfileSupport.clickArea(list, 1);
        ProfileSupport.clickArea(list, 103);
        assertFalse(ProfileSupport.visible(ProfileSupport.titleButton(place)));
        ProfileSupport.clickArea(list, 1004);
        assertEquals("中国 广东省 深圳市", loc.getText().toString());
        assertTrue(ProfileSupport.visible(ProfileSupport.titleButton(place)));
        ProfileSupport.titleButton(place).performClick();

        // 3/3: avatar from the album (picked, cropped, compressed, uploaded with 100), nick; 2000.
        next = shadowOf(place).getNextStartedActivity();
        UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class, next).setup().get();
        // The round image opens the avatar popup, which pickAvatarFromAlbum drives through pick,
        // crop and result.
        info.findViewById(R.id.roundimg).performClick();
        ProfileSupport.pickAvatarFromAlbum(info);
        // The upload counts as done once the session's head image is no longer empty.
        assertTrue("avatar uploaded", TestSession.idleUntil(() -> !AppStatus.getUserSession().getHeadImage().isEmpty(), 10000));
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Lina");
        info.findViewById(R.id.button).performClick();
        // Waits up to 10 s for the save to start the next screen, then checks that it is
        // MainActivity.
        assertTrue(TestSession.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        JSONObject profile = session.server.state().users.get(userId);
        assertEquals(0, profile.getIntValue("sex"));
        assertEquals("Lina", profile.getString("nick"));
        // No intro was typed, so brief holds the app's default text.
        assertEquals(info.getString(R.string.def_instric), profile.getString("brief"));
        // birth is compared with ToastUtils.parseTime of 1995-3-10 at midnight, so both sides go
        // through the same conversion.
        assertEquals(ToastUtils.parseTime("1995-3-10 00:00:00"), profile.getLongValue("birth"));
        assertEquals(Arrays.asList(1, 103, 1004), Arrays.asList(profile.getIntValue("nationId"),
                profile.getIntValue("provinceId"), profile.getIntValue("cityId")));
        // headPath is the key of the stored upload, whose bytes must not be empty.
        byte[] avatar = session.server.state().uploads.get(profile.getString("headPath"));
        assertTrue("the compressed avatar is stored", avatar != null && avatar.length > 0);
        // Never chosen: height is the default index 10, hair and eye colour the last index.
        assertEquals(10, profile.getIntValue("height"));
        assertEquals(info.getResources().getStringArray(R.array.user_hair).length - 1, profile.getIntValue("hairColor"));

        // A second login needs a fresh 1004 code; reply code 0 is what the bind test also checks
        // for a request that succeeded.
        TestSession.Reply again = TestSession.request(login, 1004, new org.json.JSONObject().put("phone", "13800000001"));
        assertEquals(0, again.code);
        TestSession.Reply relogin = TestSession.request(login, 1001, new org.json.JSONObject().put("phone", "13800000001")
                .put("code", session.server.state().codes.get("phone:13800000001")));
        assertEquals("the login now says the profile is complete", 1, relogin.data.optInt("isInfo"));
    }

    @Test
    public void birthWheelsOfferOnlyTheDaysOfTheShownMonth() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        session.signIn(login, "13800000005");
        UserSexActivity sexScreen = Robolectric.buildActivity(UserSexActivity.class).setup().get();
        sexScreen.findViewById(R.id.tvBirthDay).performClick();
        // The same 50 ms idle as above, so the dialog exists before it is looked up.
        TestSession.idleUntil(() -> false, 50);
        DialogFragment birthday = (DialogFragment) sexScreen.getSupportFragmentManager().findFragmentByTag("ChooseBirthdayDialog");
        View wheels = birthday.getDialog().getWindow().getDecorView();
        // 15 + 20 = 35 is past June's last day; the result 30 shows that the wheel holds no row
        // beyond the month's days.
        ProfileSupport.spin(wheels.findViewById(R.id.loopView_day), 20); // opens on 1990-6-15; June ends on the 30th
        wheels.findViewById(R.id.tvFinish).performClick();
        assertEquals("1990-6-30", ((TextView) sexScreen.findViewById(R.id.tvBirthDay)).getText().toString());
    }

    @Test
    public void avatarFromTheCameraIsCompressedAndUploaded() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        session.signIn(login, "13800000004");
        UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        info.findViewById(R.id.roundimg).performClick();
        // External storage is reported mounted before the popup is used; here btn_sure starts the
        // camera, while btn_tip starts the album.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_sure).performClick();
        // The capture Intent names, through EXTRA_OUTPUT, the file for the camera to write; the
        // test writes a 2400 x 1800 JPEG there itself, then returns RESULT_OK with an empty
        // Intent.
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        ProfileSupport.photo(new java.io.File(output.getPath()), 2400, 1800);
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue("avatar uploaded", TestSession.idleUntil(() -> !AppStatus.getUserSession().getHeadImage().isEmpty(), 10000));
        String url = AppStatus.getUserSession().getHeadImage();
        // The head image URL is the server URL plus /files/ plus the upload key, so stripping that
        // prefix finds the stored bytes.
        byte[] stored = session.server.state().uploads.get(url.substring((session.server.url() + "/files/").length()));
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        // Bounds-only decoding reads the width without building the bitmap: the 2400 px photo must
        // be stored between 1 and 800 px wide.
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length, size);
        assertTrue("compressed to at most 800 px: " + size.outWidth, size.outWidth > 0 && size.outWidth <= 800);
    }

    @Test
    public void anAlbumPictureThatCannotBeReadIsSkipped() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        session.signIn(login, "13800000005");
        UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        info.findViewById(R.id.roundimg).performClick();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_tip).performClick();
        // Registers a content provider under the pictures.test authority so that the content URI
        // resolves; picking gone.jpg through it must then start no crop.
        Robolectric.buildContentProvider(com.lordenia.liveabroad.activity.PostsTest.PictureProvider.class).create("pictures.test");
        TestSession.pickFromAlbum(info, android.net.Uri.parse("content://pictures.test/album/gone.jpg"));
        assertNull("no crop", shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void areaListDrillsDownJumpsByLetterAndResets() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        session.signIn(login, "13800000002");
        UserLocationActivity place = Robolectric.buildActivity(UserLocationActivity.class).setup().get();
        ListView list = place.findViewById(R.id.listView);
        TextView loc = place.findViewById(R.id.loc);
        // Without a fix, the label shows the unknown-location string.
        assertTrue("no fix: unknown place", TestSession.idleUntil(
                () -> loc.getText().toString().equals(place.getString(R.string.location_unkonw)), 5000));
        assertEquals("the nations, by initial", 14, list.getAdapter().getCount());

        // A childless nation stays on the nation list and may be submitted.
        ProfileSupport.clickArea(list, 6);
        assertEquals(14, list.getAdapter().getCount());
        assertTrue(ProfileSupport.visible(ProfileSupport.titleButton(place)));

        // The letter bar jumps to the first row of a letter (Egypt, Brazil, Germany, France, South Korea, United States).
        ProfileSupport.layout(list);
        new UserLocationSideBarListener(place).onSelectStr(0, "M");
        ProfileSupport.layout(list);
        assertEquals(5, list.getFirstVisiblePosition());
        ProfileSupport.clickArea(list, 2);
        // The children of nation 2, in the order the list gives them; the name of 1103 is the
        // second word of the label, after the nation.
        assertEquals(Arrays.asList(203, 204, 201, 202), ProfileSupport.areaIds(list));
        ProfileSupport.clickArea(list, 201);
        assertEquals(Arrays.asList(1102, 1101, 1103), ProfileSupport.areaIds(list));
        ProfileSupport.clickArea(list, 1103);
        assertEquals("加利福尼亚州", ((TextView) place.findViewById(R.id.loc)).getText().toString().split(" ")[1]);

        // A hot area of level 0 with children drills down like the list.
        RecyclerView hot = place.findViewById(R.id.rvHotCountries);
        assertTrue(TestSession.idleUntil(() -> hot.getAdapter().getItemCount() == 6, 10000));
        // Laid out 1000 px tall so that item 2 has a view holder to click; its children 301 and
        // 302 replace the list, compared as sets because their order is not checked.
        hot.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 720, 1000);
        hot.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(new java.util.HashSet<>(Arrays.asList(301, 302)), new java.util.HashSet<>(ProfileSupport.areaIds(list)));

        // Tapping the place label drops the pick and goes back to the nations.
        loc.performClick();
        // The reset brings back the 14 nation rows and hides the title button again.
        assertEquals(14, list.getAdapter().getCount());
        assertFalse(ProfileSupport.visible(ProfileSupport.titleButton(place)));
    }

    @Test
    public void bindPhoneSendsACodeChecksItAndGoesOnToTheSignUpSteps() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // The signed-in account's id, which the bound phone must map to at the end.
        int userId = session.signIn(login, "13800000003");
        UserBindPhoneActivity bind = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13900000003");
        bind.findViewById(R.id.bt_keystore).performClick();
        assertTrue("code 1004 sent", TestSession.idleUntil(
                () -> session.server.state().codes.containsKey("phone:13900000003"), 10000));
        TextView codeButton = bind.findViewById(R.id.bt_keystore);
        // After sending, the code button is disabled while it counts down.
        assertTrue("the button counts down", TestSession.idleUntil(() -> !codeButton.isEnabled(), 2000));

        String code = session.server.state().codes.get("phone:13900000003");
        ((EditText) bind.findViewById(R.id.et_login_keystore)).setText((code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        bind.findViewById(R.id.bt_complete).performClick();
        assertTrue("a wrong code is refused", TestSession.idleUntil(
                () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 10000));
        assertFalse(bind.isFinishing());

        // A phone that another account logs in with is refused.
        session.server.handler(1004).handle(session.server.state(), new JSONObject(java.util.Map.of("phone", "13900000004")));
        session.server.handler(1001).handle(session.server.state(), new JSONObject(java.util.Map.of("phone", "13900000004",
                "code", session.server.state().codes.get("phone:13900000004"))));
        // A fresh code for that phone is requested through the app, and the bind that uses it is
        // refused.
        TestSession.request(bind, 1004, new org.json.JSONObject().put("phone", "13900000004"));
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13900000004");
        ((EditText) bind.findViewById(R.id.et_login_keystore)).setText(session.server.state().codes.get("phone:13900000004"));
        bind.findViewById(R.id.bt_complete).performClick();
        assertTrue(TestSession.idleUntil(() -> "this phone is already bound to another account".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("13900000003");
        ((EditText) bind.findViewById(R.id.et_login_keystore)).setText(session.server.state().codes.get("phone:13900000003"));
        bind.findViewById(R.id.bt_complete).performClick();
        assertTrue(TestSession.idleUntil(bind::isFinishing, 10000));
        assertEquals(UserSexActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The server now maps the bound phone to the signed-in user's id.
        assertEquals(Integer.valueOf(userId), session.server.state().logins.get("phone:13900000003"));
    }
}
