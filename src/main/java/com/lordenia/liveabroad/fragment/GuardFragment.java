/*
 * Shows the guard options for one anchor as pager pages with a grid of prices below, and buys the
 * selected option. onViewCreated wires the views and adapters, then sends request 6053 with the
 * anchor id. Its reply, handled in okGoSuccess, fills guardList, adds one GuardPicFragment page
 * per entry and loads the current entry's prices into the grid. guardIndex and priceIndex are
 * moved by page changes, the arrow buttons and grid taps, and they pick the entry and price that
 * the purchase click sends as request 7001. A successful 7001 subtracts the price from the
 * session's gold, updates the label and posts GuardianEvent and GoldChangeEvent; onGoldChanged
 * redraws the label from the session when a GoldChangeEvent arrives.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.google.gson.Gson;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.GuardBean;
import com.lordenia.liveabroad.entityBus.GoldChangeEvent;
import com.lordenia.liveabroad.entityBus.GuardianEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 守护列表与购买界面
 */
public class GuardFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {

    private ViewPager guardPager;

    private RecyclerView priceList;

    /**
     * Taken from the "param1" argument; sent as anchorId in the list request and as userIdTo in
     * the purchase request.
     */
    private String anchorId;

    private String param2;

    /**
     * Sends every request with this fragment as the callback, so replies arrive in okGoSuccess or
     * okGoError under the request code that was passed.
     */
    private ApiClient requestHelper;

    private TextView goldText,purchaseButton;

    private ImageView avatarView;

    ImageView guardStatusView;

    private ImageView previousButton, nextButton;

    private FragmentPagerAdapterEx pagerAdapter;

    /**
     * Starts as the empty list made in onViewCreated and is replaced as a whole by the 6053 reply;
     * the purchase click and the next arrow both rely on its size before the reply arrives.
     */
    List<GuardBean.GuardInfoListBean> guardList;

    /**
     * Holds the price list of the guardList entry at guardIndex; each price's selected flag
     * decides which cell is highlighted and enabled.
     */
    BaseRecyclerAdapter<GuardBean.GuardInfoListBean.PriceInfoListBean> priceAdapter;

    /**
     * guardIndex picks the pager page and its guardList entry. priceIndex picks a price inside
     * that entry's price list; a page change sets it back to the page's first price.
     */
    int   guardIndex=0,priceIndex=0;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * are supplied through newInstance instead.
     */
    public GuardFragment() {

    }
    @Override
    protected final void lazyLoad() {
    }

