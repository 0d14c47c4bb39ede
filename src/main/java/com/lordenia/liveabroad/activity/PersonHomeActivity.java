/*
 * Builds the profile page in three steps. initView reads the target id, compares it with the
 * session's own id, and shows either the action bar or the edit rows. initData creates the
 * ApiClient and sends 2014. okGoSuccess stores the reply in userinfo and isWatch and calls
 * showCard to fill the views. Each branch of onClick waits for userinfo, so nothing acts before
 * the first card arrives. Follow replies flip isWatch locally instead of reloading the card. Edit
 * results replace userinfo and set edited, which onBackPressed turns into RESULT_OK.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserExpectActivity;
import com.lordenia.liveabroad.activity.userinfo.UserGirlWealthActivity;
import com.lordenia.liveabroad.activity.userinfo.UserLocationActivity;
import com.lordenia.liveabroad.activity.userinfo.UserLooksActivity;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.activity.userinfo.UserWealthActivity;
import com.lordenia.liveabroad.activity.userinfo.UserWorkActivity;
import com.lordenia.liveabroad.activity.userinfo.UserhabitActivity;
import com.lordenia.liveabroad.activity.userinfo.UserinfoActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.dialog.FragmentDialogDaShang;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entityBus.FollowEvent;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.presenter.RobeUserPresenter;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMConversationType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A user's home page, opened with the int extra "id". The card comes from request 2014 (the keys
 * UserInfoDialog reads: "userInfo", "isWatch"). Others' pages offer follow (3000), chat, a video call
 * (6004, as the one-key chat list calls) and a gift in gold (FragmentDialogDaShang, 7001); one's
 * own page (opened for result by the Me tab) offers the edit rows, each opening a userinfo screen
 * with the "Userinfo" extra. An edited profile comes back as "mUserinfo"; the page then returns
 * RESULT_OK so the Me tab refills its header.
 */
public class PersonHomeActivity extends BaseActivity implements OkGoCallback, View.OnClickListener {

    /**
     * Request code for every edit row; onActivityResult accepts a returned profile only under this
     * code.
     */
    private static final int REQUEST_EDIT = 10;

    /**
     * Whose page this is, taken from the "id" extra; 0 when the extra is missing.
     */
    private int userId;
    /**
     * True when userId equals the session's own id. It picks which bottom layout is visible and
     * whether showCard fills the edit rows.
     */
    private boolean isSelf;
    /**
     * Null until a 2014 reply with "userInfo" arrives; while it is null every onClick branch
     * returns early.
     */
    private Userinfo userinfo;
    /** 1 following, 2 not following (the 2014 default). */
    private int isWatch = 2;
    /**
     * Set once an edit screen returned a new profile, so going back reports RESULT_OK.
     */
    private boolean edited;
    private ApiClient apiClient;

