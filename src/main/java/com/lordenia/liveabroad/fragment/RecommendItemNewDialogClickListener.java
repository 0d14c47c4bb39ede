package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.utils.ActivityDialog;

final class RecommendItemNewDialogClickListener implements View.OnClickListener {
    private MainFirstRecommendItemFragmentNew fragment;

    RecommendItemNewDialogClickListener(MainFirstRecommendItemFragmentNew f) {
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
