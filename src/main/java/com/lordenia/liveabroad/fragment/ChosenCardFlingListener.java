/*
 * Opens the profile screen of the user behind a card in MainFirstChosenFragment.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lorentzos.flingswipe.h;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.entity.DialogBean;

final class ChosenCardFlingListener implements h {
    private MainFirstChosenFragment fragment;

    ChosenCardFlingListener(MainFirstChosenFragment f) {
        fragment = f;
    }

    @Override
    public final void a(Object data) {
        // data must be a DialogBean, or the cast throws; its user id becomes the "id" extra for
        // PersonHomeActivity.
        fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", ((DialogBean) data).getUserId()));
    }
}
