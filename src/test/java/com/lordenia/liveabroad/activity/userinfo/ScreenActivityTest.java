package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.ScreenActivity;
import com.lordenia.liveabroad.activity.TestSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user-list filter (ScreenActivity) and its area, picked with UserLocationActivity in "isScreen" mode. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

    private TestSession session;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    public void filterReturnsSexDistanceAndThePickedArea() throws Exception {
        session.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000031");
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_sex2)).setChecked(true);
        ((SeekBar) screen.findViewById(R.id.seek_distance)).setProgress(40);
        assertEquals("40KM", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());

        screen.findViewById(R.id.rl_area).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("isScreen", false));
        UserLocationActivity place = Robolectric.buildActivity(UserLocationActivity.class, pick).setup().get();
        ListView list = place.findViewById(R.id.listView);
        ProfileSupport.clickArea(list, 2);
        ProfileSupport.clickArea(list, 203);
        ProfileSupport.titleButton(place).performClick();
        assertTrue(place.isFinishing());
        JSONObject area = new JSONObject(shadowOf(place).getResultIntent().getStringExtra("data"));
        assertEquals(1, area.getInt("choseLev"));
        assertEquals(203, area.getInt("choseAreaId"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        assertEquals(area.getString("ChoseArea"), ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());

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
        ProfileSupport.clickArea(place.findViewById(R.id.listView), 1);
        place.findViewById(R.id.loc).performClick();
        assertTrue("the reset keeps the button in screen mode", ProfileSupport.visible(ProfileSupport.titleButton(place)));
        ProfileSupport.titleButton(place).performClick();
        JSONObject area = new JSONObject(shadowOf(place).getResultIntent().getStringExtra("data"));
        assertEquals(0, area.getInt("choseAreaId"));
        assertEquals("", area.getString("ChoseArea"));
    }
}
