/*
 * Single-method hook that PaytmPayPresenter calls after the server accepts a reported payment.
 */
package com.lordenia.liveabroad.presenter;

public interface PaySuccessListener { void success(); }
