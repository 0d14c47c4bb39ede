/*
 * Shows a profile card for one user and lets the viewer follow, message, open the profile page,
 * mute, report or manage that user. showUserInfo stores the ids and creates an ApiClient that
 * reports back to this dialog. onCreateView inflates the layout and sends request 2014. Its reply
 * in okGoSuccess fills the card and sets the flags that later clicks read. Follow toggles go out
 * as request 3000 and flip isWatch on success, and a 6018 reply with cookie 1 or 4 flips
 * lvbForbid. A 2014 failure, including no network, closes the dialog, and onDestroy releases the
 * client.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entityBus.FollowEvent;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMConversationType;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoDialog extends SafeShowBaseDialog implements View.OnClickListener, OkGoCallback {

    private View rootView;
    /**
     * Copied from the 2014 reply. isWatch 1 means the viewer follows this user, matching the 3000
     * handling below. lvbForbid toggles between 1 and 2 after a 6018 success.
     */
    private int isWatch, lvbForbid, lvbManager;
    /**
     * Null until the 2014 reply arrives; the like, msg and ban clicks return early while it is
     * null.
     */
    private Userinfo userInfo;

    Context context;
    ApiClient presenter;
    int userId;
    int anchorId;
    private String groupId;
    private String tag = UserInfoDialog.class.getSimpleName();

    private TextView tvManager;
    private TextView banButton;
    private TextView tvReport;
    private ImageView imgLike, imgVip, imgAuth, imgCountry,imgAvatar;
    private TextView tvNickname, tvId, tvInfos, tvPhotoNum, tvVideoNum, tvBrief;

    private SetUserDialog setUserDialog;
    private RelativeLayout contentLayout;
    private TextView tvGoldLevel;
    private boolean isManager;
    /**
     * Stays -1 until the 2014 reply sets it from myLvbPower. A value of zero or more, with
     * lvbForbid not -1, reveals the manager entry.
     */
    private int lvbPower = -1;

    boolean isLvbGroup = false;

    //get user info
    public final void showUserInfo(FragmentManager fm, Context context, int userId, Boolean isManager, int anchorId, String groupId, boolean isLvbGroup) {
        this.isManager = isManager;
        this.userId = userId;
        this.anchorId = anchorId;
        this.groupId = groupId;
        this.context = context;
        // presenter is created only here, and onCreateView and onClick call it without a null
        // check, so the dialog must be shown through showUserInfo.
        presenter = new ApiClient(context, this);
        showSafely(fm, tag);
        this.isLvbGroup = isLvbGroup;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        rootView = inflater.inflate(R.layout.fragment_dialog_userinfo, container);

        tvGoldLevel=rootView.findViewById(R.id.tvUserGoldLevel);
        tvDiamondLevel=rootView.findViewById(R.id.tvUserDiamondLevel);
        contentLayout = rootView.findViewById(R.id.content);
        banButton = rootView.findViewById(R.id.ban);
        tvManager = rootView.findViewById(R.id.tv_manager);
        tvNickname = rootView.findViewById(R.id.nickname);
        tvReport = rootView.findViewById(R.id.t);
        tvId = rootView.findViewById(R.id.id);
        tvInfos = rootView.findViewById(R.id.infos);
        tvPhotoNum = rootView.findViewById(R.id.photonum);
        tvVideoNum = rootView.findViewById(R.id.videonum);
        tvBrief = rootView.findViewById(R.id.brief);

        imgAvatar=rootView.findViewById(R.id.img);
        imgVip = rootView.findViewById(R.id.vip);
        imgAuth = rootView.findViewById(R.id.auth);
        imgCountry = rootView.findViewById(R.id.country);
        imgLike = rootView.findViewById(R.id.like_img);

        banButton.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);
        rootView.findViewById(R.id.msg).setOnClickListener(this);
        rootView.findViewById(R.id.home).setOnClickListener(this);
        rootView.findViewById(R.id.like).setOnClickListener(this);

        // When isManager is passed as true the manager entry shows at once; otherwise it may still
        // appear after the 2014 reply.
        if (isManager) tvManager.setVisibility(View.VISIBLE);

        // 检查网络是否可用
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Reporting the offline case as a 2014 error reuses okGoError, which toasts the
            // message and dismisses the dialog.
            okGoError(-1, getString(R.string.net_error_tip), 2014);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("userId", userId);
                jsonObject.put("anchorId", anchorId);
                // lvbGroupType is 1 when isLvbGroup is true, else 0; groupId is sent only when
                // isManager is true.
                jsonObject.put("lvbGroupType", isLvbGroup ? 1 : 0);
                if (isManager)
                jsonObject.put("groupId",groupId);
                presenter.send(2014, jsonObject, true, (Object) this);
            } catch (Exception e) {

                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2014);
            }
        }
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the screen, e.g. 864 px on a 1080 px display, truncated to int;
            // height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Opens a confirmation whose positive listener carries action, while the negative one does
     * nothing. The ban button passes 1 or 4 and the report label passes 3.
     */
    private void showConfirmDialog(int action) {
        NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.showWithListeners("", getString(R.string.sure_do), getString(R.string.cancel), getString(R.string.ok), getChildFragmentManager()
                , new UserInfoNoOpClickListener(UserInfoDialog.this), new UserInfoActionClickListener(UserInfoDialog.this, action));
    }


    @Override
    public void onClick(View view) {
        JSONObject jsonObject;
        switch (view.getId()) {
            case R.id.like:
                if (userInfo == null)
                    return;
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    okGoError(-1, getString(R.string.net_error_tip), 3000);
                    break;
                }

                try {
                    jsonObject = new JSONObject();
                    // watchAction 2 is sent when already following (isWatch 1) and 1 otherwise.
                    // isWatch itself changes only when the server replies.
                    jsonObject.put("watchAction", isWatch == 1 ? 2 : 1);
                    jsonObject.put("userIdTo", userId);
                    presenter.send(3000, jsonObject, false, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 3000);
                    return;
                }
                break;
            case R.id.msg:
                if (userInfo == null)
                    return;
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // If a ChatActivity is already in the back stack, the activities above it are
                // finished before this one starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("chatType", TIMConversationType.C2C);
                intent.putExtra("userName", userInfo.getUserId() + "");
                intent.putExtra("userNick", userInfo.getNick());
                intent.putExtra("userHeadUrl", userInfo.getHeadImg());
                intent.putExtra("userAuth", userInfo.getIsAuth());
                startActivity(intent);
                break;
            case R.id.home:
                // Uses the userId passed in rather than the loaded profile, so this works even
                // before the 2014 reply arrives.
                startActivity(new Intent(getActivity(), PersonHomeActivity.class).putExtra("id", userId));
                break;
            case R.id.ban:
                if (userInfo == null)
                    return;
                // 禁言
                showConfirmDialog(lvbForbid == 1 ? 4 : 1);
                break;
            case R.id.t:
                showConfirmDialog(3);
                break;
            case R.id.tv_manager:
                // 设置管理员
                setUserDialog = new SetUserDialog();
                // Passes the flags as last loaded: the values from the 2014 reply, unless a 6018
                // success has since flipped lvbForbid.
                setUserDialog.showDialog(getChildFragmentManager(), context, "SetUserDialog", lvbPower, lvbForbid, userId,isLvbGroup,anchorId,lvbManager,
                        new UserInfoDismissListener(UserInfoDialog.this)
                );
                break;
            case R.id.finish:
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void okGoSuccess(JSONObject obj, Call call, Response response, int requestCode, Object cookie) {
        switch (requestCode) {
            case 2014:
                contentLayout.setVisibility(View.VISIBLE);
                tvId.setText("ID:" + userId);
                userInfo = new Userinfo(obj.optJSONObject("userInfo"), 1);

                //镶钻处理
                if(userInfo.getIsAuth()==1) {
                    tvGoldLevel.setVisibility(View.GONE);
                    tvDiamondLevel.setVisibility(View.VISIBLE);
                    LevelBadge.setDiamondLevel(userInfo.getDiamondLevel(),tvDiamondLevel);
                }else {
                    tvGoldLevel.setVisibility(View.VISIBLE);
                    tvDiamondLevel.setVisibility(View.GONE);
                    LevelBadge.setWealthLevel(userInfo.getGoldLevel(),tvGoldLevel);
                }

                tvNickname.setText(userInfo.getNick());
                imgVip.setVisibility(userInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                imgAuth.setVisibility(userInfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
                // The most specific non-empty place wins: city, then province, then nation. E.g.
                // nation X, empty province and city Y give Y; all empty leaves an empty string
                // before the slash.
                String nation = "";
                nation = !TextUtils.isEmpty(userInfo.getNation()) ? userInfo.getNation() : "";
                nation = !TextUtils.isEmpty(userInfo.getProvince()) ? userInfo.getProvince() : nation;
                nation = !TextUtils.isEmpty(userInfo.getCity()) ? userInfo.getCity() : nation;
                // An age of zero or less is shown as the secret-age string instead of a number.
                String age = userInfo.getAge() > 0 ? "" + userInfo.getAge() : context.getString(R.string.userinfo_secert);
                tvInfos.setText(nation + "/" + age);
                tvPhotoNum.setText(userInfo.getPhotoNum() + "");
                tvVideoNum.setText(userInfo.getVideoNum() + "");
                tvBrief.setText(userInfo.getBrief());
                ImageLoader.loadAvatar(getActivity(), userInfo.getHeadImg(), imgAvatar);
                ImageLoader.load(context, userInfo.getNationImg(), imgCountry);
                // When keys are missing, optInt falls back to isWatch 2 (not following),
                // isLvbForbid 2, and -1 for myLvbPower and isLvbManager.
                isWatch = obj.optInt("isWatch",2);
                lvbForbid = obj.optInt("isLvbForbid", 2);
                lvbPower = obj.optInt("myLvbPower", -1);
                lvbManager=obj.optInt("isLvbManager", -1);
                LogUtil.e("-------------",""+lvbPower);

                // This can only turn the entry on; a false condition leaves whatever visibility it
                // already had.
                if (lvbForbid != -1&&lvbPower>=0)
                    tvManager.setVisibility(View.VISIBLE);
                imgLike.setSelected(isWatch == 1);
                break;
            case 3000:
                // isWatch flips only after the server accepts. A FollowEvent is posted, false for
                // an unfollow and true for a follow, so subscribers can update the same user.
                if (isWatch == 1) {
                    isWatch = 2;
                    //需要设置那个人关注
                    EventBus.getDefault().post(new FollowEvent(false, userId));
                    Toast.makeText(context, getString(R.string.followed_success), Toast.LENGTH_SHORT).show();
                } else {
                    isWatch = 1;
                    EventBus.getDefault().post(new FollowEvent(true, userId));
                    Toast.makeText(context, getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
                }
                imgLike.setSelected(isWatch == 1);
                break;
            case 6018:
                // The cookie is cast to int. Only 1 and 4, the two values the ban button uses,
                // flip lvbForbid between 1 and 2 and show a toast; any other value does nothing.
                if ((int) cookie == 1 || (int) cookie == 4) {
                    if (lvbForbid == 1)
                        lvbForbid = 2;
                    else
                        lvbForbid = 1;
                    Toast.makeText(context, R.string.opera_success, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int requestCode) {
        // An empty message falls back to the generic service error text.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        else
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

        // Only a failed profile load closes the dialog; failed follow or action requests just show
        // the toast.
        if (requestCode == 2014)
            dismiss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if showUserInfo was never called, hence the check.
        if (presenter != null)
            presenter.release();
    }

    private TextView tvDiamondLevel;
}
