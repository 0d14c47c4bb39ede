package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.FragmentRecommendAdapter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hot tab of the recommend page: a pager of users on top and a grid of recommended users
 * below, both from request 3005 with the tab's "type". Page 1 fills the pager and the grid;
 * "change" loads the next page into the grid, and after the last page starts again at page 1.
 * A tap on a user opens a chat (RecommendHotListener). The pager turns every few seconds.
 */
public class RecomandHotFragment extends BaseFragment implements OkGoCallback {

    private static final int PAGE_SIZE = 8;
    private static final long TURN_INTERVAL = 3000;

    /**
     * The page the next loadData requests.
     */
    int page = 1;
    /**
     * Set to the page past the last one when a reply comes back empty; while page is above it,
     * "change" keeps loading the next page.
     */
    int pageCount;
    FragmentRecommendAdapter adapter;

    private int type;
    private ApiClient apiClient;
    private Timer turnTimer;

    @Override
    protected void lazyLoad() {
        if (viewCreated && visible && !dataLoaded) {
            dataLoaded = true;
            loadData();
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
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        apiClient = new ApiClient(getActivity(), this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Four columns: the pager and the title take a full row, each user one column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new FragmentRecommendAdapter(getActivity());
        adapter.setListener(new RecommendHotListener(this));
        recyclerView.setAdapter(adapter);
        turnTimer = new Timer();
        turnTimer.schedule(new RecommendHotRefreshTask(this), TURN_INTERVAL, TURN_INTERVAL);
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        page = 1;
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;
        }
        if (apiClient != null) {
            apiClient.release();
        }
    }

    /**
     * Requests page `page` of the hot users.
     */
    void loadData() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3005);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("pageNum", page);
            params.put("pageSize", PAGE_SIZE);
            apiClient.send(3005, params, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3005);
        }
    }

    /**
     * Clears the grid; with keepPager the grid shows the pager's users instead.
     */
    static void refreshUsers(RecomandHotFragment fragment, boolean keepPager) {
        fragment.adapter.setRecommendedUsers(fragment.adapter.copyUsers(keepPager));
    }

    static void loadPage(RecomandHotFragment fragment, int page) {
        fragment.page = page;
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        if (where != 3005 || adapter == null) {
            return;
        }
        JSONArray userList = response.optJSONArray("userList");
        List<Userinfo> users = new ArrayList<>();
        if (userList != null) {
            for (int i = 0; i < userList.length(); i++) {
                users.add(new Userinfo(userList.optJSONObject(i), 1));
            }
        }
        if (users.isEmpty()) {
            // Past the last page: the next "change" starts again at page 1.
            pageCount = page;
            if (page > 1) {
                ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
            }
            return;
        }
        if (page == 1) {
            adapter.setUsers(users, new ArrayList<>(users));
        } else {
            adapter.setRecommendedUsers(users);
        }
        page++;
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        if (!isAdded()) {
            return;
        }
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }
}
