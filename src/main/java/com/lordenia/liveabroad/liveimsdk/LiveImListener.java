package com.lordenia.liveabroad.liveimsdk;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * App-wide IM listener registered once at start-up. In debug builds it logs every incoming message;
 * it never consumes them, so the screens' own listeners still get each one.
 */
public final class LiveImListener implements TIMMessageListener {
    private static final LiveImListener INSTANCE = new LiveImListener();

    private LiveImListener() {
    }

    public static void register() {
        TIMManager.getInstance().addMessageListener(INSTANCE);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (BuildConfig.DEBUG && list != null) {
            for (TIMMessage message : list) {
                Log.d("LiveImListener", "received " + message);
            }
        }
        return false;
    }
}
