package com.lordenia.liveabroad.popupwindow;

import com.lordenia.liveabroad.entity.Payway;

/**
 * The payment method picked in PaymentPopView.
 */
public interface PaywaySelectListener {
    void select(Payway payway);
}
