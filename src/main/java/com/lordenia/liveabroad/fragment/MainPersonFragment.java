/*
 * Shows the signed-in user's profile screen: avatar, nickname, ID, balances, level badges and a
 * list of rows that open other screens or dialogs. onViewCreated wires the layout, fills the
 * header from the cached session in AppStatus, then asks the server for fresh user info with
 * request code 2012. okGoSuccess writes that reply back into the session and redraws the balances,
 * badges and the auth and greet rows. Changing the avatar takes three steps: an image from the
 * gallery, crop or camera is uploaded with code 100, the returned path is saved with code 2008,
 * and only then is the local file shown. A PaySuccessUpdateEvent on the EventBus repeats the info
 * request.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.activity.AuthActivity;
import com.lordenia.liveabroad.activity.AutoReplayActivity;
import com.lordenia.liveabroad.activity.ExchargeActivity;
import com.lordenia.liveabroad.activity.ExtensionActivity;
import com.lordenia.liveabroad.activity.GoldenBeansActivity;
import com.lordenia.liveabroad.activity.GreetActivity;
import com.lordenia.liveabroad.activity.InviteActivity;
import com.lordenia.liveabroad.activity.MsgFeedbackActivity;
import com.lordenia.liveabroad.activity.MyDynamicActivity;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.activity.SetPriceActivity;
import com.lordenia.liveabroad.activity.SettingActivity;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.WeeklyCheckInDialog;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.popupwindow.ConfirmPopup;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PhotoPickUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.common2.LevelBadge;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <p/>
 * 个人中心 Fragment
 */

public class MainPersonFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {

    /**
     * * Base View*
     */
    private View rootView;
    /**
     * Built on the first avatar tap in showPopupWindow with this fragment as its second argument;
     * onClick handles its btn_tip and btn_sure ids and dismisses it.
     */
    private ConfirmPopup popupWindow;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView goldView;
    private TextView diamondsView;
    private TextView goldenBeansView;
    private TextView starsView;
    /**
     * Created in onViewCreated with this fragment as the callback and released in onDestroy. Every
     * server call here goes through send, and its request code (2012, 100 or 2008) picks the
     * branch in okGoSuccess.
     */
    private ApiClient presenter;
    /**
     * Server-side path from the upload reply (code 100). It is sent as headImage in the 2008
     * request.
     */
    private String uploadPath;
    /**
     * Local path of the image being uploaded. It is set before uploadHeadImage and read when 2008
     * succeeds, so the new avatar shows without downloading it again.
     */
    private String compressPath;

    /**
     * onAdapterEmpty shows this only when isVip is 1 and versionVerify is 0, while the 2012 reply
     * checks isVip alone.
     */
    private ImageView vipIcon;

    /**
     * Badge whose image and visibility follow verifyStatus in the 2012 reply.
     */
    private ImageView authIcon;

    /**
     * Auth row. Hidden for non-zero userType and for verifyStatus 1 or 3; its click is handled in
     * onClick.
     */
    private RelativeLayout authLayout;

    /**
     * Filled by LevelBadge from goldLevel and diamondLevel in the 2012 reply. Tapping them opens
     * the web level pages.
     */
    private TextView goldLevelView;
    private TextView diamondLevelView;

