/*
 * Keeps one presenter for the screen's whole life. initView builds it along with the list adapter,
 * and initData selects the day tab. Each tab tap goes through selectTab, which marks the tab and
 * requests the list again. Results arrive in showWinList, which replaces the adapter data and
 * rewrites the bottom line. Errors and toasts appear as short toasts.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.UserWin;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.mvp.view.UserWinCallback;
import com.lordenia.liveabroad.presenter.UserWinPresenter;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PK win ranking, opened from the host screen's tvPkRank. Two tabs, day (type 1) and week
 * (type 2), each load 6029 through UserWinPresenter; the list shows the winners and the bottom
 * line the user's own place (or "-" when the user is not ranked).
 */
public class PkRankActivity extends BaseActivity implements UserWinCallback {

    private UserWinPresenter presenter;
    private PkRankListAdapter adapter;
    private TextView dayTab;
    private TextView weekTab;
    private TextView myRankView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_rank;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.pk_rank);
    }

    @Override
    protected void initView() {
        dayTab = findViewById(R.id.tvDayRank);
        weekTab = findViewById(R.id.tvWeekRank);
        myRankView = findViewById(R.id.tvMyRank);
        RecyclerView recyclerView = findViewById(R.id.rvPkRank);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PkRankListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        dayTab.setOnClickListener(this::onTabClicked);
        weekTab.setOnClickListener(this::onTabClicked);
        presenter = new UserWinPresenter(this, this, null);
    }

    @Override
    protected void initData() {
        selectTab(1);
    }

    private void onTabClicked(View view) {
        // Any view other than the week tab counts as the day tab; type 2 is week and 1 is day.
        selectTab(view.getId() == R.id.tvWeekRank ? 2 : 1);
    }

    private void selectTab(int type) {
        dayTab.setSelected(type == 1);
        weekTab.setSelected(type == 2);
        // Each tap sends a fresh request, even for the tab already selected; the old list stays
        // until the reply replaces it.
        presenter.requestWinList(type);
    }

    @Override
    public void showWinList(List<WinItem> winList, UserWin userWin) {
        adapter.setNewData(winList);
        // A rank of 0 or less means unranked. Rank 3 with 12 wins shows "3  12" (two spaces), and
        // rank 0 shows "-".
        myRankView.setText(userWin == null || userWin.getRank() <= 0 ? "-"
                : userWin.getRank() + "  " + userWin.getWinNum());
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error, Toast.LENGTH_SHORT);
    }

    /**
     * Left empty; the screen takes no action when loading ends.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(String string) {
        ToastUtils.show(string, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detaches the presenter from this view before the activity is destroyed.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
