/*
 * Offers a fixed list of report reasons. After a pick it shows a loading dialog, waits 1.5
 * seconds, then shows a success toast and closes. initData builds the list, the loading dialog and
 * the Handler. onItemClicked posts dismissRunnable on that Handler, which runs onReportSuccess,
 * and onDestroyView removes any pending post.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.adapter.ReportAdapter;
import com.lordenia.liveabroad.entity.ReportItem;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialogFragment {
    @BindView(R.id.rvReportReason)
    RecyclerView rvReportReason;
    private MessageDialog loadingDialog;
    private Handler handler;
    /**
     * A single runnable instance, so onDestroyView can remove exactly what onItemClicked posted.
     */
    private Runnable dismissRunnable = this::onReportSuccess;


    @Override
    protected final void initData() {
        // The Handler binds to the looper of the thread running initData, so the delayed runnable
        // runs there.
        handler = new Handler();
        loadingDialog = new MessageDialog(getActivity());
        rvReportReason.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        rvReportReason.addItemDecoration(itemDecoration);
        // Six rows in this order, with cancel last; they are plain strings and carry no separate
        // id.
        List<ReportItem> reportItems = new ArrayList<>();
        reportItems.add(new ReportItem(getString(R.string.political)));
        reportItems.add(new ReportItem(getString(R.string.porn)));
        reportItems.add(new ReportItem(getString(R.string.plagiarism)));
        reportItems.add(new ReportItem(getString(R.string.spam)));
        reportItems.add(new ReportItem(getString(R.string.other)));
        reportItems.add(new ReportItem(getString(R.string.cancel)));

        ReportAdapter reportAdapter = new ReportAdapter(reportItems);
        rvReportReason.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(reportAdapter, adapter, view, position));
    }

    private void onItemClicked(ReportAdapter reportAdapter, BaseQuickAdapter adapter, View view, int position) {
        ReportItem violation = (ReportItem) reportAdapter.getData().get(position);
        // Cancel is recognised by its text, not its position, so a reason string equal to the
        // cancel string would also just close the dialog.
        if (violation.getName().equals(getString(R.string.cancel))) {
            dismissAllowingStateLoss();
            return;
        }
        loadingDialog.show();
        // After 1500 ms, onReportSuccess shows the toast, closes the loading dialog and closes
        // this one.
        handler.postDelayed(dismissRunnable, 1500);
    }

    private void onReportSuccess() {
        ToastUtils.show(getString(R.string.report_success),Toast.LENGTH_SHORT);
        loadingDialog.dismiss();
        // dismissAllowingStateLoss does not throw when the activity state has already been saved,
        // which can happen during the 1.5-second wait.
        dismissAllowingStateLoss();
    }

    @Override
    protected final void initView() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_report;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }



    @Override
    public void onDestroyView() {
        // Removing the pending post stops onReportSuccess from running after the view is gone.
        handler.removeCallbacks(dismissRunnable);
        handler = null;
        super.onDestroyView();
    }
}
