/*
 * Callbacks of the VIP purchase screens: payment channels, Codapay banks, the VIP offer data and a
 * finished payment.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.Payway;
import java.util.List;

/**
 * The VIP purchase screens of PayPresenter.
 */
public interface PayView<T> extends BaseView<T> {
    void showPayways(List<Payway> payways);

    void showBanks(List<CodapayBank> banks);

    void showVipData(BuyvipBean bean);

    /**
     * Called after a purchase went through.
     */
    void onPaySuccess();
}
