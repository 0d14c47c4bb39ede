package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * The voice room grid of AudioRoomActivity: cover, title, and marks for verified and locked
 * rooms.
 */
public class AudioRoomAdapter extends BaseQuickAdapter<AudioRoom, BaseViewHolder> {

    public AudioRoomAdapter(@Nullable List<AudioRoom> data) {
        super(R.layout.item_audio_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioRoom item) {
        ImageLoader.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.ivRoomCover));
        helper.setText(R.id.tvRoomTitle, item.getTitle());
        helper.setGone(R.id.ivRoomAuth, item.getIsAuth() == 1);
        // Locked rooms ask for a password on entry.
        helper.setGone(R.id.ivRoomLock, item.getIsSecret() == 1);
    }
}
