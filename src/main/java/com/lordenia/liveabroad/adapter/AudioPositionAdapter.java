package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * The mic seats of a voice room, in seat order (seat n is item n - 1): avatar and nick, a mute mark
 * for muted seats, a gift button on taken seats, and the seat's option button. The host also gets
 * a refuse button on a seat that is being applied for. Taps on the avatar, option, refuse, gift and
 * mute views go to the item child click listener.
 */
public class AudioPositionAdapter extends BaseQuickAdapter<AudioPosition, BaseViewHolder> {

    private final boolean host;

    public AudioPositionAdapter(boolean host, @Nullable List<AudioPosition> data) {
        super(R.layout.item_macro_position, data);
        this.host = host;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPosition item) {
        helper.setText(R.id.tvNickname, item.getNick());
        ImageLoader.loadAvatar(mContext, item.getHeadImg(), (ImageView) helper.getView(R.id.ivAvatar));
        helper.setGone(R.id.ivMute, item.isIsforbid());
        helper.setGone(R.id.ivGift, item.getStatus() == AudioPosition.ON_SITE);
        // Status 1 (applying) and 2 (on the seat) have an option; a free seat has none.
        helper.setGone(R.id.btOption, item.getStatus() == AudioPosition.APPLY_SITE
                || item.getStatus() == AudioPosition.ON_SITE);
        helper.setGone(R.id.btRefuse, host && item.getStatus() == AudioPosition.APPLY_SITE);
        helper.addOnClickListener(R.id.ivAvatar);
        helper.addOnClickListener(R.id.btOption);
        helper.addOnClickListener(R.id.btRefuse);
        helper.addOnClickListener(R.id.ivGift);
        helper.addOnClickListener(R.id.ivMute);
    }

    /**
     * The seat number (1-based) the user sits on or applies for, or -1 when none.
     */
    public int getPositionByUserId(int userId) {
        for (int i = 0; i < mData.size(); i++) {
            AudioPosition position = mData.get(i);
            if (!position.isEmpty() && position.getUserId() == userId) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * The seat number itself when the list has that seat (seats are numbered from 1 in list
     * order), or -1.
     */
    public int indexOfSeat(int seat) {
        return seat >= 1 && seat <= mData.size() ? seat : -1;
    }
}
