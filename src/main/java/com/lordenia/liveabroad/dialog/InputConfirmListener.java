package com.lordenia.liveabroad.dialog;

/**
 * Declares one callback that receives a price and a progress value, both as strings.
 */
public interface InputConfirmListener {

    void confirm(String price, String progress);

}
