/*
 * Facebook share target (platform 3) created from either a fragment or an activity; the other one
 * is kept as null.
 */
package com.lordenia.liveabroad.social;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.lordenia.liveabroad.share.Share;

/**
 * Shares to Facebook from a fragment or an activity; the screen hands its activity results on.
 */
public class FacebookShareHelper extends Share {
    private final Fragment fragment;
    private final Activity activity;
    /**
     * One callback manager per helper; onActivityResult forwards every result to it unfiltered, so
     * the screen must call that for the SDK to see its results.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookShareHelper(Fragment fragment) {
        super(3);
        this.fragment = fragment;
        this.activity = null;
    }

    public FacebookShareHelper(Activity activity) {
        super(3);
        this.fragment = null;
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
