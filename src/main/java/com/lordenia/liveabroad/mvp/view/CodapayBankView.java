/*
 * A single callback that delivers the loaded Codapay bank list to the screen.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.CodapayBank;
import java.util.List;

/**
 * The Codapay bank list.
 */
public interface CodapayBankView<T> extends BaseView<T> {
    void showBanks(List<CodapayBank> banks);
}
