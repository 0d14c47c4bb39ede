/*
 * Lets the user choose a payment method, and for pay type 2 also a bank, loads gold packages for
 * it, and turns a tapped package into an order through PaymentPresenter2. The method can come from
 * the launching intent's "payway" and "bank" extras; when no extras are present, initView asks the
 * presenter for payways, which arrive in onPaywaysLoaded and open a PaymentPopView. Choosing a
 * payway of pay type 2 loads banks into a second popup; every other payway choice, and every bank
 * choice, requests packages for the payway's pay id, delivered to showGoldList. payway and bank
 * are shared state read by onItemClick. Gold payment success from any channel ends in
 * notifyPaySuccess.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.payssion.android.sdk.model.PayResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyGoldIndnActivity extends BaseMvpActivity<PaymentPresenter2>
        implements BuyGoldView<PaymentPresenter2> {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tvPaymentSelector)
    TextView tvPaymentSelector;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btBuyVip)
    Button btBuyVip;
    private BuyGoldAdapter goldAdapter;
    /**
     * Starts at -1 so notifyPaySuccess ignores results that arrive before any package is tapped.
     */
    private int clickedPosition = -1;
    /**
     * 1: 充值金币 2:充值VIP
     */
    private int paymentStage;
    /**
     * Null until a payway comes from the extras or the popup; package taps do nothing while it is
     * null.
     */
    private Payway payway;
    /**
     * Non-null only after a bank is chosen or passed in; onItemClick sends its id, or -1 when
     * null.
     */
    private CodapayBank bank;
    /**
     * Replaced by a new popup each time a payway or bank list loads.
     */
    private PaymentPopView paymentPopup;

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

    @Override
    public void onPaywaysLoaded(List<Payway> data) {
        paymentPopup = new PaymentPopView();
        // The popup reports the user's choice back to onPaywaySelected.
        paymentPopup.setPaywayList(data, this::onPaywaySelected);
        paymentPopup.show(getSupportFragmentManager(), "payment-dialog");
    }

    private void onPaywaySelected(Payway pw) {
        // Cleared on every payway choice so a bank picked for an earlier payway never carries
        // over.
        bank = null;
        payway = pw;
        // Pay type 2 needs a bank first: the selector text and the package request wait for
        // onBankSelected.
        if (payway.getPayType() == 2) {
            presenter.requestBankList();
        } else {
            tvPaymentSelector.setText(pw.getName());
            presenter.requestOrder(payway.getPayId());
        }
    }

    @Override
    public void onBanksLoaded(List<CodapayBank> data) {
        paymentPopup = new PaymentPopView();
        paymentPopup.setBankList(data, this::onBankSelected);
        paymentPopup.show(getSupportFragmentManager(), "payment-dialog");
    }

    private void onBankSelected(CodapayBank bk) {
        bank = bk;
        // Shows the bank name in place of the payway name.
        tvPaymentSelector.setText(bank.getBankName());
        // Uses the payway chosen just before the bank list was requested.
        presenter.requestOrder(payway.getPayId());
    }

    @OnClick({R.id.tvPaymentSelector, R.id.btBuyVip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPaymentSelector:
                // Reopens the payway picker; the result comes back to onPaywaysLoaded.
                presenter.requestBuildPay();
                break;
            case R.id.btBuyVip:
                // Stage 2 makes onMessageEvent ignore WxPayEvents while the VIP dialog flow runs.
                paymentStage = 2;
                new ActivityDialog(BuyGoldIndnActivity.this).show();
                break;
        }
    }

    @Override
    protected void initView() {
        initTitleBar();
        presenter = new PaymentPresenter2(this, this);
        titleView.getTextView().setText(getString(R.string.gold));
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        rv.addItemDecoration(dividerItemDecoration);
        goldAdapter = new BuyGoldAdapter(new ArrayList<>());
        rv.setAdapter(goldAdapter);
        goldAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Users whose getIsVip() is 1 never see the buy-VIP button.
        if (AppStatus.getInstance().getUserSession().getIsVip() == 1) {
            btBuyVip.setVisibility(View.GONE);
        } else {
            btBuyVip.setVisibility(View.VISIBLE);
        }

        // With extras {payway=P}, the first branch shows P's name and loads its packages; with
        // {payway=P, bank=B}, only the second branch runs and shows B's name; with no extras the
        // payway list is requested; extras holding neither key request nothing.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("payway") != null && bundle.getSerializable("bank") == null) {
                payway = (Payway) bundle.getSerializable("payway");
                tvPaymentSelector.setText(payway.getName());
                presenter.requestOrder(payway.getPayId());
            }
            if (bundle.getSerializable("bank") != null) {
                payway = (Payway) bundle.getSerializable("payway");
                bank = (CodapayBank) bundle.getSerializable("bank");
                tvPaymentSelector.setText(bank.getBankName());
                presenter.requestOrder(payway.getPayId());
                return;
            }
        } else {
            presenter.requestBuildPay();
        }

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Set before the payway check so later success callbacks see this tap.
        clickedPosition = position;
        paymentStage = 1;

        if (payway != null) {
            // When none of the three need flags is 1, the order is created at once with null
            // extras and the bank id, or -1 without a bank.
            if (payway.getIsNeedEmail() != 1 && payway.getIsNeedMsisdn() != 1 && payway.getIsNeedName() != 1) {
                presenter.createOrder((BuyGoldBean) goldAdapter.getData().get(position), payway, null,
                        bank == null ? -1 : bank.getBankId());
            } else {
                //若需要填写额外信息
                CodapayExtraInfoDialog dialog = new CodapayExtraInfoDialog();
                // Otherwise the dialog receives the bank id, or -1, and asks only for the flagged
                // fields.
                dialog.showWithCallback(getSupportFragmentManager(),
                        bank == null ? -1 : bank.getBankId(),
                        payway.getIsNeedName() == 1,
                        payway.getIsNeedEmail() == 1,
                        payway.getIsNeedMsisdn() == 1,
                        (data, cost) -> onExtraInfoConfirmed(position, data, cost));
            }
        }
    }

    private void onExtraInfoConfirmed(int position, CodapayExtra data, int cost) {
        // The dialog's cost goes into the last argument, the slot that carries the bank id on the
        // direct path.
        presenter.createOrder((BuyGoldBean) goldAdapter.getData().get(position), payway, data, cost);
    }

    @Override
    public void showGoldList(List<BuyGoldBean> data) {
        // A null or empty list leaves the current packages and tips unchanged.
        if (data != null && data.size() > 0) {
            tips.setText(data.get(0).getDesc());
            // Clearing and notifying before addData makes a reload replace the list rather than
            // append to it.
            goldAdapter.getData().clear();
            goldAdapter.notifyDataSetChanged();
            goldAdapter.addData(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult result) {
        // Any status other than "9000", null included, shows the error toast.
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            notifyPaySuccess();
        } else {
            ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // Acts only after a package tap, not after the VIP button.
        if (paymentStage != 1) return;

        notifyPaySuccess();
    }

    /**
     * Shows the gold success toast for every PaySuccessUpdateEvent delivered, with no check of
     * clickedPosition; notifyPaySuccess below posts this same event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent event) {
        ToastUtils.show(getString(R.string.buy_gold_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onPayCompleted() {
        notifyPaySuccess();
    }

    /**
     * 支付成功，通知主页面刷新
     */
    private void notifyPaySuccess() {
        // With no tapped package nothing is posted or shown.
        if (clickedPosition < 0) return;

        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
        ToastUtils.show(getString(R.string.buy_gold_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", intent")
                .append(data);
        // The presenter is created in initView, so the check covers results that arrive before it
        // exists.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }

        // For request code 0, result code 770 is success only when the "data" extra is a
        // PayResponse with state 1; result code 772 only logs the "description" extra.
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
                case 772: // 错误
                    if (data != null) {
                        String description = data.getStringExtra("description");
                        Log.v(this.getClass().getSimpleName(), "RESULT_ERROR" + description);
                    }
                    break;
            }
        }
        // Only RESULT_OK with request code 66 hides the tips and the VIP button.
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {//VIP
            tips.setVisibility(View.GONE);
            btBuyVip.setVisibility(View.GONE);
        }

    }
}
