/*
 * Shows the user's items for one anchor in a three-column grid, with the selected item's prices in
 * a second three-column grid. From there the user can install an item or pay gold for a price and
 * day count. Request 2022 with anchorId loads a GoodsListBean whose list becomes inventoryList.
 * selectedItemIndex and selectedPriceIndex pick the item and price that the price grid and
 * purchaseGoods read. purchaseGoods sends 7007 for items of type 1 and 7001 for type 2; success
 * subtracts the price from the session gold, reloads the list and posts a GoldChangeEvent.
 * installGoods sends 2021 or 6054 by type, and success reloads the list.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.google.gson.Gson;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.GoodsListBean;
import com.lordenia.liveabroad.entityBus.GoldChangeEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.MessageUtil;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFragment extends BaseFragment implements OkGoCallback, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private RecyclerView priceRecyclerView;
    //分类列表
    BaseRecyclerAdapter<GoodsListBean.UserInvenListBean> goodsAdapter;
    //价格列表
    BaseRecyclerAdapter<GoodsListBean.UserInvenListBean.PriceInfoListBean> priceAdapter;
    List<GoodsListBean.UserInvenListBean> inventoryList;//分类集合
    private TextView renewButton;
    ApiClient requestManager;
    private RecyclerView goodsRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Taken from "param1"; sent with the list request, the type 2 install and the type 2 purchase.
     */
    String anchorId;
    private String extraArg;
    /**
     * Index into inventoryList of the chosen item; selectedPriceIndex indexes that item's price
     * list. Both start at 0.
     */
    int selectedItemIndex = 0;
    int selectedPriceIndex = 0;
    /**
     * Null until the first 2022 response; installGoods and purchaseGoods do nothing while it is
     * null.
     */
    GoodsListBean goodsBean = null;
    private int remainingGold;

    /**
     * The arguments go into a Bundle so onCreate can read them back, including after the fragment
     * is recreated.
     */
    public static GoodsFragment newInstance(String param1, String param2) {
        GoodsFragment fragment = new GoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", param1);
        bundle.putString("param2", param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            anchorId = getArguments().getString("param1");
            extraArg = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_goods, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting with an empty list lets okGoError's size check run before any load has
        // succeeded.
        inventoryList = new ArrayList<>();
        requestManager = new ApiClient(getActivity(), this);
        priceRecyclerView = view.findViewById(R.id.rlv_goods_price_list);
        goodsRecyclerView = view.findViewById(R.id.rlv_goods_list);
        renewButton = view.findViewById(R.id.tv_renew);
        refreshLayout = view.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        priceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Both adapters start without data; the 2022 handler fills them.
        priceAdapter = new GoodsPriceAdapter(this, getActivity(), null, R.layout.item_buy_guard_list);
        goodsAdapter = new GoodsAdapter(this, getActivity(), null, R.layout.item_my_goods);
        priceRecyclerView.setAdapter(priceAdapter);
        goodsRecyclerView.setAdapter(goodsAdapter);
        onAdapterEmpty();
        goodsAdapter.setOnItemClickListener(new GoodsCategoryClickListener(this));
        priceAdapter.setOnItemClickListener(new GoodsPriceClickListener(this));
        renewButton.setOnClickListener(new GoodsClickListener(this));
    }


    //刷新控件刷新请求数据
    private void onAdapterEmpty() {
        // A JSONException here is only logged: no request goes out and no toast is shown.
        try {
            JSONObject jb = new JSONObject();
            jb.put("anchorId", anchorId);
            requestManager.send(2022, jb, true, (Object) this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okGoSuccess(JSONObject jb, Call call, Response response, int succId, Object attach) {
        switch (succId) {
            case 2022://我的库存
                LogUtil.e("-------------", jb.toString());
                refreshLayout.i(true);
                // Gson maps the whole response onto GoodsListBean, and inventoryList is swapped
                // for its list, so later index lookups use the fresh data.
                goodsBean = new Gson().fromJson(jb.toString(), GoodsListBean.class);
                inventoryList = goodsBean.getUserInvenList();
                goodsAdapter.setData(inventoryList);
                // The selection is kept across reloads while it is still in range; otherwise it
                // goes back to the first item. Prices are only shown when the index is in range;
                // otherwise the price grid keeps its old data.
                if (inventoryList.size() <= selectedItemIndex) {
                    // For example, with item 4 selected and a reload returning three items, both
                    // indexes go to 0 and the first item's prices are shown.
                    selectedItemIndex = 0;
                    selectedPriceIndex = 0;
                }
                if (inventoryList.size() > selectedItemIndex) {
                    priceAdapter.setData(inventoryList.get(selectedItemIndex).getPriceInfoList());
                }
                break;

            case 7001://购买后刷新
            case 7007:
                //剩余金币
                AppStatus.getInstance();
                // Uses the selection as it is when the response arrives. With 1000 gold and a
                // selected price of "300", the session is left with 700; the price string must
                // parse as an int.
                remainingGold = AppStatus.getUserSession().getGold()
                        - Integer.parseInt(inventoryList.get(selectedItemIndex).getPriceInfoList().get(selectedPriceIndex).getPrice());
                AppStatus.getInstance();
                AppStatus.getUserSession().setGold(remainingGold);
                onAdapterEmpty();
                MessageUtil.showMessage(getActivity(), getString(R.string.purchase_success));
                // Tells other EventBus subscribers that the gold balance has changed.
                EventBus.getDefault().post(new GoldChangeEvent());
                break;
            case 2021://道具一键安装
            case 6054:
                onAdapterEmpty();
                MessageUtil.showMessage(getActivity(), getString(R.string.successful_installation));
                break;


        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int failId) {
        // Only a failed list load gets the same refreshLayout call as a successful one.
        if (failId == 2022) {
            refreshLayout.i(true);
        }
        // Puts the selected item's prices back into the grid when there is at least one item.
        if (priceAdapter != null && inventoryList.size()>0) {
            priceAdapter.setData(inventoryList.get(selectedItemIndex).getPriceInfoList());
        }
        ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onRefresh() {
        onAdapterEmpty();
    }

    //安装所选道具：座驾或守护
    static void installGoods(GoodsFragment fragment, int position) {
        // Uses the given position rather than selectedItemIndex. Type 1 sends vehicleId as 2021,
        // type 2 sends anchorId and guardId as 6054, and any other type sends nothing. A
        // JSONException is logged, and the request still goes out with the fields added so far.
        if (fragment.goodsBean != null) {
            JSONObject jb = new JSONObject();
            if (fragment.inventoryList.get(position).getInvenType() == 1) {
                try {
                    jb.put("vehicleId", fragment.inventoryList.get(position).getInvenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.requestManager.send(2021, jb, true, (Object) fragment);
                return;
            }
            if (fragment.inventoryList.get(position).getInvenType() == 2) {
                try {
                    jb.put("anchorId", fragment.anchorId);
                    jb.put("guardId", fragment.inventoryList.get(position).getInvenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.requestManager.send(6054, jb, true, (Object) fragment);
            }
        }
    }

    //用金币购买所选价格的座驾或守护
    static void purchaseGoods(GoodsFragment fragment) {
        // Reads through goodsBean the same list that inventoryList holds after a load. Type 1
        // sends type 4 with gold, vehicleId and vehicleDays as 7007. Type 2 sends type 9 with
        // userIdTo, gold, guardId and guardDay as 7001. Other types send nothing.
        if (fragment.goodsBean != null) {
            JSONObject jb = new JSONObject();
            if (fragment.inventoryList.get(fragment.selectedItemIndex).getInvenType() == 1) {
                try {
                    jb.put("type", 4);
                    jb.put("gold", fragment.goodsBean.getUserInvenList().get(fragment.selectedItemIndex)
                            .getPriceInfoList().get(fragment.selectedPriceIndex).getPrice());
                    jb.put("vehicleId", fragment.goodsBean.getUserInvenList().get(fragment.selectedItemIndex)
                            .getInvenId());
                    jb.put("vehicleDays", fragment.goodsBean.getUserInvenList().get(fragment.selectedItemIndex)
                            .getPriceInfoList().get(fragment.selectedPriceIndex).getDay());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.requestManager.send(7007, jb, true, (Object) fragment);
                return;
            }
            if (fragment.inventoryList.get(fragment.selectedItemIndex).getInvenType() == 2) {
                try {
                    jb.put("type", 9);
                    jb.put("userIdTo", fragment.anchorId);
                    jb.put("gold", fragment.goodsBean.getUserInvenList().get(fragment.selectedItemIndex)
                            .getPriceInfoList().get(fragment.selectedPriceIndex).getPrice());
                    jb.put("guardId", fragment.goodsBean.getUserInvenList().get(fragment.selectedItemIndex)
                            .getInvenId());
                    jb.put("guardDay", fragment.goodsBean.getUserInvenList().get(fragment.selectedItemIndex)
                            .getPriceInfoList().get(fragment.selectedPriceIndex).getDay());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.requestManager.send(7001, jb, true, (Object) fragment);
            }
        }
    }

    /**
     * Empty final overrides; loading is started from onViewCreated and onRefresh instead.
     */
    @Override
    protected final void lazyLoad() {

    }

    @Override
    protected final void stopLoad() {

    }
}
