package com.lordenia.liveabroad.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class DaShangTextWatcher implements TextWatcher {
	private FragmentDialogDaShang dialog;
  DaShangTextWatcher(FragmentDialogDaShang dialog) {
		this.dialog = dialog;
	}
  /**
   * Only the after-change hook reacts. Every edit, including clearing to an empty string, calls
   * clearSelection, so a typed amount replaces the chosen preset.
   */
  @Override
  public final void afterTextChanged(Editable editable) {
		FragmentDialogDaShang.clearSelection(dialog);
	}

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
