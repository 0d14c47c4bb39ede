/*
 * List adapter for AudioPosition entries. Each row shows the nickname, the avatar, and an option
 * button whose text and background follow the entry's status. Taps on the button and on the gift
 * and mute icons are reported as child clicks.
 */
package com.lordenia.liveabroad.dialog;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class MacroPositionAdapter extends BaseQuickAdapter {
    private TestDialog dialog;

    @Override
    protected void convert(BaseViewHolder holder, Object obj) {
        AudioPosition item = (AudioPosition) obj;
        holder.setText(R.id.tvNickname, item.getNick());
        ImageLoader.loadAvatar(this.dialog.getActivity(), item.getHeadImg(), (ImageView) holder.getView(R.id.ivAvatar));
        // setGone with true hides the view, so the option button and both icons show only for
        // negative statuses.
        holder.setGone(R.id.btOption, item.getStatus() >= 0);
        holder.setGone(R.id.ivGift, item.getStatus() >= 0);
        holder.setGone(R.id.ivMute, item.getStatus() >= 0);
        // Status 1 gets its own label and the accent background. Statuses 2, 3 and 4 each get a
        // label with the grey background; any other value sets only the grey background.
        if (item.getStatus() == 1) {
            holder.setText(R.id.btOption, "同意上麦");
            holder.setBackgroundRes(R.id.btOption, R.drawable.round_bt_acc_bg);
        } else {
            if (item.getStatus() == 2) {
                holder.setText(R.id.btOption, "移除");
            }
            if (item.getStatus() == 3) {
                holder.setText(R.id.btOption, "取消上麦");
            }
            if (item.getStatus() == 4) {
                holder.setText(R.id.btOption, "下麦");
            }
            holder.setBackgroundRes(R.id.btOption, R.drawable.grey_666_round_bt_bg);
        }
        holder.addOnClickListener(R.id.btOption);
        holder.addOnClickListener(R.id.ivGift);
        holder.addOnClickListener(R.id.ivMute);
    }

    public MacroPositionAdapter(TestDialog dialog, @Nullable List list) {
        super(R.layout.item_macro_position, list);
        this.dialog = dialog;
    }
}
