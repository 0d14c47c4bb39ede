/*
 * Binds a list of items to RecyclerView rows inflated from one layout, handing each item to the
 * subclass's convert together with the current scroll state. Attaching the adapter registers a
 * scroll listener that keeps isScrolling up to date and rebinds every row when scrolling settles
 * to idle, so convert sees each visible row once more with isScrolling false. Each bind installs
 * tap and long-press handlers that read the holder's adapter position at tap time and pass it to
 * whichever listeners are set. The list given to the constructor is kept by reference, so setData
 * and clear change the caller's list too.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each row inflated from one layout and filled by
 * convert. isScrolling tells convert whether the list is being flung; the rows are bound again once
 * it settles. Row taps go to a RecyclerItemClickListener and/or an OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    /**
     * Tap and long press on a row, by position.
     */
    public interface OnItemClickListener {
        /**
         * Called with the tapped view and the row's adapter position at the moment of the tap.
         */
        void onItemClick(View view, int position);

        /**
         * The returned value becomes the row's long-click result, so true consumes the long press.
         */
        boolean onItemLongClick(View view, int position);
    }

    protected Context mContext;
    protected List<T> mDataList;
    private final int itemLayoutId;
    /**
     * True in any state other than idle, both dragging and settling.
     */
    private boolean isScrolling;
    /**
     * Set only while attached, and passed as the first argument to RecyclerItemClickListener.
     */
    private RecyclerView recyclerView;
    private RecyclerItemClickListener itemClickListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Only a change from scrolling to idle rebinds. Dragging to settling keeps isScrolling true
     * and rebinds nothing; settling to idle rebinds all rows.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            boolean wasScrolling = isScrolling;
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            if (wasScrolling && !isScrolling) {
                notifyDataSetChanged();
            }
        }
    };

    public BaseRecyclerAdapter(Context context, List<T> data, int itemLayoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and binding need no null checks.
        this.mDataList = data == null ? new ArrayList<T>() : data;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerHolder holder, int position) {
        // The handlers hold the holder rather than this position, because the position goes stale
        // after inserts.
        holder.itemView.setOnClickListener(v -> onRowClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> onRowLongClick(holder, v));
        convert(holder, mDataList.get(position), position, isScrolling);
    }

    private void onRowClick(BaseRecyclerHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // Ignores taps while the row has no adapter position, such as during pending changes or
        // after removal.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // If both listeners are set, both fire, the RecyclerItemClickListener first.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(recyclerView, view, position, mDataList.get(position));
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    private boolean onRowLongClick(BaseRecyclerHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || onItemClickListener == null) {
            return false;
        }
        return onItemClickListener.onItemLongClick(view, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getData() {
        return mDataList;
    }

    /**
     * Replaces the rows with the given items (none for null).
     */
    public void setData(List<T> data) {
        // Copied before clearing, so passing getData() itself does not empty the list before it is
        // added back.
        List<T> items = data == null ? null : new ArrayList<T>(data);
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mDataList.size();
        mDataList.addAll(data);
        // Notifies only the new range. With 5 rows and 3 added, positions 5 to 7 are inserted and
        // the rest are not rebound.
        notifyItemRangeInserted(start, data.size());
    }

    public void addData(T item) {
        mDataList.add(item);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The two overloads keep separate listeners, so setting one does not clear the other.
     */
    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
