/*
 * Rows load lazily once per view: onViewCreated builds the list and adapter, sets viewCreated, and
 * calls lazyLoad. lazyLoad asks the presenter for a rank only when the view exists, the tab is
 * visible and nothing has loaded yet. The answer comes back through the ContributionRankCallback
 * methods. showRankList replaces the rows, and showError or showToast report problems.
 * onDestroyView clears the flags and detaches the presenter, so a recreated view requests again.
 * StarAndWealthFragment reuses all of this and only swaps the row click listener.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.mvp.view.ContributionRankCallback;
import com.lordenia.liveabroad.presenter.ContributionRankPresenter;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.List;

/**
 * One tab of a live room's contribution ranking: "type" 1 is the day ranking, 2 the week ranking,
 * of the gifts sent to anchor "anchorId" (request 3016 through ContributionRankPresenter, rankList).
 * "liveType" is the kind of room the dialog was opened from. A row opens the user's home page.
 */
public class WealthContributionRankFragment extends BaseFragment implements ContributionRankCallback {

    BaseQuickAdapter adapter;
    /**
     * 1 selects requestRankByType; any other value selects requestRankByAnchor.
     */
    private int type;
    private int anchorId;
    private ContributionRankPresenter presenter;

    /**
     * Only type and anchorId are read back, in onViewCreated.
     */
    public static WealthContributionRankFragment newInstance(int type, int anchorId, int liveType) {
        WealthContributionRankFragment fragment = new WealthContributionRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("anchorId", anchorId);
        args.putInt("liveType", liveType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        if (viewCreated && visible && !dataLoaded) {
            // Setting dataLoaded before requesting means a second lazyLoad call on the same view
            // cannot send a second request.
            dataLoaded = true;
            requestRank();
        }
    }

    @Override
    protected void stopLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, or without the key, type falls back to 1 and anchorId to 0.
        type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        anchorId = getArguments() == null ? 0 : getArguments().getInt("anchorId");
        presenter = new ContributionRankPresenter(this, getActivity());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; showRankList fills it later.
        adapter = new StarAndWealthAdapter(null);
        // Goes through the overridable hook, so a subclass changes what a tap opens without
        // rebuilding the list.
        adapter.setOnItemClickListener(newItemClickListener());
        recyclerView.setAdapter(adapter);
        viewCreated = true;
        lazyLoad();
    }

    /** Opens the tapped giver's home page. */
    BaseQuickAdapter.OnItemClickListener newItemClickListener() {
        return new WealthContributionItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset together, so the next created view passes the lazyLoad guard and loads again.
        viewCreated = false;
        dataLoaded = false;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void requestRank() {
        // Both branches send the same anchorId; only the presenter method differs with type.
        if (type == 1) {
            presenter.requestRankByType(anchorId);
        } else {
            presenter.requestRankByAnchor(anchorId);
        }
    }

    @Override
    public void showRankList(List<LiveRoomContribution> rankList, int myScore) {
        // Replaces the whole list, so each answer shows only its own rows.
        adapter.setNewData(rankList);
    }

    @Override
    public void showError(String msg) {
        // getString needs an attached fragment, so a late error after detaching is dropped.
        if (!isAdded()) {
            return;
        }
        // A null or empty message falls back to service_error_tip.
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(String string) {
        ToastUtils.show(string, Toast.LENGTH_SHORT);
    }
}
