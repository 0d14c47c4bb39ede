/*
 * Handles a tap on a preset in the dialog's gift list. It clears the typed coin amount, marks only
 * the tapped entry as selected, stores its position in the dialog, and redraws the list.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;
import com.lordenia.liveabroad.entity.DaShangBean;

final class DaShangItemClickListener implements RecyclerItemClickListener {
	private FragmentDialogDaShang dialog;
  DaShangItemClickListener(FragmentDialogDaShang dialog) {
		this.dialog = dialog;
	}
  @Override
  public final void onItemClick(RecyclerView recyclerView, View view, int position, Object item) {
		dialog.coinEdit.setText("");
		// Deselect every entry first so that exactly one stays selected after the tap.
		for (int i = 0; i<dialog.giftAdapter.getData().size(); i++){
			((DaShangBean)dialog.giftAdapter.getData().get(i)).setSelect(false);
		}
		dialog.selectedIndex = position;
		((DaShangBean)dialog.giftAdapter.getData().get(position)).setSelect(true);
		dialog.giftAdapter.notifyDataSetChanged();
	}
}
