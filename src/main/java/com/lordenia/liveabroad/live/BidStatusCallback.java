/*
 * Handles the reply to the bid-status request sent with a false flag. On success it clears the
 * presenter's bidSubmitted flag and disables bidding in the view, if a view is attached. On
 * failure it shows the error message through the presenter.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class BidStatusCallback implements OkGoCallback {
    private BidPresenter presenter;

    BidStatusCallback(BidPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestCode, Object extra) {
        presenter.bidSubmitted = false;
        if (presenter.view != null)
            presenter.view.setBidEnabled(false);
    }

    @Override
    public void okGoError(int errorCode, String message, int requestCode) {
        presenter.showError(message);
    }
}
