/*
 * Shows a paged list of dynamic posts in a SwipeToLoadLayout and loads each page through
 * ApiClient, which answers through okGoSuccess or okGoError. Pull-to-refresh, the select toggle, a
 * RefreshEvent with where 2 and a dismissed top dialog all set pageNum to 1 before calling
 * onAdapterEmpty. Load-more raises pageNum first. A reply for page 1 replaces the adapter data and
 * any later page is appended. The fields pageNum and type decide both what is requested and how
 * the reply is applied, so they must be set before each request. A 5010 reply opens
 * FragmentDialogTop, and its onDismiss callback reloads page 1.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.DynamicAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.FragmentDialogTop;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entityBus.RefreshEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.DismissCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainSecondNewFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, DismissCallback, OkGoCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Index into the adapter's data that is read when a 5010 reply arrives. It must point at an
     * existing item by then, or get() throws IndexOutOfBoundsException.
     */
    int dialogType;
    ApiClient apiRequest;

    // 0 requests 5005, 1 requests 5006; toggled by the select button
    private int type;

    private ImageView selectIcon;


    /**
     * One-based page number. A value of 1 means the reply replaces the list, and any higher value
     * means the reply is appended.
     */
    private int pageNum = 1;
    private final int pageSize = 10;

    public MainSecondNewFragment() {
    }

    @Override
    protected final void stopLoad() {

    }

    @Override
    public final void lazyLoad() {
        // dataLoaded becomes true only after a successful 5005 or 5006 reply, so a failed first
        // load leaves later lazyLoad calls free to try again.
        if (viewCreated && visible && !dataLoaded) {
            onAdapterEmpty();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_second_new, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must not be null here. A missing "type" key falls back to 0, which
        // selects request 5005.
        type = getArguments().getInt("type", 0);
        apiRequest = new ApiClient(getActivity(), this);
        viewCreated = true;
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(getActivity(), 6.0F)));
        // The adapter receives the current int value of type, so later toggles change only the
        // field and not the adapter.
        adapter = new DynamicAdapter(getActivity(), type);
        adapter.setOnItemClickListener(new MainSecondItemClickListener(this));
        recyclerView.setAdapter(adapter);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        view.findViewById(R.id.select).setOnClickListener(this);
        selectIcon = view.findViewById(R.id.iv_select);
        selectIcon.setSelected(false);
        // Pairs with the EventBus unregister in onDestroy, so RefreshEvents reach onMessageEvent
        // only while the fragment exists.
        registerEventBus();
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select) {
            // Flips type between 0 and 1 and keeps the icon's selected state equal to it, so a
            // selected icon means request 5006.
            if (type == 0) {
                type = 1;
                selectIcon.setSelected(true);
            } else {
                type = 0;
                selectIcon.setSelected(false);
            }
            // Resets to page 1 so that the reply for the other request code replaces the current
            // list instead of being appended to it.
            pageNum = 1;
            onAdapterEmpty();
        }
    }

    private void onAdapterEmpty() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Reports through code 5005, which shares the 5005/5006 branch of okGoError. The
            // spinner therefore stops and pageNum rolls back exactly as it would for a failed
            // reply, whichever type is active.
            okGoError(-1, getString(R.string.net_error_tip), 5005);
            return;
        }
        try {
            JSONObject sendJson = new JSONObject();
            sendJson.put("pageNum", pageNum);
            sendJson.put("pageSize", pageSize);
            sendJson.put("sex", AppStatus.getConfig().getEject());
            // The distance key is sent only when maxCount is between 1 and 99, and its value is
            // multiplied by 1000. For example, 5 sends 5000, while 0 or 100 leave the key out.
            if (AppStatus.getConfig().getMaxCount() > 0) {
                if (AppStatus.getConfig().getMaxCount() < 100) {
                    sendJson.put("distance", AppStatus.getConfig().getMaxCount() * 1000);
                }
            }
            int requestCode = type == 0 ? 5005 : 5006;
            apiRequest.send(requestCode, sendJson, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 5005);
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int requestCode, Object obj) {
        switch (requestCode) {
            case 5005:
            case 5006:
                // The spinner to stop is chosen from pageNum: page 1 came from a refresh and
                // higher pages came from load-more.
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                }
                JSONArray dynJson = object.optJSONArray("dynList");
                // A missing or empty dynList leaves the adapter unchanged and only shows a toast,
                // and pageNum keeps its raised value.
                if (dynJson != null && dynJson.length() != 0) {
                    ArrayList<DynamicBean> dynList = new ArrayList<>();
                    for (int i = 0; i < dynJson.length(); i++) {
                        dynList.add(new DynamicBean(dynJson.optJSONObject(i)));
                    }
                    if (pageNum == 1) {
                        adapter.setData(dynList);
                    } else {
                        adapter.addData(dynList);
                    }
                } else {
                    ToastUtils.show(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                }
                dataLoaded = true;
                break;
            case 5010:
                // Passes this fragment as the DismissCallback, so closing the dialog comes back to
                // onDismiss.
                new FragmentDialogTop().showWithPrices(getFragmentManager(), object, adapter.getData().get(dialogType).getId(), this);
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int requestCode) {
        switch (requestCode) {
            case 5005:
            case 5006:
                // Only later pages are rolled back. For example, if page 3 fails, pageNum drops to
                // 2 and the next load-more asks for page 3 again.
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                    pageNum--;
                }
                break;
        }
        // Shows the caller's message when there is one, and falls back to the generic service
        // error text otherwise.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent e) {
        new StringBuilder("onMessageEvent").append(e.toString());
        // Runs on the main thread because of ThreadMode.MAIN, so it can touch the views. Only
        // where value 2 triggers a reload.
        switch (e.getWhere()) {
            case 2:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        onAdapterEmpty();
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the request, and okGoError undoes it if the request fails.
        pageNum++;
        onAdapterEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // The null check covers a fragment that is destroyed before onViewCreated created the
        // client.
        if (apiRequest != null) {
            apiRequest.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDismiss() {
        // Called through DismissCallback after FragmentDialogTop closes. It confirms success and
        // reloads page 1.
        ToastUtils.show(getString(R.string.dynamic_top_success), Toast.LENGTH_SHORT);
        onRefresh();
    }

    /**
     * Requests the data that FragmentDialogTop shows (request 5010).
     */
    static void requestTopDialog(MainSecondNewFragment fragment) {
        // An offline failure reports code 5010, which matches no case in okGoError, so it only
        // shows the toast and leaves pageNum and the spinners alone. The request itself is sent
        // with a null body.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.okGoError(-1, fragment.getString(R.string.net_error_tip), 5010);
            return;
        }
        try {
            new JSONObject();
            fragment.apiRequest.send(5010, (JSONObject) null, false, (Object) fragment);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.okGoError(-1, fragment.getString(R.string.data_error_tip), 5010);
        }
    }
}
