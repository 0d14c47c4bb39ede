/*
 * Checks the message tab of MainActivity from start to end with real IM traffic: two peers send
 * chat messages to the signed-in user, the tab badge counts them, opening the tab hides the badge
 * and lists one row per sender with its unread count, and a tap on a row starts ChatActivity for
 * that peer. Peers are ImPeer connections on the test server, and they are closed when the try
 * block ends.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import appserver.ImPeer;

/**
 * The messages tab: new chat messages raise the tab's unread badge; the tab lists the conversations with
 * their unread counts, newest first, and a row opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMessageTabTest {

    private TestSession session;
    @Before
    public void setUp() throws Exception {
        session = new TestSession();
    }

    @After
    public void tearDown() {
        // Screens are closed before the server session, so none of them is still waiting on it.
        session.closeScreens();
        session.close();
    }

    /**
     * Opens a screen with no intent.
     */
    private <T extends Activity> T open(Class<T> type) {
        return session.open(type, null);
    }

    @Test
    public void unreadBadgeThenConversationListOpensTheChat() throws Exception {
        // signIn returns the signed-in user's id, which is the address the peers send to.
        int me = session.signIn(open(Activity.class), "13800000061");
        int lena = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        int mia = CallV2ActivityTest.newUser(session, "Mia", 1, 0);
        // Both pay flags are set before MainActivity opens, in the same way as in
        // MainPengActivityTest.
        DeepLinkState.payEnabled = true;
        DeepLinkState.googlePayEnabled = true;
        MainActivity main = open(MainActivity.class);
        TextView badge = main.unreadNumsView;
        try (ImPeer a = new ImPeer(session.server, String.valueOf(lena));
             ImPeer b = new ImPeer(session.server, String.valueOf(mia))) {
            // Each message carries the sender's nick, an empty image and the sender's id as custom
            // data.
            String custom = "{\"im_custom_nickfrom\":\"%s\",\"im_custom_imagefrom\":\"\",\"im_custom_idfrom\":%d}";
            a.send(String.valueOf(me), "hi", String.format(custom, "Lena", lena));
            // Lena's one message gives a badge of "1".
            assertTrue(TestSession.idleUntil(() -> "1".equals(badge.getText().toString()), 10000));
            Thread.sleep(1100); // message times are in seconds: Mia's conversation is the newer one
            b.send(String.valueOf(me), "hello", String.format(custom, "Mia", mia));
            b.send(String.valueOf(me), "still there?", String.format(custom, "Mia", mia));
            // 1 from Lena plus 2 from Mia gives "3".
            assertTrue("3 unread on the badge", TestSession.idleUntil(() -> "3".equals(badge.getText().toString()), 10000));
            assertEquals(View.VISIBLE, badge.getVisibility());

            TabHost tabs = main.findViewById(R.id.tabhost);
            // Tab 3 is the message tab; opening it hides the badge.
            tabs.getTabWidget().getChildTabViewAt(3).performClick();
            assertEquals(View.GONE, badge.getVisibility());
            // One-element holder, so the lambda can hand back the list view it finds.
            RecyclerView[] list = {null};
            assertTrue("the conversations", TestSession.idleUntil(() -> {
                list[0] = main.findViewById(R.id.recyclerView);
                // Two conversations, one for each sender.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 2;
            }, 10000));
            // Mia's conversation is newest, so it is row 0 with 2 unread; Lena's is row 1 with 1.
            View first = MainScreenTest.row(list[0], 0);
            assertEquals("Mia", ((TextView) first.findViewById(R.id.nickname)).getText().toString());
            assertEquals("2", ((TextView) first.findViewById(R.id.unread)).getText().toString());
            assertEquals("1", ((TextView) MainScreenTest.row(list[0], 1).findViewById(R.id.unread)).getText().toString());

            first.performClick();
            Intent chat = shadowOf(main).getNextStartedActivity();
            // A tap may start other screens first; intents are skipped until ChatActivity's.
            while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
                chat = shadowOf(main).getNextStartedActivity();
            }
            // The chat is opened with the peer's user id as userName.
            assertEquals(String.valueOf(mia), chat.getStringExtra("userName"));
        }
    }
}
