/*
 * Shows a paged, two-column grid of live rooms for the list type given in the "type" argument. A
 * lazy load or pull-to-refresh sends request 6012 for the current pageNum, and load-more first
 * increases pageNum. The first page also requests banners and arena times as type 1014.
 * okGoSuccess replaces the grid for page 1 and appends for later pages. For type 1 it shows an
 * arena entry only while the current time falls inside the configured window. On errors the
 * refresh or load-more spinner is closed, and a failed load-more request lowers pageNum again.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ArenaExtrance;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页直播-热门Fragment
 * 
 */
public class MainLiveHotFragment extends BaseFragment implements View.OnClickListener, OkGoCallback, OnLoadMoreListener, OnRefreshListener {

    /**
     * Items per request; together with pageNum it sets the window, for example page 2 covers items
     * 11 to 20.
     */
    private final int pageSize = 10;
    FragmentLiveHotAdapter liveAdapter;
    /**
     * 1-based page of the latest request. Page 1 means replace the grid and close the refresh
     * spinner; a higher page means append and close the load-more spinner.
     */
    int pageNum = 1;
    /**
     * List type taken from the arguments; it is sent with every 6012 request, and only type 1 can
     * show the arena entry.
     */
    int type;
    private ApiClient netRequestManager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    @Override
    public final void lazyLoad() {
        // dataLoaded becomes true on the first successful 6012 reply, which stops any further
        // loading through this path.
        if (viewCreated && visible && !dataLoaded) {
            //加载数据
            onInvisible();
        }
    }

    @Override
    protected final void stopLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_live_hot, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // MainLiveFragment sets a Bundle with "type" on each instance it creates; 0 is used when
        // the key is absent.
        type = arguments.getInt("type", 0);
        netRequestManager = new ApiClient(getActivity(), this);

        // Set before the lazyLoad call at the end so the first load can run once the grid and
        // refresh layout are ready.
        viewCreated = true;

        recyclerView = view.findViewById(R.id.swipe_target);
        // 创建一个网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 3 dp of spacing between cells, converted to pixels for this screen.
        SpaceDecoration spaceDecoration= new SpaceDecoration(ToastUtils.dpToPx(getActivity(), 3.0F));
        recyclerView.addItemDecoration(spaceDecoration);

        liveAdapter = new FragmentLiveHotAdapter(getActivity());
        liveAdapter.setListener(new HotAdapterListener(this));
        recyclerView.setAdapter(liveAdapter);



        refreshLayout =  view.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        lazyLoad();

    }

    /**
     * Sends the list request (6012) with the current pageNum, pageSize and type. For example,
     * after two load-more calls pageNum is 3 and the request covers items 21 to 30. The first page
     * also asks for the banners and arena times (1014).
     */
    private void onInvisible() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 6012);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("type", type);
                netRequestManager.send(6012, params, false, (Object) this);
                // Banner and arena data are fetched again only with the first page, never on
                // load-more.
                if (pageNum == 1) {
                    netRequestManager.send(1014, new JSONObject(), false, (Object) this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are reported as type 6012, so okGoError closes the spinner and lowers
                // pageNum when it is above 1.
                okGoError(-1, getString(R.string.data_error_tip), 6012);
            }
        }

    }




    @Override
    public void onClick(View v) {
    }

    @Override
    public void okGoSuccess(JSONObject respose, Call call, Response response, int type, Object obj) {
        if (type == 6012) {
            // 主页热门
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            JSONArray array = respose.optJSONArray("lvbList");
            ArrayList<ChatListItem> items = new ArrayList<>();
            // An empty first page clears the grid. An empty later page keeps the current items and
            // shows the no-more-data toast, and pageNum is not lowered.
            if (array == null || array.length() == 0) {
                if (pageNum == 1) {
                    liveAdapter.setLiveItems(items);
                } else {
                    ToastUtils.show(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                }
            } else {

                for (int i = 0; i < array.length(); i++) {
                    items.add(new ChatListItem(array.optJSONObject(i)));
                }
                if (pageNum == 1) {
                    liveAdapter.setLiveItems(items);
                } else {
                    liveAdapter.appendLiveItems(items);
                }
            }

            dataLoaded = true;
        } else if (type == 1014) {
            ArrayList<BannerItem> banners = new ArrayList<>();
            JSONArray array = respose.optJSONArray("bannerList");
            for (int i = 0; array != null && i < array.length(); i++) {
                banners.add(new BannerItem(array.optJSONObject(i)));
            }
            // A missing bannerList gives the adapter an empty banner list.
            liveAdapter.setBanners(banners);
            boolean isInTime = true;

            try {

                // All three times are parsed with the HH:mm pattern, so only hour and minute are
                // compared and both ends count as inside. For example, start 20:00 and end 22:00
                // give true at 21:30 and false at 23:00.
                String curTime = FileSizeUtils.getCurrentTime();
                String beginTime= AppStatus.getInstance().getConfig().getArenaStart();
                String endTime = AppStatus.getInstance().getConfig().getArenaEnd();

                DateFormat df = new SimpleDateFormat("HH:mm");

                Date now = df.parse(curTime);
                Date startT = df.parse(beginTime);
                Date endT = df.parse(endTime);

                long curtm = now.getTime();
                long st_time = startT.getTime();
                long ed_time = endT.getTime();

                isInTime =curtm>=st_time && curtm<= ed_time;
                LogUtil.e("--------------------", ""+isInTime);
          }catch (Exception ex){

                // Any parse or config failure leaves isInTime at its initial true, so type 1 still
                // gets the arena entry.
                ex.printStackTrace();
            }


            // Type 1 within the window gets the arena entry; every other case clears it and
            // redraws the grid.
            if(this.type == 1 && isInTime){
                liveAdapter.setArena(new ArenaExtrance(true, getString(R.string.arena_tip_msg_1), getString(R.string.arena_tip_msg_2)));
            }
            else{
                liveAdapter.setArena(null);
                liveAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMessage, int type) {
        // Both request types close whichever spinner pageNum points to.
        if (type == 6012 || type == 1014) {
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // A failed load-more undoes the increment made in onLoadMore, so the next attempt asks for
        // the same page; a 1014 error leaves pageNum unchanged.
        if (type == 6012 && pageNum > 1) {
            pageNum -= 1;
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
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
        if (netRequestManager != null) {
            netRequestManager.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onLoadMore() {
        // Increased before sending; okGoError lowers it again if the request fails.
        pageNum += 1;
        onInvisible();
    }

    @Override
    public final void onRefresh() {
        // Resetting to page 1 makes the reply replace the grid and also fetches the banners and
        // arena times again.
        pageNum = 1;
        onInvisible();
    }

}
