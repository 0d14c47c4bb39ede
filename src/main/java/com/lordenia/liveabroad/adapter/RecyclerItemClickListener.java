package com.lordenia.liveabroad.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a row of a BaseRecyclerAdapter: the list, the row view, its position and its item.
 */
public interface RecyclerItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, Object data);
}
