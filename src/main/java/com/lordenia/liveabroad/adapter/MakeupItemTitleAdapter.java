/*
 * Shows the title tabs for beauty presets and marks, with an indicator view, each title that has a
 * chosen makeup item. convert draws the title and indicator from each BeautyPresetItem's own
 * selected flag. convertSelected separately toggles the title view's selected state from the base
 * class's selection. updateSelection recomputes every flag by matching types against the chosen
 * makeup items, and setFirstSelected changes only the first selected entry.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.live.BeautyPresetItem;
import com.lordenia.liveabroad.live.MakeupItem;

import java.util.List;

public class MakeupItemTitleAdapter extends BaseRecyclerAdapterFace {

    public MakeupItemTitleAdapter(@NonNull List<BeautyPresetItem> items) {
        super(items, R.layout.layout_makeup_recycler_mp);
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        BeautyPresetItem presetItem = (BeautyPresetItem) item;
        int iVisibility = presetItem.isSelected() ? View.VISIBLE : View.INVISIBLE;
        holder.setText(R.id.tv_mp_title, presetItem.getTitle());

        View view = holder.getView(R.id.iv_mp_indicator);
        // The visibility is changed only when it differs from the current one, and a layout
        // without the indicator view is skipped.
        if (view != null && view.getVisibility() != iVisibility) {
            view.setVisibility(iVisibility);
        }

    }

    @Override
    protected final void convertSelected(BaseViewHolder holder, Object item, boolean selected) {
        View view = holder.getView(R.id.tv_mp_title);
        view.setSelected(selected);
    }

    /**
     * 设置当前第一个选中标题的选中状态，并刷新该项
     * @param isSelected 是否选中
     */
    public final void setFirstSelected(boolean isSelected) {
        // valueAt(0) reads the first entry of the base class's selected-item collection. The row
        // is refreshed at the index returned by the inherited getItemType.
        BeautyPresetItem presetItem = (BeautyPresetItem) getSelectedItems().valueAt(0);
        if (presetItem != null) {
            presetItem.setSelected(isSelected);
            notifyItemChanged(getItemType(presetItem));
        }
    }

    /**
     * 更新标题列表选中状态
     * @param selectedList 当前选中的子项，null 表示全部未选中
     */
    public final void updateSelection(List<MakeupItem> selectedList) {
        // A title becomes selected when any chosen MakeupItem has the same type, and a null list
        // clears every flag. Example: chosen types {2, 5} select the titles of type 2 and 5 and
        // clear the rest. The whole list is redrawn once, after the loop.
        for (BeautyPresetItem item : (List<BeautyPresetItem>) data) {
            boolean isMatch = false;
            if (selectedList != null) {
                for (MakeupItem makeupItem : selectedList) {
                    if (item.getType() == makeupItem.getType()) {
                        item.setSelected(true);
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    item.setSelected(false);
                }
            } else {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
