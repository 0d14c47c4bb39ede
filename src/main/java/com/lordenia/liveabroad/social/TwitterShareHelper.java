/*
 * Twitter share target: the constructor fixes platform 4 and keeps the fragment it was created
 * for.
 */
package com.lordenia.liveabroad.social;

import androidx.fragment.app.Fragment;

import com.lordenia.liveabroad.share.Share;

/**
 * Shares to Twitter from a fragment.
 */
public class TwitterShareHelper extends Share {
    private final Fragment fragment;

    public TwitterShareHelper(Fragment fragment) {
        super(4);
        this.fragment = fragment;
    }
}
