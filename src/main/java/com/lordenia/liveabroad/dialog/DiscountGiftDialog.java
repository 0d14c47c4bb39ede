/*
 * Shows a gift dialog that displays the user's current gold balance and lets the user pick a gift
 * count. initData registers the dialog on the default EventBus and onDestroy unregisters it, so
 * between those two calls the balance label is rewritten whenever a gold payment event arrives.
 * Tapping the count label opens a GiftNumDialog whose callback stores the chosen number in giftNum
 * and shows it on the label. Tapping close or the root layout dismisses the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.net.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscountGiftDialog extends BaseDialogFragment {

    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivGiftIcon)
    ImageView ivGiftIcon;
    @BindView(R.id.tvGiftName)
    TextView tvGiftName;
    @BindView(R.id.tvCurrentGold)
    TextView tvCurrentGold;
    @BindView(R.id.tvGiftNumberSelect)
    TextView tvGiftNumberSelect;
    @BindView(R.id.btSend)
    TextView btSend;

    /**
     * Created lazily on the first count tap and reused for later taps.
     */
    private GiftNumDialog giftNumDialog;
    /**
     * Starts at 1 and changes only through the GiftNumDialog callback.
     */
    private int giftNum = 1;

    private ApiClient loadingDialog;

    @Override
    protected final void initView() {
    }

    @Override
    protected final void initData() {
        loadingDialog = new ApiClient(getActivity());
        EventBus.getDefault().register(this);
        // my_gold is a format string that the session's gold value fills. rechargeEvent repeats
        // the same formatting, so both paths show the same text.
        tvCurrentGold.setText(String.format(getString(R.string.my_gold), AppStatus.getInstance().getUserSession().getGold()));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_discount_gift;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 充值成功后刷新金币显示
    @Subscribe
    public void rechargeEvent(PaySuccessUpdateEvent event) {
        if (event.isGold()) {
            if (tvCurrentGold != null) {
                tvCurrentGold.setText(String.format(getString(R.string.my_gold), AppStatus.getInstance().getUserSession().getGold()));
            }
        }
    }

    @OnClick({R.id.ivClose, R.id.rootLayout, R.id.tvGiftNumberSelect})
    public void onViewClicked(View view) {
        int i = view.getId();

        if (i == R.id.ivClose || i == R.id.rootLayout) {
            dismiss();

        } else if (i == R.id.tvGiftNumberSelect) {
            // 点击打开礼物数量选择对话框
            if (getActivity() == null) {
                return;
            }
            if (giftNumDialog == null) {
                giftNumDialog = new GiftNumDialog();

            }

            giftNumDialog.showWithCallback(getActivity(),
                    getActivity().getSupportFragmentManager(),
                    (c)
                            -> setGiftNum(c));
        }
    }

    private void setGiftNum(int num) {
        StringBuilder sb = new StringBuilder();
        sb.append("送礼数量修改为：");
        sb.append(num);

        giftNum = num;
        tvGiftNumberSelect.setText(String.valueOf(giftNum));
    }


}
