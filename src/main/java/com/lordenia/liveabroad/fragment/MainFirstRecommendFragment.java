/*
 * Shows a horizontal row of pop entries above a tab pager of MainFirstRecommendItemFragment pages,
 * all inside a ScrollableLayout within a pull-to-refresh layout. onViewCreated builds the row and
 * the tabs, picks a starting tab from config, and points the scrollable layout at the page on
 * screen; onPageSelected keeps that pointer current. requestPopList sends request 3001 through
 * ApiClient, and okGoSuccess turns the reply into the list that TopAdapter shows, padded with
 * filler entries. Pull to refresh repeats the request and tells the current page its adapter is
 * empty. An activity result either reloads the row or is passed on to the current page.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.adapter.TopAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.PopBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.lordenia.liveabroad.utils.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFirstRecommendFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshListener, OkGoCallback {
    private View rootView;
    SwipeToLoadLayout swipeLayout;
    private ScrollableLayout scrollLayout;
    private ViewPager viewPager;
    private Integer[] tabTypes;
    private String[] titles;

    private ApiClient presenter;
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * 子Fragment集合
     */
    private List<BaseFragmentScroll> fragments = new ArrayList<>();

    private RecyclerView recyclerView;
    private TopAdapter adapter;


    @Override
    public final void lazyLoad() {
        if (!viewCreated || !visible || !dataLoaded) {
            return;
        }

    }

    @Override
    protected final void stopLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_first_recommend, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ApiClient(getActivity(), this);
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        scrollLayout = rootView.findViewById(R.id.swipe_target);


        recyclerView = rootView.findViewById(R.id.spreadRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The horizontal orientation puts the pop entries in one sideways-scrolling row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new DividerDecoration(0, 48));

        adapter = new TopAdapter(getActivity());
        // Clicks on entries go to RecommendPopClickListener, which is given this fragment.
        adapter.setListener(new RecommendPopClickListener(this));
        recyclerView.setAdapter(adapter);


        // Users with isVip 0 get three tabs (types 1,2,3); any other value adds the auth tab
        // (types 1,2,4,3), so the vip tab is last in both sets.
        if (AppStatus.getInstance().getUserSession().getIsVip() == 0) {
            tabTypes = new Integer[]{1, 2, 3};
            titles = new String[]{getString(R.string.tab_nearby), getString(R.string.tab_new_user), getString(R.string.tab_vip)};
        } else {
            tabTypes = new Integer[]{1, 2, 4, 3};
            titles = new String[]{getString(R.string.tab_nearby), getString(R.string.tab_new_user), getString(R.string.tab_auth), getString(R.string.tab_vip)};
        }
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.mainViewPager);
        FragmentPagerAdapterEx pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());

        for (int i = 0; i < tabTypes.length; i++) {
            // All pages share one class and differ only in their "type" argument.
            BaseFragmentScroll fragment = new MainFirstRecommendItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", tabTypes[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Config squarePage 2 opens index 1 (new user), and 3 opens the last (vip) tab, which is
        // index 2 for isVip 0 and index 3 otherwise; any other value opens index 0.
        if (AppStatus.getInstance().getConfig().getSquarePage() == 2) {
            viewPager.setCurrentItem(1);
        } else if (AppStatus.getInstance().getConfig().getSquarePage() == 3) {
            viewPager.setCurrentItem(AppStatus.getInstance().getUserSession().getIsVip() == 0 ? 2 : 3);
        } else {
            viewPager.setCurrentItem(0);
        }


        // Set explicitly for the starting page, because keeping the already-current index 0 does
        // not report a page change to onPageSelected.
        scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(viewPager.getCurrentItem()));
        scrollLayout.setOnScrollListener(new RecommendScrollListener(this));
        viewCreated = true;

        // Loads the pop row once per view creation.
        requestPopList();
    }

    @Override
    public void onPageSelected(int pos) {
        // pos indexes fragments directly because the list holds the pages in adapter order.
        scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(pos));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onRefresh() {
        // Reloads the pop row and tells only the page on screen that its adapter is empty; the
        // other pages are left untouched.
        requestPopList();
        fragments.get(viewPager.getCurrentItem()).onAdapterEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 100 only reloads the pop row; every other code, or a result for
        // 100 that is not OK, goes to the current page.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            requestPopList();
        } else {
            if (fragments.size() == 0) {
                return;
            }
            fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestPopList() {
        // With no activity attached, neither the network check nor getString can run, so the
        // request is dropped with no message.
        if (getActivity() == null) return;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Offline goes through the same error path as a failed request, with flag 3001, so the
            // user sees a toast.
            okGoError(-1, getString(R.string.net_error_tip), 3001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Asks for page 1 with a page size of 50, whatever the pageNum and pageSize fields
            // hold.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 50);

            // Flag 3001 comes back in okGoSuccess or okGoError, where it matches the reply to this
            // request.
            presenter.send(3001, jsonObject, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request body is shown as the data error toast.
            okGoError(-1, getString(R.string.data_error_tip), 3001);
        }
    }

    @Override
    public void okGoSuccess(JSONObject dataObj, Call call, Response response, int flag, Object object) {
        if (flag == 3001) {
            JSONArray jsonArray = dataObj.optJSONArray("popList");
            // A missing or non-array popList counts as empty, so the row still gets its filler and
            // trailing entries.
            if (jsonArray == null) jsonArray = new JSONArray();


            ArrayList<PopBean> popLists = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                popLists.add(new PopBean(jsonArray.optJSONObject(i)));
            }

            // Pads to at least four entries, then adds one trailing entry built with -1: 1 server
            // entry gives 1+3+1 = 5 items, 0 gives 4+1 = 5, and 6 gives 6+1 = 7; the bound 4 -
            // length stays fixed because jsonArray does not change in the loop.
            if (jsonArray.length() < 4) {
                for (int i = 0; i < (4 - jsonArray.length()); i++) {
                    popLists.add(new PopBean(getString(R.string.first_pop_need), 0));
                }
            }

            popLists.add(new PopBean(getString(R.string.first_pop_your), -1));

            // Replaces the row's content with the new list on each successful reply.
            adapter.setBeans(popLists);
        }
    }

    @Override
    public void okGoError(int code, String msg, int flag) {
        // Uses the reported message when one is given; otherwise shows the generic service error
        // text.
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
        // Guarded because presenter is set only in onViewCreated.
        if (presenter != null) presenter.release();
    }

}
