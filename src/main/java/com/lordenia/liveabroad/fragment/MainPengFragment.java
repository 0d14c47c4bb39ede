package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lordenia.liveabroad.activity.AnchorPengActivity;
import com.lordenia.liveabroad.activity.MainPengActivity;
import com.lordenia.liveabroad.activity.PengActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

/**
 * The Peng tab. It has no content of its own: each time the tab is shown it opens the Peng
 * screen for this user, chosen as the tab's click listener in MainActivity chooses it.
 */
public class MainPengFragment extends BaseFragment {

    @Override
    protected void lazyLoad() {
        if (viewCreated && visible && getActivity() != null) {
            openPeng();
        }
    }

    @Override
    protected void stopLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * Banned or restricted users get MainPengActivity, anchors AnchorPengActivity, others
     * PengActivity.
     */
    private void openPeng() {
        Class<?> screen;
        if (AppStatus.getInstance().getUserSession().getBanStatus() != 0 || FileSizeUtils.isRestricted()) {
            screen = MainPengActivity.class;
        } else if (AppStatus.getInstance().getUserSession().getIsVideoAuthor() == 1) {
            screen = AnchorPengActivity.class;
        } else {
            screen = PengActivity.class;
        }
        startActivity(new Intent(getActivity(), screen));
    }
}
