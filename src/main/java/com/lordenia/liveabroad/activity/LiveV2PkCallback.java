/*
 * Drives PK features on the live screen. A non-empty list of linkable anchors opens a
 * LinkablePopup at the link-mic button; picking one marks this host as the starter, opens the
 * send-PK dialog and dismisses the popup. Each PK data update arms the chronometer's finish
 * listener once, restarts the timer when time remains, forwards the data as custom message type
 * 17, and refreshes the gift ratio and the top sender shown on each side. When the timer finishes,
 * the PK presenter's joinArena or joinMalt is called.
 */
package com.lordenia.liveabroad.activity;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.SendAcceptLinkMacroDialog;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.popupwindow.LinkablePopup;
import com.lordenia.liveabroad.popupwindow.RulePopup;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LiveV2PkCallback implements PkCallback {
    private LiveV2Activity activity;

    LiveV2PkCallback(LiveV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkableAnchors(List<LinkableAnchor> anchors) {
        // Null and empty lists both stop here with a tip, so the popup never opens without
        // anchors.
        if (anchors == null || anchors.size() == 0) {
            LiveV2Activity.showTip(activity.getString(R.string.no_linkable_anchor));
            return;
        }

        // The popup is kept in the activity's settingsPopup so onAnchorChosen can dismiss it;
        // opening another one replaces that reference.
        activity.settingsPopup = new LinkablePopup(activity, anchors,
                anchor -> LiveV2PkCallback.this.onAnchorChosen(anchor));
        activity.settingsPopup.showAt(activity.findViewById(R.id.ivLinkMicButton), activity.findViewById(R.id.content));
    }

    private void onAnchorChosen(LinkableAnchor anchor) {
        // The host is marked as the PK starter before the send dialog opens.
        LiveV2Activity.markStartedByMe(activity, true);
        SendAcceptLinkMacroDialog.newSendInstance(anchor.getUserId(), anchor.getNick()).show(activity.getSupportFragmentManager(), "send-pk-dialog");
        activity.settingsPopup.dismiss();
    }

    @Override
    public void onPkRule(String rule) {
        new RulePopup(activity, rule, activity.findViewById(R.id.tvPkRule)).show();
    }

    @Override
    public void showToast(String content) {
        // do nothing
    }

    @Override
    public void showError(String errorMsg) {
        LiveV2Activity.showTip(errorMsg);
    }

    @Override
    public void hideLoading() {
        // do nothing
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onPkData(PkLiveData data) {
        if (data == null) {
            return;
        }
        // The finish listener is set only when none exists, so repeated updates do not replace it.
        if (activity.chronometer.getOnTimeFinishLisenter() == null) {
            activity.chronometer
                    .setOnTimeFinishLisenter(() -> LiveV2PkCallback.this.onTimeFinished());
        }
        if (data.getTime() > 0) {
            activity.chronometer.setVisibility(View.VISIBLE);
            // The base is set getTime() seconds ahead of now; for example, 90 gives
            // elapsedRealtime() plus 90000 ms. A time of 0 or less leaves the chronometer as it
            // was.
            activity.chronometer.setBase(SystemClock.elapsedRealtime() + data.getTime() * 1000);
            activity.chronometer.start();
        }
        // fastjson serializes the data and org.json reparses it because sendCustomMessage takes a
        // JSONObject; a parse failure is only logged, and the view updates below still run.
        String jsonString = com.alibaba.fastjson.JSON.toJSONString(data);
        try {
            activity.presenter.sendCustomMessage("", 17, new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.fansNumView.setText(data.getAuthorToDiamond());
        activity.pkView.updateGiftRatio(data.getAuthorFromIncome(), data.getAuthorToIncome());
        // Each side's top-sender row is updated only when its flag is 1; otherwise the sender
        // shown before stays.
        final int polymerization = data.getHasUserSendFrom();
        if (polymerization == 1) {
            ImageLoader.loadAvatar(activity, data.getUserSendFromHeadImg(), activity.richLeftImage);
            activity.richNickLeft.setText(data.getUserSendFromNick());
            activity.richContributionLeft.setText(String.format(activity.getString(R.string.pk_contribution), data
                    .getUserSendGoldFrom()));
        }
        final int enableGroupChat = data.getHasUserSendTo();
        if (enableGroupChat == 1) {
            ImageLoader.loadAvatar(activity, data.getUserSendToHeadImg(), activity.richRightImage);
            activity.richNickRight.setText(data.getUserSendToNick());
            activity.richContributionRight.setText(String.format(activity.getString(R.string.pk_contribution), data
                    .getUserSendGoldTo()));
        }
    }

    /**
     * When the time runs out, arena PKs end using the arena id and others using the match id, both
     * with 1.
     */
    private void onTimeFinished() {
        activity.chronometer.setVisibility(View.GONE);
        if (activity.isArena) {
            activity.pkPresenter.joinArena(activity.pkPresenter.getRule(), 1);
        } else {
            activity.pkPresenter.joinMalt(activity.pkPresenter.getMatchId(), 1);
        }
    }
}
