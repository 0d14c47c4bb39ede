/*
 * Screen callbacks a presenter uses for errors, ending loading and toasts.
 */
package com.lordenia.liveabroad.base;

public interface BaseView<T> {

    void showError(String error);

    void hideLoading();

    void showToast(String string);
}
