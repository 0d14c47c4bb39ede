/*
 * Drives the user filter end to end under Robolectric, against the test server held by a
 * TestSession. It covers ScreenActivity's sex, distance, age and time choices, the area it gets
 * from UserLocationActivity opened with isScreen, and the Intent extras it returns. One test
 * follows the home screen's new-users list (type 2) from its filter button through ScreenActivity
 * and back. It checks both the request that list sends to command 3005 and the users it keeps.
 * Each test signs in first; teardown puts back the ConfigStore values and DeepLinkState flags,
 * then closes the opened screens before the session.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.ScreenActivity;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.common2.ConfigStore;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.fragment.MainFirstRecommendItemFragmentNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.CommandHandler;
import appserver.ServerState;

/**
 * The user-list filter (ScreenActivity) and its area, picked with UserLocationActivity in "isScreen" mode. The
 * home recommend lists' filter button opens it for a result; the list on show then reloads with what it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

    /**
     * One session per test, made in startServer and closed in stopServer; the tests and helpers
     * reach its server's state and command handlers through it.
     */
    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
    }

    @After
    public void stopServer() {
        // The filter lives in ConfigStore's statics: back to the values a new process starts with.
        ConfigStore config = AppStatus.getConfig();
        config.setDefaultEject(-1);
        config.setDialCount(0);
        config.setPageSize(80);
        config.setJumpMode(0);
        config.setPageIndex(0);
        config.setTimeStamp(0);
        // The reload test sets both payment flags true; @After runs even when a test fails midway,
        // so resetting them here keeps them from reaching later tests.
        DeepLinkState.payEnabled = false;
        DeepLinkState.googlePayEnabled = false;
        // Closes the activities opened through session.open, as in the reload test, before the
        // session itself is closed.
        session.closeScreens();
        session.close();
    }

    @Test
    public void filterReturnsSexDistanceAndThePickedArea() throws Exception {
        // Signing in on a bare Activity gives the filter screens a logged-in user; each test uses
        // its own phone number.
        session.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000031");
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_sex2)).setChecked(true);
        ((SeekBar) screen.findViewById(R.id.seek_distance)).setProgress(40);
        // Progress 40 on the distance bar is labelled as 40 followed by KM, and is later returned
        // as screenDitance 40.
        assertEquals("40KM", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());

        screen.findViewById(R.id.rl_area).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The area row opens UserLocationActivity for a result in isScreen mode, the mode the next
        // test shows can return no area.
        assertTrue(pick.getBooleanExtra("isScreen", false));
        UserLocationActivity place = Robolectric.buildActivity(UserLocationActivity.class, pick).setup().get();
        ListView list = place.findViewById(R.id.listView);
        // Drills into area 2 and picks 203 on the list that opens; the result then holds level 1
        // and id 203.
        ProfileSupport.clickArea(list, 2);
        ProfileSupport.clickArea(list, 203);
        ProfileSupport.titleButton(place).performClick();
        // The title button submits the pick: the picker finishes, and its result Intent carries
        // the area as a JSON string under data.
        assertTrue(place.isFinishing());
        JSONObject area = new JSONObject(shadowOf(place).getResultIntent().getStringExtra("data"));
        assertEquals(1, area.getInt("choseLev"));
        assertEquals(203, area.getInt("choseAreaId"));
        // The picker's result goes back to the filter under the same pick Intent, which is how
        // Robolectric matches it to the request; tv_area then shows ChoseArea.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        assertEquals(area.getString("ChoseArea"), ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());

        // Confirming puts every choice into the result Intent. The defaults below (-2, 0) differ
        // from the expected values, so a missing extra fails the check instead of passing it.
        screen.findViewById(R.id.tv_sure).performClick();
        Intent filter = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, filter.getIntExtra("screenSex", -2));
        assertEquals(40, filter.getIntExtra("screenDitance", 0));
        assertEquals(203, filter.getIntExtra("screenAge_AreaId", 0));
        assertEquals(1, filter.getIntExtra("screenAge_AareaLevel", 0));
        assertEquals(area.getString("ChoseArea"), filter.getStringExtra("ScreenNation"));
    }

    @Test
    public void areaPickerInScreenModeCanReturnNoArea() throws Exception {
        session.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000032");
        UserLocationActivity place = Robolectric.buildActivity(UserLocationActivity.class,
                new Intent().putExtra("isScreen", true)).setup().get();
        // Drills into area 1, then tapping the place label drops that pick; in screen mode the
        // title button stays visible, so the picker can still be submitted with nothing chosen.
        ProfileSupport.clickArea(place.findViewById(R.id.listView), 1);
        place.findViewById(R.id.loc).performClick();
        assertTrue("the reset keeps the button in screen mode", ProfileSupport.visible(ProfileSupport.titleButton(place)));
        ProfileSupport.titleButton(place).performClick();
        JSONObject area = new JSONObject(shadowOf(place).getResultIntent().getStringExtra("data"));
        // With no area picked, the JSON holds choseAreaId 0 and a blank ChoseArea.
        assertEquals(0, area.getInt("choseAreaId"));
        assertEquals("", area.getString("ChoseArea"));
    }

    @Test
    public void pickedFilterReloadsTheListOnShowWithOnlyTheUsersItKeeps() throws Exception {
        ServerState state = session.server.state();
        state.config.put("homePage", 2);
        state.config.put("squarePage", 2);
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        session.signIn(plain, "13800000033");
        // Server-side times here are in seconds; a last login of now counts as online today, and
        // now minus three days does not.
        long now = System.currentTimeMillis() / 1000;
        // Five other users, all in nation 2. Only the woman and man aged 25 in province 203 pass
        // the later filter; the 45-year-old, the man in 204 and the woman last seen three days ago
        // each fail one condition.
        int woman = user(plain, "13800000034", 0, 25, 203, now);
        int man = user(plain, "13800000035", 1, 25, 203, now);
        user(plain, "13800000036", 0, 45, 203, now);
        int manElsewhere = user(plain, "13800000037", 1, 25, 204, now);
        user(plain, "13800000038", 0, 25, 203, now - 3 * 86400);
        // Wraps command 3005's handler so that each request is recorded before being passed on; a
        // CopyOnWriteArrayList lets requests be added while the test streams over the list.
        List<com.alibaba.fastjson.JSONObject> asked = new CopyOnWriteArrayList<>();
        CommandHandler recommend = session.server.handler(3005);
        session.server.command(3005, (s, req) -> {
            asked.add(req);
            return recommend.handle(s, req);
        });

        DeepLinkState.payEnabled = true;  // as the start path leaves them (config 1000, IM login)
        DeepLinkState.googlePayEnabled = true;
        MainActivity main = session.open(MainActivity.class, null);
        // A one-element array lets the lambda below store the fragment it finds, since a lambda
        // cannot assign a local variable.
        MainFirstRecommendItemFragmentNew[] list = {null};
        // Polls for up to 10 s until the new-users fragment exists with a view, searching nested
        // fragment managers.
        assertTrue(TestSession.idleUntil(() -> (list[0] = newUsers(main.getSupportFragmentManager())) != null, 10000));
        RecyclerView rows = list[0].getView().findViewById(R.id.swipe_target);
        // Before any filter is applied, the list shows only the two men, whatever their province.
        assertTrue("a woman is shown men", TestSession.idleUntil(() -> userIds(rows).equals(Set.of(man, manElsewhere)), 10000));

        // The filter button sits in the parent fragment that holds the recommend lists, not in the
        // list's own view.
        View filter = list[0].getParentFragment().getView().findViewById(R.id.tv_screen);
        assertTrue("the lists' filter button", filter.isShown());
        filter.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The click may start other activities first, so started intents are drained until the one
        // for ScreenActivity.
        while (!ScreenActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        // The filter is opened with that same Intent, so its result can later be delivered to main
        // under it.
        ScreenActivity screen = session.open(ScreenActivity.class, open);
        ((RadioButton) screen.findViewById(R.id.rb_sex0)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_time2)).setChecked(true);
        View ages = screen.findViewById(R.id.ratting_bar);
        // The age bar is measured and laid out at 824 x 24 so the touch x positions fall on it. If
        // its track runs from x 12 to 812, where the drags start, then 200 of 800 px gives 0.25 of
        // 80 years, which is 20, and 300 px gives 0.375, which is 30.
        ages.measure(View.MeasureSpec.makeMeasureSpec(824, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        ages.layout(0, 0, 824, 24);
        drag(ages, 12, 212);   // the left thumb to 0.25 of 80 years
        drag(ages, 812, 312);  // the right one to 0.375
        screen.findViewById(R.id.rl_area).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        UserLocationActivity place = session.open(UserLocationActivity.class, pick);
        ProfileSupport.clickArea(place.findViewById(R.id.listView), 2);
        // The same pick as in the first test: area 203 at level 1, with the picker's result handed
        // back to the filter.
        ProfileSupport.clickArea(place.findViewById(R.id.listView), 203);
        ProfileSupport.titleButton(place).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());

        // Cleared just before the filter result reaches main, so the recorded requests are only
        // those of the reload it causes.
        asked.clear();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue("both sexes, 20-30 years, province 203, online today",
                TestSession.idleUntil(() -> userIds(rows).equals(Set.of(woman, man)), 10000));
        // The reload for the new-users list is the request with type 2; Optional.get throws if
        // that list sent none.
        com.alibaba.fastjson.JSONObject sent = asked.stream().filter(r -> r.getIntValue("type") == 2).findFirst().get();
        // rb_sex0 is sent as sex -1, both sexes; the ages 20 and 30 come from the two drags above.
        assertEquals(-1, sent.getIntValue("sex"));
        assertEquals(20, sent.getIntValue("minAge"));
        assertEquals(30, sent.getIntValue("maxAge"));
        assertEquals(203, sent.getIntValue("areaId"));
        assertEquals(1, sent.getIntValue("areaLevel"));
        // rb_time2 becomes a lastLoginTime one day before now, with 60 s allowed between the
        // test's clock and the app's.
        assertEquals(now - 86400, sent.getLongValue("lastLoginTime"), 60);
    }

    /** A user made by the server's phone login, with the profile the filter looks at. */
    private int user(Activity activity, String phone, int sex, int age, int provinceId, long lastLogin) throws Exception {
        // Command 1004 makes the server store a code under phone:<phone>; 1001 sends that code
        // back to log in, and its reply carries the userId.
        TestSession.request(activity, 1004, new JSONObject().put("phone", phone));
        TestSession.Reply login = TestSession.request(activity, 1001, new JSONObject().put("phone", phone)
                .put("code", session.server.state().codes.get("phone:" + phone)));
        int userId = login.data.getJSONObject("userData").getInt("userId");
        // Edits the profile map the server itself keeps for that user, so the filter is checked
        // against these values without going through the app.
        com.alibaba.fastjson.JSONObject profile = session.server.state().users.get(userId);
        profile.put("sex", sex);
        profile.put("age", age);
        profile.put("nationId", 2);
        profile.put("provinceId", provinceId);
        profile.put("lastLoginDate", lastLogin);
        return userId;
    }

    private static void drag(View bar, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down, a move and an up, 50 ms apart at y 12 (the middle of the 24 px bar), drag
        // whatever thumb sits at fromX over to toX.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 12, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 12, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 12, 0));
    }

    /** The home tab's new-users list (type 2), once its view exists. */
    private static MainFirstRecommendItemFragmentNew newUsers(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // A depth-first search. A match needs the class, argument type 2 and a created view;
            // the view is needed so that its RecyclerView can be looked up.
            if (f instanceof MainFirstRecommendItemFragmentNew && f.getArguments().getInt("type") == 2 && f.getView() != null) {
                return (MainFirstRecommendItemFragmentNew) f;
            }
            // Only fragments that are added are searched inside; one that is not added is skipped
            // along with its children.
            MainFirstRecommendItemFragmentNew inner = f.isAdded() ? newUsers(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> userIds(RecyclerView rows) {
        Set<Integer> ids = new HashSet<>();
        // Reads the adapter's data rather than the laid-out rows, so users scrolled out of view
        // still count; a set makes the comparison ignore order.
        for (Userinfo u : ((BaseAdapter.CommonBaseAdapter<Userinfo>) rows.getAdapter()).getData()) {
            ids.add(u.getUserId());
        }
        return ids;
    }
}
