/*
 * Shows one category of recommended users in a RecyclerView inside a SmartRefreshLayout, where
 * pull-to-refresh calls onRefresh and reaching the bottom calls onLoadMore. Both set pageNum and
 * call requestUserList, which builds the filtered query from ConfigStore and sends it through
 * ApiClient. okGoSuccess and okGoError end the refresh and load-more animations, fill the adapter,
 * and step pageNum back when a later page fails or comes back empty. The limit object in each
 * response sets lockTime and lookNum, which onLoadMore uses to pause paging behind a countdown
 * shown in limitLayout. The first page is requested directly from onViewCreated.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.MainFirstUserListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common2.ConfigStore;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entityBus.RefreshEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.TextCountDownTimer;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainFirstRecommendItemFragmentNew extends BaseFragment implements View.OnClickListener, OkGoCallback,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private View rootView;
    /**
     * Category from the arguments' type key, default 0, sent as the type field.
     */
    private int userType;

    private SmartRefreshLayout refreshLayout;
    /**
     * Page of the request in flight or last loaded; onLoadMore raises it before sending, and
     * failures or empty later pages lower it again, so a retry asks for the same page.
     */
    int pageNum = 1;

    private int pageSize = 10;


    private MainFirstUserListAdapter userListAdapter;

    private ApiClient presenter;

    private Button limitButton;

    private TextView limitTipView;
    /**
     * Holds the countdown tip and button; hidden except while onLoadMore holds paging behind a
     * lock, and hidden again by every list response or error.
     */
    private RelativeLayout limitLayout;

    /**
     * Copied from each successful response's limit object; while either stays 0, onLoadMore never
     * locks.
     */
    private int lockTime = 0;
    private int lookNum = 0;

    private RecyclerView recyclerView;

    /**
     * Created anew on each lock; a first-page response cancels the latest one.
     */
    private TextCountDownTimer countDownTimer;

    @Override
    public final void lazyLoad() {
        if (viewCreated && visible) {
            if (dataLoaded) {
            }
        }
    }


    @Override
    protected final void stopLoad() {

    }

    /**
     * Holds the delayed runnable posted by onLoadMore; removeCallbacksAndMessages(null) on a first
     * page drops it along with any other pending posts. Bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_item, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null, so the fragment needs an arguments bundle.
        userType = getArguments().getInt("type", 0);
        presenter = new ApiClient(getContext(), this);
        registerEventBus();
        recyclerView = rootView.findViewById(R.id.swipe_target);
        refreshLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        limitLayout = rootView.findViewById(R.id.rl_more_limit);
        limitLayout.setVisibility(View.GONE);
        limitTipView = rootView.findViewById(R.id.limitTip);
        limitButton = rootView.findViewById(R.id.limitButton);
        limitButton.setOnClickListener(new RecommendItemNewDialogClickListener(this));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.gray_f2f2f2), 1);
        recyclerView.addItemDecoration(divider);

        userListAdapter = new MainFirstUserListAdapter(getContext(), null, false);
        userListAdapter.setOnItemClickListener(new RecommendItemNewClickListener(this));

        recyclerView.setAdapter(userListAdapter);
        ConfigStore config = AppStatus.getInstance().getConfig();
        int userSex = AppStatus.getInstance().getUserSession().getSex();
        // A session sex of 0 stores 1 as the sex filter, any other value stores 0.
        config.setDefaultEject(userSex == 0 ? 1 : 0);
        // pageNum starts at 1, so this first request replaces the list without waiting for
        // visibility.
        requestUserList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    //请求列表
    final void requestUserList() {
        // Reported under 3005 so okGoError ends both animations and rolls pageNum back; nothing is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3005);
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", userType);
            obj.put("pageNum", pageNum);
            obj.put("pageSize", pageSize);
            obj.put("sex", AppStatus.getInstance().getConfig().getDefaultEject());
            // Age bounds go out only if narrower than 0 to 80: 0 and 80 send neither, 25 and 60
            // send both.
            if (AppStatus.getInstance().getConfig().getDialCount() > 0 || AppStatus.getInstance().getConfig().getPageSize() < 80) {
                obj.put("minAge", AppStatus.getInstance().getConfig().getDialCount());
                obj.put("maxAge", AppStatus.getInstance().getConfig().getPageSize());
            }

            if (AppStatus.getInstance().getConfig().getJumpMode() > 0) {
                obj.put("areaId", AppStatus.getInstance().getConfig().getJumpMode());
                obj.put("areaLevel", AppStatus.getInstance().getConfig().getPageIndex());
            }
            if (AppStatus.getInstance().getConfig().getTimeStamp() > 0) {
                obj.put("lastLoginTime", AppStatus.getInstance().getConfig().getTimeStamp());
            }
            // A verify flag of 1 picks code 10003, any other value 3005; the callbacks treat both
            // the same.
            if (AppStatus.getInstance().getConfig().getVersionVerify() != 1) {
                presenter.send(3005, obj, false, (Object) this);
            } else {
                presenter.send(10003, obj, false, (Object) this);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3005);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int requestCodeId, Object passEntity) {
        if (requestCodeId == 3005 ||
                requestCodeId == 10003) {
            // A first page also cancels any pending lock countdown and delayed runnable. Any page
            // hides the limit layout and ends a load-more.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                handler.removeCallbacksAndMessages(null);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                limitLayout.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
            } else {
                limitLayout.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
            }
            try {
                // getJSONObject throws when limit is absent, so such a response takes the catch
                // branch.
                JSONObject limitObject = response.getJSONObject("limit");
                if (limitObject != null) {
                    lockTime = limitObject.optInt("lockTime");
                    lookNum = limitObject.optInt("lookNum");
                }

                ArrayList<Userinfo> listData = new ArrayList<>();
                JSONArray userList = response.getJSONArray("userList");
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject info = userList.optJSONObject(i);
                    Userinfo actorListBean = new Userinfo(info, 1);
                    listData.add(actorListBean);
                }

                // An empty first page clears the list, while an empty later page adds nothing and
                // steps the page back.
                if (pageNum != 1) {
                    userListAdapter.addData(listData);
                    if (listData.isEmpty()) pageNum--;
                } else {
                    userListAdapter.setNewData(listData);
                }
            } catch (Exception e) {
                // Reported as 3005 so okGoError runs its list branch: a malformed page 4 rolls
                // pageNum back to 3.
                okGoError(-1, getString(R.string.data_error_tip), 3005);
            }

        }
    }

    @Override
    public void okGoError(int errorStatus, String errorMsg, int requestCodeId) {
        // For list requests both animations end and the lock layout hides; pageNum 1 is never
        // lowered, so a failed refresh keeps asking for page 1.
        if (requestCodeId == 3005 || requestCodeId == 10003) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            limitLayout.setVisibility(View.GONE);
            if (pageNum > 1) {
                pageNum--;
            }
        }
        // The toast shows for every request code, with the service error text when the message is
        // empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter (ScreenActivity) came back: the first page again, with what it stored.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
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
        // Stops RefreshEvent delivery after destruction and releases the ApiClient.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }

    }


    // after every lookNum items, non-exempt users wait lockTime seconds before the next page
    @Override
    public final void onLoadMore() {
        // Example: lookNum 20, lockTime 30 and 40 items give 40 % 20 == 0, so a non-VIP user with
        // verify flag 0 gets the lock; with 45 items the remainder is 5 and the next page loads at
        // once.
        if (lookNum > 0 && lockTime > 0 && userListAdapter.getDataCount() % lookNum == 0) {
            // VIP users, and any verify flag other than 0, skip the lock and page on.
            if (AppStatus.getInstance().getUserSession().getIsVip() != 1) {
                if (AppStatus.getInstance().getConfig().getVersionVerify() == 0) {
                    limitLayout.setVisibility(View.VISIBLE);
                    // With lockTime 30 the countdown runs 30100 ms, ticking every 1000 ms into
                    // limitTipView, so it ends just after the runnable posted at 30000 ms fires.
                    countDownTimer = new TextCountDownTimer(lockTime * 1000 + 100, 1000L, limitTipView, "*");
                    countDownTimer.start();
                    handler.postDelayed(new RecommendItemNewRefreshRunnable(this), lockTime * 1000);
                    // Returns before pageNum++, so pageNum stays unchanged while locked.
                    return;
                }
            }

        }
        // Incremented before sending so the request carries the new page; okGoError or an empty
        // result undoes it.
        pageNum++;
        requestUserList();
    }

    @Override
    public final void onRefresh() {
        // Also called by onActivityResult.
        pageNum = 1;
        requestUserList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {

    }
}
