/*
 * Shows makeup items as icons in a list built on BaseRecyclerAdapterFace, which calls convert to
 * draw each item and convertSelected to mark the selected one. The item type reported to the base
 * class is the item's position, found by name through indexOf, so items that share a name map to
 * the first one's index.
 */
package com.lordenia.liveabroad.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.live.MakeupItem;

import java.util.List;

public class MakeupItemAdapter extends BaseRecyclerAdapterFace {

    public MakeupItemAdapter(@NonNull List<MakeupItem> items) {
        super(items, R.layout.layout_makeup_recycler);
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        MakeupItem makeupItem = (MakeupItem) item;
        holder.setImageResource(R.id.makeup_recycler_img,makeupItem.getIconId());
    }

    @Override
    protected final void convertSelected(BaseViewHolder holder, Object item, boolean selected) {
        // Selected items get the control_filter_select background. Passing 0 clears the background
        // for unselected items.
        holder.setBackgroundResource(R.id.makeup_recycler_img, selected ?R.drawable.control_filter_select:0);

    }

    @Override
    public final int getItemType(@NonNull Object item) {
        return indexOf((MakeupItem) item);
    }

    /**
     * 返回数据列表中第一个与指定子项名称相同的数据的 index
     * @param dataItem 子项，MakeupItem类型
     * @return 找到的 index，没有时为 -1
     */
    public final int indexOf(@NonNull MakeupItem dataItem) {
        // This is a linear scan using TextUtils.equals, so two null names also count as a match.
        // For names [A, B, A], looking up A returns 0.
        String dataItemName = dataItem.getName();
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            MakeupItem makeupItem = (MakeupItem) data.get(i);
            if (TextUtils.equals(dataItemName, makeupItem.getName())) {
                return i;
            }
        }
        return -1;
    }
}
