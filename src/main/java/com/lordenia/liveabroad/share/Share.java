package com.lordenia.liveabroad.share;

/**
 * A share target: the platform it shares to (3 Facebook, 4 Twitter) and the link it shares.
 */
public abstract class Share {
    private final int platform;
    protected String shareUrl;

    protected Share(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
