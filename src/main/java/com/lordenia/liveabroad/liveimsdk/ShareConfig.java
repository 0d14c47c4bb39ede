package com.lordenia.liveabroad.liveimsdk;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * What GiftShareManager builds its share targets from: the screen that shares (a fragment, or
 * else an activity) and the link to share.
 */
public class ShareConfig {
    private final Activity activity;
    private final Fragment fragment;
    private final String shareUrl;

    /**
     * fragment may be null when sharing from an activity.
     */
    public ShareConfig(Activity activity, Fragment fragment, String shareUrl) {
        this.activity = activity;
        this.fragment = fragment;
        this.shareUrl = shareUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
