/*
 * Shows gold packages for one fixed payment method and turns a tapped package into an order
 * through PaymentPresenter2. initView builds the list and its click listener, fixes payway to a
 * Payway named "ZM" with pay id 11, and asks the presenter for the matching packages, which return
 * through showGoldList. A tap records the position and stage, optionally collects extra buyer
 * details in a dialog, then calls createOrder. Gold success can come from an AliPayResult, a
 * WxPayEvent, onPayCompleted or an activity result, and each of these ends in notifyPaySuccess.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Toast;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.adapter.BuyGoldAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.presenter.PaymentPresenter2;
import com.lordenia.liveabroad.mvp.view.BuyGoldView;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.payssion.android.sdk.model.PayResponse;
import com.zm.libzmchargein.ChargeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyGoldIndiaActivity extends BaseMvpActivity<PaymentPresenter2>
        implements BuyGoldView<PaymentPresenter2> {

    @BindView(R.id.tvPaymentSelector)
    TextView tvPaymentSelector;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btBuyVip)
    Button btBuyVip;
    @BindView(R.id.ll)
    LinearLayout ll;
    private BuyGoldAdapter goldAdapter;
    /**
     * Starts at -1 so notifyPaySuccess ignores payment results that arrive before the user taps a
     * package on this screen.
     */
    private int clickedPosition = -1;
    /** 1: 充值金币 2:充值VIP */
    private int paymentStage;
    /**
     * Set once in initView; its need-email, need-msisdn and need-name flags decide whether a tap
     * opens the extra-info dialog first.
     */
    private Payway payway;

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_gold_indn;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Payway lists from the presenter are dropped here, so payway keeps the fixed value set in
     * initView.
     */
    @Override
    public void onPaywaysLoaded(List<Payway> data) {
    }

    /**
     * Bank lists are dropped as well; orders from this screen pass -1 or the dialog's cost, never
     * a bank id.
     */
    @Override
    public void onBanksLoaded(List<CodapayBank> data) {
    }

    @OnClick({R.id.tvPaymentSelector, R.id.btBuyVip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPaymentSelector:
                // The presenter's answer reaches onPaywaysLoaded, which does nothing on this
                // screen.
                presenter.requestBuildPay();
                break;
            case R.id.btBuyVip:
                // Stage 2 is set before launching so a WxPayEvent during the VIP purchase is
                // ignored; request code 66 is what onActivityResult checks before hiding the tips
                // and the VIP button.
                paymentStage = 2;
                startActivityForResult(new Intent(BuyGoldIndiaActivity.this, BuyVipIndiaActivity.class), 66);
                break;
        }
    }

    @Override
    protected void initView() {
        initTitleBar();
        // The presenter must exist before requestOrder at the end of this method and before any
        // click handler runs.
        presenter = new PaymentPresenter2(this, this);
        titleView.getTextView().setText(getString(R.string.gold));
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        rv.addItemDecoration(dividerItemDecoration);
        goldAdapter = new BuyGoldAdapter(new ArrayList<>());
        rv.setAdapter(goldAdapter);
        goldAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Users whose getIsVip() is 1 never see the buy-VIP button; any other value shows it.
        if (AppStatus.getInstance().getUserSession().getIsVip() == 1) {
            btBuyVip.setVisibility(View.GONE);
        } else {
            btBuyVip.setVisibility(View.VISIBLE);
        }
        ll.setVisibility(View.GONE);
        // The same pay id 11 goes into the Payway and into requestOrder, so the loaded packages
        // match the payway later passed to createOrder.
        payway = new Payway();
        payway.setName("ZM");
        payway.setPayId(11);
        presenter.requestOrder(11);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both fields are set before branching, so success callbacks that follow either the dialog
        // path or the direct path see a valid position and stage 1.
        clickedPosition = position;
        paymentStage = 1;

        // If any of the three flags equals 1, the dialog collects those fields; -1 fills the slot
        // where the Indn screen passes a bank id.
        if (payway != null && (payway.getIsNeedEmail() == 1 || payway.getIsNeedMsisdn() == 1 || payway.getIsNeedName() == 1)) {
            //若需要填写额外信息
            CodapayExtraInfoDialog dialog = new CodapayExtraInfoDialog();
            dialog.showWithCallback(getSupportFragmentManager(), -1,
                    payway.getIsNeedName() == 1,
                    payway.getIsNeedEmail() == 1,
                    payway.getIsNeedMsisdn() == 1,
                    (data, cost) -> onExtraInfoConfirmed(position, data, cost));
            // Returning here means the order is created only from onExtraInfoConfirmed, after the
            // user confirms the dialog.
            return;
        }

        // Without extra info the order carries null extras and -1 as its last argument.
        presenter.createOrder((BuyGoldBean) goldAdapter.getData().get(position), payway, null, -1);
    }

    /**
     * The adapter is read when the dialog is confirmed, so the package used is whatever sits at
     * that index at that moment.
     */
    private void onExtraInfoConfirmed(int position, CodapayExtra data, int cost) {
        presenter.createOrder((BuyGoldBean) goldAdapter.getData().get(position), payway, data, cost);
    }

    @Override
    public void showGoldList(List<BuyGoldBean> data) {
        // A null or empty list leaves both the current packages and the tips text unchanged.
        if (data != null && data.size() > 0) {
            // The tips line shows the description of the first package only.
            tips.setText(data.get(0).getDesc());
            // The old items are cleared and the view notified before the new list is appended, so
            // a reload replaces the list instead of growing it.
            goldAdapter.getData().clear();
            goldAdapter.notifyDataSetChanged();
            goldAdapter.addData(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult result) {
        // TextUtils.equals treats a null status as unequal, so any status other than "9000", null
        // included, shows the error toast.
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            notifyPaySuccess();
        } else {
            ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // Ignored unless the last action was a package tap, so a WxPayEvent from the VIP flow does
        // not report a gold purchase.
        if (paymentStage != 1) return;

        notifyPaySuccess();
    }

    @Override
    public void onPayCompleted() {
        notifyPaySuccess();
    }

    /**
     * 支付成功，通知主页面刷新
     */
    private void notifyPaySuccess() {
        // Without a tapped package there is nothing to report, so no event is posted and no toast
        // shown.
        if (clickedPosition < 0) return;

        // Posts PaySuccessUpdateEvent with true, then shows the gold success toast.
        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
        ToastUtils.show(getString(R.string.buy_gold_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", intent")
                .append(data);

        // Every result goes to ChargeManager first, before the request-code checks below.
        ChargeManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Request code 0 results: result code 770 counts as success only when the "data" extra is
        // a PayResponse whose state is 1; missing data or any other state does nothing.
        if (requestCode == 0) {
            switch (resultCode) {
                case 770:
                    if (data != null) {
                        PayResponse response = (PayResponse) data.getSerializableExtra("data");
                        if (response != null && response.getState() == 1) {
                            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                            notifyPaySuccess();
                        }

                    }
                    break;
                // Result code 772 only logs the "description" extra at verbose level; the user
                // sees no message.
                case 772: // 错误
                    if (data != null) {
                        String description = data.getStringExtra("description");
                        Log.v(this.getClass().getSimpleName(), "RESULT_ERROR" + description);
                    }
                    break;
            }
        }
        // Matches the request code used by the VIP button; only RESULT_OK hides the tips and the
        // button, so a cancelled VIP purchase keeps both visible.
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {//VIP
            tips.setVisibility(View.GONE);
            btBuyVip.setVisibility(View.GONE);
        }
    }
}
