/*
 * Shows a list of text labels where at most one row, the one at selectedIndex, is drawn selected.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HairEyeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // Selection follows layout position, so the highlight goes to whichever row sits at
        // selectedIndex.
        boolean isSelected = holder.getLayoutPosition() == selectedIndex;
        holder.getView(R.id.tvLookName).setSelected(isSelected);

        holder.setText(R.id.tvLookName, item);
    }

    private int selectedIndex = 0;

    public HairEyeAdapter(@Nullable List<String> data) {
        super(R.layout.item_hair_eye, data);
    }

    /**
     * Both the old and the new row are notified so the old highlight clears and the new one
     * appears; picking the same index rebinds that row twice.
     */
    public final void setSelectedIndex(int index) {
        int last = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(last);
        notifyItemChanged(selectedIndex);
    }
}
