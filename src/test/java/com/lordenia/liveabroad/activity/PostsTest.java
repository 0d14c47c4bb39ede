/*
 * Drives the posts, comments and video screens against the TestSession server replacement. Data is
 * created either through TestSession.request with command numbers, or by writing records straight
 * into the ServerState maps. author() signs in for each call, so whichever user it signed in last
 * is the one the app acts as. Fragments are hosted on bare FragmentActivities, and lists are
 * measured and laid out by hand in row() so their rows exist. TestSession.idleUntil polls until
 * the screen or the server state matches. Each test starts with no activities and an empty user
 * session, and native graphics mode lets the photo helper encode real JPEG bytes.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.entityBus.RefreshEvent;
import com.lordenia.liveabroad.fragment.MainDongTaiFragment;
import com.lordenia.liveabroad.fragment.MainSecondNewFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appserver.ServerState;

/**
 * Posts, photos and videos: the feed, pinning and reporting a post, one's own posts, a post's
 * comments, publishing with photos, and an anchor's videos, against the server replacement. The feed
 * fragments are hosted as MainActivity's tab host and MainFirstFragment host them (the Dynamic tab's own
 * click opens the Peng screen instead).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest {

    private TestSession session;
    /**
     * The server's live state: users, posts, comments, uploads, videos, config and the id counter.
     * Tests read it and change it directly.
     */
    private ServerState state;
    /**
     * A bare activity, used as the context for sign-ins and direct requests.
     */
    private Activity plain;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        state = session.server.state();
        // Activities and the user session are static app state, so both are cleared before the
        // test builds anything of its own.
        AppStatus.finishAllActivities();
        AppStatus.getUserSession().clear();
        plain = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
    }

    // ---- support ----

    /** Signs in the user of phone (of this sex) and publishes text posts, oldest first; returns the user id. */
    private int author(String phone, int sex, String... texts) throws Exception {
        // Signing in makes this user the app's session user. The 5001 requests below are therefore
        // sent as this user, and a later author call switches the session to its own user.
        int userId = session.signIn(plain, phone);
        // The sex is set on the server record after sign-in, so the client session keeps what it
        // loaded at sign-in.
        state.users.get(userId).put("sex", sex);
        for (String text : texts) {
            // Each post is sent as text only, with an empty image list and a price of 0. The texts
            // are posted in argument order, so the last one is the newest, and any non-zero reply
            // code fails the test with the server's message.
            TestSession.Reply reply = TestSession.request(plain, 5001, new JSONObject().put("content", text)
                    .put("imgs", new JSONArray()).put("price", 0));
            assertEquals(reply.msg, 0, reply.code);
        }
        return userId;
    }

    /** The id of the post with this text. */
    private int postId(String text) {
        // Scans every stored post and returns the first whose content matches, so the texts in a
        // test must be unique; if none matches, it fails with "no post".
        for (com.alibaba.fastjson.JSONObject post : state.posts.values()) {
            if (text.equals(post.getString("content"))) {
                return post.getIntValue("id");
            }
        }
        throw new AssertionError("no post " + text);
    }

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The row at position of a list, laid out first so that its rows exist. */
    private static View row(RecyclerView list, int position) {
        // Each pass measures the list at exactly 720 by 20000 and lays it out, until the view
        // holder for the position exists. The large height binds many rows at once, so rows far
        // down the list can be reached without scrolling.
        TestSession.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Serves the cache's files as a documents provider does: their bytes, but no _data column. */
    public static class PictureProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor has only the display name column and no rows, so a reader cannot get a
            // file path from it.
            return new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getPath()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    private static void confirmLatestDialog() {
        // Expects the latest dialog to be an androidx AlertDialog and presses its positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static File photo(File file) throws Exception {
        // Writes a solid-colour 1600 by 1200 image as JPEG at quality 90, creating the parent
        // folders. It returns the same file, so callers can pass it to Uri.fromFile.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // ---- 1. the feed ----

    @Test
    public void feedPagesTenAtATimeAndTheFilterToggleAsksForTheReadersSex() throws Exception {
        // The first author posts b1 to b11 as sex 1 and the second posts c1 as sex 2. The third
        // author is the reader, signed in as sex 1 with no posts. Newest first, page 1 is c1, b11,
        // b10 and so on down to b3, ten rows, and page 2 holds b2 and b1.
        author("13910000001", 1, "b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11");
        author("13910000002", 2, "c1");
        author("13910000003", 1);
        // The eject setting is set to 2 after the sign-ins and before the feed loads; it is set
        // again the same way after the later sign-in.
        AppStatus.getConfig().setEject(2);
        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = feed.getView().findViewById(R.id.swipe_target);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000));
        assertEquals("c1", text(list, 0, R.id.tvContent));
        assertEquals("b3", text(list, 9, R.id.tvContent));

        SwipeToLoadLayout swipe = feed.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000));
        assertEquals("b1", text(list, 11, R.id.tvContent));
        assertFalse(swipe.isLoadingMore());
        // The toast record is reset so that the next check can only see a toast raised by the
        // third load.
        ShadowToast.reset();
        swipe.setLoadingMore(true);
        assertTrue(TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // A load past the last post shows nomoredata_tip and adds no rows, so the count stays at
        // 12.
        assertEquals(feed.getString(R.string.nomoredata_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());

        // The filter (5006, from page 1 again) keeps the posts of the reader's chosen sex; RefreshEvent(2) reloads.
        feed.getView().findViewById(R.id.select).performClick();
        // After the filter, only c1 from the sex-2 author remains.
        assertTrue(feed.getView().findViewById(R.id.iv_select).isSelected());
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("c1", text(list, 0, R.id.tvContent));
        // This signs in the sex-2 author again to post c2, so from here on the app's session user
        // is that author.
        author("13910000002", 2, "c2");
        AppStatus.getConfig().setEject(2);
        // RefreshEvent(2) reloads the feed; c2 is newest, so it comes first among the two sex-2
        // posts.
        EventBus.getDefault().post(new RefreshEvent(2));
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("c2", text(list, 0, R.id.tvContent));
    }

    @Test
    public void aPostOneHundredMetresAwayShowsAsPointOneKilometre() throws Exception {
        // The poster sets a position with command 2011 while signed in. The reader then signs in
        // and sets a position 0.000899322 degrees east on the equator, which is 100 m; the feed
        // rounds this to one decimal place in kilometres.
        author("13910000061", 1, "near");
        TestSession.request(plain, 2011, new JSONObject().put("lat", 0.0).put("lon", 0.0));
        author("13910000062", 1);
        // 0.000899322 degrees of longitude on the equator are 100 m.
        TestSession.request(plain, 2011, new JSONObject().put("lat", 0.0).put("lon", 0.000899322));
        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = feed.getView().findViewById(R.id.swipe_target);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("0.1KM", text(list, 0, R.id.tvDistance));

        // Command 5005 is asked for page 1 of size 10 as the reader, and its first dynList entry
        // is the only post. It is turned into the bean that opens the detail screen.
        DynamicBean bean = new DynamicBean(TestSession.request(plain, 5005, new JSONObject().put("pageNum", 1)
                .put("pageSize", 10)).data.getJSONArray("dynList").getJSONObject(0));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("DynamicBean", bean)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        // The detail list has one row, the post itself with no comments; its distance must match
        // the feed's.
        assertTrue(TestSession.idleUntil(() -> comments.getAdapter().getItemCount() == 1, 10000));
        assertEquals("0.1KM", text(comments, 0, R.id.tvDistance));
    }

    // ---- 2. pin a post ----

    @Test
    public void tappingAPostPinsItForTheChosenDaysAndGold() throws Exception {
        // "first" then "second" are posted and a reader with no gold signs in. Newest first,
        // "first" is row 1.
        author("13910000011", 1, "first", "second");
        int reader = author("13910000012", 1);
        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = feed.getView().findViewById(R.id.swipe_target);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("first", text(list, 1, R.id.tvContent));

        row(list, 1).performClick();
        DialogFragment top = (DialogFragment) waitForFragment(feed, "FragmentDialogTop");
        // ll_item2 is the option chosen before paying; the checks below show that it costs 25 gold
        // (30 less 25 leaves 5) and pins the post for three days.
        top.getView().findViewById(R.id.ll_item2).performClick();
        // The toast record is reset so that the refusal toast can be told apart from any earlier
        // toast.
        ShadowToast.reset();
        top.getView().findViewById(R.id.bt_pay).performClick();
        // No gold: refused, nothing pinned, the dialog stays.
        assertTrue(TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(0L, state.posts.get(postId("first")).getLongValue("topUntil"));

        state.users.get(reader).put("gold", 30);
        top.getView().findViewById(R.id.bt_pay).performClick();
        // Once pinned, "first" moves to row 0, above the newer "second".
        assertTrue(TestSession.idleUntil(() -> "first".equals(text(list, 0, R.id.tvContent)), 10000));
        assertEquals(feed.getString(R.string.dynamic_top_success), ShadowToast.getTextOfLatestToast());
        assertEquals(5, state.users.get(reader).getIntValue("gold"));
        // The client session's gold must drop to 5 as well, not only the server's.
        assertEquals(5, AppStatus.getUserSession().getGold());
        long until = state.posts.get(postId("first")).getLongValue("topUntil");
        // topUntil is in seconds: the pin must end three days from now (3 × 86400 s), within 60
        // seconds either way.
        assertTrue(Math.abs(until - System.currentTimeMillis() / 1000 - 3 * 86400L) < 60);
    }

    private static Fragment waitForFragment(Fragment host, String tag) {
        // A one-element array lets the polling lambda keep the fragment it finds. The search uses
        // the host's parent fragment manager, the one that shows the dialog, and waits until the
        // fragment's view also exists.
        Fragment[] found = new Fragment[1];
        TestSession.idleUntil(() -> (found[0] = host.getParentFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null, 10000);
        assertNotNull(tag, found[0]);
        return found[0];
    }

    @Test
    public void theHomeSubTabPinsThePostTappedNotThePostAtThatIdPosition() throws Exception {
        // "one" then "two" are posted; newest first, row 1 is "one". The reader has 100 gold, and
        // the pay button with the dialog's default choice costs 10.
        author("13910000021", 1, "one", "two");
        int reader = author("13910000022", 1);
        state.users.get(reader).put("gold", 100);
        MainSecondNewFragment home = new MainSecondNewFragment();
        // Arguments are set to an empty Bundle before hosting, so the fragment has arguments when
        // it starts.
        home.setArguments(new android.os.Bundle());
        host(home);
        // The visibility hint is given after hosting; the list below is only waited for after this
        // call.
        home.setUserVisibleHint(true);
        RecyclerView list = home.getView().findViewById(R.id.swipe_target);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        row(list, 1).performClick();
        DialogFragment top = (DialogFragment) waitForFragment(home, "FragmentDialogTop");
        top.getView().findViewById(R.id.bt_pay).performClick();
        assertTrue(TestSession.idleUntil(() -> state.users.get(reader).getIntValue("gold") == 90, 10000));
        // The tapped post "one" is pinned and "two" is not, so the pin follows the tapped row.
        assertTrue(state.posts.get(postId("one")).getLongValue("topUntil") > 0);
        assertEquals(0L, state.posts.get(postId("two")).getLongValue("topUntil"));
    }

    // ---- 3. report a post ----

    @Test
    public void longPressingAPostReportsItAfterTheReasonIsPicked() throws Exception {
        author("13910000031", 1, "spam here");
        author("13910000032", 1);
        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = feed.getView().findViewById(R.id.swipe_target);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        // performLongClick must return true, meaning a long-click listener took the press.
        assertTrue(row(list, 0).performLongClick());
        DialogFragment report = (DialogFragment) waitForFragment(feed, "report_dialog");
        RecyclerView reasons = report.getView().findViewById(R.id.rvReportReason);
        // The fourth reason row is picked; picking it is the only step before the result below.
        row(reasons, 3).performClick();
        // The main looper's clock is moved 1600 ms forward, which runs delayed work such as the
        // dialog closing and the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(feed.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        // The report dialog is no longer found under its tag.
        assertNull(feed.getParentFragmentManager().findFragmentByTag("report_dialog"));
    }

    // ---- 4. my posts ----

    @Test
    public void myPostsListOpenDeleteAndPublish() throws Exception {
        // Another user's post is made first. "mine 1" and "mine 2" come from the user who is
        // signed in last, so the list holds only those two, newest first.
        author("13910000041", 1, "other's");
        author("13910000042", 1, "mine 1", "mine 2");
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("mine 2", text(list, 0, R.id.tvContent));

        row(list, 1).performClick();
        // A row tap starts the detail screen with that row's post as the "DynamicBean" extra; row
        // 1 is "mine 1".
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId("mine 1"), ((DynamicBean) detail.getSerializableExtra("DynamicBean")).getId());

        row(list, 0).performLongClick();
        // A long press on row 0 asks for confirmation; confirming deletes "mine 2", leaving "mine
        // 1" in the list and two posts on the server.
        confirmLatestDialog();
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("mine 1", text(list, 0, R.id.tvContent));
        assertEquals(2, state.posts.size());

        mine.findViewById(R.id.publish).performClick();
        Intent publish = shadowOf(mine).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        // PublishDynamicActivity is not run. The post is sent straight with 5001 and an OK result
        // is then delivered, which must make the list load again with "mine 3" on top.
        TestSession.request(mine, 5001, new JSONObject().put("content", "mine 3").put("imgs", new JSONArray()).put("price", 0));
        shadowOf(mine).receiveResult(publish, Activity.RESULT_OK, new Intent());
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("mine 3", text(list, 0, R.id.tvContent));
    }

    @Test
    public void myPostsLoadTheNextPageAtTheEndOfTheListAndNoneAfterAShortPage() throws Exception {
        // Twelve posts named p1 to p12 give a full first page of 10 and a short second page of 2.
        String[] texts = new String[12];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = "p" + (i + 1);
        }
        author("13910000043", 1, texts);
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000));
        scrollToEnd(list);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000));
        ShadowToast.reset();
        // After the short second page, scrolling to the end must ask for nothing more. The wait up
        // to 1000 lets any toast appear, and none may.
        scrollToEnd(list);
        assertFalse("at the bottom", list.canScrollVertically(1));
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void myPostsPageThatFailedToLoadIsAskedForAgain() throws Exception {
        String[] texts = new String[12];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = "p" + (i + 1);
        }
        author("13910000044", 1, texts);
        // The original 5004 handler is kept, and the replacement fails the first request for page
        // 2 with code 500 and "busy". Every other request goes to the kept handler, so the retry
        // succeeds.
        appserver.CommandHandler myPosts = session.server.handler(5004);
        boolean[] failed = {false};
        session.server.command(5004, (s, req) -> {
            if (req.getIntValue("pageNum") == 2 && !failed[0]) {
                failed[0] = true;
                throw new appserver.CommandException(500, "busy");
            }
            return myPosts.handle(s, req);
        });
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000));
        scrollToEnd(list);
        assertTrue("page 2 failed", TestSession.idleUntil(() -> ShadowToast.showedToast("busy"), 10000));
        // The list is scrolled back to the top and then to the end again, so the screen sees a
        // fresh arrival at the bottom and asks for page 2 again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scrollToEnd(list);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000));
    }

    /** Scrolls the list to its last row the way a fling does, ending idle at the bottom. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolls smoothly to the last row and moves the main looper's clock 3 s forward, so the
        // scroll ends and the list settles idle.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    // ---- 5. post detail ----

    @Test
    public void postDetailCommentsRepliesAndDeletes() throws Exception {
        // The commenter signs in first and the post owner last, so the app acts as the owner. The
        // other user's comment is written straight into postComments with a fresh id from nextId.
        int other = author("13910000051", 1);
        int owner = author("13910000052", 1, "my post");
        int dynId = postId("my post");
        com.alibaba.fastjson.JSONObject theirs = new com.alibaba.fastjson.JSONObject();
        theirs.put("id", state.nextId.incrementAndGet());
        theirs.put("dynId", dynId);
        theirs.put("userId", other);
        theirs.put("content", "nice");
        state.postComments.put(theirs.getIntValue("id"), theirs);
        // Command 5004 lists the signed-in owner's posts; its first entry is "my post".
        DynamicBean bean = new DynamicBean(TestSession.request(plain, 5004, new JSONObject().put("pageNum", 1)
                .put("pageSize", 10)).data.getJSONArray("dynList").getJSONObject(0));

        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("DynamicBean", bean)).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The detail list holds the post itself at row 0 and one row for each comment.
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("my post", text(list, 0, R.id.tvContent));

        // A tap on another's comment replies to it.
        row(list, 1).findViewById(R.id.txt).performClick();
        // The earlier tap on the comment made it the reply target, so the text sent here is stored
        // as a reply to the commenter.
        EditText input = detail.findViewById(R.id.et_comment);
        input.setText("thanks");
        detail.findViewById(R.id.bt_send).performClick();
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        com.alibaba.fastjson.JSONObject reply = null;
        for (com.alibaba.fastjson.JSONObject c : state.postComments.values()) {
            if ("thanks".equals(c.getString("content"))) {
                reply = c;
            }
        }
        // The stored reply is from the owner (userId) to the commenter (userIdTo).
        assertEquals(owner, reply.getIntValue("userId"));
        assertEquals(other, reply.getIntValue("userIdTo"));
        String to = state.users.get(other).getString("nick");
        android.text.Spanned shown = (android.text.Spanned) ((TextView) row(list, 2).findViewById(R.id.txt)).getText();
        // The second ForegroundColorSpan in the shown text must cover exactly the replied-to
        // user's nick.
        Object name = shown.getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class)[1];
        assertEquals(state.users.get(owner).getString("nick") + " replied to " + to + ":thanks", shown.toString());
        assertEquals(to, shown.subSequence(shown.getSpanStart(name), shown.getSpanEnd(name)).toString());

        // A tap on one's own comment deletes it; the owner's long press deletes another's.
        row(list, 2).findViewById(R.id.txt).performClick();
        // The owner's own reply, at row 2, is deleted with a tap and a confirmation.
        confirmLatestDialog();
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        // The other user's comment is deleted with a long press, which the post's owner may use.
        row(list, 1).findViewById(R.id.txt).performLongClick();
        confirmLatestDialog();
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertTrue(state.postComments.isEmpty());

        // The owner deletes the post.
        detail.findViewById(R.id.iv_delete).performClick();
        // Deleting the post finishes the screen with RESULT_OK and leaves no posts on the server.
        confirmLatestDialog();
        assertTrue(TestSession.idleUntil(detail::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(state.posts.isEmpty());
    }

    @Test
    public void aFailedPageOfCommentsIsAskedForAgain() throws Exception {
        int owner = author("13910000053", 1, "busy post");
        int dynId = postId("busy post");
        // Forty-five comments by the owner give pages of 20: the first load shows 21 rows (the
        // post plus 20 comments), and the second page brings the count to 41.
        for (int i = 1; i <= 45; i++) {
            com.alibaba.fastjson.JSONObject c = new com.alibaba.fastjson.JSONObject();
            c.put("id", state.nextId.incrementAndGet());
            c.put("dynId", dynId);
            c.put("userId", owner);
            c.put("content", "c" + i);
            state.postComments.put(c.getIntValue("id"), c);
        }
        DynamicBean bean = new DynamicBean(TestSession.request(plain, 5004, new JSONObject().put("pageNum", 1)
                .put("pageSize", 10)).data.getJSONArray("dynList").getJSONObject(0));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("DynamicBean", bean)).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 21, 10000));

        appserver.CommandHandler comments = session.server.handler(5007);
        // While this replacement is in place, every comment request fails with ERR_SERVER and
        // "busy". The saved handler is put back after the failure toast, so the next request
        // succeeds.
        session.server.command(5007, (s, req) -> {
            throw new appserver.CommandException(appserver.AppServer.ERR_SERVER, "busy");
        });
        scrollToEnd(list);
        assertTrue(TestSession.idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()), 10000));
        session.server.command(5007, comments);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scrollToEnd(list);
        assertTrue(TestSession.idleUntil(() -> list.getAdapter().getItemCount() > 21, 10000));
        // Exactly 41 rows shows that one page of 20 was added after the failure, not two.
        assertEquals("the second page", 41, list.getAdapter().getItemCount());
    }

    // ---- 6. publish with photos ----

    @Test
    public void publishingWithPhotosChargesTheLoginsPostPrice() throws Exception {
        // The post price is set in the config before sign-in, and the session must read 8 from it.
        state.config.put("dynCommitPrice", 8);
        int me = author("13910000061", 1);
        assertEquals(8, AppStatus.getUserSession().getDynCommitPrice());
        state.users.get(me).put("gold", 20);
        // The client session's gold is set to 20 to match the server record.
        AppStatus.getUserSession().setGold(20);
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        publish.findViewById(R.id.iv_add).performClick();
        // Picked from a documents provider: a content Uri without _data.
        Robolectric.buildContentProvider(PictureProvider.class).create("pictures.test");
        photo(new File(publish.getCacheDir(), "album/p1.jpg"));
        TestSession.pickFromAlbum(publish, Uri.parse("content://pictures.test/album/p1.jpg"));
        TextView price = publish.findViewById(R.id.tv_price);
        assertEquals(View.VISIBLE, price.getVisibility());
        // With a photo picked, the price label shows and names the price of 8.
        assertEquals(publish.getString(R.string.publish_dynamic_price, 8), price.getText().toString());

        ((EditText) publish.findViewById(R.id.et_content)).setText("with a photo");
        publish.findViewById(R.id.bt_publish).performClick();
        // Publishing asks for confirmation before it charges.
        confirmLatestDialog();
        assertTrue(TestSession.idleUntil(publish::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        com.alibaba.fastjson.JSONObject post = state.posts.get(postId("with a photo"));
        assertEquals(1, post.getJSONArray("imgs").size());
        byte[] stored = state.uploads.get(post.getJSONArray("imgs").getString(0));
        // The stored image must be non-empty and at most 500 KiB (512000 bytes), while the source
        // is 1600 by 1200 pixels.
        assertTrue("compressed", stored.length > 0 && stored.length <= 500 * 1024);
        // 20 gold less the price of 8 leaves 12, on both the server and the client.
        assertEquals(12, state.users.get(me).getIntValue("gold"));
        assertEquals(12, AppStatus.getUserSession().getGold());
    }

    @Test
    public void photosPickedTogetherAreAllPosted() throws Exception {
        author("13910000063", 1);
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        publish.findViewById(R.id.iv_add).performClick();
        // Both files are handed to a single album pick, and both must end up in the post's imgs
        // array.
        TestSession.pickFromAlbum(publish, Uri.fromFile(photo(new File(publish.getCacheDir(), "album/p3.jpg"))),
                Uri.fromFile(photo(new File(publish.getCacheDir(), "album/p4.jpg"))));
        ((EditText) publish.findViewById(R.id.et_content)).setText("two photos");
        publish.findViewById(R.id.bt_publish).performClick();
        assertTrue(TestSession.idleUntil(publish::isFinishing, 15000));
        assertEquals(2, state.posts.get(postId("two photos")).getJSONArray("imgs").size());
    }

    @Test
    public void aPhotoPostWithTooLittleGoldOffersTheRechargeAndUploadsNothing() throws Exception {
        // The price is 8 but the user has only 5 gold, on both the server and the client session.
        state.config.put("dynCommitPrice", 8);
        int me = author("13910000062", 1);
        state.users.get(me).put("gold", 5);
        AppStatus.getUserSession().setGold(5);
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        publish.findViewById(R.id.iv_add).performClick();
        TestSession.pickFromAlbum(publish, Uri.fromFile(photo(new File(publish.getCacheDir(), "album/p2.jpg"))));
        publish.findViewById(R.id.bt_publish).performClick();
        // The offer is a framework AlertDialog with a list, not the androidx one; item 1 opens
        // BuyGoldActivity.
        android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        offer.getListView().performItemClick(null, 1, 1);
        assertEquals(BuyGoldActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        // The wait up to 1000 gives any upload time to arrive, and none may.
        TestSession.idleUntil(() -> !state.uploads.isEmpty(), 1000);
        assertTrue(state.uploads.isEmpty());
        assertTrue(state.posts.isEmpty());
        assertFalse(publish.isFinishing());
    }

    // ---- 7. an anchor's videos ----

    @Test
    public void videosAddTileIsLimitedPublishWaitsForReviewAndARejectOpensItsDetail() throws Exception {
        // videoCount 1 allows one video. Before any video exists, the grid holds only the add
        // tile, so the test waits for the note text to be filled before counting.
        state.config.put("videoCount", 1);
        author("13910000071", 1);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        RecyclerView grid = edit.findViewById(R.id.recycler_video);
        TextView note = edit.findViewById(R.id.tvNote);
        assertTrue(TestSession.idleUntil(() -> note.getText().length() > 0, 10000));
        assertEquals(1, grid.getAdapter().getItemCount());

        row(grid, 0).performClick();
        Intent add = shadowOf(edit).getNextStartedActivity();
        assertEquals(PublishAvActivity.class.getName(), add.getComponent().getClassName());
        // The add tile passes a PublishVideoBean with videoId 0. Its size is the default limit of
        // 20 × 1024 × 1024 = 20971520 bytes.
        assertEquals(0, ((PublishVideoBean) add.getSerializableExtra("mUploadLimit")).getVideoId());
        assertEquals("the default limit, in bytes", 20L * 1024 * 1024,
                ((PublishVideoBean) add.getSerializableExtra("mUploadLimit")).getSize());

        PublishAvActivity publish = Robolectric.buildActivity(PublishAvActivity.class, add).setup().get();
        publish.findViewById(R.id.iv_cover).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        File video = new File(publish.getCacheDir(), "clip.mp4");
        // The "video" is 4096 zero bytes in the cache, returned as the picker's result.
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        publish.findViewById(R.id.bt_publish).performClick();
        assertTrue(TestSession.idleUntil(publish::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals(1, state.videos.size());
        com.alibaba.fastjson.JSONObject stored = state.videos.values().iterator().next();
        // A new video is stored with status 0; the later steps treat status 0 as in review.
        assertEquals(0, stored.getIntValue("status"));

        // Delivering the result makes the grid reload, giving the add tile at 0 and the video at
        // 1.
        shadowOf(edit).receiveResult(add, Activity.RESULT_OK, new Intent());
        assertTrue(TestSession.idleUntil(() -> grid.getAdapter().getItemCount() == 2, 10000));
        // In review: not editable; the add tile is at the limit (count 1).
        row(grid, 1).performClick();
        assertEquals(edit.getString(R.string.av_edit_erro), ShadowToast.getTextOfLatestToast());
        row(grid, 0).performClick();
        assertEquals(edit.getString(R.string.limit_video_erro), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returning null shows that neither tap started a screen.
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Rejected by review: its "more info" opens the review detail.
        stored.put("status", 2);
        shadowOf(edit).receiveResult(add, Activity.RESULT_OK, new Intent());
        assertTrue(TestSession.idleUntil(() -> grid.getAdapter().getItemCount() == 2
                && ((VideoBean) ((com.lordenia.liveabroad.adapter.VideoEditAdapter) grid.getAdapter()).getData().get(1))
                .getStatus() == 2, 10000));
        row(grid, 1).findViewById(R.id.tvMoreInfo).performClick();
        Intent review = shadowOf(edit).getNextStartedActivity();
        assertEquals(ReviewDetailActivity.class.getName(), review.getComponent().getClassName());
        ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, review).setup().get();
        assertEquals(detail.getString(R.string.album_auth_reject),
                ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        // Its cover is the image the server made for the video, not the video file.
        assertTrue(stored.getString("coverUrl").endsWith(".png"));
        ImageView cover = detail.findViewById(R.id.iv_cover);
        assertTrue("cover shown", TestSession.idleUntil(() -> cover.getDrawable() != null, 10000));
    }

    @Test
    public void theAddTileAllowsVipCountVideosToAVipAndCountToOthers() throws Exception {
        // An approved video (status 1) is written straight into the server state, so the user
        // already has one video.
        state.config.put("videoCount", 1);
        state.config.put("videoVipCount", 2);
        int me = author("13910000072", 1);
        com.alibaba.fastjson.JSONObject video = new com.alibaba.fastjson.JSONObject();
        video.put("videoId", state.nextId.incrementAndGet());
        video.put("userId", me);
        video.put("status", 1);
        state.videos.put(video.getIntValue("videoId"), video);
        // With isVip 1, the user is under videoVipCount 2, so the add tile opens
        // PublishAvActivity.
        AppStatus.getUserSession().setIsVip(1);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        RecyclerView grid = edit.findViewById(R.id.recycler_video);
        assertTrue(TestSession.idleUntil(() -> grid.getAdapter().getItemCount() == 2, 10000));
        row(grid, 0).performClick();
        assertEquals(PublishAvActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // With isVip 2, the videoCount limit of 1 applies and the one existing video already
        // reaches it.
        AppStatus.getUserSession().setIsVip(2);
        row(grid, 0).performClick();
        assertEquals(edit.getString(R.string.limit_video_erro), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    // ---- 8. image preview ----

    @Test
    public void aPostsPhotoOpensThePreviewAndATapClosesIt() throws Exception {
        author("13910000081", 1);
        File file = photo(new File(plain.getCacheDir(), "q.jpg"));
        // The photo's bytes are stored as an upload under a path, and the post names that path in
        // imgs.
        state.uploads.put("upload/dynamicImg/2.jpg", java.nio.file.Files.readAllBytes(file.toPath()));
        TestSession.request(plain, 5001, new JSONObject().put("content", "photo post")
                .put("imgs", new JSONArray().put("upload/dynamicImg/2.jpg")).put("price", 0));
        DynamicBean bean = new DynamicBean(TestSession.request(plain, 5004, new JSONObject().put("pageNum", 1)
                .put("pageSize", 10)).data.getJSONArray("dynList").getJSONObject(0));
        // The bean's image URL is the server's file URL for the stored path.
        assertEquals(state.fileUrl("upload/dynamicImg/2.jpg"), bean.getImgUrl());
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("DynamicBean", bean)).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.ivContentImage).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is given the same URL in its "imageUrl" extra.
        assertEquals(bean.getImgUrl(), preview.getStringExtra("imageUrl"));
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        shown.findViewById(R.id.imageView).performClick();
        // A tap on the image finishes the preview screen.
        assertTrue(shown.isFinishing());
    }
}
