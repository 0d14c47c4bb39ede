/*
 * Delivers the Codapay extra data a dialog produced, together with the request code it belongs to.
 */
package com.lordenia.liveabroad.dialog;

import com.lordenia.liveabroad.entity.CodapayExtra;

public interface CodapayExtraCallback {

    void callback(CodapayExtra extra, int requestCode);

}
