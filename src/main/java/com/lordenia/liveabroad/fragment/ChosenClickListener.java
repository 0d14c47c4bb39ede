/*
 * Click listener that makes MainFirstChosenFragment run lazyLoad again, whichever view was
 * clicked.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

final class ChosenClickListener implements View.OnClickListener {
    private MainFirstChosenFragment fragment;

    ChosenClickListener(MainFirstChosenFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.lazyLoad();
    }
}
