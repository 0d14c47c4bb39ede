/*
 * Shows a paged list of visitor rows. loadNextPage sends request 3004 for page + 1 through
 * ApiClient, and okGoSuccess turns each visitList entry into a MsgGiftItem and then replaces or
 * extends the adapter's rows. okGoError only clears the in-flight flag and shows a tip. The fields
 * page, loading and lastPage are shared by these methods: loading lets one request run at a time,
 * and lastPage, once an empty reply sets it, stops all further requests. MsgVisitAdapter rows are
 * bound through bindVisitItem, and the ApiClient is released in onDestroy.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users who visited this user's home page, newest first, from request 3004 (visitList) in
 * pages of 20; the next page loads when the list is scrolled to its end. A row opens the
 * visitor's home page.
 */
public class MsgVisitActivity extends BaseActivity implements OkGoCallback {

    /**
     * The pageSize sent with each request.
     */
    private static final int PAGE_SIZE = 20;

    private MsgVisitAdapter adapter;
    private ApiClient apiClient;
    /**
     * The last page loaded; 0 before the first reply.
     */
    private int page;
    /**
     * True between sending a request and its success or error reply.
     */
    private boolean loading;
    /**
     * Set by the first empty reply and never cleared, so every later loadNextPage returns at once.
     */
    private boolean lastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_visit;
    }

    @Override
    protected void initView() {
        apiClient = new ApiClient(this, this);
        findViewById(R.id.back).setOnClickListener(new MsgVisitBackListener(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgVisitAdapter(this, this, null, 0);
        adapter.setOnItemClickListener(new MsgVisitItemClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MsgVisitScrollListener(this));
    }

    @Override
    protected void initData() {
        // The first request is the only one started here, and it passes showLoading true.
        loadNextPage(true);
    }

    /**
     * Asks for the page after the last one loaded, unless a request is on its way or the last page
     * came back empty.
     */
    void loadNextPage(boolean showLoading) {
        if (loading || lastPage) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Without network no request is sent, and the error path shows the network tip.
            // loading stays false, so a later scroll can try again.
            okGoError(-1, getString(R.string.net_error_tip), 3004);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // page counts the pages already received, so page 0 asks for page 1; page only moves
            // on when a reply has items.
            params.put("pageNum", page + 1);
            params.put("pageSize", PAGE_SIZE);
            // Set just before send; if building or sending throws, the catch clears it again so
            // requests are not blocked for good.
            loading = true;
            apiClient.send(3004, params, showLoading, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }
    }

    /**
     * Binds a visitor row: avatar, nick, auth badge, flag, and "place/age/".
     */
    void bindVisitItem(BaseRecyclerHolder holder, MsgGiftItem item, int position) {
        ImageLoader.loadAvatar(this, item.mUserinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        // The nick is shortened with FileSizeUtils.truncate and a limit of 6.
        holder.setText(R.id.nickname, FileSizeUtils.truncate(item.mUserinfo.getNick(), 6));
        holder.setVisible(R.id.auth, item.mUserinfo.getIsAuth() == 1);
        holder.setVisible(R.id.liveSts, item.mUserinfo.getIsShow() == 1);
        holder.setImageByUrl(R.id.country, item.mUserinfo.getNationImg());
        // The place is the first non-empty value of city, province and nation, or empty if all
        // three are empty. Example: an empty city with province P gives P.
        String place = !TextUtils.isEmpty(item.mUserinfo.getCity()) ? item.mUserinfo.getCity()
                : !TextUtils.isEmpty(item.mUserinfo.getProvince()) ? item.mUserinfo.getProvince()
                : !TextUtils.isEmpty(item.mUserinfo.getNation()) ? item.mUserinfo.getNation() : "";
        // Builds place/age/, using the secret-age string when age is 0 or less. Example: place P
        // and age 25 give "P/25/"; age 0 gives "P/", then that string, then "/".
        holder.setText(R.id.infos, place + "/"
                + (item.mUserinfo.getAge() > 0 ? "" + item.mUserinfo.getAge() : getString(R.string.userinfo_secert)) + "/");
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        // Replies to other requests are ignored and leave loading as it is.
        if (where != 3004) {
            return;
        }
        loading = false;
        JSONArray visitList = response.optJSONArray("visitList");
        List<MsgGiftItem> items = new ArrayList<>();
        if (visitList != null) {
            for (int i = 0; i < visitList.length(); i++) {
                // Each entry becomes a MsgGiftItem built with type argument 2.
                items.add(new MsgGiftItem(visitList.optJSONObject(i), 2));
            }
        }
        // An empty page ends paging. The no-more toast shows only when earlier pages exist, so an
        // empty first reply leaves the list empty without a toast.
        if (items.isEmpty()) {
            lastPage = true;
            if (page > 0) {
                ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
            }
            return;
        }
        page++;
        // After the first non-empty reply page is 1 and its rows replace the adapter's data; later
        // pages are added below. Example: pages 1 and 2 gave 20 rows each, and page 3's rows go
        // under those 40.
        if (page == 1) {
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // Cleared whatever the request code, and page is not moved on, so the next scroll to the
        // end asks for the same page again.
        loading = false;
        showTip(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg);
    }

    @Override
    protected void onDestroy() {
        if (apiClient != null) {
            apiClient.release();
        }
        super.onDestroy();
    }
}
