/*
 * Callback that receives the PopBean of a tapped TopAdapter row, as TopViewHolder reports it.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.PopBean;

public interface PopSelectListener {
    void onPopSelected(PopBean popBean);
}
