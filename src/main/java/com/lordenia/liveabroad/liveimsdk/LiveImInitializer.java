package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;

/**
 * Gives TIMManager a fresh user configuration before the IM login; MainActivity later puts its
 * user status listener (forced offline, expired sig) on it.
 */
public final class LiveImInitializer {
    private LiveImInitializer() {
    }

    public static void init() {
        TIMManager.getInstance().setUserConfig(new TIMUserConfig());
    }
}
