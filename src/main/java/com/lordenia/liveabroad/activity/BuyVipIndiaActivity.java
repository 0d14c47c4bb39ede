/*
 * Shows a VIP purchase screen: a paged banner carousel with dot indicators above a horizontal list
 * of VIP plans, and pays for the chosen plan through PayPresenter using one fixed pay way.
 * initView wires the views and asks the presenter for plans. The PayView callback showVipData then
 * fills the banner, the dots and the list, and picks the preselected plan. selectedPosition is the
 * state shared by list clicks, showVipData and the buy button. Payment outcomes arrive by several
 * routes (EventBus events, onActivityResult and onPaySuccess), and each successful one marks the
 * session user as VIP and closes the screen.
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
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.presenter.PayPresenter;
import com.lordenia.liveabroad.mvp.view.PayView;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.payssion.android.sdk.model.PayResponse;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zm.libzmchargein.ChargeManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVipIndiaActivity extends BaseMvpActivity<PayPresenter> implements PayView<PayPresenter> {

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
    /**
     * Index into vipListAdapter of the plan the buy button pays for. It starts at 0 and is changed
     * by selectVip and showVipData.
     */
    private int selectedPosition;
    private BuyVipAdapter bannerAdapter;
    private BuyVipListAdapter vipListAdapter;
    private Payway payway;
    /**
     * Index of the dot currently activated in indicators. showIndicators resets it to 0.
     */
    int currentIndicator;
    private int thirdPartyPayId;
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Besides returning the layout, this installs fade window transitions (1500 ms enter, 600 ms
     * return), but only on API 21 and above, where android.transition exists.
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
     * Order matters here: the presenter must exist before loadOrderType at the end, and both
     * adapters must be attached so that showVipData finds them set.
     */
    @Override
    protected void initView() {
        initTitleBar();
        presenter = new PayPresenter(this, this);
        // With logLevel 2, the tips panel is hidden from the start.
        if (AppStatus.logLevel == 2) {
            tips.setVisibility(View.GONE);
        }
        bannerAdapter = new BuyVipAdapter(this);
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(viewPagerLayoutManager);

        recyclerview.setAdapter(bannerAdapter);
        viewPagerLayoutManager.setPageListener(new BuyVipIndiaPageListener(this));
        // The list starts without plans; setNewData in showVipData supplies them later.
        vipListAdapter = new BuyVipListAdapter(this,null,true);
        vipListAdapter.setOnItemClickListener((holder, data, position) -> selectVip(holder,data,position));
        llItem.setLayoutManager(new LinearLayoutManager(BuyVipIndiaActivity.this, RecyclerView.HORIZONTAL, false));
        llItem.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(BuyVipIndiaActivity.this, 2.0F)));
        llItem.setAdapter(vipListAdapter);
        presenter.loadOrderType();
    }

    /**
     * Makes the clicked plan the only one flagged isSelect, then redraws the whole list and shows
     * that plan's trial text. For example, clicking position 2 of 4 leaves the flags as false,
     * false, true, false.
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
     * Rebuilds one dot per banner and activates the first. A count of zero or less returns before
     * removeAllViews, so any earlier dots stay.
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
            // ImageView.setAlpha(int) sets the image alpha on a 0–255 scale, so 180 draws the dots
            // partly transparent.
            imageView.setAlpha(180);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                layoutParams.setMargins(margin, 0, 0, 0);
            } else {
                layoutParams.setMargins(margin, 0, 0, 0);
            }
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            // The selector drawable lets setActivated on a dot change how that dot is drawn.
            Drawable drawable = res.getDrawable(R.drawable.selector_indicator);
            imageView.setImageDrawable(drawable);
            indicators.addView(imageView);
        }

        // Child 0 exists here because count is at least 1.
        currentIndicator = 0;
        indicators.getChildAt(currentIndicator).setActivated(true);
    }

    /**
     * bt_buy pays for the plan at selectedPosition with a Payway (id 11, name "ZM") built fresh on
     * each click; if no item sits at that position, nothing happens. finish closes the screen.
     */
    @OnClick({R.id.bt_buy, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_buy:
                if(vipListAdapter.getItem(selectedPosition)!=null) {
                    payway = new Payway();
                    payway.setPayId(11);
                    payway.setName("ZM");
                    vipListAdapter.getItem(selectedPosition);
                    presenter.startPay(vipListAdapter.getItem(selectedPosition), payway);

                }
                break;
            case R.id.finish:
                finish();
                break;
        }

    }

    /**
     * Any PaySuccessUpdateEvent marks the session user VIP and closes the screen. Note that
     * handlePaySuccess posts this same event type.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent event) {
        AppStatus.getInstance().getUserSession().setIsVip(1);
        finish();
    }

    /**
     * Only the result status string "9000" leads to the success path. Any other status, including
     * null, shows the error toast.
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
        setResult(Activity.RESULT_OK);
        finish();

    }
    /**
     * Every result is first handed to ChargeManager. After that, request 0 carries PayResponse
     * outcomes (770 with state 1 counts as paid, 772 logs the description), and request 66 with
     * RESULT_OK hides the tips and buyvipBtn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", intent").append(data);
        ChargeManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {

            switch (resultCode) {
                case 770:
                    if (data != null) {
                        // The response travels as a Serializable extra under the key "data". A
                        // missing extra, or any state other than 1, ends without effect.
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
     * This screen pays with one fixed pay way, so pay-way and bank lists from the presenter are
     * ignored here.
     */
    @Override
    public void showPayways(List<Payway> paywayList) {

    }



    @Override
    public void showBanks(List<CodapayBank> bankList) {

    }
    /**
     * Takes the last plan flagged isSelect as the selection. If no plan is flagged,
     * selectedPosition keeps its previous value.
     */
    @Override
    public void showVipData(BuyvipBean bean) {
        for (int i = 0; i < bean.mVipDatas.size(); i++) {
            if (bean.mVipDatas.get(i).isSelect) {
                selectedPosition =i;
                thirdPartyPayId = bean.mVipDatas.get(i).thirdPartyPId;
            }
        }
        // remainTime is divided by 86400 with integer division; for example, 200000 gives "2"
        // followed by the day string. At 0 or below, the label keeps its layout visibility.
        if (bean.remainTime > 0) {
            time.setText(bean.remainTime / (24 * 60 * 60) + getString(R.string.day));
            time.setVisibility(View.VISIBLE);
        }
        bannerAdapter.setBanners(bean.mVipBanners);
        showIndicators(bean.mVipBanners.size());
        vipListAdapter.setNewData(bean.mVipDatas);
        // The trial text comes from the first plan even when a later one is preselected, and
        // reading index 0 requires at least one plan.
        free.setText(bean.mVipDatas.get(0).freeTrialDesc);
    }

    /**
     * PayView callback for a completed payment: shows a toast, then takes the shared success path.
     */
    @Override
    public void onPaySuccess() {
        ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
        handlePaySuccess();
    }
}
