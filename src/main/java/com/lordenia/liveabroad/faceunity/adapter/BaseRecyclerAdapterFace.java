/*
 * Drives a single-selection RecyclerView list. Each bind first lets the subclass fill the row with
 * convert, then calls convertSelected, so whatever convertSelected sets wins over convert for the
 * same view. Selection is kept in selectedItems keyed by adapter position, and after a tap it
 * holds exactly one entry. Because the key is a position, inserting into or removing from data
 * without clearing the selection leaves the mark on whatever item moves into that position.
 */
package com.lordenia.liveabroad.faceunity.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of a beauty panel (presets, makeup items) with one selected item. Rows come from one
 * layout and are filled by convert, then by convertSelected with their selection state. A tap
 * selects the row and is reported to the FaceItemSelectListener.
 */
public abstract class BaseRecyclerAdapterFace extends RecyclerView.Adapter<BaseRecyclerAdapterFace.BaseViewHolder> {

    /**
     * A row; views are looked up once by id and kept.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Looks up each view id with findViewById only on its first request and returns the cached
         * view after that. An id that is not found caches null, so later calls search again. The
         * cast is unchecked: asking for the wrong view type fails only where the result is used.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public BaseViewHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public BaseViewHolder setImageResource(int viewId, int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
            return this;
        }

        /**
         * 0 removes the background.
         */
        public BaseViewHolder setBackgroundResource(int viewId, int resId) {
            getView(viewId).setBackgroundResource(resId);
            return this;
        }
    }

    /**
     * This is the caller's list, not a copy. Changes made to it outside the adapter show up only
     * after a matching notify call.
     */
    protected List data;
    private final int layoutId;
    /**
     * The selected items by position.
     */
    private final SparseArray<Object> selectedItems = new SparseArray<>();
    private FaceItemSelectListener listener;

    public BaseRecyclerAdapterFace(@NonNull List data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    protected abstract void convert(BaseViewHolder holder, Object item);

    protected abstract void convertSelected(BaseViewHolder holder, Object item, boolean selected);

    /**
     * The position of the item in the list, -1 when it is not there.
     */
    public int getItemType(@NonNull Object item) {
        // Uses equals, so with equal items in the list the first match's index is returned.
        return data.indexOf(item);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public SparseArray<Object> getSelectedItems() {
        return selectedItems;
    }

    public void setOnItemSelectListener(FaceItemSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        Object item = data.get(position);
        convert(holder, item);
        // A row counts as selected when its position has an entry in selectedItems. The item
        // stored with it is not compared, so replacing data at a selected position keeps the mark.
        convertSelected(holder, item, selectedItems.get(position) != null);
        // The listener reads the holder's position at tap time instead of capturing the bind
        // position, so a row that has moved since binding still reports where it is now.
        holder.itemView.setOnClickListener(v -> onRowClick(holder));
    }

    private void onRowClick(BaseViewHolder holder) {
        // NO_POSITION means the row is being removed or is not yet laid out. The tap is then
        // dropped without touching the selection or the listener.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only a tap on an unselected row changes the selection. The old positions are notified
        // before clear so they rebind as unselected. For example, with 2 selected, a tap on 5
        // notifies 2, clears, stores 5 and notifies 5, so row 2 rebinds with false and row 5 with
        // true.
        if (selectedItems.get(position) == null) {
            for (int i = 0; i < selectedItems.size(); i++) {
                notifyItemChanged(selectedItems.keyAt(i));
            }
            selectedItems.clear();
            selectedItems.put(position, data.get(position));
            notifyItemChanged(position);
        }
        // This call also runs when an already selected row is tapped again, so the listener can
        // receive the same position twice in a row.
        if (listener != null) {
            listener.onItemSelected(this, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
