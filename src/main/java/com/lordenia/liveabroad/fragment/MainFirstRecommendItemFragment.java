/*
 * Shows one category of recommended users in a paged RecyclerView whose adapter also holds the
 * loading, failed and limit footer views. onViewCreated wires the list and its listeners, then
 * lazyLoad fetches page 1 once the view exists and is visible. onAdapterEmpty and a RefreshEvent
 * with where 1 also restart from page 1 through requestUserList. requestUserList builds the query
 * from the type argument and the global ConfigStore filters, and ApiClient answers through
 * okGoSuccess or okGoError. Those callbacks fill the adapter or mark loading as ended or failed,
 * branching on pageNum.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.MainActivity;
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

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按类型分页加载的推荐用户列表
 */
public class MainFirstRecommendItemFragment extends BaseFragmentScroll implements View.OnClickListener, OkGoCallback {

    private View rootView;
    /**
     * Category sent as the type field of every request; read from the fragment's arguments in
     * onViewCreated, defaulting to 0.
     */
    private int userType;

    /**
     * Page sent with the next request; at 1 the response replaces the list and clears pending
     * timers, while higher values append or mark a footer failure.
     */
    int pageNum = 1;

    /**
     * Sent to the server and also the threshold for the last first page: a first page with fewer
     * than 10 users ends loading.
     */
    private int pageSize = 10;


    MainFirstUserListAdapter userListAdapter;

    private ApiClient presenter;

    private Button limitButton;

    TextView limitTipView;

    /**
     * Copied from the response's limit object on each successful list load; optInt gives 0 when a
     * field is absent.
     */
    int lockTime = 0;
    int lookNum = 0;

    private RecyclerView recyclerView;

    TextCountDownTimer countDownTimer;

    @Override
    public final void lazyLoad() {
        // Loads only when the view exists, the fragment is visible and nothing is loaded yet; each
        // such load starts again at page 1.
        if (viewCreated && visible) {
            if (!dataLoaded) {
                pageNum = 1;
                requestUserList();
            }
        }
    }

    @Override
    public final View getScrollView() {
        // Null until onViewCreated assigns the RecyclerView.
        return recyclerView;
    }

    @Override
    protected final void stopLoad() {

    }

    @Override
    public final void onAdapterEmpty() {
        pageNum = 1;
        requestUserList();
    }