    private ImageView ivAvatar;
    private ImageView ivVip;
    private ImageView ivAuth;
    private ImageView ivCountry;
    private TextView tvNickname;
    private TextView tvId;
    private TextView tvInfos;
    private TextView tvBrief;
    private TextView tvGoldLevel;
    private TextView tvDiamondLevel;
    private TextView tvFollow;
    /**
     * The follow, chat, video and gift bar; it is visible only on another user's page.
     */
    private View actionLayout;
    /**
     * The edit rows; they are visible only on one's own page.
     */
    private View editLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_home;
    }

    @Override
    protected void initView() {
        userId = getIntent().getIntExtra("id", 0);
        isSelf = userId == AppStatus.getUserSession().getUserId();
        findViewById(R.id.iv_back).setOnClickListener(new PersonHomeBackListener(this));
        ivAvatar = findViewById(R.id.iv_avatar);
        ivVip = findViewById(R.id.iv_vip);
        ivAuth = findViewById(R.id.iv_auth);
        ivCountry = findViewById(R.id.iv_country);
        tvNickname = findViewById(R.id.tv_nickname);
        tvId = findViewById(R.id.tv_id);
        tvInfos = findViewById(R.id.tv_infos);
        tvBrief = findViewById(R.id.tv_brief);
        tvGoldLevel = findViewById(R.id.tvUserGoldLevel);
        tvDiamondLevel = findViewById(R.id.tvUserDiamondLevel);
        tvFollow = findViewById(R.id.tv_follow);
        actionLayout = findViewById(R.id.ll_action);
        editLayout = findViewById(R.id.ll_edit);
        tvFollow.setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.tv_video).setOnClickListener(this);
        findViewById(R.id.tv_gift).setOnClickListener(this);
        // All ten edit rows share onClick. A row added here also needs a branch in onClick's else
        // chain, or its tap leaves target null and does nothing.
        int[] rows = {R.id.rl_edit_info, R.id.rl_edit_birth, R.id.rl_edit_location, R.id.rl_edit_looks,
                R.id.rl_edit_work, R.id.rl_edit_height, R.id.rl_edit_habit, R.id.rl_edit_hair,
                R.id.rl_edit_eyes, R.id.rl_edit_expect};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        // Exactly one of the two bars is visible, chosen by isSelf.
        actionLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        editLayout.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The id line comes from the extra, so it shows before the card has loaded.
        tvId.setText("ID:" + userId);
    }

    @Override
    protected void initData() {
        apiClient = new ApiClient(this, this);
        loadCard();
    }

    /**
     * Asks 2014 for userId's card; the reply lands in okGoSuccess under where 2014.
     */
    private void loadCard() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            apiClient.send(2014, jsonObject, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every view from userinfo and isWatch. It runs after each 2014 reply and after each
     * returned edit, so it must stay repeatable, and it needs userinfo to be non-null.
     */
    private void showCard() {
        tvNickname.setText(userinfo.getNick());
        ivVip.setVisibility(userinfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        ivAuth.setVisibility(userinfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
        // Authenticated users show the diamond level badge and others show the gold level badge;
        // exactly one of the two is visible.
        if (userinfo.getIsAuth() == 1) {
            tvGoldLevel.setVisibility(View.GONE);
            tvDiamondLevel.setVisibility(View.VISIBLE);
            LevelBadge.setDiamondLevel(userinfo.getDiamondLevel(), tvDiamondLevel);
        } else {
            tvGoldLevel.setVisibility(View.VISIBLE);
            tvDiamondLevel.setVisibility(View.GONE);
            LevelBadge.setWealthLevel(userinfo.getGoldLevel(), tvGoldLevel);
        }
        // The most specific place wins, as on the user card.
        String place = !TextUtils.isEmpty(userinfo.getNation()) ? userinfo.getNation() : "";
        // With nation and city set and province empty, place ends up as the city. With all three
        // empty, place is empty and tvInfos starts with "/".
        place = !TextUtils.isEmpty(userinfo.getProvince()) ? userinfo.getProvince() : place;
        place = !TextUtils.isEmpty(userinfo.getCity()) ? userinfo.getCity() : place;
        // An age of 0 or less shows the userinfo_secert string instead of a number; age 25 with
        // city "C" gives "C/25".
        String age = userinfo.getAge() > 0 ? "" + userinfo.getAge() : getString(R.string.userinfo_secert);
        tvInfos.setText(place + "/" + age);
        tvBrief.setText(userinfo.getBrief());
        ImageLoader.loadAvatar(this, userinfo.getHeadImg(), ivAvatar);
        ImageLoader.load(this, userinfo.getNationImg(), ivCountry);
        // The button's selected state and label both follow isWatch: 1 shows follow_title, and any
        // other value shows follow.
        tvFollow.setSelected(isWatch == 1);
        tvFollow.setText(isWatch == 1 ? R.string.follow_title : R.string.follow);
        // Only one's own page fills the edit row values.
        if (isSelf) {
            // The location row reuses the place computed above, so it also shows only the most
            // specific part.
            setValue(R.id.tv_edit_location, place);
            setValue(R.id.tv_edit_looks, userinfo.getAppearance());
            setValue(R.id.tv_edit_work, join(userinfo.getProfession(), userinfo.getIncome()));
            setValue(R.id.tv_edit_height, userinfo.getHeight());
            setValue(R.id.tv_edit_habit, join(userinfo.getSmoking(), userinfo.getDrink()));
            setValue(R.id.tv_edit_hair, userinfo.getHairColor());
            setValue(R.id.tv_edit_eyes, userinfo.getEyeColor());
            setValue(R.id.tv_edit_expect, userinfo.getExpect());
        }
    }

    /**
     * A null value shows as empty text.
     */
    private void setValue(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }

    /**
     * Joins two optional values with "/". ("a","b") gives "a/b", ("","b") gives "b", ("a",null)
     * gives "a", and (null,null) gives "".
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + "/" + second;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_follow) {
            // Ignored until the card has loaded, like the card dialog.
            if (userinfo == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // watchAction 2 unfollows when already following (isWatch 1), and 1 follows
                // otherwise. The 3000 reply handler flips isWatch to match.
                jsonObject.put("watchAction", isWatch == 1 ? 2 : 1);
                jsonObject.put("userIdTo", userId);
                apiClient.send(3000, jsonObject, false, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_chat) {
            if (userinfo == null) {
                return;
            }
            // Opens a one-to-one chat keyed by the user id as text, carrying the nick, avatar and
            // auth flag from the loaded card.
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatType", TIMConversationType.C2C);
            intent.putExtra("userName", userinfo.getUserId() + "");
            intent.putExtra("userNick", userinfo.getNick());
            intent.putExtra("userHeadUrl", userinfo.getHeadImg());
            intent.putExtra("userAuth", userinfo.getIsAuth());
            startActivity(intent);
        } else if (id == R.id.tv_video) {
            if (userinfo != null) {
                // This only asks for camera and microphone; the call itself goes out from
                // onPermissionGranted.
                checkPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        } else if (id == R.id.tv_gift) {
            if (userinfo != null) {
                // Opens the gift dialog for userId.
                new FragmentDialogDaShang().showForUser(getSupportFragmentManager(), userId, null);
            }
        } else if (userinfo != null) {
            Class<?> target = null;
            int type = 0;
            if (id == R.id.rl_edit_info) {
                target = UserinfoActivity.class;
            } else if (id == R.id.rl_edit_birth) {
                target = UserSexActivity.class;
            } else if (id == R.id.rl_edit_location) {
                target = UserLocationActivity.class;
            } else if (id == R.id.rl_edit_looks) {
                target = UserGirlWealthActivity.class;
            } else if (id == R.id.rl_edit_work) {
                target = UserWorkActivity.class;
            } else if (id == R.id.rl_edit_height) {
                target = UserWealthActivity.class;
            } else if (id == R.id.rl_edit_habit) {
                target = UserhabitActivity.class;
            } else if (id == R.id.rl_edit_hair) {
                // Hair and eye colour share UserLooksActivity. The "type" extra tells them apart:
                // 1 for hair, 2 for eyes. Rows left at type 0 send no "type" extra.
                target = UserLooksActivity.class;
                type = 1;
            } else if (id == R.id.rl_edit_eyes) {
                target = UserLooksActivity.class;
                type = 2;
            } else if (id == R.id.rl_edit_expect) {
                target = UserExpectActivity.class;
            }
            if (target != null) {
                Intent intent = new Intent(this, target).putExtra("Userinfo", userinfo);
                if (type != 0) {
                    intent.putExtra("type", type);
                }
                // Every edit screen reports back under REQUEST_EDIT, with the changed profile in
                // "mUserinfo".
                startActivityForResult(intent, REQUEST_EDIT);
            }
        }
    }

    /**
     * Camera and microphone granted: calls the user (6004); the reply opens the call screen.
     */
    @Override
    protected void onPermissionGranted() {
        // Builds a RobeUser from the card so the call uses the same presenter call as the chat
        // list. userinfo is set here because the video button asks for permissions only after the
        // card has loaded.
        RobeUser user = new RobeUser();
        user.setUserId(userId);
        user.setNick(userinfo.getNick());
        user.setHeadImg(userinfo.getHeadImg());
        new RobeUserPresenter(null, this).callRobeUser(user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or a result without data, is ignored. The card is redrawn only when
        // "mUserinfo" is present.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            Userinfo updated = (Userinfo) data.getSerializableExtra("mUserinfo");
            if (updated != null) {
                userinfo = updated;
                // Marks the page so that going back tells the opener to refill its header.
                edited = true;
                showCard();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after at least one accepted edit; otherwise the default result
        // stands.
        if (edited) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void okGoSuccess(JSONObject obj, Call call, Response response, int where, Object url) {
        if (where == 2014) {
            // A reply without "userInfo" leaves the page unchanged, so the buttons stay inert.
            JSONObject info = obj.optJSONObject("userInfo");
            if (info == null) {
                return;
            }
            userinfo = new Userinfo(info, 1);
            // A missing isWatch counts as not following (2).
            isWatch = obj.optInt("isWatch", 2);
            showCard();
        } else if (where == 3000) {
            // The follow reply carries no state. The flag is flipped according to the action that
            // was sent, and a FollowEvent posts the new state: false after unfollowing, true after
            // following.
            if (isWatch == 1) {
                isWatch = 2;
                EventBus.getDefault().post(new FollowEvent(false, userId));
                Toast.makeText(this, getString(R.string.followed_success), Toast.LENGTH_SHORT).show();
            } else {
                isWatch = 1;
                EventBus.getDefault().post(new FollowEvent(true, userId));
                Toast.makeText(this, getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
            }
            tvFollow.setSelected(isWatch == 1);
            tvFollow.setText(isWatch == 1 ? R.string.follow_title : R.string.follow);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // Every failed request, whether for the card or a follow, shows the server message or a
        // generic tip. A failed follow leaves isWatch and the button unchanged.
        ToastUtils.show(!TextUtils.isEmpty(msg) ? msg : getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Null if initData never ran; otherwise the client is released before the base teardown.
        if (apiClient != null) {
            apiClient.release();
        }
        super.onDestroy();
    }
}
