/*
 * Shows a week of check-in rewards and lets the user check in once. Data comes from the data
 * argument set by newInstance. When that is absent it comes from CheckInPresenter.loadCheckInData,
 * whose result returns through onDataLoaded, and both paths end in bindData. The confirm button
 * checks in through the presenter or closes the dialog, depending on checkedIn. onRewardReceived
 * sets checkedIn and swaps the grid for the reward view, so the next tap closes.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.WeeklyCheckInAdapter;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.presenter.CheckInPresenter;
import com.lordenia.liveabroad.mvp.view.CheckInView;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.recyclerView.GridItemDecoration;
import com.lordenia.liveabroad.utils.recyclerView.GridItemDecorationBuilder;

public class WeeklyCheckInDialog extends
        BaseDialogFragment<CheckInPresenter> implements CheckInView<CheckInPresenter> {

    @BindView(R.id.rvCheckInWeek)
    RecyclerView rvCheckInWeek;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.btCheckinConfirm)
    Button btCheckinConfirm;
    @BindView(R.id.ivGiftGet)
    ImageView ivGiftGet;
    @BindView(R.id.tvGiftGetText)
    TextView tvGiftGetText;
    @BindView(R.id.ivBg)
    ImageView ivBg;

    private CheckInData checkInData;
    private WeeklyCheckInAdapter adapter;

    /**
     * Becomes true when the data says today is checked in or a reward arrives. It decides whether
     * the confirm button checks in or dismisses.
     */
    private boolean checkedIn = false;

    @Override
    protected final void initView() {
    }

    @Override
    protected final void initData() {
        final Bundle bundle = getArguments();
        presenter = new CheckInPresenter(this, getActivity());
        if (bundle == null || bundle.getSerializable("data") == null) {
            presenter.loadCheckInData();
        } else {
            checkInData = (CheckInData) bundle.getSerializable("data");
            if (checkInData != null) {
                bindData(checkInData);
            }
        }
    }

    private void bindData(CheckInData newData) {
        btCheckinConfirm.setVisibility(View.VISIBLE);
        // getIsChcekIn equal to 1 counts as already checked in; any other value means not yet.
        checkedIn = newData.getIsChcekIn() == 1;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvCheckInWeek.setLayoutManager(layoutManager);

        //添加分割线
        GridItemDecoration build = new GridItemDecorationBuilder(getActivity())
                .color(R.color.transparent).spacing(20).build();
        rvCheckInWeek.addItemDecoration(build);
        adapter = new WeeklyCheckInAdapter(newData.getAwardList(), newData.getDays());
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
        rvCheckInWeek.setAdapter(adapter);

        // signed_consecutive_days is a format string filled with the consecutive day count.
        tvText.setText(String.format(getString(R.string.signed_consecutive_days), newData.getDays()));
        tvTips.setText(newData.getRemind());

        if (checkedIn) {
            btCheckinConfirm.setText(R.string.string_confirm);
        } else {
            btCheckinConfirm.setText(R.string.checkin);
        }
    }

    @OnClick({R.id.btCheckinConfirm, R.id.ivClose})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btCheckinConfirm:
                // After check-in, confirm falls through to dismiss. Before it, the tap only starts
                // a check-in and keeps the dialog open. ivClose always dismisses, and other ids
                // return without action.
                if (checkedIn) {
                    break;
                } else {
                    presenter.checkIn();
                    return;
                }
            case R.id.ivClose:
                break;
            default:
                return;
        }
        dismiss();
    }

    /**
     * Putting data in the arguments bundle lets initData bind it without a network load, and
     * fragment arguments are kept when the fragment is recreated.
     */
    public static WeeklyCheckInDialog newInstance(CheckInData data) {

        WeeklyCheckInDialog fragment = new WeeklyCheckInDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onRewardReceived(CheckInReward model) {
        // Setting checkedIn first makes the next confirm tap close the dialog. The grid is hidden
        // and the reward icon and name are shown in its place.
        checkedIn = true;
        ivGiftGet.setVisibility(View.VISIBLE);
        tvGiftGetText.setVisibility(View.VISIBLE);
        rvCheckInWeek.setVisibility(View.GONE);
        tvTips.setText(model.getVipRemind());
        tvText.setText(R.string.congratulations);
        tvGiftGetText.setText(String.format(getString(R.string.signin_reward_get), model.getName()));
        ImageLoader.load(getActivity(), model.getIconUrl(), ivGiftGet);
        btCheckinConfirm.setText(R.string.string_confirm);
    }

    @Override
    public final void onDataLoaded(CheckInData data) {
        bindData(data);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_weekly_check_in;
    }

    @Override
    protected final int getDialogWidth() {
        return 0;
    }

    @Override
    protected final int getDialogHeight() {
        return 0;
    }

    /**
     * Position 6, the seventh item, takes two of the four spans. Every other item takes one, so
     * positions 0 to 3 fill row one and 4 to 6 fill row two as 1+1+2.
     */
    private static int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        //设置其position为6的spanSize占两个
        if (position == 6) {
            return 2;
        }
        return 1;
    }
}
