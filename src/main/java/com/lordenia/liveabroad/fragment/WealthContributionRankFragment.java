package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One tab of a live room's contribution ranking: "type" 1 is the day ranking, 2 the week ranking,
 * of the gifts sent to anchor "anchorId" (request 3016, rankList). "liveType" is the kind of room
 * the dialog was opened from. A row opens the user's home page.
 */
public class WealthContributionRankFragment extends BaseFragment implements OkGoCallback {

    BaseQuickAdapter adapter;
    private int type;
    private int anchorId;
    private ApiClient apiClient;

    public static WealthContributionRankFragment newInstance(int type, int anchorId, int liveType) {
        WealthContributionRankFragment fragment = new WealthContributionRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("anchorId", anchorId);
        args.putInt("liveType", liveType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        if (viewCreated && visible && !dataLoaded) {
            dataLoaded = true;
            requestRank();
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
        type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        anchorId = getArguments() == null ? 0 : getArguments().getInt("anchorId");
        apiClient = new ApiClient(getActivity(), this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StarAndWealthAdapter(null);
        adapter.setOnItemClickListener(newItemClickListener());
        recyclerView.setAdapter(adapter);
        viewCreated = true;
        lazyLoad();
    }

    /** Opens the tapped giver's home page. */
    BaseQuickAdapter.OnItemClickListener newItemClickListener() {
        return new WealthContributionItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        if (apiClient != null) {
            apiClient.release();
        }
    }

    private void requestRank() {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("anchorId", anchorId);
            apiClient.send(3016, params, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        if (where != 3016 || adapter == null) {
            return;
        }
        List<LiveRoomContribution> rankList = JSON.parseArray(response.optString("rankList", "[]"), LiveRoomContribution.class);
        adapter.setNewData(rankList);
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        if (!isAdded()) {
            return;
        }
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, 0);
    }
}
