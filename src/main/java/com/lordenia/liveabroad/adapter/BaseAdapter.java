package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the list adapter CommonBaseAdapter and its row holder and callbacks.
 */
public final class BaseAdapter {

    private BaseAdapter() {
    }

    /**
     * A tap on a row: its holder, its item and its position.
     */
    public interface ItemClickListener<T> {
        void onItemClick(ViewHolder holder, T data, int position);
    }

    /**
     * The list reached its loading footer: the next page may be requested. isLoadMore is true when
     * loading goes on after unlockItems or after a tap on the failed footer, false otherwise.
     */
    public interface CheckCallback {
        void onRefreshCheck(boolean isLoadMore);
    }

    /**
     * A row; views are looked up once by id and kept.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
            return this;
        }

        /**
         * Loads the image at url into the ImageView.
         */
        public ViewHolder setImage(Context context, int viewId, String url) {
            ImageView view = getView(viewId);
            ImageLoader.load(context, url, view);
            return this;
        }
    }

    /**
     * A list adapter whose rows come from getLayoutId and are filled by convert. With load-more on
     * (the constructor's flag) a footer follows the rows: the loading view, which asks the
     * CheckCallback for the next page when it comes into view; the failed view after loadFailed,
     * which asks again when tapped; the limit view while the items are locked. loadEnd removes the
     * footer until new data is set.
     */
    public abstract static class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

        private static final int TYPE_LOADING = 100001;
        private static final int TYPE_FAILED = 100002;
        private static final int TYPE_LIMIT = 100003;

        private static final int STATE_LOADING = 0;
        private static final int STATE_FAILED = 1;
        private static final int STATE_END = 2;

        protected Context context;
        private final List<T> data;
        private final boolean loadMoreEnabled;
        private int footerState = STATE_LOADING;
        private boolean locked;
        /**
         * Set once the loading footer has asked for a page, so a rebind does not ask again.
         */
        private boolean loadRequested;
        /**
         * The next request continues an interrupted load (after unlockItems).
         */
        private boolean continueLoad;
        private int loadingLayoutId;
        private int loadFailedLayoutId;
        private View limitView;
        private ItemClickListener<T> itemClickListener;
        private CheckCallback checkCallback;

        public CommonBaseAdapter(Context context, List<T> data, boolean loadMoreEnabled) {
            this.context = context;
            this.data = data == null ? new ArrayList<T>() : data;
            this.loadMoreEnabled = loadMoreEnabled;
        }

        protected abstract int getLayoutId();

        protected abstract void convert(ViewHolder holder, T item, int position);

        public void setOnItemClickListener(ItemClickListener<T> listener) {
            this.itemClickListener = listener;
        }

        public void setCheckCallback(CheckCallback callback) {
            this.checkCallback = callback;
        }

        public void setLoadingView(int layoutId) {
            this.loadingLayoutId = layoutId;
        }

        public void setLoadFailedView(int layoutId) {
            this.loadFailedLayoutId = layoutId;
        }

        public void setLimitView(View view) {
            this.limitView = view;
        }

        public List<T> getData() {
            return data;
        }

        public T getItem(int position) {
            return data.get(position);
        }

        /**
         * The number of items, without the footer.
         */
        public int getDataCount() {
            return data.size();
        }

        /**
         * Replaces the items and starts loading pages again.
         */
        public void setNewData(List<T> items) {
            List<T> copy = items == null ? null : new ArrayList<T>(items);
            data.clear();
            if (copy != null) {
                data.addAll(copy);
            }
            footerState = STATE_LOADING;
            loadRequested = false;
            notifyDataSetChanged();
        }

        public void addData(List<T> items) {
            if (items != null) {
                data.addAll(items);
            }
            footerState = STATE_LOADING;
            loadRequested = false;
            notifyDataSetChanged();
        }

        public void addData(T item) {
            data.add(item);
            notifyDataSetChanged();
        }

        /**
         * No more pages: the footer goes away.
         */
        public void loadEnd() {
            footerState = STATE_END;
            loadRequested = false;
            notifyDataSetChanged();
        }

        /**
         * The page failed: the footer offers a retry.
         */
        public void loadFailed() {
            footerState = STATE_FAILED;
            loadRequested = false;
            notifyDataSetChanged();
        }

        /**
         * Shows the limit view in place of the loading footer; no page is asked for until
         * unlockItems.
         */
        public void lockItems() {
            locked = true;
            notifyDataSetChanged();
        }

        public void unlockItems() {
            locked = false;
            loadRequested = false;
            continueLoad = true;
            notifyDataSetChanged();
        }

        /**
         * Binds every row again (for example after the user's VIP state changed).
         */
        public void refreshItems() {
            notifyDataSetChanged();
        }

        private int getFooterType() {
            if (!loadMoreEnabled || data.isEmpty()) {
                return 0;
            }
            if (locked) {
                return limitView != null ? TYPE_LIMIT : 0;
            }
            if (footerState == STATE_LOADING && loadingLayoutId != 0) {
                return TYPE_LOADING;
            }
            if (footerState == STATE_FAILED && loadFailedLayoutId != 0) {
                return TYPE_FAILED;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return data.size() + (getFooterType() != 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= data.size()) {
                return getFooterType();
            }
            return 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_LOADING) {
                return new ViewHolder(inflater.inflate(loadingLayoutId, parent, false));
            }
            if (viewType == TYPE_FAILED) {
                return new ViewHolder(inflater.inflate(loadFailedLayoutId, parent, false));
            }
            if (viewType == TYPE_LIMIT) {
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(container);
            }
            return new ViewHolder(inflater.inflate(getLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == TYPE_LOADING) {
                if (!loadRequested && checkCallback != null) {
                    loadRequested = true;
                    final boolean isLoadMore = continueLoad;
                    continueLoad = false;
                    // Asked after the layout pass, since the callback may change the data.
                    holder.itemView.post(() -> checkCallback.onRefreshCheck(isLoadMore));
                }
                return;
            }
            if (viewType == TYPE_FAILED) {
                holder.itemView.setOnClickListener(v -> retryLoad());
                return;
            }
            if (viewType == TYPE_LIMIT) {
                FrameLayout container = (FrameLayout) holder.itemView;
                if (limitView.getParent() != container) {
                    if (limitView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) limitView.getParent()).removeView(limitView);
                    }
                    container.removeAllViews();
                    container.addView(limitView);
                }
                return;
            }
            final T item = data.get(position);
            holder.itemView.setOnClickListener(v -> onRowClick(holder));
            convert(holder, item, position);
        }

        private void onRowClick(ViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size()) {
                itemClickListener.onItemClick(holder, data.get(position), position);
            }
        }

        private void retryLoad() {
            footerState = STATE_LOADING;
            loadRequested = true;
            notifyDataSetChanged();
            if (checkCallback != null) {
                checkCallback.onRefreshCheck(true);
            }
        }
    }
}
