package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;

/**
 * Dialog button handler that starts a call using the TRTC parameters captured at construction.
 */
final class MainPengTrtcJoinListener implements DialogInterface.OnClickListener {
    private MainPengActivity activity;
    private TRTCParam param;

    MainPengTrtcJoinListener(MainPengActivity activity, TRTCParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // callType is read from the activity when the button is clicked, not when the listener
        // is built.
        CallV2Activity.startCall(activity, activity.callType, param);
    }
}
