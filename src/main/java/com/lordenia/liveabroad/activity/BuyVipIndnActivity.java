/*
 * Shows the same VIP purchase screen as BuyVipIndiaActivity, but lets the user choose how to pay.
 * The buy button asks PayPresenter to create an order, and PayView callbacks drive the rest.
 * showPayways opens a picker; a pay way of type 2 first loads banks for a second picker in
 * showBanks. submitOrder then either pays directly or collects name, email or phone number in
 * CodapayExtraInfoDialog. payway, selectedBank and selectedPosition carry the user's choices
 * across these asynchronous steps, and handlePaySuccess marks the session user VIP, notifies other
 * subscribers and closes the screen.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.adapter.BuyVipAdapter;
import com.lordenia.liveabroad.adapter.BuyVipListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.presenter.PayPresenter;
import com.lordenia.liveabroad.mvp.view.PayView;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.payssion.android.sdk.model.PayResponse;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVipIndnActivity extends BaseMvpActivity<PayPresenter> implements PayView<PayPresenter> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.indicators)
    LinearLayout indicators;
    @BindView(R.id.rl_vp)
    AutoRelativeLayout rlVp;
    @BindView(R.id.ll_item)
    RecyclerView llItem;
    @BindView(R.id.free)
    TextView free;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.top)
    AutoRelativeLayout top;
    @BindView(R.id.tips)
    ScrollView tips;
    private int selectedPosition;
    private BuyVipAdapter bannerAdapter;
    private BuyVipListAdapter vipListAdapter;
    private Payway payway;
    /**
     * Bank chosen in the bank picker. Null means no bank, which is sent as bank id -1.
     */
    private CodapayBank selectedBank;
    /**
     * Holds the latest picker; each showPayways or showBanks call replaces it with a new instance.
     */
    private PaymentPopView paymentPopView;
    int currentIndicator;
    private int thirdPartyPayId;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Uses the same layout as BuyVipIndiaActivity. On API 21 and above, it also installs fade
     * enter (1500 ms) and return (600 ms) transitions.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade transition = new Fade();
            transition.setDuration(1500);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(new Fade().setDuration(600));
        }
        return R.layout.activity_buy_vip_indn;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "VIP";
    }

    /**
     * The presenter must exist before loadOrderType, and both adapters must be attached before
     * showVipData uses them.
     */
    @Override
    protected void initView() {
        initTitleBar();
        presenter = new PayPresenter(this, this);
        if (AppStatus.logLevel == 2) {
            tips.setVisibility(View.GONE);
        }
        bannerAdapter = new BuyVipAdapter(this);
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(viewPagerLayoutManager);

        recyclerview.setAdapter(bannerAdapter);
        viewPagerLayoutManager.setPageListener(new BuyVipIndnPageListener(this));
        vipListAdapter = new BuyVipListAdapter(this,null,true);
        vipListAdapter.setOnItemClickListener((holder, data, position) -> selectVip(holder,data,position));
        llItem.setLayoutManager(new LinearLayoutManager(BuyVipIndnActivity.this, RecyclerView.HORIZONTAL, false));
        llItem.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(BuyVipIndnActivity.this, 2.0F)));
        llItem.setAdapter(vipListAdapter);
        presenter.loadOrderType();
    }

    /**
     * Leaves only the clicked plan flagged isSelect, redraws the list and shows that plan's trial
     * text.
     */
    private void selectVip(BaseAdapter.ViewHolder holder, BuyvipBean.VipData data, int position) {
        selectedPosition =position;
        thirdPartyPayId = data.thirdPartyPId;
        for (int i = 0; i < vipListAdapter.getData().size(); i++) {
            vipListAdapter.getData().get(i).isSelect = (position == i);
        }
        vipListAdapter.notifyDataSetChanged();
        free.setText(data.freeTrialDesc);
    }
    /**
     * One dot per banner with the first activated. A count of zero or less returns early and
     * leaves any existing dots in place.
     */
    private void showIndicators(int count) {
        if (count <= 0) {
            return;
        }
        indicators.removeAllViews();

        Resources res = indicators.getResources();
        int size = res.getDimensionPixelOffset(R.dimen.indicator_size);
        int margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(indicators.getContext());
            imageView.setAlpha(180);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                layoutParams.setMargins(margin, 0, 0, 0);
            } else {
                layoutParams.setMargins(margin, 0, 0, 0);
            }
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            Drawable drawable = res.getDrawable(R.drawable.selector_indicator);
            imageView.setImageDrawable(drawable);
            indicators.addView(imageView);
        }

        currentIndicator = 0;
        indicators.getChildAt(currentIndicator).setActivated(true);
    }

    /**
     * bt_buy only asks the presenter to create an order from the selected plan's price and id. In
     * this class, startPay is reached only after a pay way is picked through showPayways.
     */
    @OnClick({R.id.bt_buy, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_buy:
                if(vipListAdapter.getItem(selectedPosition)!=null) {
                    presenter.createOrder(vipListAdapter.getItem(selectedPosition).price,vipListAdapter.getItem(selectedPosition).id);
                }
                break;
            case R.id.finish:
                finish();
                break;
        }

    }

    /**
     * Unlike handlePaySuccess, this handler only flags the session and shows a toast; it leaves
     * the screen open.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent event) {
        AppStatus.getInstance().getUserSession().setIsVip(1);
        ToastUtils.show(getString(R.string.buy_vip_success), Toast.LENGTH_SHORT);
    }

    /**
     * Only the status string "9000" counts as success; anything else, including null, shows the
     * error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult result){

        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            handlePaySuccess();
        } else {
            ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }
    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        handlePaySuccess();
    }
    /**
     * 支付成功操作
     */
    private void handlePaySuccess() {
        AppStatus.getInstance().getUserSession().setIsVip(1);
        EventBus.getDefault().post(new PaySuccessUpdateEvent(false));
        ToastUtils.show(getString(R.string.buy_vip_success), Toast.LENGTH_SHORT);
        finish();

    }
    /**
     * Unlike BuyVipIndiaActivity, results are not forwarded to ChargeManager. Request 0 with 770
     * or 772, and request 66 with RESULT_OK, are handled the same way there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", intent").append(data);
        if (requestCode == 0) {

            switch (resultCode) {
                case 770:
                    if (data != null) {
                        PayResponse result = (PayResponse) data.getSerializableExtra("data");
                        if (result != null && result.getState() == 1) {
                            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                            handlePaySuccess();
                        }
                    }
                    break;
                case 772:
                    if (data != null) {
                        String description = data.getStringExtra("description");
                        Log.v(getClass().getSimpleName(), "RESULT_ERROR" + description);
                    }
                    break;

            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode){
                case 66:
                    tips.setVisibility(View.GONE);
                    findViewById(R.id.buyvipBtn).setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Opens a new PaymentPopView, tagged "payment-dialog", listing the pay ways; the chosen one
     * goes to onPaywaySelected.
     */
    @Override
    public void showPayways(List<Payway> paywayList) {

        paymentPopView =new PaymentPopView();
        paymentPopView.setPaywayList( paywayList,  payway -> onPaywaySelected(payway));
        paymentPopView.show(getSupportFragmentManager(),"payment-dialog");
    }

    /**
     * Clears selectedBank first, so a bank picked for an earlier pay way is not sent with this
     * one. Pay type 2 needs a bank, so it loads bank types and continues in showBanks; every other
     * type submits at once.
     */
    private void onPaywaySelected(Payway selectedPayway) {
        selectedBank = null;
        payway = selectedPayway;
        Map<String, String> extra = new HashMap<>();
        extra.put("payType", selectedPayway.getName());
        ShareSessionHolder.getInstance();
        if(payway.getPayType()==2){
            presenter.loadBankTypes();
        }else{
            submitOrder();

        }
    }

    /**
     * Needs payway set and selectedPosition pointing at a plan. If the pay way requires any of
     * name, email or phone number, the dialog collects them and its callback pays. Otherwise it
     * pays at once with no extra data and the bank id, or -1 when there is no bank.
     */
    private void submitOrder() {
        BuyvipBean.VipData vip =vipListAdapter.getItem(selectedPosition);

        //check if we need extra information, pop up dialog if so
        if(payway.getIsNeedEmail()==1||payway.getIsNeedMsisdn()==1||payway.getIsNeedName()==1){
            CodapayExtraInfoDialog dialog = new CodapayExtraInfoDialog();
            // The dialog receives the bank id (or -1) and which fields to ask for. vip is captured
            // before the dialog opens, so a later list click does not change the plan this
            // callback pays for.
            dialog.showWithCallback(getSupportFragmentManager(),
                    selectedBank==null?-1: selectedBank.getBankId(),
                    payway.getIsNeedName() ==1,
                    payway.getIsNeedEmail()==1,
                    payway.getIsNeedMsisdn()==1,
                    (extra,statusCode) ->
                            submitWithExtraInfo(vip,extra,statusCode));
        }else {
            presenter.startPay(vip, payway, null, selectedBank == null ? -1 : selectedBank.getBankId());
        }
    }

    /**
     * The dialog's statusCode goes into the same startPay argument that submitOrder fills with the
     * bank id on the direct path.
     */
    private void submitWithExtraInfo(
            BuyvipBean.VipData vip,
            CodapayExtra extra, int statusCode) {
        presenter.startPay(vip, payway, extra, statusCode);
    }
    /**
     * Second picker step, used for pay type 2; the chosen bank goes to onBankSelected.
     */
    @Override
    public void showBanks(List<CodapayBank> bankList) {
        paymentPopView =new PaymentPopView();
        paymentPopView.setBankList( bankList, this::onBankSelected);
        paymentPopView.show(getSupportFragmentManager(),"payment-dialog");
    }

    /**
     * Stores the bank before submitOrder, so both the dialog path and the direct path read its id.
     */
    private void onBankSelected(CodapayBank selectedBank) {
        this.selectedBank = selectedBank;
        submitOrder();
    }

    /**
     * The last plan flagged isSelect becomes the selection. With none flagged, selectedPosition
     * keeps its old value.
     */
    @Override
    public void showVipData(BuyvipBean bean) {
        for (int i = 0; i < bean.mVipDatas.size(); i++) {
            if (bean.mVipDatas.get(i).isSelect) {
                selectedPosition =i;
                thirdPartyPayId = bean.mVipDatas.get(i).thirdPartyPId;
            }
        }
        // Integer division by 86400: a remainTime of 200000 shows "2" plus the day string. Values
        // of 0 or below leave the label as laid out.
        if (bean.remainTime > 0) {
            time.setText(bean.remainTime / (24 * 60 * 60) + getString(R.string.day));
            time.setVisibility(View.VISIBLE);
        }
        bannerAdapter.setBanners(bean.mVipBanners);
        showIndicators(bean.mVipBanners.size());
        vipListAdapter.setNewData(bean.mVipDatas);
        // Uses the first plan's trial text regardless of the preselected plan, and needs at least
        // one plan to exist.
        free.setText(bean.mVipDatas.get(0).freeTrialDesc);
    }

    /**
     * Shows pay_success; handlePaySuccess then adds buy_vip_success and closes the screen.
     */
    @Override
    public void onPaySuccess() {

        ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
        handlePaySuccess();
    }
}
