/*
 * Shows a paged list of the users guarding one anchor, with pull-to-refresh and load-more.
 * onCreate reads the anchor id from the intent, makes this activity the refresh and load-more
 * listener, and starts the first request. onRefresh resets pageNum to 1 and onLoadMore advances
 * it, and both then call loadGuardUsers. In okGoSuccess and okGoError the shared pageNum decides
 * which spinner is stopped and whether the adapter's rows are replaced or appended to.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.google.gson.Gson;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GuardListActivity extends BaseActivity implements
        OkGoCallback, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<GuardUserListBean.GuardUserInfoListBean> adapter;
    private List<GuardUserListBean.GuardUserInfoListBean> guardUsers;
    private TextView goButton;//我也要守护
    /**
     * Read from the "anchorId" intent extra, 0 when absent, and sent with every list request.
     */
    int anchorId;//主播id
    /**
     * 1-based page requested next; page 1 means a refresh or the first load, and any larger value
     * means a load-more.
     */
    private int pageNum = 1;//用于列表分页
    private int pageSize = 10;//用于列表分页

    private ApiClient presenter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_list);
        initView();
        RelativeLayout titleLayout = findViewById(R.id.title_layout);
        TitleViewCommon titleView = new TitleViewCommon(titleLayout, getString(R.string.guard), getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new GuardListCloseClickListener(this));

        anchorId = getIntent().getIntExtra("anchorId", 0);
        guardUsers = new ArrayList<>();
        presenter = new ApiClient(this, this);
        recyclerView = findViewById(R.id.rlv_guard_user_list);
        goButton = (TextView) findViewById(R.id.tv_go_bug_guard);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        goButton.setOnClickListener(new GuardListGuardClickListener(this));


        loadGuardUsers();

        // Built with null data; rows come later from okGoSuccess through setData or addData.
        adapter = new GuardListAdapter(this, this, null, R.layout.item_guard_user_list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void loadGuardUsers() {

        // Without a network no request is made; the error path runs directly so the active spinner
        // still stops and, for a load-more, pageNum is rolled back.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6012);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("anchorId", anchorId);

            // The reply comes back to okGoSuccess or okGoError with request code 6055.
            presenter.send(6055, jsonObject, false, (Object) this);

        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6012);
        }
    }


    //加载更多
    @Override
    public final void onLoadMore() {
        // Example: after pages 1 and 2 have loaded, pageNum becomes 3 and page 3 is requested.
        pageNum++;
        loadGuardUsers();
    }

    // 刷新
    @Override
    public final void onRefresh() {
        pageNum = 1;
        loadGuardUsers();
    }

    @Override
    public void okGoSuccess(JSONObject jsonData, Call call, Response response, int requestCode, Object tag) {
        if (requestCode == 6055) {
            LogUtil.e("--------6055--------",jsonData.toString());
            // pageNum tells which gesture started this request, so only the matching spinner is
            // stopped.
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // The whole reply is parsed again with Gson, so guardUsers now holds only this page's
            // rows, not the full list.
            guardUsers = new Gson().fromJson(jsonData.toString(),GuardUserListBean.class).getGuardUserInfoList();
            if(guardUsers.size()>0){
                if(pageNum==1){
                    adapter.setData(guardUsers);
                }else {
                    adapter.addData(guardUsers);
                }
            }else {
                // An empty page leaves the shown list as it is and only shows a toast.
                ToastUtils.show(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int requestCode) {
        // requestCode and errorMsg are not used here; only the spinner and the page counter are
        // handled.
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
            // Rolls the page back so the next load-more asks for the same page again; for example,
            // a failed request for page 3 leaves pageNum at 2, and the next pull asks for page 3
            // again.
            pageNum--;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }
}
