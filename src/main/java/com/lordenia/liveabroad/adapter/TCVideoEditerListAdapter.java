/*
 * Shows local video clips as cells with a thumbnail, an hh:mm:ss length and a selection mark.
 * setItems fills the adapter's own list, onCreateViewHolder builds
 * TCVideoEditerListAdapter$ViewHolder cells, and onBindViewHolder fills each cell and attaches a
 * VideoItemClickListener for its position. Selection is stored as each VideoEditItem's flag.
 * selectItem also records one index in mSelected, toggleItem only flips flags, and getSelectedItem
 * reads the flags.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.bumptech.glide.Glide;
import com.lordenia.liveabroad.utils.video.VideoEditItem;

import java.io.File;
import java.util.ArrayList;

public class TCVideoEditerListAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private ArrayList<VideoEditItem> mVideoList = new ArrayList<>();
    /**
     * Index last chosen through selectItem, and -1 until the first call. toggleItem never changes
     * it.
     */
    private int mSelected = -1;
    boolean editable;

    public TCVideoEditerListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_ugc_video, null);
        return new TCVideoEditerListAdapter$ViewHolder(this, view);
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Scans the flags rather than mSelected. After toggleItem has marked several items it returns
     * the lowest-indexed one, and it returns null when none is marked.
     */
    public final VideoEditItem getSelectedItem() {
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mVideoList.get(i).isSelected()) {
                return mVideoList.get(i);
            }
        }
        return null;

    }

    public final void setItems(ArrayList<VideoEditItem> items) {
        try {
            // The list is cleared first. If items is null, addAll throws, the exception is printed
            // and the adapter is left empty, but notifyDataSetChanged still runs.
            mVideoList.clear();

            mVideoList.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Unmarks the previous choice, marks index and redraws both rows. index must be inside the
     * list, or get throws.
     */
    public final void selectItem(int index) {
        if (mSelected != -1) {
            mVideoList.get(mSelected).setSelected(false);
        }
        notifyItemChanged(mSelected);
        mVideoList.get(index).setSelected(true);
        notifyItemChanged(index);
        mSelected = index;
    }

    public final void toggleItem(int index) {
        if (mVideoList.get(index).isSelected()) {
            mVideoList.get(index).setSelected(false);
        } else {
            mVideoList.get(index).setSelected(true);
        }
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TCVideoEditerListAdapter$ViewHolder vh = (TCVideoEditerListAdapter$ViewHolder) holder;
        VideoEditItem item = mVideoList.get(position);
        vh.selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        long duration = item.getDuration();
        // The duration is in milliseconds. 3725000 ms becomes 3725 s, which splits into 1 h, 2 min
        // and 5 s and shows as 01:02:05. Parts under ten get a leading zero, and hours above 99
        // print all their digits.
        duration = duration / 1000;
        long diffHours = duration / 3600;
        long diffMinutes = (duration % 3600) / 60;
        long diffSeconds = ((duration % 3600) % 60);


        vh.duration.setText(
                (diffHours < 10 ? ("0" + diffHours) : ("" + diffHours)) + ":"
                        + (diffMinutes < 10 ? "0" + diffMinutes : "" + diffMinutes)
                        + ":" + (diffSeconds < 10 ? "0" + diffSeconds : "" + diffSeconds));

        // The thumbnail is loaded by Glide from the item's local file path, and dontAnimate turns
        // off Glide's transition.
        Glide.with(mContext).load(Uri.fromFile(new File(item.getPath())))
                .dontAnimate()
                .into(vh.thumb);

        // A new listener is created on each bind, so it carries this cell's current position.
        vh.thumb.setOnClickListener(new VideoItemClickListener(this, position));
    }


}
