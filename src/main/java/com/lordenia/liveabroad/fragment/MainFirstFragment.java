/*
 * Builds a tab strip over a non-swipeable pager. The child fragments depend on two values read at
 * view creation: FileSizeUtils.isLiveEnabled() and the config's version-verify value.
 * onViewCreated picks the tab types and titles, creates one child per tab with its type in the
 * "type" argument, and adds each child to the local list and the pager adapter in the same order.
 * Lazy loading, load stopping and activity results are passed on to the child at the pager's
 * current position, which depends on that shared order. Errors reported through the ApiClient
 * callback are shown as toasts.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.ViewPagerNoScroll;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.ActivityDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainFirstFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {
    /**
     * 根view
     */
    private View rootView;

    TabLayout tabLayout;
    private ViewPagerNoScroll viewPager;
    private FragmentPagerAdapterEx pagerAdapter;
    /**
     * Per-tab value passed to each child as its "type" argument, kept parallel by index with
     * titles and fragments.
     */
    private Integer[] tabTypes;
    private String[] titles;

    /**
     * 子Fragment集合
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Client that reports back to this fragment through OkGoCallback; it is created in
     * onViewCreated and released in onDestroy.
     */
    private ApiClient presenter;

    @Override
    public final void lazyLoad() {
        // Passes the call on only while the view exists, the page is visible and data is not yet
        // marked loaded; these flags come from BaseFragment.
        if (!viewCreated || !visible || dataLoaded) {
            return;
        }
        // Guards the index lookup below, because the list stays empty until onViewCreated fills
        // it.
        if (fragments.size() == 0) {
            return;
        }
        // The current item index names the child on screen because fragments is filled in pager
        // order.
        fragments.get(viewPager.getCurrentItem()).lazyLoad();
    }

    @Override
    protected final void stopLoad() {
        if (fragments.size() == 0) {
            return;
        }
        fragments.get(viewPager.getCurrentItem()).stopLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_first, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Releases a client left over from an earlier view before the field is overwritten.
        if (presenter != null) presenter.release();
        presenter = new ApiClient(getActivity(), this);

        // A version-verify value of 1 hides the VIP container and also shortens the tab set below.
        if (AppStatus.getInstance().getConfig().getVersionVerify() == 1) {
            rootView.findViewById(R.id.rl_vipBtn).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.vipBtn).setOnClickListener(new MainFirstClickListener(this));
        rootView.findViewById(R.id.searchBtn).setOnClickListener(new SearchNickIdClickListener(this));

        // Resulting tabs: live enabled with verify 1 gives 2 tabs (types 0,1), live enabled
        // otherwise gives 4 (0,1,1,0), and live disabled gives 3 (0,1,0); titles must match
        // tabTypes in length because the loop reads titles[i].
        if (FileSizeUtils.isLiveEnabled()) {
            if (AppStatus.getInstance().getConfig().getVersionVerify() == 1) {
                tabTypes = new Integer[]{0, 1};
                titles = new String[]{getString(R.string.tab_recommend), getString(R.string.tab_chosen)};
            } else {
                tabTypes = new Integer[]{0, 1, 1, 0};
                titles = new String[]{getString(R.string.tab_recommend), getString(R.string.tab_chosen),
                        getString(R.string.activity_like_success_chat), getString(R.string.golive_type_audio)};
            }
        } else {
            tabTypes = new Integer[]{0, 1, 0};
            titles = new String[]{getString(R.string.tab_recommend), getString(R.string.tab_chosen),
                    getString(R.string.tab_dynamic)};
        }

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());

        // The class is chosen by position, not by type value: with 4 live tabs, position 2 is
        // MainLiveHotFragment with type 1 and position 3 is AudioRoomListFragment with type 0.
        for (int i = 0; i < tabTypes.length; i++) {
            BaseFragment fragment;
            if (FileSizeUtils.isLiveEnabled()) {
                if (i == 0) {
                    fragment = new MainFirstRecommendFragmentNew();
                } else if (i == 1) {
                    fragment = new MainFirstChosenFragment();
                } else if (i == 2) {
                    fragment = new MainLiveHotFragment();
                } else {
                    fragment = new AudioRoomListFragment();
                }
            } else {
                if (i == 0) {
                    fragment = new MainFirstRecommendFragmentNew();
                } else if (i == 1) {
                    fragment = new MainFirstChosenFragment();
                } else {
                    fragment = new MainSecondNewFragment();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", tabTypes[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Position 0 is the recommend tab in all three layouts.
        viewPager.setCurrentItem(0);
        // Posted so the runnable runs later on the UI thread, after setupWithViewPager has created
        // the tabs.
        tabLayout.post(new TabPaddingRunnable(this));

        // Set before lazyLoad so that its first guard can pass when the page is already visible.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments.size() == 0) {
            return;
        }
        // Only the current child receives the result; the other children never see it.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void okGoSuccess(JSONObject dataObj, Call call, Response response, int flag, Object object) {
    }

    @Override
    public void okGoError(int code, String msg, int flag) {
        // Uses the reported message when one is given; a null or empty message falls back to the
        // generic service error text.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is assigned only in onViewCreated, which may not have run.
        if (presenter != null) presenter.release();
    }

    /**
     * Static helper that takes the fragment as an argument and shows the VIP dialog on that
     * fragment's activity.
     */
    static void openVip(MainFirstFragment fragment) {
        new ActivityDialog(fragment.getActivity()).showVip();
    }

}
