/*
 * Handles events from the dynamic list adapter for MainDongTaiFragment. A tab change triggers a
 * top-price request, a tapped item opens its detail screen, and the report action opens a report
 * dialog. Item dismissal is accepted and ignored.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.DynamicDetailActivity;
import com.lordenia.liveabroad.adapter.DynamicAdapterCallback;
import com.lordenia.liveabroad.dialog.ReportDialog;
import com.lordenia.liveabroad.entity.DynamicBean;

final class DynamicListListener implements DynamicAdapterCallback {
    private MainDongTaiFragment fragment;

    DynamicListListener(MainDongTaiFragment f) {
        fragment = f;
    }

    @Override
    public final void onTabSelected(int position) {
        // Store the position before requesting, so that the 5010 reply reads the new position.
        fragment.topSlot = position;
        fragment.requestTopPrices();
    }

    @Override
    public final void onDynamicClick(DynamicBean bean) {
        // The whole bean travels to DynamicDetailActivity as the "DynamicBean" extra.
        fragment.startActivity(new Intent(fragment.getActivity(), DynamicDetailActivity.class).putExtra("DynamicBean", bean));
    }

    @Override
    public final void onItemDismissed(int position) {
    }

    @Override
    public final void onReportClick() {
        // A new dialog is built on each click.
        new ReportDialog().show(fragment.getFragmentManager(), "report_dialog");
    }
}
