/*
 * Binds each gift preset to a row of the gift list. Each row shows the coin amount followed by the
 * localized gold label. The selected row is styled differently from the others. The select flag it
 * reads is set by the list's click handler, and the dialog supplies the strings and colors.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.DaShangBean;

import java.util.List;

final class DaShangRecyclerAdapter extends BaseRecyclerAdapter {
	private FragmentDialogDaShang dialog;
  DaShangRecyclerAdapter(FragmentDialogDaShang dialog, Context context, List data, int key) {
		super(context,null,R.layout.fragment_dialog_dashang_item);
		this.dialog = dialog;
	}
  @Override
  public final void convert(BaseRecyclerHolder holder, Object data, int position, boolean isScrolling) {
		DaShangBean bean = (DaShangBean)data;
		holder.setText(R.id.contentTxt, bean.getCoin() + dialog.getString(R.string.person_home_gold));
		// A selected row gets a selected container and red text, and every other row is unselected
		// with gold text. Setting both branches explicitly stops a recycled row from keeping a
		// stale highlight.
		if (bean.isSelect()) {
			holder.setSelected(R.id.containLay, true);
			holder.setTextColor(R.id.contentTxt, dialog.getContext().getResources().getColor(R.color.red));
		} else {
			holder.setSelected(R.id.containLay, false);
			holder.setTextColor(R.id.contentTxt, dialog.getContext().getResources().getColor(R.color.gold));
		}
	}
}
