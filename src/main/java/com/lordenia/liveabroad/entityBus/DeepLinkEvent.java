package com.lordenia.liveabroad.entityBus;

import android.net.Uri;

/**
 * A deep link the app was opened with; MainActivity handles it.
 */
public class DeepLinkEvent {
    private Uri uri;

    public DeepLinkEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
