/*
 * Lists report reasons with BaseQuickAdapter, writing each ReportItem's name into its item_report
 * row.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.ReportItem;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter {
    public ReportAdapter(@Nullable List data) {
        super(R.layout.item_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be ReportItem instances, or the cast throws.
        ReportItem reportItem = (ReportItem) item;
        helper.setText(R.id.tvReportName, reportItem.getName());
    }
}
