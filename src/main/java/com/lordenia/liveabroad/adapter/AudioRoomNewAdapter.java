package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The voice room grid of the live home's audio tab: cover, title, and marks for verified and
 * locked rooms. A tap hands the room to the OnAudioRoomClickListener.
 */
public class AudioRoomNewAdapter extends BaseRecyclerAdapter<AudioRoom> {

    private OnAudioRoomClickListener roomClickListener;

    public AudioRoomNewAdapter(Context context) {
        super(context, new ArrayList<AudioRoom>(), R.layout.item_audio_room);
        setOnItemClickListener((RecyclerItemClickListener) (parent, view, position, data) -> onRoomClick((AudioRoom) data));
    }

    public void setOnItemClickListener(OnAudioRoomClickListener listener) {
        this.roomClickListener = listener;
    }

    private void onRoomClick(AudioRoom room) {
        if (roomClickListener != null) {
            roomClickListener.onRoomClick(room);
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, AudioRoom item, int position, boolean isScrolling) {
        ImageLoader.load(mContext, item.getImg(), (ImageView) holder.getView(R.id.ivRoomCover));
        holder.setText(R.id.tvRoomTitle, item.getTitle());
        holder.setVisible(R.id.ivRoomAuth, item.getIsAuth() == 1);
        // Locked rooms ask for a password on entry.
        holder.setVisible(R.id.ivRoomLock, item.getIsSecret() == 1);
    }
}
