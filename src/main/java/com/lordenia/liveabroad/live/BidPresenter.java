/*
 * Drives a live-room bidding flow. Each public action builds a small JSON body and sends it
 * through the inherited dataManager with a request code and a callback object. The callbacks then
 * write results back into this presenter's flags and its view. Only the bid-status request is
 * answered by the presenter itself; the other replies go to small callback classes that can reach
 * the package-private flags. Winner data is kept in two separate slots, the announced winner and a
 * pending one, and both are filled from outside through setters.
 */
package com.lordenia.liveabroad.live;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BidPresenter extends BasePresenter<LiveBidView> implements OkGoCallback {
    /**
     * Set to true by this presenter's success handler and reset by BidStatusCallback; it is
     * package-private so that class can write it.
     */
    boolean bidSubmitted = false;
    private BidWinner winner = null;
    private BidWinner pendingWinner = null;
    private boolean bidClosed = false;
    /**
     * Raised just before the winner request is sent; package-private so callbacks in this package
     * can reach it.
     */
    boolean bidPending = false;

    public BidPresenter(LiveBidView view, Context context) {
        super(view, context);
    }

    public BidWinner getPendingWinner() {
        return pendingWinner;
    }

    public void setPendingWinner(BidWinner pendingWinner) {
        this.pendingWinner = pendingWinner;
    }

    public void submitBid(int anchorId, String bidPrice) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("price", bidPrice);
        } catch (JSONException e) {
        }
        dataManager.send(6058, jsonObject, true, new BidSuccessCallback(this));
    }

    public boolean isBidPending() {
        return bidPending;
    }

    public void requestBidWinner() {
        bidPending = true;
        dataManager.send(6059, null, false, new BidWinnerCallback(this));
    }

    public void submitGuestBid(int anchorId, ImLvbItem item, boolean isSystem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("guestLiveId", item.getGuestLiveId());
            jsonObject.put("price", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same item and isSystem flag are handed to LiveItemCallback, so they are available
        // again when the reply arrives.
        dataManager.send(6060, jsonObject, true, new LiveItemCallback(this, item, isSystem));
    }

    public void endLiveBid(String guestLiveId, int endType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("guestLiveId", guestLiveId);
            jsonObject.put("endType", endType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6061, jsonObject, true, new StartLiveCallback2(this));
    }

    public boolean isBidSubmitted() {
        return bidSubmitted;
    }

    public BidWinner getWinner() {
        return winner;
    }

    public LiveBidView getView() {
        return this.view;
    }

    public void setWinnerInfo(String nick, int userId, String headImg, String guestLiveId) {
        // Each call builds a fresh BidWinner, so an object returned earlier by getWinner keeps its
        // old values.
        winner = new BidWinner();
        winner.setNick(nick);
        winner.setUserId(userId);
        winner.setHeadImg(headImg);
        winner.setGuestLiveId(guestLiveId);
    }

    public void clearWinner() {
        winner = null;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void sendBidStatus(boolean postStatus) {
        // true sends 6056 with this presenter as the callback, so success enables bidding; false
        // sends 6057 through BidStatusCallback, which disables it.
        if (postStatus)
            dataManager.send(6056, null, true, this);
        else
            dataManager.send(6057, null, true, new BidStatusCallback(this));
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestCode, Object extra) {
        // Within this class only sendBidStatus(true) passes the presenter itself as the callback,
        // so requestCode is not checked here.
        bidSubmitted = true;
        if (view != null)
            view.setBidEnabled(true);
    }

    @Override
    public void okGoError(int errorCode, String message, int requestCode) {
        showError(message);
    }
}
