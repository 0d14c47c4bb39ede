/*
 * Shows a paged list of gift records whose kind comes from the "type" argument, using request 7004
 * through ApiClient. Refresh sets page to 1 and load-more raises it, and both then call loadGifts.
 * okGoSuccess replaces the adapter data on page 1 and appends it on later pages. okGoError stops
 * the spinner and steps page back on later pages. The field page must be updated before loadGifts
 * runs, because the reply handlers read it again to decide between replacing and appending.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgGiftFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OkGoCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MsgGiftItem> adapter;
    SwipeToLoadLayout swipeLayout;

    private int type;

    private ApiClient apiRequest;

    /**
     * One-based page number shared by the request and both reply handlers.
     */
    private int page = 1;
    /**
     * Number of records requested per page.
     */
    private int pageSize = 20;

    private ArrayList<MsgGiftItem> giftItems = new ArrayList<>();

    @Override
    protected final void stopLoad() {

    }

    /**
     * 延迟懒加载
     */
    @Override
    public final void lazyLoad() {
        // Loads whichever page the field holds, which is 1 unless a refresh or load-more has
        // changed it.
        if (viewCreated && visible && !dataLoaded) {
            loadGifts(page);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_gift, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        apiRequest = new ApiClient(getActivity(), this);
        // A missing "type" argument reads as 0. It is sent unchanged as the request's "type"
        // value.
        type = getArguments().getInt("type");
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(getActivity(), 6.0F)));
        // The adapter starts without a data list and is filled by setData or addData when replies
        // arrive.
        adapter = new MsgGiftAdapter(this, getActivity(), null, R.layout.fragment_msg_gift_item);
        adapter.setOnItemClickListener(new MsgGiftItemClickListener(this));
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new MsgGiftScrollListener(this));
        recyclerView.setAdapter(adapter);
        lazyLoad();
    }


    private void loadGifts(int page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Uses code 7004 so that okGoError applies the same spinner stop and page rollback as
            // a failed reply.
            okGoError(-1, getString(R.string.net_error_tip), 7004);
            return;
        }
        try {
            JSONObject sendJSON = new JSONObject();
            sendJSON.put("type", type);
            sendJSON.put("pageNum", page);
            sendJSON.put("pageSize", pageSize);
            apiRequest.send(7004, sendJSON, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 7004);
        }
        giftItems.add(new MsgGiftItem());
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int requestCode, Object obj) {
        switch (requestCode) {
            case 7004:
                if (page == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                }
                JSONArray dataArr = object.optJSONArray("giftRecordList");
                ArrayList<MsgGiftItem> arrayList = new ArrayList<>();
                // An empty reply on a later page only shows a toast and leaves the list alone. An
                // empty reply on page 1 falls through with an empty list, so setData clears the
                // list.
                if (dataArr == null || dataArr.length() == 0) {
                    if (page != 1) {
                        ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    for (int i = 0; i < dataArr.length(); i++) {
                        arrayList.add(new MsgGiftItem(dataArr.optJSONObject(i), 1));
                    }
                }
                // Page 1 replaces everything, which drops the earlier pages after a refresh, while
                // later pages are appended.
                if (page == 1) {
                    adapter.setData(arrayList);
                } else {
                    adapter.addData(arrayList);
                }
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int requestCode) {
        switch (requestCode) {
            case 7004:
                // For example, if page 4 fails, page returns to 3, so the next load-more requests
                // 4 again.
                if (page == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                    page--;
                }
                break;
        }
        // Shows the caller's message when there is one, and otherwise the generic service error
        // text.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGifts(page);
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the request, and okGoError reverts it on failure.
        page++;
        loadGifts(page);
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
        // The null check covers destruction before onViewCreated created the client.
        if (apiRequest != null) {
            apiRequest.release();
        }
    }
}
