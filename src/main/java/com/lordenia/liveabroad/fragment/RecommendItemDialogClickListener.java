package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.utils.ActivityDialog;

final class RecommendItemDialogClickListener implements View.OnClickListener {
    private MainFirstRecommendItemFragment fragment;

    RecommendItemDialogClickListener(MainFirstRecommendItemFragment f) {
        fragment = f;
    }

    /**
     * Each click builds a new ActivityDialog on the fragment's activity and shows it.
     */
    @Override
    public final void onClick(View view) {
        new ActivityDialog(fragment.getActivity()).show();
    }
}
