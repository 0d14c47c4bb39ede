package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entity.VipItem;
import com.lordenia.liveabroad.entity.VipPrivilege;
import java.util.List;

/**
 * The VIP screen of PaymentPresenter.
 */
public interface PaymentView<T> extends BaseView<T> {
    void showPrivileges(List<VipPrivilege> items);

    /**
     * remainTime is in seconds; subscribing tells whether a subscription is running.
     */
    void showVipItems(List<VipItem> items, long remainTime, boolean subscribing);

    void showPayways(List<Payway> payways);

    void onPaySuccess();
}
