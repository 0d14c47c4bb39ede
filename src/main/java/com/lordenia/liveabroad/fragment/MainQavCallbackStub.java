/*
 * MainQavCallback implementation that declares no methods of its own and only holds the fragment.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.qav.callback.MainQavCallback;

final class MainQavCallbackStub implements MainQavCallback {
    private MainFragment fragment;

    MainQavCallbackStub(MainFragment f) {
        fragment = f;
    }
}
