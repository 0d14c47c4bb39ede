/*
 * Callback that receives a clicked row's position and its Area, as AreaClickListener reports them.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.Area;

public interface AreaItemClickListener {
    void onItemClick(int i, Area area);
}
