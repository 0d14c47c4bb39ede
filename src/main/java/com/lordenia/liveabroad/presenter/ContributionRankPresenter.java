/*
 * Loads a contribution ranking list together with the current user's own entry. Both public
 * request methods funnel into postRankRequest, which sends request 3016 with a type and an anchor
 * id and registers this presenter as the callback. The success handler parses the user's entry and
 * the list, then passes the list and the user's score to the attached view. Errors go to
 * showError.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.MyRank;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.ContributionRankCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionRankPresenter extends BasePresenter<ContributionRankCallback> implements OkGoCallback {
    public ContributionRankPresenter(ContributionRankCallback view, Context context) { super(view, context); }

    /**
     * Sends request type 1 (a room's day rank; the star rank for anchorId 0) with the anchor id in
     * "anchorId".
     */
    public final void requestRankByType(int anchorId) { postRankRequest(1, anchorId); }

    /**
     * Sends request type 2 (a room's week rank; the wealth rank for anchorId 0) with the anchor id
     * in "anchorId".
     */
    public final void requestRankByAnchor(int anchorId) { postRankRequest(2, anchorId); }

    /**
     * Builds the shared body for both rank requests, so the two public methods differ only in the
     * type value they pass.
     */
    private void postRankRequest(int type, int anchorId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", type);
            jsonObject.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.dataManager.send(3016, jsonObject, false, this);
    }

    public void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        // Both fields arrive as JSON strings inside the response and are parsed with fastjson into
        // entity objects.
        MyRank myRank = JSON.parseObject(response.optString("myRankInfo"), MyRank.class);
        List<LiveRoomContribution> rankInfoList = JSON.parseArray(response.optString("rankList"), LiveRoomContribution.class);
        if (this.view != null) {
            ContributionRankCallback rankView = (ContributionRankCallback) this.view;
            myRank.getRank();
            // Only the user's score, not the whole own-rank entry, is handed to the view together
            // with the list.
            rankView.showRankList(rankInfoList, myRank.getScore());
        }
    }

    public void okGoError(int errorCode, String error, int id) { this.showError(error); }
}
