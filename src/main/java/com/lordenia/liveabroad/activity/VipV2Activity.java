/*
 * Shows the VIP subscription screen and drives its purchase flow through PaymentPresenter.
 * initView fills the header from the user session, creates the privilege grid and the horizontal
 * plan list, then calls presenter.createCoinOrder. The PaymentView callbacks showPrivileges and
 * showVipItems fill those lists. Purchases start at btBuy, at onPosition from PaywayDialog, or at
 * the popup from showPayways, and each order uses the plan selected in vipAdapter. Alipay and
 * WeChat events, Payssion activity results and the presenter all report success through
 * onPaySuccess, which marks the session VIP and closes the screen.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.lordenia.liveabroad.adapter.VipAdapter;
import com.lordenia.liveabroad.adapter.VipPrivilegeAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.PositionCallback;
import com.lordenia.liveabroad.common.view.RoundImageView;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.PaytmSubModeDialog;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entity.VipItem;
import com.lordenia.liveabroad.entity.VipPrivilege;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.presenter.PaymentPresenter;
import com.lordenia.liveabroad.mvp.view.PaymentView;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.payssion.android.sdk.model.PayResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PaymentView so the presenter can call back, and PositionCallback so PaywayDialog can
 * report the chosen pay id.
 */
public class VipV2Activity extends BaseMvpActivity<PaymentPresenter> implements PaymentView<PaymentPresenter>, PositionCallback {
    /**
     * Replaced on every onPosition call; it holds only the most recently built payway.
     */
    private Payway payway;

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @BindView(R.id.rvVipPrivilege)
    RecyclerView rvVipPrivilege;
    @BindView(R.id.rvVip)
    RecyclerView rvVip;
    @BindView(R.id.bgVipCard)
    ImageView bgVipCard;
    @BindView(R.id.ivAvatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.tvVipStatus)
    TextView tvVipStatus;
    @BindView(R.id.vipPrivilegen)
    TextView vipPrivilegen;
    @BindView(R.id.autoSub)
    TextView autoSub;
    @BindView(R.id.btBuy)
    Button btBuy;
    @BindView(R.id.vipTitle)
    TextView vipTitle;

