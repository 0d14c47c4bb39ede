/*
 * Shows room-entry errors and IM init success as toasts for MainFragment. On success it first
 * shows a notice chosen by AppStatus.logLevel. The notice comes from roomInfo when all three
 * notices are set, and otherwise from notices saved in preferences.
 */
package com.lordenia.liveabroad.fragment;

import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.qav.callback.QavInitCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

final class MainQavInitListener implements QavInitCallback {
    private MainFragment fragment;

    MainQavInitListener(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onEnterRoomError(String error) {
        // getContext is null once the fragment is detached; returning here keeps getString from
        // failing.
        if(fragment.getContext() == null){
            return;
        }
        new StringBuilder("进入直播间错误 :").append(error);
        fragment.showToast(error);
        fragment.showToast(fragment.getString(R.string.im_init_fail));
    }

    @Override
    public final void onImInitSuccess() {
        if(fragment.getContext() == null){
            return;
        }
        // One empty notice is enough to switch to the saved notices, even if the notice for the
        // current level is set.
        if(!TextUtils.isEmpty(fragment.roomInfo.getNotice_cn()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_en()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_ar())){
            // Level 2 picks the cn notice, 6 the ar notice, and any other level the en notice.
            if(AppStatus.logLevel == 2){
                fragment.showToast(fragment.roomInfo.getNotice_cn());
            }else if(AppStatus.logLevel == 6){
                fragment.showToast(fragment.roomInfo.getNotice_ar());
            }else{
                fragment.showToast(fragment.roomInfo.getNotice_en());
            }
        }else{
            // A missing key falls back to the empty lastNotice, so nothing is shown when no notice
            // was saved.
            String lastNotice = "";
            String notice = "";
            if(AppStatus.logLevel == 2){
                notice = PreferenceUtils.get(fragment.getActivity(), "key_qav_notice_cn", lastNotice);
            }else{
                notice = PreferenceUtils.get(fragment.getActivity(), "key_qav_notice_en", lastNotice);
            }
            // For level 6, the en value read above is replaced by the ar one.
            if (AppStatus.logLevel == 6) {
                notice = PreferenceUtils.get(fragment.getActivity(), "key_qav_notice_ar", lastNotice);
            }
            if(!TextUtils.isEmpty(notice)){
                fragment.showToast(notice);
            }
        }

        // The success toast and the entry message (6) follow in every case.
        fragment.showToast(fragment.getString(R.string.im_init_success));
        fragment.sendVehicleMessage(6);
    }
}
