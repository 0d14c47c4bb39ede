package com.lordenia.liveabroad.dialog;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog closed by SkipCountDownTimer when its countdown ends. skip shows the seconds left;
 * skipped stops that label once the user has skipped.
 */
public class AttentionFlowDialog extends DialogFragment {

    boolean skipped;
    TextView skip;
}