    @Override
    protected final void stopLoad() {

    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     */
    public static GuardFragment newInstance(String param1, String param2) {
        GuardFragment fragment = new GuardFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads; param1 ends up as anchorId.
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, which leaves
        // anchorId and param2 null.
        if (getArguments() != null) {
            anchorId = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册EventBus消息
        registerEventBus();
        guardList=new ArrayList<>();
        requestHelper = new ApiClient(getActivity(), this);
        guardPager = (ViewPager) view.findViewById(R.id.rlv_guard_list);
        priceList = (RecyclerView) view.findViewById(R.id.rlv_bug_guard_list);
        goldText = (TextView) view.findViewById(R.id.tv_my_gold);
        purchaseButton = (TextView) view.findViewById(R.id.tv_purchase);
        avatarView = (ImageView) view.findViewById(R.id.iv_head);
        guardStatusView = (ImageView) view.findViewById(R.id.iv_guard_status);
        previousButton = (ImageView) view.findViewById(R.id.iv_previous);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);

        //初始化按钮点击事件
        purchaseButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        //初始化ViewPager
        pagerAdapter=new FragmentPagerAdapterEx(getChildFragmentManager());
        // The adapter starts with no pages; pages are added only when the 6053 reply is handled.
        guardPager.setAdapter(pagerAdapter);
        //初始化适配器
        priceList.setLayoutManager(new GridLayoutManager(getActivity(),3));

        //加载用户信息
        goldText.setText(String.format( getString(R.string.my_gold) ,AppStatus.getInstance().getUserSession().getGold() ));
        ImageLoader.loadAvatar(getActivity(),  AppStatus.getInstance().getUserSession().getHeadImage() , avatarView);

        // Page selections come from swipes or from the arrow buttons' setCurrentItem; each one
        // moves guardIndex to the page, shows the status icon when the entry's status is not 0,
        // and re-points the price grid.
        guardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                guardIndex=i;
                //设置守护状态图标
                int  myGuardStatus=  guardList.get(guardIndex).getMyGuardStatus();
                if(myGuardStatus==0){
                    guardStatusView.setVisibility(View.GONE);
                }else {
                    guardStatusView.setVisibility(View.VISIBLE);
                }

                // The new page starts on its first price, marked so that the row shown is the
                // one a purchase uses (priceIndex would otherwise point into the old page's list).
                priceIndex = 0;
                for (GuardBean.GuardInfoListBean.PriceInfoListBean price : guardList.get(guardIndex).getPriceInfoList()) {
                    // References are compared, so every other price on the page has its flag
                    // cleared: for prices A, B, C, A becomes selected and B and C unselected,
                    // whatever an earlier visit left.
                    price.setSelected(price == guardList.get(guardIndex).getPriceInfoList().get(priceIndex));
                }
                priceAdapter.setData(guardList.get(guardIndex).getPriceInfoList());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //设置守护价格信息
        priceAdapter = new BaseRecyclerAdapter<GuardBean.GuardInfoListBean.PriceInfoListBean>(
                getActivity(), null, R.layout.item_buy_guard_list) {
            // Binds one price cell. The selected flag enables the price text and sets the on
            // background; otherwise the text is disabled and the background is off. The day text
            // is the gold246 string followed by getDay().
            @Override
            public void convert(BaseRecyclerHolder holder, final GuardBean.GuardInfoListBean.PriceInfoListBean                     chatMsg, final int position, boolean isScrolling) {

                TextView  priceBtn=holder.getView(R.id.tv_buy_money);
                RelativeLayout priceLayout=holder.getView(R.id.ll_buy_pri);
                boolean      isSelected=mDataList.get(position).isSelected();

                if(isSelected){
                    priceBtn.setEnabled(true);
                    priceLayout.setBackgroundResource(R.drawable.buy_shape_on);
                }else {
                    priceBtn.setEnabled(false);
                    priceLayout.setBackgroundResource(R.drawable.buy_shape_off);
                }
                holder.setText(R.id.tv_buy_time, getString(R.string.gold246)+mDataList.get(position).getDay() );
                priceBtn.setText(mDataList.get(position).getPrice());
            }
        };

        // Moves the single selection: it clears the flag at the old priceIndex, sets the flag on
        // the tapped cell, then redraws the whole grid. For example, with priceIndex 0 and a tap
        // on cell 2, cell 0 turns off, cell 2 turns on and priceIndex becomes 2.
        priceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //设置当前项的选中状态为true
                guardList.get(guardIndex).getPriceInfoList().get(priceIndex).setSelected(false);
                guardList.get(guardIndex).getPriceInfoList().get(position).setSelected(true);

                priceIndex = position;
                priceAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        priceList.setAdapter(priceAdapter);
        //开始执行获取守护列表请求
        onAdapterEmpty();
    }

    /**
     * Builds the list request for the anchor; its reply is handled under 6053 in okGoSuccess.
     */
    private void onAdapterEmpty() {
        try {
            JSONObject object = new JSONObject();
            //主播Id
            object.put("anchorId",anchorId);

            //发送获取守护列表请求
            requestHelper.send(6053, object, true, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * okGo请求成功回调
     */
    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int apicode, Object extend) {

        switch (apicode) {
            case 6053:    //守护数据列表回调
                LogUtil.e("--------------------",response.toString());
                // Gson maps the whole reply onto GuardBean; guardList then holds the parsed
                // entries in the order of the reply.
                GuardBean guardBean= new Gson().fromJson(response.toString(), GuardBean.class);
                guardList=guardBean.getGuardInfoList();

                // Pages are appended in list order, so page i shows entry i's description image
                // and pager positions stay aligned with guardList indices.
                for(int i=0;i<guardList.size();i++){
                    pagerAdapter.addFragment( GuardPicFragment.newInstance(guardList.get(i).getDescImg(),""),"");
                }
                pagerAdapter.notifyDataSetChanged();
                // guardIndex is still 0 here on the first reply, because neither arrow can move it
                // while the list is empty, so the grid starts on the first entry's prices.
                priceAdapter.setData(guardList.get(guardIndex).getPriceInfoList());
                break;
            case 7001:     //成功购买守护
                EventBus.getDefault().post(new GuardianEvent());
                MessageUtil.showMessage(getActivity(), getString(R.string.purchase_success));
                //更新我的金币显示
                int    price =Integer.parseInt(guardList.get(guardIndex).getPriceInfoList().get(priceIndex).getPrice());
                int myGold = AppStatus.getInstance().getUserSession().getGold()  - price;

                AppStatus.getInstance().getUserSession().setGold(myGold);
                goldText.setText(String.format( getString(R.string.my_gold) ,myGold ));

                // Posted after the session is updated, so subscribers that read the session see
                // the new total.
                EventBus.getDefault().post(new GoldChangeEvent());
                break;

        }


    }
    @Subscribe
    public void onGoldChanged(GoldChangeEvent event) {
        // Reads the session rather than the event, so it shows whatever gold the session holds
        // when the event is delivered.
        goldText.setText(String.format( getString(R.string.my_gold) ,AppStatus.getInstance().getUserSession().getGold() ));
    }

    @Override
    public void okGoError(int apicode, String dataError, int msgCode) {
        // Any failing request, list or purchase, only shows the error text; the list, the indices
        // and the gold are left as they were.
        MessageUtil.showMessage(getActivity(), dataError);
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
        // The EventBus unregistration below pairs with the registration made in onViewCreated.
        super.onDestroy();
        //解注册EventBus消息
        unregisterEventBus();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only once guardList has entries. The request carries type 9, the anchor as
            // userIdTo, the chosen price's gold and day strings, and the guard id, all read at
            // click time from guardIndex and priceIndex.
            case R.id.tv_purchase: {
                 //发送开通守护请求
                if(guardList!=null && guardList.size()>0) {
                    int guardId = guardList.get(guardIndex).getId();            //守护id
                    String guardMoney = guardList.get(guardIndex).getPriceInfoList().get(priceIndex).getPrice();            //开通守护的金币数
                    String guardDay = guardList.get(guardIndex).getPriceInfoList().get(priceIndex).getDay();          //开通守护的天数
                    JSONObject object = new JSONObject();

                    try {
                        object.put("type",  9 );
                        object.put("userIdTo", anchorId );
                        object.put("gold",guardMoney);
                        object.put("guardId",guardId);
                        object.put("guardDay",guardDay);
                    } catch (JSONException e) {
                            e.printStackTrace();
                    }
                    requestHelper.send(7001,  object, true, this);}
                break;
            }
            case R.id.iv_previous:
                // Stops at the first page; setCurrentItem then triggers onPageSelected, which sets
                // guardIndex again and resets the price selection.
                if(guardIndex>0){
                    guardIndex=guardIndex-1;
                    guardPager.setCurrentItem(guardIndex);
                }
                LogUtil.e("-----------",guardIndex+"");
                break;
            case R.id.iv_next:
                // Before the list arrives, size()-1 is -1, so the index cannot move; otherwise it
                // stops at the last page.
                if(guardIndex<guardList.size()-1){
                    guardIndex=guardIndex+1;
                    guardPager.setCurrentItem(guardIndex);
                }
                LogUtil.e("-----------",guardIndex+"");
                break;
        }
    }
}
