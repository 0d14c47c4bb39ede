/*
 * Drives the chat screens against the test server that TestSession runs. Each test signs in its
 * own user, opens screens through session.open and talks to them through an ImPeer, which stands
 * in for the other IM account: it sends messages to the app and polls for the ones the app sends.
 * nextMessage waits for those sends, idling the main looper between short polls so the app's
 * posted work runs. Views are looked up by id, or by type with find where the chat screen is
 * searched from its decor view.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.SimpleInfoBean;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import appserver.ImPeer;

/**
 * Chat screens: the C2C chat opened from the mutual-like screen (history, sending, the peer's replies), the
 * feedback chat with the config's service account, and the greeting / auto-reply settings (2008).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * A new session per test, created in setUp and closed in tearDown.
     */
    private TestSession session;
    /**
     * Each test sets this to the id that signIn returns for its own phone number, so tests never
     * share a user.
     */
    private int me;
    @Before
    public void setUp() throws Exception {
        session = new TestSession();
    }

    /**
     * JUnit runs this after every test, failed ones included, so the next test starts with a new
     * server and no screens left open.
     */
    @After
    public void tearDown() {
        session.closeScreens();
        session.close();
    }

    /**
     * Shorthand for session.open, which builds the screen so that tearDown can close it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return session.open(type, intent);
    }

    /**
     * Polls for up to ten seconds of wall-clock time. Each round idles the main looper so queued
     * sends can leave the app, then waits briefly on peer.next(10). If the deadline passes with
     * nothing received, assertNotNull fails the test rather than returning null.
     */
    private static JSONObject nextMessage(ImPeer peer) throws InterruptedException {
        JSONObject msg = null;
        long end = System.currentTimeMillis() + 10000;
        while (msg == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            msg = peer.next(10);
        }
        assertNotNull("a message arrived", msg);
        return msg;
    }

    /**
     * Lena's two messages are sent before the chat opens, so they must come back as history. The
     * test's own send then adds a third row, and Lena's reply adds a fourth.
     */
    @Test
    public void mutualLikeChatShowsHistorySendsAndReceives() throws Exception {
        me = session.signIn(open(Activity.class, null), "13800000021");
        // Creates the second account through the helper in CallV2ActivityTest.
        int lena = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        // try-with-resources closes the peer even if an assertion fails.
        try (ImPeer peer = new ImPeer(session.server, String.valueOf(lena))) {
            peer.send(String.valueOf(me), "hello", null);
            peer.send(String.valueOf(me), "are you there?", null);

            // The liked user's card, built the way LikeSuccessActivity reads it from the "data"
            // extra.
            Intent like = new Intent().putExtra("data", new SimpleInfoBean(new org.json.JSONObject()
                    .put("userId", lena).put("nick", "Lena").put("headImage", "").put("isAuth", 1)));
            LikeSuccessActivity liked = open(LikeSuccessActivity.class, like);
            liked.findViewById(R.id.btChat).performClick();
            // The chat is addressed by the peer's user id, passed as a string in "userName".
            Intent chatIntent = shadowOf(liked).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
            assertEquals(String.valueOf(lena), chatIntent.getStringExtra("userName"));

            ChatActivity chat = open(ChatActivity.class, chatIntent);
            // The chat layout is searched by type, and find returns the first ListView in it.
            ListView list = find(chat.getWindow().getDecorView(), ListView.class);
            assertTrue("history, oldest first", TestSession.idleUntil(() -> list.getAdapter().getCount() == 2, 10000));
            // Each row reads as "nick: text", and the oldest message comes first.
            assertEquals("Lena: hello", list.getAdapter().getItem(0));
            assertEquals("Lena: are you there?", list.getAdapter().getItem(1));

            find(chat.getWindow().getDecorView(), EditText.class).setText("yes, hi!");
            find(chat.getWindow().getDecorView(), ImageButton.class).performClick();
            // The peer sees the text, and the custom part names the sender as this user.
            JSONObject sent = nextMessage(peer);
            assertEquals("yes, hi!", ImPeer.text(sent));
            assertEquals(String.valueOf(me), JSONObject.parseObject(ImPeer.custom(sent)).getString("im_custom_idfrom"));
            // Checked once the peer has the message, by which point the sent row has been added
            // locally.
            assertEquals(3, list.getAdapter().getCount());

            peer.send(String.valueOf(me), "nice", null);
            assertTrue(TestSession.idleUntil(() -> list.getAdapter().getCount() == 4, 10000));
            assertEquals("Lena: nice", list.getAdapter().getItem(3));
        }
    }

    /**
     * After a pause and resume, a message that arrives while the chat is showing must leave the
     * conversation with no unread messages.
     */
    @Test
    public void aMessageAfterReturningToTheChatIsMarkedRead() throws Exception {
        me = session.signIn(open(Activity.class, null), "13800000024");
        int lena = CallV2ActivityTest.newUser(session, "Lena", 1, 0);
        try (ImPeer peer = new ImPeer(session.server, String.valueOf(lena))) {
            Intent like = new Intent().putExtra("data", new SimpleInfoBean(new org.json.JSONObject()
                    .put("userId", lena).put("nick", "Lena").put("headImage", "").put("isAuth", 1)));
            LikeSuccessActivity liked = open(LikeSuccessActivity.class, like);
            liked.findViewById(R.id.btChat).performClick();
            // Built with its own controller rather than session.open, so the test drives pause and
            // resume itself and destroys the screen in finally.
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                    shadowOf(liked).getNextStartedActivity()).setup();
            try {
                ListView list = find(chat.get().getWindow().getDecorView(), ListView.class);
                // Stands for leaving the chat and coming back to it.
                chat.pause().resume();
                peer.send(String.valueOf(me), "back again?", null);
                // No history was sent, so the new message is the only row.
                assertTrue(TestSession.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
                assertEquals("read while shown", 0, TIMManager.getInstance()
                        .getConversation(TIMConversationType.C2C, String.valueOf(lena)).getUnreadMessageNum());
            } finally {
                // Walks the lifecycle down in order whether or not the assertions passed.
                chat.pause().stop().destroy();
            }
        }
    }

    /**
     * Feedback goes to the account that the config names, so that account's ImPeer receives it and
     * its replies show in the screen's list.
     */
    @Test
    public void feedbackGoesToTheServiceAccountAndItsRepliesShow() throws Exception {
        // Set before sign-in, and it matches the id the service ImPeer listens as.
        session.server.state().config.put("systemUserId", "9000");
        session.server.state().config.put("systemUserNick", "Service");
        me = session.signIn(open(Activity.class, null), "13800000022");
        try (ImPeer service = new ImPeer(session.server, "9000")) {
            MsgFeedbackActivity feedback = open(MsgFeedbackActivity.class, null);
            RecyclerView recycler = feedback.findViewById(R.id.recycler);
            EditText content = feedback.findViewById(R.id.etContent);

            // An empty send is refused with a toast, and nothing reaches the service.
            feedback.findViewById(R.id.btSend).performClick();
            assertEquals(feedback.getString(R.string.empty_send), ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle(); // the send button's debounce ends

            content.setText("the app froze");
            feedback.findViewById(R.id.btSend).performClick();
            JSONObject sent = nextMessage(service);
            JSONObject body = JSONObject.parseObject(ImPeer.custom(sent));
            // Feedback travels in the custom JSON with im_custom_type 14, and the reply below uses
            // the same shape.
            assertEquals(14, body.getIntValue("im_custom_type"));
            assertEquals("the app froze", body.getString("content"));
            assertEquals(String.valueOf(me), body.getString("im_custom_idfrom"));
            assertEquals(1, recycler.getAdapter().getItemCount());

            JSONObject reply = new JSONObject();
            reply.put("im_custom_type", 14);
            reply.put("content", "we are looking into it");
            reply.put("im_custom_idfrom", "9000");
            // The reply carries empty plain text; its content is only in the custom JSON.
            service.send(String.valueOf(me), "", reply.toJSONString());
            assertTrue(TestSession.idleUntil(() -> recycler.getAdapter().getItemCount() == 2, 10000));

            // A picture from the album is uploaded (107) and sent with its url.
            feedback.findViewById(R.id.btPicture).performClick();
            // Hands the photo file back as the album's result, as if the user had picked it.
            TestSession.pickFromAlbum(feedback, android.net.Uri.fromFile(PostsTest.photo(new java.io.File(feedback.getCacheDir(), "album/f.jpg"))));
            String url = JSONObject.parseObject(ImPeer.custom(nextMessage(service))).getString("image");
            // The part of the url after "/files/" is the key of the upload on the server. For
            // example, ".../files/abc.jpg" is looked up as "abc.jpg".
            assertTrue(url, session.server.state().uploads.containsKey(url.substring((session.server.url() + "/files/").length())));
            assertEquals(3, recycler.getAdapter().getItemCount());

            // Opened again, the history holds all three.
            MsgFeedbackActivity again = open(MsgFeedbackActivity.class, null);
            RecyclerView history = again.findViewById(R.id.recycler);
            assertTrue(TestSession.idleUntil(() -> history.getAdapter().getItemCount() == 3, 10000));
        }
    }

    /**
     * Both settings are saved to the server profile, and each screen finishes on success.
     */
    @Test
    public void greetingAndAutoReplyAreSavedToTheProfile() throws Exception {
        me = session.signIn(open(Activity.class, null), "13800000023");
        GreetActivity greet = open(GreetActivity.class, null);
        greet.findViewById(R.id.bt_confirm).performClick();
        // An empty greeting is refused before any request is sent.
        assertEquals(greet.getString(R.string.greet_empty), ShadowToast.getTextOfLatestToast());
        EditText greetText = greet.findViewById(R.id.etContent);
        greetText.setText("Hi, nice to meet you");
        // The counter shows length over limit: "Hi, nice to meet you" has 20 characters, so it
        // reads 20/50.
        assertEquals("20/50", ((TextView) greet.findViewById(R.id.textCount)).getText().toString());
        greet.findViewById(R.id.bt_confirm).performClick();
        assertTrue(TestSession.idleUntil(greet::isFinishing, 10000));
        JSONObject profile = session.server.state().users.get(me);
        assertEquals("Hi, nice to meet you", profile.getString("greet"));
        // Saving the greeting also sets greetType 1 on the profile.
        assertEquals(1, profile.getIntValue("greetType"));

        AutoReplayActivity auto = open(AutoReplayActivity.class, null);
        ((EditText) auto.findViewById(R.id.etContent)).setText("Busy now, back soon");
        auto.findViewById(R.id.bt_confirm).performClick();
        assertTrue(TestSession.idleUntil(auto::isFinishing, 10000));
        // profile is the server's stored user, fetched before the auto-reply screen opened, so
        // this check shows that the save changed that same object.
        assertEquals("Busy now, back soon", profile.getString("autoReply"));
        assertEquals(auto.getString(R.string.setting_saved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that checks the root itself first, then each child in order. It returns
     * the first view of the type, or null if the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
