/*
 * Base dialog that adds itself to a FragmentManager only when it is not yet added, using a commit
 * that tolerates saved state.
 */
package com.lordenia.liveabroad.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordenia.liveabroad.application.AppStatus;

public class SafeShowBaseDialog extends DialogFragment {
    protected final void showSafely(FragmentManager manager, String tag) {
        // A dialog that is already added is left alone, so repeated showSafely calls do not add it
        // twice. commitAllowingStateLoss avoids the exception a normal commit throws after state
        // is saved.
        if (!this.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
