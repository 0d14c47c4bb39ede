/*
 * Robolectric tests for the anchor's Peng page, driven through a TestSession and its server. setUp
 * signs in a fresh user and sets the isVideoAuthor and isAuthor flags directly in the server
 * state. Each test seeds that user's videos with video(), opens AnchorPengActivity, and polls the
 * server state or the views with TestSession.idleUntil for up to 10 s. tearDown closes the open
 * screens before the session.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.liveimsdk.CallV2ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import appserver.ImPeer;

/**
 * The anchor's Peng page (AnchorPengActivity): the anchor's own passed videos with the online count (2010),
 * the upload prompt when none has passed review, the anchor's fate match (6048) and the one-key chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorPengActivityTest {

    private TestSession session;
    private int me;
    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        // signIn goes through a bare Activity with a phone number and returns the new user's id,
        // which the tests use as the video owner and match key.
        me = session.signIn(open(Activity.class), "13800000081");
        // The author flags are set after sign-in, directly in the server state, so the page loads
        // as an author's.
        session.server.state().users.get(me).put("isVideoAuthor", 1);
        session.server.state().users.get(me).put("isAuthor", 1);
    }

    @After
    public void tearDown() {
        session.closeScreens();
        session.close();
    }

    private <T extends Activity> T open(Class<T> type) {
        return session.open(type, null);
    }

    /**
     * Seeds one video owned by the signed-in user under the given id, with a URL on the session's
     * server and an empty cover. Status decides whether the page lists it.
     */
    private void video(int id, int status) {
        JSONObject v = new JSONObject();
        v.put("videoId", id);
        v.put("userId", me);
        v.put("url", session.server.url() + "/files/v" + id + ".mp4");
        v.put("coverUrl", "");
        v.put("status", status);
        session.server.state().videos.put(id, v);
    }

    @Test
    public void noPassedVideoPromptsAnUpload() {
        // Status 0 is the only video, and the page must then show the upload dialog, found by its
        // fragment tag.
        video(1, 0);
        AnchorPengActivity peng = open(AnchorPengActivity.class);
        assertTrue("upload prompt", TestSession.idleUntil(() ->
                peng.getSupportFragmentManager().findFragmentByTag("upload-video-dialog") != null, 10000));
    }

    @Test
    public void passedVideosShowWithTheOnlineCountAndTheAnchorMatches() throws Exception {
        // Two videos with statuses 1 and 2, of which the list must show exactly one.
        video(1, 1);
        video(2, 2);
        // A second user whose IM peer stays connected for the rest of the test. With it online the
        // page shows an online count of 2.
        int bob = CallV2ActivityTest.newUser(session, "Bob", 0, 0);
        // try-with-resources disconnects the peer at the end, even when an assertion fails.
        try (ImPeer online = new ImPeer(session.server, String.valueOf(bob))) {
            AnchorPengActivity peng = open(AnchorPengActivity.class);
            RecyclerView list = peng.findViewById(R.id.recycler);
            assertTrue("the passed video only (2010)", TestSession.idleUntil(() ->
                    list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));
            TextView matching = peng.findViewById(R.id.tvMatching);
            assertEquals(String.format(peng.getString(R.string.online_user), 2), matching.getText().toString());

            // Tapping fate match must create a server match entry keyed by the anchor's id whose
            // state is "matching".
            peng.findViewById(R.id.btFateMatch).performClick();
            assertTrue("the anchor's match (6048)", TestSession.idleUntil(() ->
                    session.server.state().matches.containsKey(me)
                            && "matching".equals(session.server.state().matches.get(me).getString("state")), 10000));

            peng.findViewById(R.id.ivStartChat).performClick();
            // Robolectric records started activities instead of launching them, so the next
            // recorded intent shows where the chat button leads.
            android.content.Intent next = shadowOf(peng).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(OneKeyVideoChatActivity.class.getName(), next.getComponent().getClassName());
            // The video list is still visible after both taps.
            assertEquals(View.VISIBLE, list.getVisibility());
        }
    }
}
