package com.lordenia.liveabroad.fragment;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * Result of sending the vehicle (entrance) message to the room group. Both outcomes are only
 * logged.
 */
final class MainVehicleCallback implements TIMValueCallBack {
    private MainFragment fragment;

    MainVehicleCallback(MainFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(Object o) {
        if (BuildConfig.DEBUG)
            Log.d("MainFragment", "[sendVehicleMessage] sent " + o);
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("MainFragment", "[sendVehicleMessage] failed: " + desc + "(" + code + ")");
    }
}
