package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.DynamicBean;

/**
 * Actions on a list of dynamics (posts).
 */
public interface DynamicAdapterCallback {
    void onTabSelected(int position);

    void onDynamicClick(DynamicBean bean);

    void onItemDismissed(int id);

    void onReportClick();
}