    /**
     * Requests only when the view exists, the fragment is visible and data is not yet marked
     * loaded. viewCreated is set in onViewCreated; visible and dataLoaded come from BaseFragment.
     */
    @Override
    public final void lazyLoad() {
        if (viewCreated && visible && !dataLoaded) requestUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false and kept in rootView, which every later findViewById
        // uses. Code that touches rootView must run after this.
        rootView = inflater.inflate(R.layout.fragment_main_person, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here so it exists before requestUserInfo at the end of this method and before
        // any click can send a request.
        presenter = new ApiClient(getActivity(), this);
        viewCreated = true;
        // 注册EventBus
        registerEventBus();

        // A versionVerify of 1 hides the VIP row and its divider. onAdapterEmpty hides the VIP
        // icon under the same flag.
        if(AppStatus.getInstance().getConfig().getVersionVerify()==1){
            rootView.findViewById(R.id.penson_vip).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_vip).setVisibility(View.GONE);
        }

        goldLevelView = rootView.findViewById(R.id.tvUserGoldLevel);
        diamondLevelView = rootView.findViewById(R.id.tvUserDiamondLevel);

        // The lambdas pass the view on, but the opener methods do not use it.
        goldLevelView.setOnClickListener((v)->openGoldLevel(v));
        diamondLevelView.setOnClickListener((v)->openDiamondLevel(v));

        // A tap on the avatar frame opens the popup used to choose a new avatar.
        rootView.findViewById(R.id.frameIcon).setOnClickListener((v)->showPopupWindow(v));


        TextView tvId = rootView.findViewById(R.id.tv_id);

        // When isOverseas is true, the ID label text is replaced.
        if(FileSizeUtils.isOverseas()){
            tvId.setText(getString(R.string.ID));
        }
        avatarView = rootView.findViewById(R.id.icon);
        nicknameView = rootView.findViewById(R.id.nickname);
        goldView = rootView.findViewById(R.id.gold);
        diamondsView = rootView.findViewById(R.id.diamonds);
        starsView = rootView.findViewById(R.id.stars);
        goldenBeansView = rootView.findViewById(R.id.goldenBeans);
        vipIcon = rootView.findViewById(R.id.vip);

        // The VIP icon is loaded as an animated GIF rather than a static drawable.
        ImageLoader.loadGif(getActivity(), R.drawable.person_vip, vipIcon);

        authIcon = rootView.findViewById(R.id.auth);
        // These rows share onClick, which dispatches on the view id.
        rootView.findViewById(R.id.penson_vip).setOnClickListener(this);
        authLayout = rootView.findViewById(R.id.penson_auth);
        authLayout.setOnClickListener(this);
        rootView.findViewById(R.id.penson_gold).setOnClickListener(this);
        rootView.findViewById(R.id.penson_rmb).setOnClickListener(this);
        rootView.findViewById(R.id.penson_dynamic).setOnClickListener(this);
        rootView.findViewById(R.id.penson_push).setOnClickListener(this);
        rootView.findViewById(R.id.penson_hi).setOnClickListener(this);
        rootView.findViewById(R.id.ivSetting).setOnClickListener(this);
        rootView.findViewById(R.id.penson_setprice).setOnClickListener(this);
        rootView.findViewById(R.id.rl_edit).setOnClickListener(this);
        rootView.findViewById(R.id.penson_invite).setOnClickListener(this);
        rootView.findViewById(R.id.penson_kefu).setOnClickListener(this);
        rootView.findViewById(R.id.penson_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.person_checkin).setOnClickListener(this);
        rootView.findViewById(R.id.penson_golden_beans).setOnClickListener(this);

        // Set price is shown only for verifyStatus 1. onClick checks again and also lets VIP users
        // through, in case the row is reached another way.
        if (AppStatus.getInstance().getUserSession().getVerifyStatus() != 1) {
            rootView.findViewById(R.id.penson_setprice).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_setprice).setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.id)).setText("" + AppStatus.getInstance().getUserSession().getUserId());

        // Auto reply shows only for userType 0 with VIP or verifyStatus 1, and its click listener
        // is attached only in this branch. For example, userType 0, isVip 0, verifyStatus 1 shows
        // the row.
        if (AppStatus.getInstance().getUserSession().getUserType() == 0 && (AppStatus.getInstance().getUserSession().getIsVip() == 1 || AppStatus.getInstance().getUserSession().getVerifyStatus() == 1)) {
            rootView.findViewById(R.id.penson_replay).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line_replay).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.penson_replay).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.penson_replay).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_replay).setVisibility(View.GONE);
        }

        // Static row icons are loaded through ImageLoader by view id and drawable id.
        loadIconInto(R.id.iv_vip, R.drawable.person_item_vip);
        loadIconInto(R.id.iv_auth, R.drawable.person_item_auth);
        loadIconInto(R.id.iv_invite, R.drawable.peng_invite);
        loadIconInto(R.id.iv_checkin, R.drawable.ic_checkin);
        loadIconInto(R.id.iv_kefu, R.drawable.personhome_kefu);
        loadIconInto(R.id.iv_gold, R.drawable.person_item_gold);
        loadIconInto(R.id.iv_rmb, R.drawable.person_item_rmb);
        loadIconInto(R.id.iv_dynamic, R.drawable.person_item_dyn);
        loadIconInto(R.id.iv_push, R.drawable.person_item_push);
        loadIconInto(R.id.iv_setprice, R.drawable.person_item_price);
        loadIconInto(R.id.iv_hi, R.drawable.person_item_hi);
        loadIconInto(R.id.iv_reply, R.drawable.person_item_reply);
        loadIconInto(R.id.iv_feedback, R.drawable.ic_feedback);
        loadIconInto(R.id.iv_golden_beans, R.drawable.person_item_goldenbeans);



        // Fills the header from the cached session at once, so it is not empty while the 2012
        // request is in flight.
        onAdapterEmpty();
        // Runs on every view creation, apart from the lazyLoad flags.
        requestUserInfo();

    }

    private void openGoldLevel(View v) {
        // Gives {webUrl}/level/{pageLimit}/{logLevel}/{token}.htm?levType=1. levType 1 selects the
        // gold level, and openDiamondLevel differs only by levType=2.
        String url = String.format("%s/level/%d/%d/%s.htm?levType=%d", AppStatus.getInstance().getConfig().getWebUrl(), AppStatus.pageLimit, AppStatus.logLevel, AppStatus.getInstance().getUserSession().getUserToken(), 1);
        WebViewActivity.start(getActivity(), url,"");
    }

    /**
     * Same URL as openGoldLevel except levType=2, which selects the diamond level page.
     */
    private void openDiamondLevel(View v) {
        String url = String.format("%s/level/%d/%d/%s.htm?levType=%d", AppStatus.getInstance().getConfig().getWebUrl(), AppStatus.pageLimit, AppStatus.logLevel, AppStatus.getInstance().getUserSession().getUserToken(), 2);
        WebViewActivity.start(getActivity(), url,"");
    }

    /**
     * 打开PopupWindow
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        // The first call only builds the popup and does not call show(). Later calls call show()
        // on the instance already built.
        if (popupWindow == null) {
            popupWindow = new ConfirmPopup(getActivity(), this, rootView.findViewById(R.id.rootLayout), rootView.findViewById(R.id.view_popwindow_bg));
        } else {
            popupWindow.show();
        }
    }

    /**
     * i is the ImageView id in rootView; drawable2 is the resource to load into it.
     */
    private void loadIconInto(int i, int drawable2) {
        ImageLoader.load(getActivity(), drawable2, rootView.findViewById(i));
    }

    /**
     * Redraws the VIP icon, avatar and nickname from the session only, with no network call. It
     * also runs after PersonHomeActivity returns RESULT_OK for request code 2. The nickname passes
     * through FileSizeUtils.truncate with 6.
     */
    private void onAdapterEmpty() {
        vipIcon.setVisibility(AppStatus.getInstance().getUserSession().getIsVip() == 1 && AppStatus.getInstance().getConfig().getVersionVerify() == 0 ? View.VISIBLE : View.GONE);
        ImageLoader.loadAvatar(getActivity(), AppStatus.getInstance().getUserSession().getHeadImage(), avatarView);
        nicknameView.setText(FileSizeUtils.truncate(AppStatus.getInstance().getUserSession().getNick(), 6));
    }

    private void requestUserInfo() {
        // Offline is reported through okGoError with code 2012, so it takes the same toast path as
        // a server error. okGoError ignores the codes.
        boolean isNetworkRunning = NetworkUtils.isNetworkAvailable(getActivity());
        if (!isNetworkRunning) {
            okGoError(-1, getString(R.string.net_error_tip), 2012);
            return;
        }
        try {
            JSONObject requestJson = new JSONObject();
            // Sends the cached descVersion. A reply may carry descInfo with a newer version and
            // bean texts, which okGoSuccess stores.
            requestJson.put("descVersion", AppStatus.getInstance().getUserSession().getVersion());
            presenter.send(2012, requestJson, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 2012);
        }
    }

    private void uploadHeadImage(String path) {
        boolean isNetworkRunning = NetworkUtils.isNetworkAvailable(getActivity());
        if (!isNetworkRunning) {
            okGoError(-1, getString(R.string.net_error_tip), 100);
            return;
        }
        try {
            // Uploads the file at path under the field userHeadImg with a 10 * 1000L timeout, that
            // is 10 seconds. Its reply comes back with code 100.
            presenter.send(100, "userHeadImg", null, path, true, this, null, 10 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 100);
        }
    }

    /**
     * Takes the compressed image from the TakePhoto result and uploads it only when that file
     * exists; otherwise nothing happens and no message is shown.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The builder is never read or logged; only the file check below affects the flow.
        new StringBuilder("getCompressPath:").append(result.getImage().getCompressPath());
        File file = new File(result.getImage().getCompressPath());
        if (file.exists()) {
            compressPath = result.getImage().getCompressPath();
            uploadHeadImage(result.getImage().getCompressPath());
        }
    }

    @Override
    public void onClick(View v) {
        // Rows started for a result use request code 1 or 2. onActivityResult acts on 2 but not on
        // 1.
        switch (v.getId()) {
            case R.id.ivSetting://设置
                Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.penson_vip: //vip
                new ActivityDialog(getActivity()).showVip();
                break;

            case R.id.rl_edit://编辑

                Intent intent = new Intent(getActivity(), PersonHomeActivity.class);
                intent.putExtra("id", AppStatus.getInstance().getUserSession().getUserId());
                startActivityForResult(intent, 2);
                break;
            case R.id.penson_gold: //金币
                new ActivityDialog(getActivity()).showGold();
                break;

            case R.id.penson_golden_beans: //金豆说明
                Intent intentGoldenBeans =  new Intent(getActivity(), GoldenBeansActivity.class);
                startActivity(intentGoldenBeans);
                break;
            case R.id.penson_dynamic: //我的动态
                Intent intentDynamic = new Intent(getActivity(), MyDynamicActivity.class);
                startActivity(intentDynamic);
                break;
            case R.id.penson_feedback: //意见反馈
                Intent intentFeedback = new Intent(getActivity(), MsgFeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.penson_push: //推广赚钱
                Intent intentPush = new Intent(getActivity(), ExtensionActivity.class);
                startActivity(intentPush);
                break;
            case R.id.penson_hi: //主播招呼

                Intent intentGreet = new Intent(getActivity(), GreetActivity.class);
                startActivity(intentGreet);
                break;
            case R.id.penson_replay://自动回复
                Intent intentReplay = new Intent(getActivity(), AutoReplayActivity.class);
                startActivity(intentReplay);
                break;
            case R.id.penson_setprice: //设置价格
                // Needs VIP or verifyStatus 1. For example, isVip 0 with verifyStatus 2 shows the
                // error toast and opens nothing.
                if (AppStatus.getInstance().getUserSession().getIsVip() != 1 && AppStatus.getInstance().getUserSession().getVerifyStatus() != 1) {
                    ToastUtils.show(getString(R.string.setprice_statu_erro), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intentSetPrice = new Intent(getActivity(), SetPriceActivity.class);
                startActivity(intentSetPrice);
                break;

            case R.id.penson_rmb:
                Intent intentExcharge = new Intent(getActivity(), ExchargeActivity.class);
                startActivityForResult(intentExcharge, 1);
                break;

            case R.id.penson_invite: //邀请码
                Intent intentInvite = new Intent(getActivity(), InviteActivity.class);
                startActivityForResult(intentInvite, 1);
                break;

            case R.id.person_checkin: //签到
                // Passes a null CheckInData, cast so the right newInstance overload is chosen.
                WeeklyCheckInDialog.newInstance((CheckInData) null).show(getFragmentManager(), "WeeklyCheckInDialog");
                break;

            // btn_tip and btn_sure come from the avatar popup. Both need an SD card; without one a
            // toast shows and the popup stays open, because the return skips dismiss.
            case R.id.btn_tip:
                if (!ToastUtils.hasSdCard()) {
                    ToastUtils.show(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                // Opens the image picker with request code 1.
                PhotoPickUtils.openImagePicker(this, 1);
                popupWindow.dismiss();
                break;
            case R.id.btn_sure:
                if (!ToastUtils.hasSdCard()) {
                    ToastUtils.show(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                // Hands getTakePhoto() to PhotoPickUtils with 800 and 800 as the last two
                // arguments; TakePhoto results are delivered to takeSuccess.
                PhotoPickUtils.pickPhoto(getActivity(), getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);
                popupWindow.dismiss();
                break;
            case R.id.penson_kefu: //联系客服

                // The message joins the configured contact text and the phone number on a line
                // after a blank line. The dialog's positive button goes to KefuCallback, which
                // holds this fragment.
                new NotifyDialog().showWithPositiveListener(getString(R.string.tip_title), getString(R.string.person_officalqq) + AppStatus.getInstance().getConfig().getContactUs() + "\n\nTel:" + AppStatus.getInstance().getConfig().getTelUs(), getString(R.string.ok), false, getActivity().getSupportFragmentManager(), new KefuCallback(MainPersonFragment.this));
                break;
            case R.id.penson_auth: //认证
                // verifyStatus 0 shows a pending toast and 1 shows an already-verified toast; any
                // other value opens AuthActivity.
                if (AppStatus.getInstance().getUserSession().getVerifyStatus() == 0) {
                    ToastUtils.show(getString(R.string.person_authing), Toast.LENGTH_SHORT);
                    return;
                } else if (AppStatus.getInstance().getUserSession().getVerifyStatus() == 1) {
                    ToastUtils.show(getString(R.string.person_authed), Toast.LENGTH_SHORT);
                    return;
                }
                Intent auth = new Intent(getActivity(), AuthActivity.class);
                startActivityForResult(auth, 1);
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int requestCode, Object requestTag) {
        JSONObject json;
        // Dispatches on the request code given to presenter.send: 2012 user info, 100 avatar
        // upload, 2008 avatar save.
        switch (requestCode) {
            case 2012:
                // optInt returns 0 for a missing key, so a missing balance is stored and shown as
                // 0. The session is updated first so other screens read the fresh values.
                json = response.optJSONObject("userInfo");
                AppStatus.getInstance().getUserSession().setGold(json.optInt("gold"));
                AppStatus.getInstance().getUserSession().setDiamond(json.optInt("diamond"));
                AppStatus.getInstance().getUserSession().setGoldLevel(json.optInt("goldLevel"));
                AppStatus.getInstance().getUserSession().setDiamondLevel(json.optInt("diamondLevel"));
                AppStatus.getInstance().getUserSession().setBeans(json.optInt("beans"));
                AppStatus.getInstance().getUserSession().setStars(json.optInt("stars"));

                // descInfo is optional. When it is present, its version replaces the one sent as
                // descVersion, along with the beans getWay and use texts.
                JSONObject descInfo = response.optJSONObject("descInfo");

                if (descInfo != null) {
                    AppStatus.getInstance().getUserSession().setVersion(descInfo.optInt("version"));
                    JSONObject beansDesc = descInfo.optJSONObject("beansDesc");
                    AppStatus.getInstance().getUserSession().setGetWay(beansDesc.optString("getWay"));
                    AppStatus.getInstance().getUserSession().setUse(beansDesc.optString("use"));
                }

                // Gold and beans show as bare numbers. Diamonds and stars get a label prefix, so
                // diamond 120 shows as the label, a colon and 120.
                goldView.setText("" + json.optInt("gold"));
                diamondsView.setText(getString(R.string.fragment_penson_diamonds) + ":" + json.optInt("diamond"));
                starsView.setText(getString(R.string.stars)+":"+json.optInt("stars"));
                goldenBeansView.setText(""+json.optInt("beans"));
                LogUtil.e("---------", json.optInt("stars")+"");
                // verifyStatus and isVip are written to the session before the branches below read
                // them back.
                AppStatus.getInstance().getUserSession().setVerifyStatus(json.optInt("verifyStatus"));
                AppStatus.getInstance().getUserSession().setIsVip(json.optInt("isVip"));

                vipIcon.setVisibility(json.optInt("isVip") == 1 ? View.VISIBLE : View.GONE);

                LevelBadge.setDiamondLevel(json.optInt("diamondLevel"), diamondLevelView);
                LevelBadge.setWealthLevel(json.optInt("goldLevel"), goldLevelView);

                // Non-zero userType hides the icon and row and leaves the divider as it was. For
                // userType 0: status 0 shows the pending icon with the row, 1 the passed icon
                // without it, 2 the rejected icon with it, 3 hides all, and any other value hides
                // the icon but keeps the row.
                if (AppStatus.getInstance().getUserSession().getUserType() != 0) {
                    authIcon.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);
                } else if (AppStatus.getInstance().getUserSession().getVerifyStatus() == 0) {
                    authIcon.setVisibility(View.VISIBLE);
                    authIcon.setImageResource(R.drawable.person_auth_ing);
                    authLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.VISIBLE);
                } else if (AppStatus.getInstance().getUserSession().getVerifyStatus() == 1) {
                    authIcon.setVisibility(View.VISIBLE);
                    authIcon.setImageResource(R.drawable.person_auth_pass);
                    authLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.GONE);
                } else if (AppStatus.getInstance().getUserSession().getVerifyStatus() == 2) {
                    authIcon.setVisibility(View.VISIBLE);
                    authIcon.setImageResource(R.drawable.person_auth_nopass);
                    authLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.VISIBLE);
                } else if (AppStatus.getInstance().getUserSession().getVerifyStatus() == 3) {
                    authIcon.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.GONE);
                } else {
                    authIcon.setVisibility(View.GONE);
                    authLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.VISIBLE);
                }
                // The greet row needs verifyStatus 1 or VIP. For example, verifyStatus 2 with
                // isVip 1 shows it, and verifyStatus 0 with isVip 0 hides it.
                if (AppStatus.getInstance().getUserSession().getVerifyStatus() != 1 && AppStatus.getInstance().getUserSession().getIsVip() != 1) {
                    rootView.findViewById(R.id.penson_hi).setVisibility(View.GONE);
                    rootView.findViewById(R.id.line_hi).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.penson_hi).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_hi).setVisibility(View.VISIBLE);
                }
                break;
            case 100:
                // The upload reply gives a server path, saved through the 2008 request, and a url,
                // stored as the session head image with "" when absent.
                uploadPath = response.optString("path");
                AppStatus.getInstance().getUserSession().setHeadImage(response.optString("url", ""));
                try {
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("headImage", uploadPath);
                    presenter.send(2008, requestJson, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
                break;
            case 2008:
                // Shows the local compressPath file, not the server url, once the server has saved
                // the new avatar.
                ImageLoader.loadAvatar(getActivity(), new File(compressPath), avatarView);
                break;
        }
    }

    @Override
    public void okGoError(int requestCode, String msg, int requestUrl) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs on the main thread; registered in onViewCreated and unregistered in onDestroy. It
     * refetches user info after a payment event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent evt) {
        requestUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2019 returns a list of Uris under extra_result_selection. Each Uri whose path resolves
        // to an existing file is sent to crop, so a multi-selection starts one crop per image.
        if (requestCode == 2019) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> mSelected = data.getParcelableArrayListExtra("extra_result_selection");
                for (int i = 0; i < mSelected.size(); i++) {
                    String path = PhotoPickUtils.getPath(getActivity(), mSelected.get(i));
                    if (path != null && new File(path).exists()) {
                        PhotoPickUtils.startCrop(this, mSelected.get(i));
                    }
                }
            }
            return;
        }

        // 2020 is the camera result. The Uri comes from PhotoPickUtils.cameraUri, not from the
        // result Intent. A null or missing path ends the flow without a message.
        if (requestCode == 2020) {

            if (resultCode == Activity.RESULT_OK) {
                Uri mSelected = PhotoPickUtils.cameraUri;
                String path = PhotoPickUtils.getPath(getActivity(), mSelected);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        // The camera image is compressed first, and the compressed File goes to
                        // uploadAvatarFile.
                        compressImage(file, this::uploadAvatarFile);
                    }
                }
            }
            return;
        }

        // Request code 2 comes from the edit row. The header is refreshed from the session, which
        // the edit screen may have changed.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            onAdapterEmpty();
        }
    }

    /**
     * Records the path before uploading, so the 2008 success branch can show this file.
     */
    private void uploadAvatarFile(File file) {
        compressPath = file.getPath();
        uploadHeadImage(file.getPath());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the EventBus before super.onDestroy, then releases the presenter last.
        unregisterEventBus();
        super.onDestroy();
        if (presenter != null) presenter.release();
    }

    @Override
    protected final void stopLoad() {

    }

}
