package com.lordenia.liveabroad.popupwindow;

import com.lordenia.liveabroad.entity.CodapayBank;

/**
 * The bank picked in PaymentPopView.
 */
public interface BankSelectListener {
    void select(CodapayBank bank);
}
