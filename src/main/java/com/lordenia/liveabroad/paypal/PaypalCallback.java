/*
 * Adds the payment success and cancel outcomes that PaypalPresenter reports.
 */
package com.lordenia.liveabroad.paypal;

import com.lordenia.liveabroad.base.BaseView;

public interface PaypalCallback<T> extends BaseView<T> {

    void onPaySuccess();

    void onPayCancel();

}
