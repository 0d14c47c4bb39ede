/*
 * Invite screen: it shows the user's diamond balance, total invite reward and number of invited
 * people, allows withdrawal once the balance reaches a limit sent by the server, and lets the user
 * share an invite link. initView builds the two FragmentInvite tabs and sends request 3009.
 * okGoSuccess stores the balance, the limit and the share title, text, logo and URL in fields that
 * onClick reads later. The withdraw button compares diamond with withdrawLimit, and each share
 * target picks a channel code from AppStatus before passing the stored share fields to
 * ShareHelper.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.BottomPopupWindow;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.fragment.FragmentInvite;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.net.ShareHelper;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.ValueCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements View.OnClickListener, OkGoCallback, ValueCallback {

    private TextView myCoinNum;
    private TextView salaryAll;
    private TextView pensonSum;
    private TextView btGet;
    private TextView btInvite;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapterEx pagerAdapter;
    private ApiClient presenter;
    private FragmentInvite rankFragment;
    private FragmentInvite personFragment;
    private String shareUrl;
    private String shareLogo;
    private String shareContent;
    private String shareTitle;
    private BottomPopupWindow shareDialog;
    private ShareHelper shareHelper;
    /**
     * Balance from the last 3009 reply; it is 0 until a reply arrives, so withdrawal is refused
     * before the first load.
     */
    private int diamond = 0;
    /**
     * Minimum balance for withdrawal; it is 20000 until the server replies, then it is replaced by
     * the reply's "withdrawLimit", which becomes 0 if the key is missing.
     */
    private int withdrawLimit = 20000;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_invite);

        presenter = new ApiClient(this, this);

        RelativeLayout titleLayout = findViewById(R.id.title_layout);
        TitleViewCommon titleView = new TitleViewCommon(titleLayout, getString(R.string.person_item_invite), getResources().getColor(R.color.white), false, true, true, false, getResources().getString(R.string.person_item_invite_record));
        titleView.getLeftLayout().setOnClickListener(new InviteCloseClickListener(this));
        titleView.getRightButton().setOnClickListener(new InviteRecordClickListener(this));

        myCoinNum = findViewById(R.id.my_coin_num);
        salaryAll = findViewById(R.id.salary_all);
        pensonSum = findViewById(R.id.penson_sum);
        btGet = findViewById(R.id.bt_get);
        btInvite = findViewById(R.id.bt_invite);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        btGet.setOnClickListener(this);
        btInvite.setOnClickListener(this);

        pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager());
        rankFragment = new FragmentInvite();
        personFragment = new FragmentInvite();
        // Both tabs use the same fragment class and differ only by the "type" argument: 1 for the
        // rank tab and 2 for the person tab.
        Bundle r = new Bundle();
        r.putInt("type", 1);
        Bundle p = new Bundle();
        p.putInt("type", 2);
        rankFragment.setArguments(r);
        personFragment.setArguments(p);
        pagerAdapter.addFragment(rankFragment, getString(R.string.invite_rank_title));
        pagerAdapter.addFragment(personFragment, getString(R.string.invite_person_title));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        findViewById(R.id.tvInviteRole).setOnClickListener(view -> openInviteRole(view));
        loadInviteInfo();
    }

    private void openInviteRole(View view) {
        startActivity(new Intent(this, InviteRoleActivity.class));
    }

    private void loadInviteInfo() {
        if (!NetworkUtils.isNetworkAvailable(InviteActivity.this)) {
            okGoError(-1, getString(R.string.net_error_tip), 3009);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body is empty; the reply comes back to okGoSuccess or okGoError with
            // code 3009.
            presenter.send(3009, jsonObject, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3009);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get:
                // Example: with diamond 15000 and withdrawLimit 20000 the dialog quotes 20000 and
                // nothing opens; with 25000 the exchange screen opens with request code 1, which
                // onActivityResult uses to reload.
                if (diamond < withdrawLimit) {
                    NotifyDialog customDialog = new NotifyDialog();
                    customDialog.showWithPositiveListener(getString(R.string.tip_title), String.format(getString(R.string.invite_dialog_tips), withdrawLimit), getString(R.string.ok), false, getSupportFragmentManager(), new InviteDialogCancelListener(this));
                    return;
                } else {
                    startActivityForResult(new Intent(InviteActivity.this, ExchargeActivity.class), 1);
                }
                break;
            case R.id.bt_invite:
                View customShareView;
                // The layout choice tests pageLimit against both 3 and 6, but the share cases
                // below test only 3, so pageLimit 6 gets the second layout and the first group of
                // channel codes.
                if (AppStatus.logLevel == 2 && AppStatus.pageLimit != 3 && AppStatus.pageLimit != 6)
                    customShareView = LayoutInflater.from(InviteActivity.this).inflate(R.layout.cutom_share_view, null);
                else
                    customShareView = LayoutInflater.from(InviteActivity.this).inflate(R.layout.cutom_share_view_en, null);

                shareDialog = new BottomPopupWindow(InviteActivity.this, customShareView);

                // The activity is the listener for every share target, so those taps come back to
                // this same switch.
                customShareView.findViewById(R.id.weixin_layout).setOnClickListener(InviteActivity.this);
                customShareView.findViewById(R.id.pengyouquan_layout).setOnClickListener(InviteActivity.this);
                // The QQ zone entry is hidden but still wired, so showing it again needs only a
                // visibility change.
                customShareView.findViewById(R.id.qqzone_layout).setVisibility(View.GONE);
                customShareView.findViewById(R.id.qqzone_layout).setOnClickListener(InviteActivity.this);
                customShareView.findViewById(R.id.qq_layout).setOnClickListener(InviteActivity.this);
                customShareView.findViewById(R.id.cancel_share).setOnClickListener(InviteActivity.this);

                shareDialog.showAtBottom(findViewById(R.id.rl_invite));
                break;

            case R.id.cancel_share:
                shareDialog.dismissPopup();
                break;
            case R.id.pengyouquan_layout:
                shareDialog.dismissPopup();
                // ShareHelper is created on the first share and then reused; it reports back
                // through onValue.
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(InviteActivity.this, InviteActivity.this);
                }
                // Each target passes one of two channel codes to ShareHelper depending on
                // AppStatus; the share fields stay null until a 3009 reply with a "share" object
                // has arrived.
                if (AppStatus.logLevel == 2 && AppStatus.pageLimit != 3)
                    shareHelper.share(4, shareTitle, shareContent, shareLogo, shareUrl);
                else
                    shareHelper.share(6, shareTitle, shareContent, shareLogo, shareUrl);
                break;
            case R.id.qq_layout:
                shareDialog.dismissPopup();
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(InviteActivity.this, InviteActivity.this);
                }
                if (AppStatus.logLevel == 2 && AppStatus.pageLimit != 3)
                    shareHelper.share(1, shareTitle, shareContent, shareLogo, shareUrl);
                else
                    shareHelper.share(8, shareTitle, shareContent, shareLogo, shareUrl);
                break;
            case R.id.qqzone_layout:
                shareDialog.dismissPopup();
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(InviteActivity.this, InviteActivity.this);
                }
                if (AppStatus.logLevel == 2 && AppStatus.pageLimit != 3)
                    shareHelper.share(2, shareTitle, shareContent, shareLogo, shareUrl);
                else
                    shareHelper.share(7, shareTitle, shareContent, shareLogo, shareUrl);
                break;
            case R.id.weixin_layout:
                shareDialog.dismissPopup();
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(InviteActivity.this, InviteActivity.this);
                }
                if (AppStatus.logLevel == 2 && AppStatus.pageLimit != 3)
                    shareHelper.share(3, shareTitle, shareContent, shareLogo, shareUrl);
                else
                    shareHelper.share(5, shareTitle, shareContent, shareLogo, shareUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonData, Call call, Response response, int requestCode, Object tag) {
        if (requestCode == 3009) {
            // optInt returns 0 for a missing key, so a reply without these keys sets both the
            // balance and the limit to 0.
            diamond = jsonData.optInt("diamond");
            withdrawLimit = jsonData.optInt("withdrawLimit");
            myCoinNum.setText("" + jsonData.optInt("diamond"));
            salaryAll.setText("" + jsonData.optInt("inviteRewardSum"));
            pensonSum.setText("" + jsonData.optInt("inviteNum"));
            JSONObject share = jsonData.optJSONObject("share");
            // Without a "share" object the earlier share fields are kept, while the counts above
            // have already been updated.
            if (share == null) return;
            shareUrl = share.optString("url");
            shareLogo = share.optString("logo");
            shareContent = share.optString("content");
            shareTitle = share.optString("title");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the exchange screen reloads the balance; a cancel keeps
        // the old figures.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadInviteInfo();
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int requestCode) {
        // Used for every request code; the server message is shown first, and a generic text is
        // used when it is empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps teardown from failing when presenter was never set.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public final void onValue(int value) {
        // Only value 1 gets feedback; any other value is ignored.
        if (value == 1) ToastUtils.show(getString(R.string.share_success), Toast.LENGTH_SHORT);
    }
}
