/*
 * Shows a paged list of users for the "type" argument, sent as likeAction with request 3003,
 * inside a SmartRefreshLayout. onInvisible applies a VIP gate and then reloads page 1. When
 * versionVerify is not 1 and the user is not a VIP, load-more is disabled, a tip and a button
 * appear, and okGoSuccess keeps only the first three entries of a reply. The button opens
 * ActivityDialog, and an OK result for request 66 calls onInvisible again. bindItem fills each
 * row, and the shared page field decides whether replies replace or extend the list.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgLikeFragment extends BaseFragment implements View.OnClickListener, OkGoCallback, OnLoadMoreListener, OnRefreshListener {

    private View rootView;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private BaseRecyclerAdapter<MsgGiftItem> adapter;

    private int likeAction;

    private ApiClient apiRequest;

    /**
     * One-based page number read by both reply handlers to decide between refresh and load-more
     * handling.
     */
    int page = 1;

    private int pageSize = 20;

    private ArrayList<MsgGiftItem> likeItems = new ArrayList<>();

    @Override
    protected final void stopLoad() {

    }

    @Override
    public final void lazyLoad() {
        // Goes through onInvisible, so each lazy load also applies the VIP gate again before
        // reloading page 1.
        if (viewCreated && visible && !dataLoaded) {
            onInvisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_like, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiRequest = new ApiClient(getContext(), this);
        viewCreated = true;
        // A missing "type" argument reads as 0. It is sent as the request's likeAction.
        likeAction = getArguments().getInt("type");
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(getActivity(), 6.0F)));
        // The adapter starts without a data list and is filled by replies through setData or
        // addData.
        adapter = new MsgLikeAdapter(this, getActivity(), null, R.layout.fragment_msg_like_item);
        adapter.setOnItemClickListener(new MsgLikeItemClickListener(this));
        // Registers this fragment for both listener interfaces it implements: onRefresh() reloads
        // from page 1 and onLoadMore() loads the next page.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.button).setOnClickListener(this);
        // The first load happens here directly, without waiting for lazyLoad's visibility check.
        onInvisible();
    }

    private void loadLikes(int page) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // Uses code 3003 so that okGoError stops the refresh or load-more indicator and rolls
            // back page just as it does for a failed reply.
            okGoError(-1, getString(R.string.net_error_tip), 3003);
            return;
        }
        try {
            JSONObject sendJSON = new JSONObject();
            sendJSON.put("pageNum", page);
            sendJSON.put("likeAction", likeAction);
            sendJSON.put("pageSize", pageSize);
            apiRequest.send(3003, sendJSON, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3003);
        }
    }

    /**
     * Applies the VIP gating to the tips, the button and refreshLayout, then reloads page 1
     * through onRefresh(). That makes it safe to call again after the user's status changes.
     */
    private void onInvisible() {
        AppStatus.getInstance();
        // The gate applies only when both conditions hold. For example, versionVerify 0 with isVip
        // 0 is gated, while versionVerify 1 is never gated whatever the VIP state.
        if (AppStatus.getConfig().getVersionVerify() != 1 && AppStatus.getUserSession().getIsVip() == 0) {
            refreshLayout.setEnableLoadMore(false);
            rootView.findViewById(R.id.tips).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.button).setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnableLoadMore(true);
            rootView.findViewById(R.id.tips).setVisibility(View.GONE);
            rootView.findViewById(R.id.button).setVisibility(View.GONE);
        }
        // The reload always comes after the gate is set, so the reply is trimmed or not according
        // to the state that was just applied.
        onRefresh();
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int requestCode, Object obj) {
        switch (requestCode) {
            case 3003:
                // Finishes whichever SmartRefreshLayout indicator matches the current page before
                // the reply is parsed.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                JSONArray likeData = object.optJSONArray("watchList");
                // A reply with no watchList array stops after the indicator is finished and leaves
                // the current list unchanged.
                if (likeData == null) {
                    return;
                }
                ArrayList<MsgGiftItem> arr = new ArrayList<>();
                // An empty later page only shows a toast. An empty page 1 falls through with an
                // empty list, so setData clears the list.
                if (likeData.length() == 0) {
                    if (page != 1) {
                        ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    AppStatus.getInstance();
                    // The VIP state is read again when the reply arrives, so a change made after
                    // the request still decides how much is shown.
                    if (AppStatus.getConfig().getVersionVerify() == 1 || AppStatus.getUserSession().getIsVip() == 1) {
                        for (int i = 0; i < likeData.length(); i++) {
                            arr.add(new MsgGiftItem(likeData.optJSONObject(i), 3));
                        }
                    } else {
                        for (int i = 0; i < likeData.length(); i++) {
                            // Non-VIP users see at most three rows per reply. For example, ten
                            // entries keep only indices 0 to 2, and the rest are dropped.
                            if (i < 3) {
                                arr.add(new MsgGiftItem(likeData.optJSONObject(i), 3));
                            }
                        }
                    }
                }
                if (page == 1) {
                    adapter.setData(arr);
                } else {
                    adapter.addData(arr);
                }
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int requestCode) {
        switch (requestCode) {
            case 3003:
                if (page == 1) {
                    // Passing false tells SmartRefreshLayout that the refresh failed.
                    refreshLayout.finishRefresh(false);
                } else {
                    // Rolls back only load-more pages. For example, a failed page 3 sets page to
                    // 2, so the next load-more asks for 3 again.
                    page--;
                    refreshLayout.finishLoadMore();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 66 reapplies the gate and reloads the list. Any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            onInvisible();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                new ActivityDialog(getActivity()).show();
                break;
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
        if (apiRequest != null) {
            apiRequest.release();
        }
    }

    @Override
    public final void onLoadMore() {
        page++;
        loadLikes(page);
    }

    @Override
    public final void onRefresh() {
        page = 1;
        loadLikes(page);
    }

    /**
     * Fills one list row with the liking user's avatar, live state, name and location.
     */
    static void bindItem(MsgLikeFragment fragment, BaseRecyclerHolder holder, MsgGiftItem item, int position) {
        // Users with isOnline 0 get the offline avatar style, and any other value loads the normal
        // avatar into the same view.
        if (item.mUserinfo.getIsOnline() == 0) {
            ImageLoader.loadOfflineAvatar(fragment.getActivity(), item.mUserinfo.getHeadImg(),
                    (ImageView) holder.getView(R.id.roundimg));
        } else {
            ImageLoader.loadAvatar(fragment.getActivity(), item.mUserinfo.getHeadImg(),
                    (ImageView) holder.getView(R.id.roundimg));
        }
        holder.getView(R.id.roundimg).setOnClickListener(new MsgLikeUserClickListener(fragment, item));
        if (item.mUserinfo.getIsShow() == 1) {
            holder.getView(R.id.liveSts).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.liveSts).setVisibility(View.GONE);
        }
        holder.getView(R.id.liveSts).setOnClickListener(new MsgLikeSelectClickListener(fragment, item, position));
        // The nickname is shortened with FileSizeUtils.truncate using a limit of 6.
        holder.setText(R.id.nickname, FileSizeUtils.truncate(item.mUserinfo.getNick(), 6));
        holder.setVisible(R.id.auth, item.mUserinfo.getIsAuth() == 1);
        holder.setImageByUrl(R.id.country, item.mUserinfo.getNationImg());
        // Location falls back from city to province, then to nation, then to an empty string. For
        // example, an empty city and province with nation "Spain" and age 25 give "Spain/25/", and
        // an age of 0 or less puts the userinfo_secert text in place of the age.
        String nation = !TextUtils.isEmpty(item.mUserinfo.getNation()) ? item.mUserinfo.getNation() : "";
        String province = !TextUtils.isEmpty(item.mUserinfo.getProvince()) ? item.mUserinfo.getProvince() : nation;
        holder.setText(R.id.infos,
                (!TextUtils.isEmpty(item.mUserinfo.getCity()) ? item.mUserinfo.getCity() : province) + "/"
                + (item.mUserinfo.getAge() > 0 ? "" + item.mUserinfo.getAge()
                : fragment.getString(R.string.userinfo_secert)) + "/");
    }
}
