/*
 * Callbacks a user agreement dialog raises when its policy link, refuse choice or agree choice is
 * used.
 */
package com.lordenia.liveabroad.dialog;

public interface AgreementCallback {

    void onShowPolicy();

    void onRefuse();

    void onAgree();

}
