/*
 * Exercises PersonHomeActivity two ways: for another user (card, follow, chat, video call, gold
 * gift) and for the signed-in user's own page, whose rows open edit screens that send 2008. Setup
 * wraps 2008 so each request's non-envelope keys are stored sorted in edits; sentKeys reads the
 * last set, and the assertions compare it with alphabetical lists. The own-page tests run
 * openOwnPage, then for each row call open, act on the screen, and call finishEdit. finishEdit
 * waits for the screen to finish and delivers its result through the same intent that open
 * recorded. The other-user tests create a second account with signUp and request, which call the
 * server's handlers directly.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.RulerView;
import com.lordenia.liveabroad.dialog.FragmentDialogDaShang;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.CommandHandler;

/** The profile page (PersonHomeActivity): another user's card, one's own page and its edit rows, each edit sending 2008. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePageTest {

    private TestSession session;
    /** The keys (without the envelope's) of each 2008 the server got. */
    private final List<Set<String>> edits = new CopyOnWriteArrayList<>();
    /**
     * Set by openOwnPage or openMarasPage and used to read the signed-in user's server record.
     */
    private int userId;
    /**
     * The page under test; open starts edit screens from it and finishEdit returns their results
     * to it.
     */
    private PersonHomeActivity home;
    /**
     * The last intent that open captured; finishEdit passes it back with the result, so the page
     * sees the request it made.
     */
    private Intent opened;

    @Before
    public void startServer() throws Exception {
        session = new TestSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommandHandler edit = session.server.handler(2008);
        session.server.command(2008, (state, request) -> {
            // A TreeSet keeps the keys sorted, which is why the expected key lists below are
            // alphabetical.
            Set<String> keys = new TreeSet<>(request.keySet());
            keys.removeIf(k -> k.startsWith("_"));
            edits.add(keys);
            return edit.handle(state, request);
        });
    }

    @After
    public void stopServer() {
        session.close();
    }

    @Test
    public void anotherUsersPageShowsTheirCardFollowsAndOpensChat() throws Exception {
        // The other user signs up through the server's own commands.
        JSONObject login = signUp("13700000009");
        int other = login.getJSONObject("userData").getIntValue("userId");
        // The "_a" entry carries her auth from the login reply, so this edit applies to her record
        // and not to the signed-in user's.
        session.server.handler(2008).handle(session.server.state(), request("_a", login.getString("auth"), "nick", "Mara",
                "brief", "hello", "nationId", 2, "provinceId", 201, "cityId", 1101, "height", 12, "_l", 1));

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        userId = session.signIn(me, "13800000011");
        // Opening with her id rather than the signed-in one gives the other-user layout checked
        // below.
        home = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("id", other)).setup().get();
        TextView nick = home.findViewById(R.id.tv_nickname);
        assertTrue("card 2014 shown", TestSession.idleUntil(() -> nick.getText().toString().equals("Mara"), 10000));
        assertEquals("洛杉矶/" + home.getString(R.string.userinfo_secert), ((TextView) home.findViewById(R.id.tv_infos)).getText().toString());
        assertEquals("hello", ((TextView) home.findViewById(R.id.tv_brief)).getText().toString());
        // ll_action holds the other-user actions and ll_edit the own-page rows; here the first
        // shows and the second is gone, and the own page reverses this.
        assertTrue(ProfileSupport.visible(home.findViewById(R.id.ll_action)));
        assertEquals(View.GONE, home.findViewById(R.id.ll_edit).getVisibility());

        home.findViewById(R.id.tv_follow).performClick();
        // A follow shows as the button's selected state once the server answers.
        assertTrue("followed", TestSession.idleUntil(() -> home.findViewById(R.id.tv_follow).isSelected(), 10000));
        assertEquals(home.getString(R.string.follow_title), ((TextView) home.findViewById(R.id.tv_follow)).getText().toString());
        // A fresh page for the same user shows the follow is stored on the server and not only
        // toggled in the first page.
        PersonHomeActivity again = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("id", other)).setup().get();
        assertTrue("2014 says followed", TestSession.idleUntil(() -> again.findViewById(R.id.tv_follow).isSelected(), 10000));

        home.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target is her user id as a string.
        assertEquals(String.valueOf(other), chat.getStringExtra("userName"));
    }

    /**
     * Signs up Mara (herPhone), signs in as myPhone with gold on the server and opens Mara's page once its card
     * (2014) shows; returns her id.
     */
    private int openMarasPage(String herPhone, String myPhone, int gold) throws Exception {
        int other = signUp(herPhone).getJSONObject("userData").getIntValue("userId");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        userId = session.signIn(me, myPhone);
        session.server.state().users.get(userId).put("gold", gold);
        // Her nick is set straight on the server record, so the card wait has a known name without
        // a 2008.
        session.server.state().users.get(other).put("nick", "Mara");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("id", other)).setup().get();
        TextView nick = home.findViewById(R.id.tv_nickname);
        assertTrue("card 2014 shown", TestSession.idleUntil(() -> nick.getText().toString().equals("Mara"), 10000));
        return other;
    }

    @Test
    public void anotherUsersPageCallsThemAndGivesThemGold() throws Exception {
        int other = openMarasPage("13700000010", "13800000013", 500);
        AppStatus.getUserSession().setGold(500);  // as the Me tab's 2012 leaves it

        home.findViewById(R.id.tv_video).performClick();
        // Peeking waits without consuming, so the next line can still take the call intent.
        assertTrue("6004 answered", TestSession.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallV2Activity.class.getName(), call.getComponent().getClassName());
        // The call intent carries her id in the TRTCParam's userid_from field.
        assertEquals(other, ((TRTCParam) call.getSerializableExtra("ToUserInfo")).getUserid_from());

        home.findViewById(R.id.tv_gift).performClick();
        // Gives the gift dialog 50 ms of main-thread work to be added before it is looked up by
        // tag.
        TestSession.idleUntil(() -> false, 50);
        FragmentDialogDaShang gift = (FragmentDialogDaShang) home.getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang");
        RecyclerView amounts = gift.getView().findViewById(R.id.recyclerView);
        // More than one amount is needed because the next step picks position 1.
        assertTrue("amounts 3010", TestSession.idleUntil(() -> amounts.getAdapter().getItemCount() > 1, 10000));
        ProfileSupport.clickItem(amounts, 1);
        gift.getView().findViewById(R.id.ok).performClick();
        // The dialog leaving the fragment manager marks the gift as paid.
        assertTrue("7001 paid", TestSession.idleUntil(() -> !gift.isAdded(), 10000));
        int paid = session.server.state().users.get(other).getIntValue("diamondSum");
        assertTrue(paid > 0);
        // The gift moves gold one to one: if the amount were 10, her diamondSum would be 10 and
        // this user's gold 490.
        assertEquals(500 - paid, session.server.state().users.get(userId).getIntValue("gold"));
    }

    @Test
    public void aCallRefusedForGoldSaysWhy() throws Exception {
        // Zero gold on the server, so the call request is refused.
        openMarasPage("13700000012", "13800000014", 0);

        home.findViewById(R.id.tv_video).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing, so polling can
        // begin before any toast exists.
        assertTrue("6004 refused", TestSession.idleUntil(() -> "gold inadequate".equals(
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())), 10000));
        // A refused call starts no activity.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void ownPageEditRowsEditAndRefreshThePage() throws Exception {
        openOwnPage();
        // On one's own page the other-user actions are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_action).getVisibility());

        UserExpectActivity expect = open(R.id.rl_edit_expect);
        // Position 1 of the suggestions fills the text box with the second user_expect entry.
        ProfileSupport.clickItem(expect.findViewById(R.id.recyclerview), 1);
        String text = ((EditText) expect.findViewById(R.id.edittext)).getText().toString().trim();
        assertEquals(home.getResources().getStringArray(R.array.user_expect)[1], text);
        expect.findViewById(R.id.button).performClick();
        finishEdit(expect);
        // The page text comes from the result that finishEdit delivered, and the server value
        // comes from the 2008.
        assertEquals(text, ((TextView) home.findViewById(R.id.tv_edit_expect)).getText().toString());
        assertEquals(text, session.server.state().users.get(userId).getString("expect"));

        // Leaving after an edit sets RESULT_OK, which the Me tab uses to refill its header.
        home.onBackPressed();
        assertEquals("the Me tab refills its header", Activity.RESULT_OK, shadowOf(home).getResultCode());
    }

    @Test
    public void avatarNickAndBriefEdit() throws Exception {
        openOwnPage();
        UserinfoActivity info = open(R.id.rl_edit_info);
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Nora");
        // Sex 0 needs a brief too, and there is no avatar yet: refused.
        info.findViewById(R.id.button).performClick();
        // The first submit is refused while the brief is empty and there is no avatar.
        assertEquals(info.getString(R.string.userinfo_info_tips),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.roundimg).performClick();
        ProfileSupport.pickAvatarFromAlbum(info);
        // Waits for the session's head image to stop being empty, which marks the upload as done.
        assertTrue("avatar uploaded", TestSession.idleUntil(() -> !AppStatus.getUserSession().getHeadImage().isEmpty(), 10000));
        ((EditText) info.findViewById(R.id.et_instrc)).setText("Hi there");
        info.findViewById(R.id.button).performClick();
        finishEdit(info);
        JSONObject profile = session.server.state().users.get(userId);
        assertEquals("Nora", profile.getString("nick"));
        assertEquals("Hi there", profile.getString("brief"));
        assertTrue(session.server.state().uploads.containsKey(profile.getString("headPath")));
        assertEquals("Nora", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
        // The accepted submit sends nick, brief and the uploaded headImage together in one 2008.
        assertEquals(Arrays.asList("brief", "headImage", "nick"), sentKeys());
    }

    @Test
    public void birthAndLocationEdits() throws Exception {
        openOwnPage();
        UserSexActivity birth = open(R.id.rl_edit_birth);
        birth.findViewById(R.id.ivMan).performClick();
        // Tapping the sex choice only shows the locked-sex toast.
        assertEquals("sex is locked", birth.getString(R.string.userinfo_sex_content),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        birth.findViewById(R.id.tvBirthDay).performClick();
        TestSession.idleUntil(() -> false, 50);
        // The wheels live in the dialog's window, not in the activity's view tree, so they are
        // reached through the dialog's decor view.
        View wheels = ((androidx.fragment.app.DialogFragment) birth.getSupportFragmentManager()
                .findFragmentByTag("ChooseBirthdayDialog")).getDialog().getWindow().getDecorView();
        ProfileSupport.spin(wheels.findViewById(R.id.loopView_year), 10); // 10 years on, 1 January
        wheels.findViewById(R.id.tvFinish).performClick();
        String picked = ((TextView) birth.findViewById(R.id.tvBirthDay)).getText().toString();
        // Only the year wheel moved, so month and day stay at 1 and the text ends in "-1-1".
        assertTrue(picked, picked.endsWith("-1-1"));
        birth.findViewById(R.id.button).performClick();
        finishEdit(birth);
        // The server's birth is the picked day at midnight, parsed the same way as
        // ToastUtils.parseTime.
        assertEquals(ToastUtils.parseTime(picked + " 00:00:00"), session.server.state().users.get(userId).getLongValue("birth"));
        assertEquals(Arrays.asList("birth"), sentKeys());

        UserLocationActivity place = open(R.id.rl_edit_location);
        ListView list = place.findViewById(R.id.listView);
        // Nation, province and city are picked in turn; the saved cityId matches the last pick,
        // 1203.
        ProfileSupport.clickArea(list, 4);
        ProfileSupport.clickArea(list, 402);
        ProfileSupport.clickArea(list, 1203);
        ProfileSupport.titleButton(place).performClick();
        finishEdit(place);
        assertEquals("尼斯", ((TextView) home.findViewById(R.id.tv_edit_location)).getText().toString());
        // One 2008 sends all three ids, not just the final city.
        assertEquals(Arrays.asList("cityId", "nationId", "provinceId"), sentKeys());
        assertEquals(1203, session.server.state().users.get(userId).getIntValue("cityId"));
    }

    @Test
    public void hotAreaOfAnotherNationIsSavedUnderItsOwnNation() throws Exception {
        // Four hot-area ids, so the hot list is expected to hold exactly four entries.
        session.server.state().config.put("hotAreaIds", "1,2,301,1004");
        openOwnPage();
        // France from the list, then the hot province Tokyo (Japan) and its city.
        UserLocationActivity place = open(R.id.rl_edit_location);
        RecyclerView hot = place.findViewById(R.id.rvHotCountries);
        assertTrue("hot areas 1017 shown", TestSession.idleUntil(() -> hot.getAdapter().getItemCount() == 4, 10000));
        ProfileSupport.clickArea(place.findViewById(R.id.listView), 4);
        // Position 2 is 301, the third id in hotAreaIds, so the saved nation comes from that area
        // (3) and not from the list pick 4.
        ProfileSupport.clickItem(hot, 2);
        ProfileSupport.clickArea(place.findViewById(R.id.listView), 1401);
        ProfileSupport.titleButton(place).performClick();
        finishEdit(place);
        JSONObject profile = session.server.state().users.get(userId);
        // Checked in the order nation, province, city: the list's nation 4 is replaced by the hot
        // area's own chain.
        assertEquals(Arrays.asList(3, 301, 1401), Arrays.asList(profile.getIntValue("nationId"),
                profile.getIntValue("provinceId"), profile.getIntValue("cityId")));

        // The United States from the list, then the hot city Shenzhen (Guangdong, China).
        UserLocationActivity again = open(R.id.rl_edit_location);
        RecyclerView hotAgain = again.findViewById(R.id.rvHotCountries);
        assertTrue("hot areas 1017 shown", TestSession.idleUntil(() -> hotAgain.getAdapter().getItemCount() == 4, 10000));
        ProfileSupport.clickArea(again.findViewById(R.id.listView), 2);
        // Position 3 is the city 1004, so the saved chain becomes nation 1, province 103, city
        // 1004, and the list pick 2 is dropped.
        ProfileSupport.clickItem(hotAgain, 3);
        ProfileSupport.titleButton(again).performClick();
        finishEdit(again);
        assertEquals(Arrays.asList(1, 103, 1004), Arrays.asList(profile.getIntValue("nationId"),
                profile.getIntValue("provinceId"), profile.getIntValue("cityId")));
    }

    @Test
    public void looksWorkAndHabitEdits() throws Exception {
        openOwnPage();
        UserGirlWealthActivity looks = open(R.id.rl_edit_looks);
        RecyclerView tags = looks.findViewById(R.id.recyclerview);
        // The five tags come from the server's 1006 reply, hence the wait.
        assertTrue("tags 1006 shown", TestSession.idleUntil(() -> tags.getAdapter().getItemCount() == 5, 10000));
        ProfileSupport.clickItem(tags, 0);
        ProfileSupport.clickItem(tags, 2);
        ProfileSupport.spin(looks.findViewById(R.id.loopView_work), 2);
        looks.findViewById(R.id.button).performClick();
        finishEdit(looks);
        // The looks screen also sends height and profession; profession is set by the work wheel
        // spun to 2.
        assertEquals(Arrays.asList("appearance", "height", "profession"), sentKeys());
        assertEquals("Cute#Sporty", ((TextView) home.findViewById(R.id.tv_edit_looks)).getText().toString());
        // Tags at positions 0 and 2 are stored as ids 1 and 3, joined with "#" like their labels.
        assertEquals("1#3", session.server.state().users.get(userId).getString("appearanceIds"));

        UserWorkActivity work = open(R.id.rl_edit_work);
        ProfileSupport.spin(work.findViewById(R.id.loopView_salary), 3);
        work.findViewById(R.id.button).performClick();
        finishEdit(work);
        assertEquals(Arrays.asList("income", "profession"), sentKeys());
        String[] jobs = home.getResources().getStringArray(R.array.user_work);
        String[] incomes = home.getResources().getStringArray(R.array.user_salary);
        // The job shown is jobs[2] from the looks edit, since the work screen only moved the
        // salary wheel; the page's Userinfo carried that job through.
        assertEquals(jobs[2] + "/" + incomes[3], ((TextView) home.findViewById(R.id.tv_edit_work)).getText().toString());

        UserhabitActivity habit = open(R.id.rl_edit_habit);
        ProfileSupport.clickItem(habit.findViewById(R.id.recyclerview_smork), 2);
        ProfileSupport.clickItem(habit.findViewById(R.id.recyclerview_drink), 1);
        habit.findViewById(R.id.button).performClick();
        finishEdit(habit);
        assertEquals(Arrays.asList("drink", "smoking"), sentKeys());
        JSONObject profile = session.server.state().users.get(userId);
        // Here the picked positions 2 and 1 are stored as the same numbers.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(profile.getIntValue("smoking"), profile.getIntValue("drink")));
    }

    @Test
    public void hairEyesAndHeightEdits() throws Exception {
        openOwnPage();
        UserLooksActivity hair = open(R.id.rl_edit_hair);
        ProfileSupport.clickItem(hair.findViewById(R.id.rvLooks), 2);
        hair.findViewById(R.id.button).performClick();
        finishEdit(hair);
        UserLooksActivity eyes = open(R.id.rl_edit_eyes);
        ProfileSupport.clickItem(eyes.findViewById(R.id.rvLooks), 3);
        eyes.findViewById(R.id.button).performClick();
        finishEdit(eyes);
        // JUnit builds a new instance for each test, so edits starts empty: entry 0 is the hair
        // edit and the last entry is the eyes edit.
        assertEquals(Arrays.asList("hairColor"), new java.util.ArrayList<>(edits.get(0)));
        assertEquals(Arrays.asList("eyeColor"), sentKeys());
        assertEquals(home.getResources().getStringArray(R.array.user_eyes)[3],
                ((TextView) home.findViewById(R.id.tv_edit_eyes)).getText().toString());

        UserWealthActivity height = open(R.id.rl_edit_height);
        ((RulerView) height.findViewById(R.id.rulerView)).setCurrentValue(167);
        height.findViewById(R.id.button).performClick();
        finishEdit(height);
        assertEquals(Arrays.asList("height"), sentKeys());
        // The ruler at 167 lands on the entry shown as "168 cm", while the server stores 9, so the
        // value sent is not the centimetre figure.
        assertEquals("168 cm", ((TextView) home.findViewById(R.id.tv_edit_height)).getText().toString());
        assertEquals(9, session.server.state().users.get(userId).getIntValue("height"));
    }

    @Test
    public void rulerPicksTheNearestHeightTiesGoingUp() throws Exception {
        openOwnPage();
        UserWealthActivity height = open(R.id.rl_edit_height);
        RulerView ruler = height.findViewById(R.id.rulerView);
        TextView value = height.findViewById(R.id.tv_value);
        int[] values = height.getResources().getIntArray(R.array.user_height_value);
        String[] texts = height.getResources().getStringArray(R.array.user_height);
        // Between two heights 2 apart: 1 below and 1 above are equally near, the higher one wins.
        ruler.setCurrentValue(values[3] + 1);
        assertEquals(texts[4], value.getText().toString());
        ruler.setCurrentValue(values[0]);
        assertEquals(texts[0], value.getText().toString());
        ruler.setCurrentValue(values[values.length - 1]);
        // The last entry of the table maps to its own text.
        assertEquals(texts[values.length - 1], value.getText().toString());
        // Outside the table: the nearest end.
        ruler.setCurrentValue(values[values.length - 1] + 9);
        assertEquals(texts[values.length - 1], value.getText().toString());
        ruler.setCurrentValue(values[0] - 30);
        assertEquals(texts[0], value.getText().toString());
        height.findViewById(R.id.button).performClick();
        finishEdit(height);
        // Saving from the low end of the table stores 0.
        assertEquals(0, session.server.state().users.get(userId).getIntValue("height"));
    }

    // ---- steps ----

    private void openOwnPage() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        userId = session.signIn(me, "13800000012");
        home = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("id", userId)).setup().get();
        TextView nick = home.findViewById(R.id.tv_nickname);
        // A new account's nick is "user" followed by its id.
        assertTrue("card 2014 shown", TestSession.idleUntil(() -> nick.getText().toString().equals("user" + userId), 10000));
        // ll_edit showing confirms the own-page layout before any row is tapped.
        assertTrue(ProfileSupport.visible(home.findViewById(R.id.ll_edit)));
    }

    /** Taps an edit row of the own page and starts the screen it opens (with the page's Userinfo). */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int row) throws Exception {
        home.findViewById(row).performClick();
        opened = shadowOf(home).getNextStartedActivity();
        // Each edit screen receives the page's Userinfo extra to fill its fields.
        assertTrue(opened.hasExtra("Userinfo"));
        // The screen class is read from the started intent; the unchecked cast means a wrong type
        // at the call site only fails where the result is assigned.
        Class<T> screen = (Class<T>) Class.forName(opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** Waits for the edit screen to finish after 2008 and hands its result to the page. */
    private void finishEdit(Activity screen) {
        // If the wait times out, failed reports the latest toast text, which is where a refused
        // edit explains itself.
        assertTrue("2008 answered", TestSession.idleUntil(screen::isFinishing, 10000)
                || failed("2008 not answered: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivers the screen's result to the page as if the system returned it, using the request
        // intent captured by open.
        shadowOf(home).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static boolean failed(String message) {
        // fail throws, so the return value is never used; it exists only so the call fits inside
        // the boolean expression in finishEdit.
        fail(message);
        return false;
    }

    private List<String> sentKeys() {
        // Throws if no 2008 has been seen yet; the copy keeps the set's sorted order.
        return new java.util.ArrayList<>(edits.get(edits.size() - 1));
    }

    /** Another user signs up through the server's own commands (code 1004, then login 1001). */
    private JSONObject signUp(String phone) throws Exception {
        // The code is then read straight from state.codes under "phone:" plus the number, so the
        // login needs no client step.
        session.server.handler(1004).handle(session.server.state(), request("phone", phone));
        return session.server.handler(1001).handle(session.server.state(), request("phone", phone,
                "code", session.server.state().codes.get("phone:" + phone)));
    }

    private static JSONObject request(Object... pairs) {
        JSONObject request = new JSONObject();
        // Arguments alternate key and value; an odd count fails on the missing value, and a
        // non-String key fails on the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            request.put((String) pairs[i], pairs[i + 1]);
        }
        return request;
    }
}
