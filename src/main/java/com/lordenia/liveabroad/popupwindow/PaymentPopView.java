/*
 * A dialog fragment that lists either payment methods or CodapayBank entries and passes the tapped
 * one to a listener before closing. The caller fills one list with setPaywayList or setBankList
 * before initView runs, and initView then chooses the adapter. Tapping a row, or a tap that
 * reaches the root layout, dismisses the dialog.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.activity.PaywayAdapter;
import com.lordenia.liveabroad.adapter.CodapayBankAdapter;
import com.lordenia.liveabroad.dialog.BaseDialogFragment;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.Payway;

import java.util.List;

public class PaymentPopView extends BaseDialogFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;

    /**
     * Read only in initView, so setPaywayList must be called before the view is built. Later calls
     * do not change the list that is shown.
     */
    private List<Payway> payways;
    private PaywaySelectListener paywayListener;

    private List<CodapayBank> banks;
    private BankSelectListener bankListener;

    /**
     * 设置付款方式数据
     *
     * @param payways  付款方式数据
     * @param listener 选中监听器
     */
    public final void setPaywayList(List<Payway> payways, PaywaySelectListener listener) {
        this.payways = payways;
        paywayListener = listener;
    }

    /**
     * 设置银行方式数据
     *
     * @param banks    银行方式数据
     * @param listener 选中监听器
     */
    public final void setBankList(List<CodapayBank> banks, BankSelectListener listener) {
        this.banks = banks;
        bankListener = listener;
    }

    @Override
    protected final void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        // A null or empty list gets no adapter. When both lists have items, the bank adapter set
        // below replaces this one, so the banks are shown.
        if (payways != null && payways.size() > 0) {
            PaywayAdapter adapter = new PaywayAdapter(payways);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) ->
                    onPaywayItemClick(adapter, adapter1, view, position));
        }
        if (banks != null && banks.size() > 0) {
            CodapayBankAdapter adapter2 = new CodapayBankAdapter(banks);
            recyclerView.setAdapter(adapter2);
            adapter2.setOnItemClickListener((adapter3, view, position) ->
                    onBankItemClick(adapter2, adapter3, view, position));
        }
        rootLayout.setOnClickListener(v -> this.onRootClick(v));
    }

    /**
     * Sends the tapped payment method when a listener is set, then dismisses whether or not there
     * is one.
     */
    private void onPaywayItemClick(PaywayAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (paywayListener != null) {
            Payway pay = (Payway) adapter.getData().get(position);
            paywayListener.select(pay);
        }
        dismiss();
    }

    /**
     * Sends the tapped bank when a listener is set, then dismisses whether or not there is one.
     */
    private void onBankItemClick(CodapayBankAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (bankListener != null) {
            CodapayBank b = (CodapayBank) adapter.getData().get(position);
            bankListener.select(b);
        }
        dismiss();
    }


    private void onRootClick(View v) {
        dismiss();
    }


    @Override
    protected final void initData() {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pop_payment_layout;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

}
