/*
 * Loads gift icons by id and holds the share targets for a share screen. showGiftIcon maps twelve
 * known gift ids to bundled drawables. The constructor builds a Facebook and a Twitter share
 * helper from a ShareConfig and sets both to the same share URL. onActivityResult then forwards
 * activity results to the Facebook helper.
 */
package com.lordenia.liveabroad.common2;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.social.FacebookShareHelper;
import com.lordenia.liveabroad.social.TwitterShareHelper;
import com.lordenia.liveabroad.liveimsdk.ShareConfig;
import com.lordenia.liveabroad.share.Share;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * description 礼物Icon管理器
 */

public class GiftShareManager {
    /**
     * Filled once in the public constructor, with the Facebook helper first and the Twitter helper
     * second.
     */
    private List<Share> shareTargets = new ArrayList<>();

    /**
     * Ids without a case, such as 5 or 15, leave the ImageView as it is.
     */
    public static void showGiftIcon(int giftId, ImageView icon, Context context) {
        switch (giftId) {
            case 1:
                ImageLoader.load(context, R.drawable.gift_kiss, icon, 3);
                break;
            case 2:
                ImageLoader.load(context, R.drawable.gift_donut, icon, 3);
                break;
            case 3:
                ImageLoader.load(context, R.drawable.gift_chocolate, icon, 3);
                break;
            case 4:
                ImageLoader.load(context, R.drawable.gift_moonlight_love, icon, 3);
                break;
            case 9:
                ImageLoader.load(context, R.drawable.gift_beer, icon, 3);
                break;
            case 10:
                ImageLoader.load(context, R.drawable.gift_bear, icon, 3);
                break;
            case 11:
                ImageLoader.load(context, R.drawable.gift_diamond_ring, icon, 3);
                break;
            case 12:
                ImageLoader.load(context, R.drawable.gift_fireworks, icon, 3);
                break;
            case 13:
                ImageLoader.load(context, R.drawable.gift_crystal_shoes, icon, 3);
                break;
            case 14:
                ImageLoader.load(context, R.drawable.gift_wedding_dress, icon, 3);
                break;
            case 17:
                ImageLoader.load(context, R.drawable.gitf_banana, icon, 3);
                break;
            case 18:
                ImageLoader.load(context, R.drawable.gift_love_salute, icon, 3);
                break;
        }
    }

    private GiftShareManager() {
    }

    public GiftShareManager(ShareConfig config) {
        FacebookShareHelper fb;
        // The Facebook helper uses the fragment when the config has one and falls back to the
        // activity; the Twitter helper is built from the fragment only.
        if (config.getFragment() != null) {
            fb = new FacebookShareHelper(config.getFragment());
        } else {
            fb = new FacebookShareHelper(config.getActivity());
        }
        TwitterShareHelper twi = new TwitterShareHelper(config.getFragment());

        twi.setShareUrl(config.getShareUrl());
        fb.setShareUrl(config.getShareUrl());

        shareTargets.add(fb);
        shareTargets.add(twi);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareTargets.size() > 0) {
            // Only the first target reporting platform 3 gets the result, and the cast requires
            // that target to be a FacebookShareHelper.
            for (Share share : shareTargets) {
                // 平台 3 为 Facebook
                if (share.getPlatform() == 3) {
                    FacebookShareHelper helper = (FacebookShareHelper) share;
                    helper.onActivityResult(requestCode, resultCode, data);

                    break;
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this manager's
     * targets.
     */
    public List<Share> getShareTargets() {
        return shareTargets;
    }
}
