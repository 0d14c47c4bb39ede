package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live-room presenters the first commit leaves to their screens (issue 10, job 15), driven from the
 * screens that create them, against the server replacement (RobeUserPresenter's screen is covered by
 * OneKeyVideoChatActivityTest, ContributionRankPresenter's by LiveGuestV2ActivityTest's rank test); and
 * the room features only the anchor can finish (job 10's revoke).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPresentersTest {

    private static final long DAY_MS = 24L * 3600 * 1000;

    private TestSession session;
    private int me;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        session = new TestSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = session.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "5550101");
    }

    @After
    public void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        session.close();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Goes live in video mode from the voice-room list's go-live button; returns the host screen once live. */
    private LiveV2Activity goLive() {
        AudioRoomActivity list = Robolectric.buildActivity(AudioRoomActivity.class).setup().get();
        list.findViewById(R.id.golive).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            TestSession.idleUntil(() -> false, 20);
            next = shadowOf(list).getNextStartedActivity();
            while (next != null && !LiveV2Activity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(list).getNextStartedActivity();
            }
        }
        assertNotNull("LiveV2Activity started", next);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_qav_cover_path", "upload/lvbCover/1.jpg");
        LiveV2Activity host = open(LiveV2Activity.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.findViewById(R.id.btStartLive).performClick();
        assertTrue("room live", TestSession.idleUntil(() -> session.server.state().liveRooms.get(me) != null
                && "live".equals(session.server.state().liveRooms.get(me).getString("status")), 10000));
        return host;
    }

    /** A PK that has ended, winner's income above loser's, started ago ms before now. */
    private void endedPk(int winner, int loser, long ago) {
        JSONObject pk = new JSONObject();
        pk.put("fromId", winner);
        pk.put("toId", loser);
        pk.put("status", 3);
        pk.put("startTime", System.currentTimeMillis() - ago);
        pk.put("income" + winner, 30);
        pk.put("income" + loser, 10);
        session.server.state().livePks.put("m" + session.server.state().nextId.incrementAndGet(), pk);
    }

    private int otherUser(String nick) {
        int id = session.server.state().nextId.incrementAndGet();
        JSONObject user = new JSONObject();
        user.put("userId", id);
        user.put("nick", nick);
        user.put("headImg", "");
        session.server.state().users.put(id, user);
        return id;
    }

    /** UserWinPresenter: the host's PK rank button; day and week tabs list the PK winners (6029) and the host's place. */
    @Test
    public void pkRankFromTheHostScreenListsTheWinnersOfTheDayAndTheWeek() {
        LiveV2Activity host = goLive();
        int rival = otherUser("Rival");
        endedPk(me, rival, 0);
        endedPk(rival, me, 2 * DAY_MS);
        endedPk(rival, me, 3 * DAY_MS);
        host.findViewById(R.id.tvPkRank).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PkRankActivity.class.getName(), intent.getComponent().getClassName());
        PkRankActivity rank = open(PkRankActivity.class, intent);
        RecyclerView list = rank.findViewById(R.id.rvPkRank);
        TextView mine = rank.findViewById(R.id.tvMyRank);
        assertTrue("today's winners", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1
                && "1  1".contentEquals(mine.getText()), 10000));

        rank.findViewById(R.id.tvWeekRank).performClick();
        assertTrue("the week's winners, the rival first", TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2
                && "2  1".contentEquals(mine.getText()), 10000));
    }

    /** Job 10 from the anchor's side: the manager list (6051), a revoke (6052 action 2) drops the row. */
    @Test
    public void anchorRevokesAManagerFromTheList() {
        LiveV2Activity host = goLive();
        int carol = otherUser("Carol");
        session.server.state().liveManagers.computeIfAbsent(me, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(carol);
        host.findViewById(R.id.iv_get_manager_list).performClick();
        assertTrue("list", TestSession.idleUntil(() -> managerList(host) != null && managerList(host).getChildCount() == 1, 10000));
        managerList(host).getChildAt(0).findViewById(R.id.tv_setmanager).performClick();
        assertTrue("revoked", TestSession.idleUntil(() -> !session.server.state().liveManagers.get(me).contains(carol)
                && managerList(host).getAdapter().getItemCount() == 0, 10000));
    }

    /** The manager dialog's list, laid out, once the dialog is there. */
    private static RecyclerView managerList(LiveV2Activity host) {
        androidx.fragment.app.Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("SetManagerDialog");
        if (dialog == null || dialog.getView() == null) {
            return null;
        }
        RecyclerView list = dialog.getView().findViewById(R.id.rlv_manager_list);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        return list;
    }
}
