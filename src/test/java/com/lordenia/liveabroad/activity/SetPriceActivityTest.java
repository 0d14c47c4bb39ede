/*
 * Drives the price screen under Robolectric against the TestSession server. Each test signs one
 * user in first, and the screens and the server are closed afterwards. One test loads the prices,
 * turns the video wheel by tapping a row below its centre, confirms, and reads the stored user
 * back from the server state; it then sends an out-of-range price straight to the server. The
 * other test makes the price load fail and checks that a row tap then opens no wheel dialog.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.SetPriceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An anchor's call prices: SetPriceActivity shows the prices of 2004, the video price
 * wheel steps by 50 from the minimum, and confirm saves the choice (2004 type 1) on the server. The server
 * keeps each price within its bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPriceActivityTest {

    private TestSession session;
    private Activity plain;
    /**
     * Id of the signed-in user, and the key into the server state's users map.
     */
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        // A bare activity serves as the context for signIn and for the direct request at the end
        // of wheelChoiceIsSaved.
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551251");
    }

    @After
    public void stopServer() {
        session.closeScreens();
        session.close();
    }

    @Test
    public void wheelChoiceIsSaved() throws Exception {
        SetPriceActivity prices = session.open(SetPriceActivity.class, null);
        TextView video = prices.findViewById(R.id.av_price);
        // The screen is loaded once the video price reads 100; the voice price is loaded at 50.
        assertTrue("2004 shown", TestSession.idleUntil(() -> "100".equals(video.getText().toString()), 10000));
        assertEquals("50", ((TextView) prices.findViewById(R.id.au_price)).getText().toString());

        prices.findViewById(R.id.rl_av).performClick();
        // A one-slot array lets the lambda below hand out the wheel view it finds.
        View[] wheel = {null};
        // The dialog's view exists only after the fragment transaction runs, so the lookup is
        // retried while the looper idles, for up to 5 seconds.
        TestSession.idleUntil(() -> {
            for (Fragment f : prices.getSupportFragmentManager().getFragments()) {
                if (f instanceof SetPriceDialog && f.getView() != null) {
                    wheel[0] = f.getView().findViewById(R.id.loopView);
                }
            }
            return wheel[0] != null;
        }, 5000);
        // Two rows below the centre, in steps of 50 from 100: 100 → 150 → 200, which the text view
        // shows at once.
        tapRowsBelowCentre(wheel[0], 2);
        assertEquals("200", video.getText().toString());

        prices.findViewById(R.id.bt_confirm).performClick();
        // Confirm finishes the screen once the save answers.
        assertTrue("saved", TestSession.idleUntil(prices::isFinishing, 10000));
        assertTrue(ShadowToast.showedToast(prices.getString(R.string.setprice_success)));
        JSONObject user = session.server.state().users.get(me);
        assertEquals(200, user.getIntValue("videoChatPrice"));
        // The voice price stays at the loaded 50, since only the video wheel was turned.
        assertEquals(50, user.getIntValue("voiceChatPrice"));

        // Bypasses the screen: a video price of 5000 is refused with code 4, and the stored 200
        // stays.
        TestSession.Reply tooHigh = TestSession.request(plain, 2004, new org.json.JSONObject().put("type", 1)
                .put("videoChatPrice", 5000).put("voiceChatPrice", 50).put("msgChatPrice", 0));
        assertEquals(4, tooHigh.code);
        assertEquals(200, user.getIntValue("videoChatPrice"));
    }

    @Test
    public void aPriceRowTappedAfterAFailedLoadOpensNoWheel() {
        // Replaces the 2004 handler so the load fails with code 500 and message busy, which the
        // screen shows as a toast.
        session.server.command(2004, (state, request) -> {
            throw new appserver.CommandException(500, "busy");
        });
        SetPriceActivity prices = session.open(SetPriceActivity.class, null);
        assertTrue("load failed", TestSession.idleUntil(() -> ShadowToast.showedToast("busy"), 10000));

        prices.findViewById(R.id.rl_av).performClick();
        // A condition that never holds just runs the looper for 100 ms, giving any dialog time to
        // appear.
        TestSession.idleUntil(() -> false, 100);
        for (Fragment f : prices.getSupportFragmentManager().getFragments()) {
            assertFalse("no wheel", f instanceof SetPriceDialog);
        }
    }

    /** A tap on the wheel's row that is rows below the middle one (five rows show). */
    private static void tapRowsBelowCentre(View wheel, int rows) {
        // Measure and layout give the wheel a real height at 600 px wide; without them getHeight
        // is 0 and every tap lands at y 0.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 600, wheel.getMeasuredHeight());
        // Five rows share the height, so one row is height/5. For a 500 px wheel and rows 2: y =
        // 250 + 200 = 450.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, y, 0));
    }
}
