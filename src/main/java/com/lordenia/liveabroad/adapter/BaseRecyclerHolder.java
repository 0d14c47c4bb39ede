/*
 * Caches a row's child views by id and fills them through chained setters, each returning this so
 * calls can be strung together.
 */
package com.lordenia.liveabroad.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.utils.ImageLoader;

/**
 * A row of BaseRecyclerAdapter. Views are looked up once by id and kept.
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * Filled lazily by getView, so each id's findViewById runs once per holder.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the layout stores null, so its lookup runs again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. If the expected type does not match the view, the failure
        // surfaces where the caller assigns the result.
        return (V) view;
    }

    public BaseRecyclerHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseRecyclerHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * True shows the view, false hides it (GONE).
     */
    public BaseRecyclerHolder setVisible(int viewId, boolean visible) {
        // GONE also gives up the view's layout space, unlike INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseRecyclerHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    /**
     * Loads the image at url into the ImageView.
     */
    public BaseRecyclerHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Uses the view's own context, so this holder needs no adapter context.
        ImageLoader.load(view.getContext(), url, view);
        return this;
    }
}
