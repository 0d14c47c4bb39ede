/*
 * Drives the promotion screen against the server held by a TestSession. A user with 200 gold opens
 * ExtensionActivity and first taps an offer it cannot afford, then one it can. The server's user
 * record is read directly to show that only the confirmed purchase moved gold. The app's own
 * session is checked to agree with it.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Profile promotion: ExtensionActivity lists the offers of 3014; an offer dearer than the
 * gold held opens the purchase menu and buys nothing; an affordable one, confirmed, is bought with gold
 * (3015) on the server and on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionActivityTest {

    /**
     * Holds the server and the signed-in app state for one test; it is made fresh in signIn and
     * closed in stopServer.
     */
    private TestSession session;
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // The first sign-in creates the user and yields its id, so its server record can be
        // edited.
        me = session.signIn(plain, "5551261");
        session.server.state().users.get(me).put("gold", 200);
        // Signing in again makes the login reply carry the 200 gold now on the server.
        session.signIn(plain, "5551261");
    }

    @After
    public void stopServer() {
        session.closeScreens();
        session.close();
    }

    @Test
    public void promotionIsBoughtOnlyWithEnoughGold() {
        ExtensionActivity extension = session.open(ExtensionActivity.class, null);
        RecyclerView offers = extension.findViewById(R.id.recyclerview);
        // The list is filled from the 3014 reply; the test expects exactly two offers.
        assertTrue("3014 shown", TestSession.idleUntil(() -> offers.getAdapter().getItemCount() == 2, 10000));

        // Row 1 is the offer dearer than 200 gold: it must open the purchase menu and leave gold
        // alone.
        BuyGoldActivityTest.clickRow(offers, 1);
        assertNotNull("purchase menu", ShadowAlertDialog.getLatestAlertDialog());
        JSONObject user = session.server.state().users.get(me);
        assertEquals(200, user.getIntValue("gold"));

        // Row 0 is affordable and asks for a confirmation before buying.
        BuyGoldActivityTest.clickRow(offers, 0);
        TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the purchase reply is handled.
        assertTrue("bought", TestSession.idleUntil(extension::isFinishing, 10000));
        // 200 - 100 = 100, so this offer costs 100 gold.
        assertEquals(100, user.getIntValue("gold"));
        // promotedUntil is compared in seconds, hence the division of the millisecond clock.
        assertTrue(user.getLongValue("promotedUntil") > System.currentTimeMillis() / 1000);
        assertEquals(100, AppStatus.getUserSession().getGold());
    }
}
