/*
 * Checks the invite screen against the server held by a TestSession by seeding users and balances
 * straight into the server state. The summary test reads the 3009 numbers. It shows that a balance
 * below the withdraw limit gives a notice rather than a new screen, then pages both invite lists
 * by loading more. The other tests cover the share popup, the withdraw record list and rules link,
 * and a summary reply altered on the server to drop its share part. addUser creates users with a
 * chosen inviter; tab and assertPages find a list fragment and step it through expected row
 * counts.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.fragment.FragmentInvite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Invites: InviteActivity shows the summary of 3009, a balance under the withdraw limit
 * gets the limit notice instead of the withdraw screen, and both lists (3008 ranking, 3007 my invitees)
 * page through every row with load-more, pages 1, 2, 3 in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private TestSession session;
    /**
     * A bare activity used as the context for signing in and for direct requests.
     */
    private Activity plain;
    private int me;

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
        me = session.signIn(plain, "5551231");
    }

    @After
    public void stopServer() {
        session.closeScreens();
        session.close();
    }

    @Test
    public void summaryAndBothListsPageThroughAllRows() {
        JSONObject mine = session.server.state().users.get(me);
        mine.put("diamond", 50);
        mine.put("inviteReward", 70);
        for (int i = 0; i < 25; i++) {
            // 25 users invited by me, the count the summary must show.
            addUser(me);
        }
        for (int i = 0; i < 20; i++) {
            // Each pass adds one user invited by nobody and a second invited by that first one.
            // That gives 20 more inviters with one invitee each.
            addUser(addUser(0));
        }

        InviteActivity invite = session.open(InviteActivity.class, null);
        TextView count = invite.findViewById(R.id.penson_sum);
        assertTrue("3009 shown", TestSession.idleUntil(() -> "25".equals(count.getText().toString()), 10000));
        assertEquals("50", ((TextView) invite.findViewById(R.id.my_coin_num)).getText().toString());
        assertEquals("70", ((TextView) invite.findViewById(R.id.salary_all)).getText().toString());

        // With 50 diamonds the balance is below the withdraw limit, so this click must start no
        // screen.
        invite.findViewById(R.id.bt_get).performClick();
        // Runs the looper for 200 ms of real time so the click's result settles before checking.
        TestSession.idleUntil(() -> false, 200);
        assertNull(shadowOf(invite).getNextStartedActivity());
        boolean notice = false;
        for (Fragment f : invite.getSupportFragmentManager().getFragments()) {
            // The notice is a NotifyDialog fragment; any one among the fragments is enough.
            notice |= f instanceof NotifyDialog;
        }
        assertTrue("limit notice", notice);

        // The type 2 tab lists my 25 invitees in pages of 10: 10, 20, then 25.
        assertPages(tab(invite, 2), 10, 20, 25);
        // The type 1 tab holds 21 rows, which matches the 21 users who invited someone: me plus
        // the 20 first users of the pairs.
        assertPages(tab(invite, 1), 10, 20, 21);
    }

    /**
     * The invite is shared through the share service (WeChat row of the share popup); the title's record
     * button lists the user's withdraw requests (7006) and the rules link opens the rules page.
     */
    @Test
    public void shareRecordsAndRules() throws Exception {
        // 500 diamonds are enough for the withdraw request made next.
        session.server.state().users.get(me).put("diamond", 500);
        JSONObject account = new JSONObject();
        account.put("status", 1);
        account.put("accountNo", "6222000011112222");
        // An account is attached to the user so the 7005 withdraw request can go through.
        session.server.state().users.get(me).put("withdrawAccount", account);
        // Withdrawing 150 returns code 0, and the summary below then shows 500 - 150 = 350.
        assertEquals(0, TestSession.request(plain, 7005, new org.json.JSONObject().put("value", 150).put("type", 0)).code);

        InviteActivity invite = session.open(InviteActivity.class, null);
        TextView coins = invite.findViewById(R.id.my_coin_num);
        assertTrue("3009 shown", TestSession.idleUntil(() -> "350".equals(coins.getText().toString()), 10000));
        invite.findViewById(R.id.bt_invite).performClick();
        // Robolectric's application shadow tracks the latest popup window, here the share popup.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.weixin_layout).performClick();
        // Choosing a share row dismisses the popup before the share completes.
        assertFalse(share.isShowing());
        assertTrue("shared", TestSession.idleUntil(() -> ShadowToast.showedToast(invite.getString(R.string.share_success)), 5000));

        android.view.ViewGroup title = invite.findViewById(R.id.title_layout);
        // The record action is a Button child of the title bar; every Button there is clicked.
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof android.widget.Button) {
                title.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(ExchargeRecordActivity.class.getName(), next.getComponent().getClassName());
        // The record screen is opened with the very intent the invite screen started.
        ExchargeRecordActivity records = session.open(ExchargeRecordActivity.class, next);
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        // One row: the single withdraw request made above.
        assertTrue("7006 shown", TestSession.idleUntil(() -> rows.getAdapter().getItemCount() == 1, 10000));

        invite.findViewById(R.id.tvInviteRole).performClick();
        assertEquals(InviteRoleActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    /** A summary (3009) without what a share carries still shows. */
    @Test
    public void summaryWithoutAShareShows() {
        session.server.state().users.get(me).put("diamond", 40);
        // The stock 3009 handler is kept so the replacement can call it and only strip its reply.
        appserver.CommandHandler summary = session.server.handler(3009);
        session.server.command(3009, (s, req) -> {
            JSONObject data = summary.handle(s, req);
            // The reply loses its share object; the screen must still fill its numbers.
            data.remove("share");
            return data;
        });
        InviteActivity invite = session.open(InviteActivity.class, null);
        TextView coins = invite.findViewById(R.id.my_coin_num);
        assertTrue("3009 shown", TestSession.idleUntil(() -> "40".equals(coins.getText().toString()), 10000));
        // Gives the screen 300 ms more to react to the partial reply before checking it is still
        // open.
        TestSession.idleUntil(() -> false, 300);
        assertFalse(invite.isFinishing());
    }

    /** Loads more until the list has each of the counts in turn. */
    private static void assertPages(FragmentInvite tab, int... counts) {
        // Each row count is checked in turn. The first waits for the initial load and each later
        // one first triggers a load-more. The wait needs loading and refreshing to be over so a
        // half-finished page is not counted, and assertEquals reports the count if the wait timed
        // out.
        RecyclerView rows = tab.getView().findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = tab.getView().findViewById(R.id.swipeToLoadLayout);
        for (int i = 0; i < counts.length; i++) {
            if (i > 0) {
                swipe.setLoadingMore(true);
            }
            int want = counts[i];
            TestSession.idleUntil(() -> !swipe.isLoadingMore() && !swipe.isRefreshing()
                    && rows.getAdapter().getItemCount() == want, 10000);
            assertEquals(want, rows.getAdapter().getItemCount());
        }
    }

    /**
     * Looks up to 5 s for the FragmentInvite whose type argument matches and whose view exists; if
     * none turns up it returns null.
     */
    private static FragmentInvite tab(InviteActivity invite, int type) {
        FragmentInvite[] found = {null};
        TestSession.idleUntil(() -> {
            for (Fragment f : invite.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentInvite && f.getArguments().getInt("type") == type && f.getView() != null) {
                    found[0] = (FragmentInvite) f;
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** A user invited by invitedBy (0: nobody); returns its id. */
    private int addUser(int invitedBy) {
        // nextId is shared with the server state, so ids never clash with users it creates.
        int id = session.server.state().nextId.incrementAndGet();
        JSONObject u = new JSONObject();
        u.put("userId", id);
        u.put("nick", "user" + id);
        u.put("headImg", "");
        u.put("invitedBy", invitedBy);
        session.server.state().users.put(id, u);
        return id;
    }
}
