/*
 * Shows a paged list of invites with pull-to-refresh and load-more. Refresh sets pageNum to 1 and
 * load-more advances it. Both go through onAdapterEmpty, which asks for pageSize rows of that page
 * with request 3008 when inviteType is 1 or 3007 otherwise. The response replaces the list on page
 * 1 and appends on later pages. An empty later page or a failure steps pageNum back, so the next
 * load-more asks for the same page again.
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.FragmentInviteAdapter;
import com.lordenia.liveabroad.entity.InviteBean;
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

/**
 * 邀请明细
 */

public class FragmentInvite extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OkGoCallback {
    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page index, changed before the request is sent and rolled back when that page
     * fails or comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private FragmentInviteAdapter inviteAdapter;
    private ApiClient requestManager;
    /**
     * Read from the "type" argument; it chooses the request id and is handed to the adapter.
     */
    private int inviteType;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        inviteType = getArguments().getInt("type");
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        inviteAdapter = new FragmentInviteAdapter(getContext(), inviteType);
        inviteAdapter.setOnItemClickListener(new InviteItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.gray_ddd), 1));
        recyclerView.setAdapter(inviteAdapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new InviteScrollListener(this));
        // The view can be rebuilt while the fragment lives on, so any client from an earlier view
        // is released before a new one takes its place.
        if (null != requestManager) {
            requestManager.release();
        }
        requestManager = new ApiClient(getActivity(), this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        onAdapterEmpty();
    }

    @Override
    public void onLoadMore() {
        // From page 2 this asks for page 3; if page 3 fails or is empty, pageNum goes back to 2.
        pageNum++;
        onAdapterEmpty();
    }

    private void onAdapterEmpty() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Failures before sending use id 3008 for both types. okGoError treats 3007 and 3008
            // alike, so the spinner is still stopped.
            okGoError(-1, getString(R.string.net_error_tip), 3008);
            return;
        }
        try {
            JSONObject jb = new JSONObject();
            jb.put("pageNum", pageNum);
            jb.put("pageSize", pageSize);
            if (inviteType != 1) {
                requestManager.send(3007, jb, true, (Object) this);
            } else {
                requestManager.send(3008, jb, true, (Object) this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3008);
        }
    }

    @Override
    public void okGoSuccess(JSONObject jb, Call call, Response response, int succId, Object attach) {
        switch (succId) {
            case 3008:
            case 3007:
                // Both spinners are stopped first, whichever gesture started the request.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                try {
                    JSONArray ja = jb.optJSONArray("inviteUserList");
                    // An empty page 1 clears the list. An empty later page shows a toast, steps the
                    // page back and keeps the rows already loaded.
                    if (ja.length() == 0) {
                        if (pageNum == 1) {
                            inviteAdapter.setData((List<InviteBean>) null);
                        } else {
                            ToastUtils.show(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                            pageNum--;
                        }
                    } else {
                        List<InviteBean> data = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            data.add(new InviteBean(ja.optJSONObject(i)));
                        }
                        // Page 1 replaces the rows; any later page appends to them.
                        if (pageNum != 1) {
                            inviteAdapter.addData(data);
                        } else {
                            inviteAdapter.setData(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // failId 0 matches no case in okGoError, so pageNum is not rolled back here
                    // and only the generic error toast appears.
                    okGoError(0, null, 0);
                }
                break;
        }

    }

    @Override
    public void okGoError(int errorCode, String msg, int failId) {
        switch (failId) {
            case 3008:
            case 3007:
                // A failed first page only stops the refresh spinner; a failed later page stops
                // load-more and steps the page back.
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                    pageNum--;
                }
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client created in onViewCreated when the fragment itself is destroyed.
        if (null != requestManager) {
            requestManager.release();
        }
    }

    @Override
    protected final void lazyLoad() {

    }

    @Override
    protected final void stopLoad() {

    }
}
