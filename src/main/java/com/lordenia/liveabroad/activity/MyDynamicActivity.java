/*
 * Lists the user's posts in pages. loadPage sends request 5004, okGoSuccess replaces the rows for
 * page 1 or appends later pages, and a scroll to the end of the list asks for page + 1. page,
 * loading and lastPage are shared: page is set to the requested number before sending and stepped
 * back on failure, loading allows one request at a time, and a short page sets lastPage to stop
 * further paging. Page 1 is read again after a delete reply (5002) and after a RESULT_OK answer to
 * request 1. MyDynamicCallback takes taps and confirmed deletes.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.DynamicAdapter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's own dynamics (request 5004, dynList, pages of 10; the next page loads at the end of
 * the list). A tap opens the dynamic's detail, a long press offers to delete it (request 5002 via
 * MyDynamicCallback), and the publish button opens PublishDynamicActivity; a post published there
 * (result 1) reloads the list.
 */
public class MyDynamicActivity extends BaseActivity implements OkGoCallback {

    private static final int PAGE_SIZE = 10;

    ApiClient requestHelper;
    private DynamicAdapter adapter;
    private MyDynamicCallback callback;
    /**
     * The page last asked for. It is 1 before any request and is stepped back when a request for a
     * later page fails.
     */
    private int page = 1;
    private boolean loading;
    private boolean lastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    protected void initView() {
        requestHelper = new ApiClient(this, this);
        callback = new MyDynamicCallback(this);
        findViewById(R.id.back).setOnClickListener(new MyDynamicBackListener(this));
        findViewById(R.id.publish).setOnClickListener(new MyDynamicPublishClickListener(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicAdapter(this, 0);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes adapter.getData(), so the rows and that list must stay in step.
                callback.onDynamicClick(adapter.getData().get(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                confirmDelete(adapter.getData().get(position));
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // canScrollVertically(1) being false once scrolling stops means the last row is
                // reached. loadPage itself drops the call while a request runs or after the last
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    private void confirmDelete(DynamicBean bean) {
        // Only the positive button acts: it passes the post's id to MyDynamicCallback, and cancel
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(R.string.dynamic_delete_confirm)
                .setPositiveButton(R.string.tip_sure, (dialog, which) -> callback.onItemDismissed(bean.getId()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void loadPage(int pageNum) {
        // A page-1 request skips the lastPage check, so a reload after publishing or deleting
        // works even when paging has ended. Any request is dropped while another is on its way.
        if (loading || (pageNum > 1 && lastPage)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 5004);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pageNum", pageNum);
            params.put("pageSize", PAGE_SIZE);
            loading = true;
            // page takes the new number before the reply comes, because okGoSuccess uses it to
            // choose between replacing and appending.
            page = pageNum;
            // showLoading is true only for page 1.
            requestHelper.send(5004, params, pageNum == 1, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            // loading is true here only if the exception came from send, after page had been
            // changed, and in that case a later page is undone. Example: with page 2, a request
            // for 3 that fails in send puts page back to 2.
            if (loading && page > 1) {
                page--;
            }
            loading = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request 1 reloads the list from page 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadPage(1);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        if (where == 5002) {
            // The post is gone: the list is read again from page 1.
            loadPage(1);
            return;
        }
        if (where != 5004) {
            return;
        }
        loading = false;
        JSONArray dynJson = response.optJSONArray("dynList");
        List<DynamicBean> dynList = new ArrayList<>();
        if (dynJson != null) {
            for (int i = 0; i < dynJson.length(); i++) {
                dynList.add(new DynamicBean(dynJson.optJSONObject(i)));
            }
        }
        // A page shorter than PAGE_SIZE is the last one. Example: 10 rows keep paging on and 7
        // rows stop it. A full last page needs one more, empty, request, which shows the no-more
        // toast.
        lastPage = dynList.size() < PAGE_SIZE;
        // Page 1 replaces all rows, even with an empty list, so the screen is cleared when the
        // user has no posts.
        if (page == 1) {
            adapter.setData(dynList);
        } else if (dynList.isEmpty()) {
            ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
        } else {
            adapter.addData(dynList);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        if (where == 5004) {
            // Only a failed page request undoes page; errors for other requests leave page and
            // loading alone and just show the tip. On the no-network path loading is false and
            // page was never changed, so nothing is undone.
            if (loading && page > 1) {
                page--;
            }
            loading = false;
        }
        showTip(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg);
    }

    @Override
    protected void onDestroy() {
        if (requestHelper != null) {
            requestHelper.release();
        }
        super.onDestroy();
    }
}
