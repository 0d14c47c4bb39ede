/*
 * Draws settings rows that show either a switch or an arrow, chosen by each Setting's isSwitch
 * flag, with the name drawn in the Setting's own color.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.Setting;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter {
    public SettingAdapter(@Nullable List data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        Setting setting = (Setting) item;

        helper.setVisible(R.id.setSwitch, setting.isSwitch());
        helper.setChecked(R.id.setSwitch, setting.isSelected());
        helper.setVisible(R.id.ivArrow, !setting.isSwitch());
        helper.setText(R.id.tvSetName, setting.getName());
        // getNameTextColor must return a color resource id, because the value is resolved through
        // getResources().getColor.
        helper.setTextColor(R.id.tvSetName, mContext.getResources().getColor(setting.getNameTextColor()));

    }

    public final void setSwitchChecked(boolean checked){
        for (int i = 0; i < mData.size(); i++) {
            // Finds the first setting whose id is 2, updates its checked state and redraws only
            // that row. If no setting has id 2, nothing changes.
            if(((Setting)mData.get(i)).getId() == 2){
                ((Setting)mData.get(i)).setSelected(checked);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