    /**
     * Package-private so BuyVipPayClickListener can read its data. It is created in initView and
     * is null before that.
     */
    VipAdapter vipAdapter;
    private VipPrivilegeAdapter privilegeAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_v2;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, Color.parseColor("#ff181616"));

        // Created before any other step; onViewClicked and the payment paths use presenter without
        // a null check.
        presenter = new PaymentPresenter(this, this);
        ImageLoader.load(this, AppStatus.getInstance().getUserSession().getHeadImage(), ivAvatar);
        tvNick.setText(AppStatus.getInstance().getUserSession().getNick());
        // A session VIP flag of 1 turns the status text white and keeps the layout's text. Any
        // other value shows the red not_subscribed label. showVipItems can overwrite either state
        // later.
        if (AppStatus.getInstance().getUserSession().getIsVip() == 1) {
            //已订阅
            tvVipStatus.setTextColor(getResources().getColor(R.color.white));
        } else {
            //未订阅
            tvVipStatus.setTextColor(getResources().getColor(R.color.red));
            tvVipStatus.setText(R.string.not_subscribed);
        }

        // Privilege icons are laid out four per row.
        rvVipPrivilege.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        privilegeAdapter = new VipPrivilegeAdapter(new ArrayList<VipPrivilege>());
        rvVipPrivilege.setAdapter(privilegeAdapter);

        rvVip.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        // With no item animator, selection changes redraw plan rows without change animations.
        rvVip.setItemAnimator(null);
        vipAdapter = new VipAdapter(new ArrayList<VipItem>());
        rvVip.setAdapter(vipAdapter);
        // Tapping a plan only moves the selection; the order itself starts from btBuy or a payway
        // choice.
        vipAdapter.setOnItemClickListener(this::onVipItemClicked);

        // Called last because the presenter's callbacks write into the adapters created above.
        presenter.createCoinOrder();
    }

    private void onVipItemClicked(BaseQuickAdapter adapter, View view, int position) {
        vipAdapter.selectPosition(position);
    }

    @Override
    public void showPrivileges(List<VipPrivilege> items) {
        // The privilege count fills the vip_privilege format, so 8 items put 8 into that string.
        // New items are appended after any existing rows.
        vipPrivilegen.setText(String.format(getString(R.string.vip_privilege), items.size()));
        privilegeAdapter.addData(items);
    }

    @Override
    public void showVipItems(List<VipItem> items, long remainTime, boolean subing) {
        // While a subscription is active, the plan list, its title and the buy button are hidden
        // and the subscribing label is shown. Otherwise all three are made visible.
        if (subing) {
            tvVipStatus.setTextColor(getResources().getColor(R.color.white));
            tvVipStatus.setText(R.string.subscribing);
            vipTitle.setVisibility(View.GONE);
            rvVip.setVisibility(View.GONE);
            btBuy.setVisibility(View.GONE);
        } else {
            if (remainTime > 0) {
                tvVipStatus.setTextColor(getResources().getColor(R.color.white));
                Date d = new Date();
                // remainTime is in seconds and is scaled to milliseconds. For example, 86400
                // remaining gives tomorrow's date, formatted in the device's default time zone.
                d.setTime(System.currentTimeMillis() + remainTime * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                String after = sdf.format(c.getTime());
                new StringBuilder("增加天数以后的日期：").append(after);
                tvVipStatus.setText(String.format(getString(R.string.vip_expire_date), after));
            }
            vipTitle.setVisibility(View.VISIBLE);
            rvVip.setVisibility(View.VISIBLE);
            btBuy.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so plans are loaded even when the list is hidden.
        vipAdapter.addItems(items);
    }

    @Override
    protected CharSequence getTitleText() {
        return "VIP";
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        this.titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                getTitleText().toString(), getResources().getColor(R.color.transparent),
                true, false);
        // The left part of the title bar works as back and closes the screen.
        titleView.getLeftLayout().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void showPayways(List<Payway> items) {
        PaymentPopView paymentPopView = new PaymentPopView();
        // Picking an entry in the popup continues in onPaywaySelected.
        paymentPopView.setPaywayList(items, this::onPaywaySelected);
        paymentPopView.show(getSupportFragmentManager(), "payment-dialog");
    }

    private void onPaywaySelected(Payway item) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("payType", item.getName());
        new StringBuilder("当前选中:").append(vipAdapter.getSelectedItem().toString());

        // A payway with classify id 3 first opens PaytmSubModeDialog and places the order only
        // when the listener returns a sub mode. Any other payway orders at once with a null sub
        // mode.
        if (item.getPayClassifyId() == 3) {
            PaytmSubModeDialog paytmSubModeDialog = new PaytmSubModeDialog();
            paytmSubModeDialog.show(getSupportFragmentManager(), "PaytmSubModeDialog");
            paytmSubModeDialog.setListener(subType -> {
                payWithSubMode(item, subType);
            });
            return;
        }
        presenter.createVipOrder(vipAdapter.getSelectedItem(), item, null);
    }

    private void payWithSubMode(Payway item, String subType) {
        presenter.createVipOrder(vipAdapter.getSelectedItem(), item, subType);
    }

    /**
     * Marks the local session VIP, posts PaySuccessUpdateEvent(false), shows the success toast and
     * closes the screen. It is the PaymentView success callback and is also called by the Alipay,
     * WeChat and Payssion success branches.
     */
    @Override
    public void onPaySuccess() {
        AppStatus.getInstance().getUserSession().setIsVip(1);

        EventBus.getDefault().post(new PaySuccessUpdateEvent(false));
        ToastUtils.show(getString(R.string.buy_vip_success), Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Every PaySuccessUpdateEvent, whatever its flag, sets the session VIP flag and shows the
     * success toast. Unlike onPaySuccess, it leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent event) {

        AppStatus.getInstance().getUserSession().setIsVip(1);

        ToastUtils.show(getString(R.string.buy_vip_success), Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult aliPayResult) {
        // Only the result status "9000" goes to the success path. Every other status, including
        // null, shows pay_error.
        if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            onPaySuccess();
        } else {
            ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Every WxPayEvent counts as success; the event's contents are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        onPaySuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode)
                .append(", intent").append(data);

        // The presenter sees every result first, before the request-code-0 handling below.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }

        // Only request code 0 is handled here; other codes reach only super and the presenter.
        switch (requestCode) {
            case 0:
                // result codes returned by the Payssion payment screen
                switch (resultCode) {
                    // 770 counts as paid only when the data extra is a PayResponse with state 1. A
                    // missing intent, missing extra or any other state leaves the screen as it is.
                    case 770:
                        if (data != null) {
                            PayResponse payResponse = (PayResponse) data.getSerializableExtra("data");
                            if (payResponse != null && payResponse.getState() == 1) {
                                //支付成功
                                ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                                onPaySuccess();
                            }
                        }
                        break;
                    case 771:
                        break;
                    case 772:
                        if (data != null) {
                            // The description extra is only logged; no message is shown to the
                            // user.
                            String error = data.getStringExtra("description");
                            Log.v(getClass().getSimpleName(), "RESULT_ERROR" + error);
                        }
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.btBuy)
    public void onViewClicked() {
        // Overseas users go straight to a Google Pay order unless the config's payssionIsHide is
        // 1. Everyone else, including overseas users with that flag set, gets PaywayDialog, which
        // answers through onPosition.
        if (presenter.isOverseas()) {
            if (AppStatus.getInstance().getConfig().getPayssionIsHide() != 1) {
                presenter.createGooglePayOrder(vipAdapter.getSelectedItem().getPrice(), vipAdapter.getSelectedItem().getId());
                return;
            }
        }
        PaywayDialog paywayDialog = new PaywayDialog();
        paywayDialog.show(getSupportFragmentManager(), this);
    }

    /**
     * Builds a Payway from the pay id chosen in PaywayDialog, with classify id 0. It names the
     * payway for ids 1, 2, 4, 7, 8 and 9; any other id still places an order but leaves the name
     * unset.
     */
    @Override
    public void onPosition(int position) {
        payway = new Payway();
        //设置支付方式id，微信为1，支付宝为2
        payway.setPayId(position);
        payway.setPayClassifyId(0);
        switch (position) {
            case 1:
                payway.setName(getString(R.string.payway_wx));
                break;
            case 2:
                payway.setName(getString(R.string.payway_zfb));
                break;
            case 4:
                payway.setName(getString(R.string.payway_google));
                break;
            case 7:
                payway.setName(getString(R.string.payway_payssion));
                break;
            case 8:
                payway.setName(getString(R.string.payway_paypal));
                break;
            case 9:
                payway.setName("Samsung");
                break;
        }
        // The sub mode here is an empty string, while onPaywaySelected passes null for payways
        // without a Paytm mode.
        presenter.createVipOrder(vipAdapter.getSelectedItem(), payway, "");
    }
}
