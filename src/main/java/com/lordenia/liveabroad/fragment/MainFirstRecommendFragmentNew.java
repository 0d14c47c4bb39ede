/*
 * Shows a horizontal row of pop entries above a tab pager whose first tab is a RecomandHotFragment
 * and whose remaining tabs are MainFirstRecommendItemFragmentNew pages; the tab set depends on the
 * user's VIP flag. onViewCreated builds both, picks the starting tab from config, wires the filter
 * button and sends the first pop list request. requestPopList sends request 3001 through
 * ApiClient; okGoSuccess pads the reply and adds a trailing entry before handing it to TopAdapter,
 * and errors become toasts. An activity result either reloads the row or is passed on to the page
 * on screen.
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

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.activity.ScreenActivity;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.adapter.TopAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.PopBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFirstRecommendFragmentNew extends BaseFragment implements View.OnClickListener, OkGoCallback {
    /**
     * 根view
     */
    private View rootView;

    private ViewPager viewPager;
    private Integer[] tabTypes;
    private String[] titles;

    /**
     * Created in onViewCreated and released in onDestroy; every request and reply for this
     * fragment goes through it.
     */
    private ApiClient presenter;
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * 子Fragment集合
     */
    private List<BaseFragment> fragments = new ArrayList<>();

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
        rootView = inflater.inflate(R.layout.fragment_main_first_recommend_new, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Releases a client left from an earlier view before the field is overwritten.
        if (presenter != null) presenter.release();
        presenter = new ApiClient(getActivity(), this);

        recyclerView = rootView.findViewById(R.id.spreadRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The horizontal orientation lays the pop entries out as one sideways-scrolling row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new DividerDecoration(0, 48));

        adapter = new TopAdapter(getActivity());
        adapter.setListener(new RecommendNewPopClickListener(this));
        recyclerView.setAdapter(adapter);

        // Users with isVip 0 get types 5,1,2,3 (hot, nearby, new user, vip); any other value
        // inserts the auth tab with type 4 before vip.
        if (AppStatus.getInstance().getUserSession().getIsVip() == 0) {
            tabTypes = new Integer[]{5, 1, 2, 3};
            titles = new String[]{getString(R.string.live_tab_hot), getString(R.string.tab_nearby), getString(R.string.tab_new_user), getString(R.string.tab_vip)};
        } else {
            tabTypes = new Integer[]{5, 1, 2, 4, 3};
            titles = new String[]{getString(R.string.live_tab_hot), getString(R.string.tab_nearby), getString(R.string.tab_new_user), getString(R.string.tab_auth), getString(R.string.tab_vip)};
        }
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.mainViewPager);
        FragmentPagerAdapterEx pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());

        for (int i = 0; i < tabTypes.length; i++) {
            BaseFragment fragment;
            // Position 0 is the hot tab with type 5; all later positions use one class and differ
            // only in their "type" argument.
            if (i == 0) {
                fragment = new RecomandHotFragment();
            } else {
                fragment = new MainFirstRecommendItemFragmentNew();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", tabTypes[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The indexes account for the leading hot tab: squarePage 2 opens index 2 (new user), 3
        // opens the vip tab at index 3 for isVip 0 or index 4 otherwise, and any other value opens
        // the hot tab.
        if (AppStatus.getInstance().getConfig().getSquarePage() == 2) {
            viewPager.setCurrentItem(2);
        } else if (AppStatus.getInstance().getConfig().getSquarePage() == 3) {
            viewPager.setCurrentItem(AppStatus.getInstance().getUserSession().getIsVip() == 0 ? 3 : 4);
        } else {
            viewPager.setCurrentItem(0);
        }


        // The list filter: what it stores goes with the lists' next request; its result (request 1)
        // goes to the page on show, which reloads.
        rootView.findViewById(R.id.tv_screen).setOnClickListener(this);
        viewCreated = true;

        // Loads the pop row once per view creation.
        requestPopList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_screen:
                // Started from the fragment, so the result comes back through this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), ScreenActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 100 reloads the pop row; every other code or result goes to the
        // current page.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            requestPopList();
        } else {
            // Guards the index lookup, because the list stays empty until onViewCreated fills it.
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
            // Offline is reported through okGoError with flag 3001, so the user sees a toast.
            okGoError(-1, getString(R.string.net_error_tip), 3001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Asks for page 1 with a page size of 50, whatever the pageNum and pageSize fields
            // hold.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 50);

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

            // Pads to at least four entries, then adds a trailing entry built with -1: 2 server
            // entries give 2+2+1 = 5 items, and 5 give 5+1 = 6.
            if (jsonArray.length() < 4) {
                for (int i = 0; i < (4 - jsonArray.length()); i++) {
                    popLists.add(new PopBean(getString(R.string.first_pop_need), 0));
                }
            }

            popLists.add(new PopBean(getString(R.string.first_pop_your), -1));

            // Replaces the row's content on each successful reply.
            adapter.setBeans(popLists);
        }
    }

    @Override
    public void okGoError(int code, String msg, int flag) {
        // A null or empty message falls back to the generic service error text.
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
