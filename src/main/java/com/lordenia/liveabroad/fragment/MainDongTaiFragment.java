/*
 * Shows a paged list of posts with pull-to-refresh and load-more, switchable between two sort
 * modes, and opens a pin dialog for a tapped post. onAdapterEmpty sends the page request, 5005 for
 * sortMode 0 and 5006 otherwise, with pageNum, pageSize and filters taken from the app config.
 * okGoSuccess replaces the list for page 1 and appends later pages, while okGoError ends the swipe
 * state and steps pageNum back. A tap records the position and fetches prices with request 5010,
 * which are then passed with the post id to FragmentDialogTop. That dialog's onDismiss callback
 * and a RefreshEvent with where 2 both reload from page 1.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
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

public class MainDongTaiFragment extends BaseFragment implements View.OnClickListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener, DismissCallback, OkGoCallback {

    private View rootView;

    private RecyclerView dynamicList;

    private DynamicAdapter  dynamicAdapter;

    private SwipeToLoadLayout swipeLayout;

    ApiClient requestHelper;

    /**
     * sortMode picks the request code and the select icon state. pageNum is the page being asked
     * for; it is raised before a load-more and lowered again when that page fails or comes back
     * empty.
     */
    private int sortMode,pageNum=1;

    private final int pageSize=10;

    /**
     * The position of the tapped item, and its post, whose id is handed to the pin dialog when the 5010 reply arrives.
     */
    int topSlot;

    private DynamicBean topBean;

    private ImageView selectIcon;

    @Override
    public final void lazyLoad() {
        if (viewCreated && visible && dataLoaded ) {

        }
    }

    @Override
    protected final void stopLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_second_new, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(AppStatus.logLevel !=6){
            sortMode=0;
        }

        requestHelper = new ApiClient(getActivity(), this);
        viewCreated = true;
        dynamicList = view.findViewById(R.id.swipe_target);
        dynamicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置item边缘之间的间距
        dynamicList.addItemDecoration(new SpaceDecoration(ToastUtils.dpToPx(getActivity(), 6f)));

        // The adapter receives sortMode only when it is constructed; later toggles change the
        // request code but are not passed to the adapter.
        dynamicAdapter=new DynamicAdapter(getActivity(),sortMode);
        dynamicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //记录置顶的位置并请求置顶信息
                topSlot = position;
                requestTopPrices();
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                // A long press starts the report flow through DynamicListListener and returns true
                // to consume the press.
                new DynamicListListener(MainDongTaiFragment.this).onReportClick();
                return true;
            }
        });

        dynamicList.setAdapter(dynamicAdapter);

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // The swipe layout drives onRefresh and onLoadMore, which reset or raise pageNum before
        // requesting.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        view.findViewById(R.id.select).setOnClickListener(this);

        selectIcon=view.findViewById(R.id.iv_select);
        selectIcon.setSelected(false);

        //绑定EventBus
        registerEventBus();
        onAdapterEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select:
                // Flips between 0 and 1 and mirrors the value on the icon. pageNum goes back to 1
                // so the reply replaces the list instead of being appended to it.
                if( sortMode==0){
                    sortMode=1;
                    selectIcon.setSelected(true);
                }else {
                    sortMode=0;
                    selectIcon.setSelected(false);
                }
                pageNum = 1;
                onAdapterEmpty();
                break;
        }
    }



    private void onAdapterEmpty() {
        // When offline, the failure path runs directly with msgCode 5005, so okGoError still ends
        // the spinner and undoes a load-more increment, even in sortMode 1.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 5005);
            return;
        }

        try {
            // The body carries pageNum, pageSize 10 and the configured sex filter. A distance is
            // added only when the config max count is between 1 and 99, and it is sent multiplied
            // by 1000 (25 becomes 25000).
            JSONObject json = new JSONObject();
            //请求的页码
            json.put("pageNum", pageNum);
            //每页10条数据
            json.put("pageSize", pageSize);

            //过滤性别
            json.put("sex", AppStatus.getInstance().getConfig().getEject());

            //过滤距离
            if (AppStatus.getInstance().getConfig().getMaxCount() > 0 && AppStatus.getInstance().getConfig().getMaxCount() <100)
                json.put("distance", AppStatus.getInstance().getConfig().getMaxCount() * 1000);


            int apicode = sortMode==0 ? 5005 : 5006 ;

            //请求动态列表
            requestHelper.send(apicode,  json,  false, this);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending falls back to okGoError with 5005, so the
            // spinner and the page counter are restored.
            okGoError(-1, getString(R.string.data_error_tip), 5005);
        }
    }

    /**
     * 请求置顶信息
     */
    void requestTopPrices() {
        // The post is taken at tap time, so the 5010 reply uses that post's id even if the list
        // changes before the reply arrives.
        topBean = dynamicAdapter.getData().get(topSlot);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 5010);
            return;
        }

        try {
            new JSONObject();
            // The price request is sent with no body.
            requestHelper.send(5010, (JSONObject) null, false, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 5010);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int apicode, Object extend) {

        switch (apicode){

            case 5005:

            // Both sort modes share this handling. Page 1 ends the refresh spinner; later pages
            // end the load-more spinner.
            case 5006:    //动态列表回调
                //结束刷新或加载状态
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                }

                JSONArray dynList = response.optJSONArray("dynList");
                // A missing or empty page keeps the current list, steps a later page back and shows
                // the no-more-data toast.
                if (dynList == null || dynList.length() == 0) {
                    if (pageNum > 1) pageNum--;
                    ToastUtils.show(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                } else {
                    //下载数组处理
                    ArrayList<DynamicBean> dynamicListData = new ArrayList<>();
                    for (int i = 0; i < dynList.length(); i++) {
                        dynamicListData.add(new DynamicBean(dynList.optJSONObject(i)));
                    }

                    if (pageNum == 1) {
                        // Page 1 replaces the list and later pages append to it; for example,
                        // after onLoadMore raises pageNum to 3, its items go after those already
                        // shown.
                        dynamicAdapter.setData(dynamicListData);
                    } else {
                        dynamicAdapter.addData(dynamicListData);
                    }
                }
                //标记已加载数据
                dataLoaded = true;
                break;

            case 5010:     //置顶信息回调

                // The dialog receives the raw price reply, the id of the post saved at tap time,
                // and this fragment as the DismissCallback whose onDismiss reloads the list.
                new FragmentDialogTop()
                        .showWithPrices(getFragmentManager(),  response, topBean.getId() ,this);
                break;

        }

    }

    /**
     * 置顶成功的回调
     */
    @Override
    public final void onDismiss() {

        // Reloads from page 1 through onRefresh after showing the success toast.
        ToastUtils.show(getString(R.string.dynamic_top_success), Toast.LENGTH_SHORT);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        new StringBuilder("onMessageEvent").append(event.toString());
        // Only a where value of 2 triggers a reload; other values are ignored.
        switch (event.getWhere()){
            case 2:
                onRefresh();
                break;
        }

    }

    @Override
    public void okGoError(int apicode, String dataError, int msgCode) {

        // Only list requests touch the swipe state. A failed later page is undone so the next
        // load-more asks for the same page again: if page 3 fails, pageNum drops to 2 and the next
        // load-more asks for 3.
        if (msgCode == 5005 || msgCode == 5006) {
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
                pageNum--;
            }
        }
        // An empty message falls back to the generic service error text.
        if (!TextUtils.isEmpty(dataError)) {
            ToastUtils.show(dataError, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        //刷新恢复第一页
        pageNum = 1;
        onAdapterEmpty();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; okGoSuccess or okGoError lowers it again if the page comes
        // back empty or fails.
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
        // The client is released and the EventBus subscription is dropped together when the
        // fragment is destroyed.
        if (requestHelper != null)
            requestHelper.release();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }

}