    Handler handler = new Handler();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyclerview_more, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null here, so the fragment needs an arguments bundle; a missing
        // type key gives 0.
        userType = getArguments().getInt("type", 0);
        // The fragment instance can outlive its view, so a second onViewCreated releases the
        // ApiClient made for the previous view before replacing it.
        if (presenter != null) {
            presenter.release();
        }
        presenter = new ApiClient(getContext(), this);
        registerEventBus();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.gray_f2f2f2), 1);
        recyclerView.addItemDecoration(divider);

        userListAdapter = new MainFirstUserListAdapter(getContext(), null, true);
        userListAdapter.setOnItemClickListener(new RecommendItemClickListener(this));

        // Inflated with no parent and handed to the adapter as its limit view, so the tip text and
        // button sit inside the list rather than in this fragment's own layout.
        View limitView = LayoutInflater.from(getContext())
                .inflate(R.layout.recyclerview_more_limit, null);
        limitTipView = limitView.findViewById(R.id.limitTip);
        limitButton = limitView.findViewById(R.id.limitButton);
        limitButton.setOnClickListener(new RecommendItemDialogClickListener(this));
        userListAdapter.setCheckCallback(new RecommendItemCheckCallback(this));

        userListAdapter.setLoadFailedView(R.layout.recyclerview_more_failed);
        userListAdapter.setLoadingView(R.layout.recyclerview_more_loading);
        userListAdapter.setLimitView(limitView);
        recyclerView.setAdapter(userListAdapter);
        ConfigStore config = AppStatus.getInstance().getConfig();
        int userSex = AppStatus.getInstance().getUserSession().getSex();
        // Stores the opposite sex as the default filter: a session sex of 0 stores 1, any other
        // value stores 0; requestUserList sends it as the sex field.
        config.setDefaultEject(userSex == 0 ? 1 : 0);
        // Must be set before lazyLoad, whose guard also checks visibility; if the fragment is not
        // visible yet, no request is made here.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    //请求列表
    final void requestUserList() {
        // Without a network the failure is reported under code 3005 so okGoError takes the list
        // branch, and nothing is sent.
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
            // Age bounds are sent only when they narrow the default range: stored values 0 and 80
            // send neither, while 18 and 80 send minAge 18 and maxAge 80.
            if (AppStatus.getInstance().getConfig().getDialCount() > 0 || AppStatus.getInstance().getConfig().getPageSize() < 80) {
                obj.put("minAge", AppStatus.getInstance().getConfig().getDialCount());
                obj.put("maxAge", AppStatus.getInstance().getConfig().getPageSize());
            }

            // Area and last-login filters are added only when their stored values are positive.
            if (AppStatus.getInstance().getConfig().getJumpMode() > 0) {
                obj.put("areaId", AppStatus.getInstance().getConfig().getJumpMode());
                obj.put("areaLevel", AppStatus.getInstance().getConfig().getPageIndex());
            }
            if (AppStatus.getInstance().getConfig().getTimeStamp() > 0) {
                obj.put("lastLoginTime", AppStatus.getInstance().getConfig().getTimeStamp());
            }
            // The stored verify flag picks the request code: 1 sends 10003, any other value 3005;
            // both are handled alike in the callbacks.
            if (AppStatus.getInstance().getConfig().getVersionVerify() != 1) {
                presenter.send(3005, obj, false, (Object) this);
            } else {
                presenter.send(10003, obj, false, (Object) this);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // A JSON build error surfaces like a request error, with the data error message.
            okGoError(-1, getString(R.string.data_error_tip), 3005);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        new StringBuilder("onMessageEvent1111").append(event.toString());
        // Only where 1 reloads the first page; other values are ignored.
        switch (event.getWhere()) {
            case 1:
                pageNum = 1;
                requestUserList();
                break;
            default:
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int requestCodeId, Object passEntity) {
        if (requestCodeId == 3005 ||
                requestCodeId == 10003) {
            onInvisible();
            // A first-page response drops every pending callback on the handler and cancels the
            // countdown before the list is replaced.
            if (pageNum == 1) {
                handler.removeCallbacksAndMessages(null);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            try {
                // getJSONObject throws when limit is missing, so such a response goes to the catch
                // branch and no users are shown.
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
                // A first page with users replaces the list, and 7 users against pageSize 10 also
                // ends loading; a later page appends; any empty page ends loading without changing
                // the list.
                if (listData.size() != 0) {
                    if (pageNum == 1) {
                        userListAdapter.setNewData(listData);
                        if (listData.size() < pageSize) {
                            userListAdapter.loadEnd();
                        }

                    } else {
                        userListAdapter.addData(listData);
                    }
                } else {
                    userListAdapter.loadEnd();
                }


            } catch (Exception e) {
                // Reported under code 3005 so okGoError also runs onInvisible and, with pageNum
                // above 1, its own loadFailed call.
                okGoError(-1, getString(R.string.data_error_tip), 3005);
                if (pageNum > 1) {
                    userListAdapter.loadFailed();
                }
            }

        }
    }


    @Override
    public void okGoError(int errorStatus, String errorMsg, int requestCodeId) {
        // Only list requests touch the adapter; the toast is shown for every code, falling back to
        // the service error text when the message is empty.
        if (requestCodeId == 3005 || requestCodeId == 10003) {
            onInvisible();
            if (pageNum > 1) {
                userListAdapter.loadFailed();
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK result for request 66 redraws the current items without a new
                // request.
                case 66:
                    userListAdapter.refreshItems();
                    break;
                default:
                    break;
            }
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
        // Stops RefreshEvent delivery to this destroyed fragment, then releases the ApiClient.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }

    }

    /**
     * Runs after every list response, success or error, and acts only when the host is
     * MainActivity.
     */
    private void onInvisible() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).findHomeFragment();
        }
    }
}
