/*
 * Handles a choice from the recommend popup: a positive id opens that user's profile, and any
 * other id opens ExtensionActivity for a result.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.ExtensionActivity;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.PopSelectListener;
import com.lordenia.liveabroad.entity.PopBean;

final class RecommendPopClickListener implements PopSelectListener {
    private MainFirstRecommendFragment fragment;

    RecommendPopClickListener(MainFirstRecommendFragment f) {
        fragment = f;
    }

    @Override
    public final void onPopSelected(PopBean bean) {
        if (bean.getId() > 0) {
            fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", bean.getId()));
        } else {
            // Ids of 0 or below land here; 100 is the request code the fragment receives back in
            // onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), ExtensionActivity.class), 100);
        }
    }
}
