/*
 * Every method in this PK view callback has an empty body, so linkable anchors, PK data, rules,
 * invite results, errors, toasts and loading calls sent to it leave the guest screen unchanged.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.mvp.view.PkView;

import java.util.List;

final class LiveGuestPkListener implements PkView {
    private LiveGuestV2Activity activity;

    LiveGuestPkListener(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void onLinkableAnchors(List<LinkableAnchor> list) {

    }

    @Override
    public void onPkData(PkLiveData pkLiveRoomId) {

    }

    @Override
    public void onPkRule(String rule) {

    }

    @Override
    public void onInviteResult(String inviteCode) {

    }

    @Override
    public void showError(String inviteCode) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void hideLoading() {

    }
}
