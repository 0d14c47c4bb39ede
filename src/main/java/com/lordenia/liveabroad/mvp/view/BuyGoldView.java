/*
 * Callbacks of the gold purchase screens: each one hands over a loaded list or reports a finished
 * payment.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.Payway;
import java.util.List;

/**
 * The gold purchase screens.
 */
public interface BuyGoldView<T> extends BaseView<T> {
    /**
     * Payment channels. Codapay banks arrive on their own through onBanksLoaded.
     */
    void onPaywaysLoaded(List<Payway> payways);

    void onBanksLoaded(List<CodapayBank> banks);

    void showGoldList(List<BuyGoldBean> items);

    void onPayCompleted();
}
