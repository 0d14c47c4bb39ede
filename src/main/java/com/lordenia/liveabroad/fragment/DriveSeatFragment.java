/*
 * Screen for buying vehicles with gold: on view creation it registers with EventBus, shows the
 * session's gold balance and requests the catalog with code 2020. The response fills a horizontal
 * vehicle list, a three-column grid of price options for the first vehicle and one indicator dot
 * per vehicle. seatData, vehicleIndex and priceIndex are the selection state read by purchase,
 * which sends code 7007; on success the price is subtracted from the session gold locally and a
 * GoldChangeEvent is posted so subscribers, this fragment included, refresh the balance.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.google.gson.Gson;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.DriverSeatBean;
import com.lordenia.liveabroad.entityBus.GoldChangeEvent;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveSeatFragment extends BaseFragment implements OkGoCallback {

    private String param1,param2;

    public DriveSeatFragment() {

    }

    /**
     * Both values travel in the arguments bundle, which onCreate reads back, so they are still
     * there when the fragment is re-created.
     */
    public static DriveSeatFragment newInstance(String param1, String param2) {
        DriveSeatFragment fragment = new DriveSeatFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drive_seat, container, false);
    }
    private TextView goldText,purchaseText;
    /**
     * Package-private, so classes in this package, such as the listeners wired below, can reach
     * these directly.
     */
    LinearLayout indicatorLayout;
    ApiClient presenter;
    private RecyclerView vehicleList,priceList;
    private BaseRecyclerAdapter<DriverSeatBean.VehicleJsonBean>vehicleAdapter;
    BaseRecyclerAdapter<DriverSeatBean.VehicleJsonBean.PriceListBean>priceAdapter;
    private ViewPagerLayoutManager pagerLayoutManager;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus();
        presenter=new ApiClient(getActivity(),this);
        goldText=(TextView)view.findViewById(R.id.tv_my_gold);
        purchaseText=(TextView)view.findViewById(R.id.tv_purchase);
        indicatorLayout=(LinearLayout)view.findViewById(R.id.indicators);
        vehicleList=(RecyclerView)view.findViewById(R.id.rlv_driver_list);
        priceList=(RecyclerView)view.findViewById(R.id.rlv_driver_price_list);
        pagerLayoutManager =new ViewPagerLayoutManager(getActivity(), OrientationHelper.HORIZONTAL);
        vehicleList.setLayoutManager(pagerLayoutManager);
        // Both adapters start with no data and are filled when the 2020 response arrives.
        vehicleAdapter=new DriveSeatAdapter(this,getActivity(),null,R.layout.item_driver_seat_list);
        vehicleList.setAdapter(vehicleAdapter);
        priceList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        priceAdapter=new DriveSeatPriceAdapter(this,getActivity(),null,R.layout.item_buy_guard_list);
        priceList.setAdapter(priceAdapter);
        // Shows the gold held in the session at creation; later changes come through onGoldChanged
        // and the 7007 handler.
        goldText.setText(String.format(getString(R.string.my_gold),AppStatus.getInstance().getUserSession().getGold()));
        presenter.send(2020,(JSONObject) null,true,(Object) this);
        // The page listener, price item listener and purchase click handler are each built with
        // this fragment.
        pagerLayoutManager.setPageListener(new DriveSeatPageListener(this));
        priceAdapter.setOnItemClickListener(new DriveSeatItemClickListener(this));
        purchaseText.setOnClickListener(new DriveSeatClickListener(this));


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
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
    /**
     * Stays null until the 2020 response is parsed; purchase sends nothing while it is null.
     */
    DriverSeatBean seatData=null;
    /**
     * Selection indices into the vehicle list and that vehicle's price list; 0 and 0 pick the
     * first price of the first vehicle.
     */
    int priceIndex =0,vehicleIndex=0;
    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int rsp, Object tag) {
        switch (rsp){
            case 2020:
                LogUtil.e("---------------",response.toString());
                // The whole response is mapped onto DriverSeatBean by Gson.
                seatData =new Gson().fromJson(response.toString(), DriverSeatBean.class);
                vehicleAdapter.setData(seatData.getVehicleJson());
                // The price grid starts with the first vehicle's options, matching vehicleIndex 0.
                if (!seatData.getVehicleJson().isEmpty()) {
                    priceAdapter.setData(seatData.getVehicleJson().get(0).getPriceList());
                }
                int count = seatData.getVehicleJson().size();
                if(count > 0) {
                    // Old dots are removed first, so a repeated 2020 response does not stack extra
                    // indicators.
                    indicatorLayout.removeAllViews();
                    Resources resources = indicatorLayout.getResources();
                    int indicatorSize = resources.getDimensionPixelOffset(R.dimen.indicator_size);
                    int indicatorMargin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);
                    for (int i = 0; i< count; i++){
                        ImageView imageView = new ImageView(indicatorLayout.getContext());
                        // ImageView.setAlpha(int) takes 0 to 255, so 180 gives about 71 percent
                        // opacity.
                        imageView.setAlpha(180);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                        // Only a left margin is set, so each dot, the first included, is offset by
                        // indicatorMargin from whatever is to its left.
                        layoutParams.setMargins(indicatorMargin,0,0,0);
                        layoutParams.gravity=Gravity.CENTER;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
                        indicatorLayout.addView(imageView);
                    }
                    // The selection returns to the first vehicle and its dot is activated for the
                    // selector drawable; priceIndex is not reset here.
                    vehicleIndex = 0;
                    indicatorLayout.getChildAt(vehicleIndex).setActivated(true);
                }
                break;
            case 7007:
                ToastUtils.show(getString(R.string.purchase_success),Toast.LENGTH_SHORT);
                // The new balance is the session gold minus the price at the current indices, e.g.
                // 500 gold and a 120 price leave 380, computed locally rather than read from the
                // response.
                int gold=AppStatus.getInstance().getUserSession().getGold()-(seatData.getVehicleJson().get(vehicleIndex).getPriceList().get(priceIndex).getPrice());
                AppStatus.getInstance().getUserSession().setGold(gold);
                goldText.setText(String.format(getString(R.string.my_gold),gold));
                // The posted event also reaches onGoldChanged here, which re-reads the value just
                // stored.
                EventBus.getDefault().post(new GoldChangeEvent());
                break;
        }
    }

    @Override
    public void okGoError(int rsp, String msg, int code) {
        ToastUtils.show(msg,Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onGoldChanged(GoldChangeEvent event){
        // Re-reads the balance from the session whenever any GoldChangeEvent is posted.
        goldText.setText(String.format(getString(R.string.my_gold), AppStatus.getInstance().getUserSession().getGold()));
    }

    // Buys the selected vehicle with the selected price option
    static void purchase(DriveSeatFragment fragment) {
        if (fragment.seatData != null) {
            JSONObject params = new JSONObject();
            try {
                // The chosen price entry supplies both gold and vehicleDays; e.g. vehicleIndex 1
                // and priceIndex 2 send the third price option of the second vehicle.
                params.put("type", 4);
                params.put("gold", fragment.seatData.getVehicleJson().get(fragment.vehicleIndex).getPriceList().get(fragment.priceIndex).getPrice());
                params.put("vehicleId", fragment.seatData.getVehicleJson().get(fragment.vehicleIndex).getVehicleId());
                params.put("vehicleDays", fragment.seatData.getVehicleJson().get(fragment.vehicleIndex).getPriceList().get(fragment.priceIndex).getDay());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fragment.presenter.send(7007, params, true, (Object) fragment);
        }
    }

    /**
     * Loading does not go through the lazy gate here; the catalog request is sent directly in
     * onViewCreated.
     */
    @Override
    protected final void lazyLoad() {

    }

    @Override
    protected final void stopLoad() {

    }
}
