/*
 * Shows users as a stack of swipe cards, loads them page by page and sends a follow for each card
 * swiped right. lazyLoad fetches the first page once the view exists, the fragment is visible,
 * nothing has loaded and the stack is empty. onInvisible sends request 3006, or 10003 with type 5
 * when the config's version verify value is 1, and okGoSuccess reads the limit values and appends
 * the users. onAdapterAboutToEmpty fetches the next page when one card is left. swipeCount,
 * lookNum and lockTime decide when a non-VIP user sees the VIP overlay and its countdown, and a
 * 3000 reply with mutualWatch 1 opens LikeSuccessActivity.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.lordenia.liveabroad.activity.LikeSuccessActivity;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.DialogListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.lordenia.liveabroad.entity.DialogBean;
import com.lordenia.liveabroad.entity.SimpleInfoBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精选列表界面
 */
public class MainFirstChosenFragment extends BaseFragment  implements View.OnClickListener, SwipeFlingAdapterView.onFlingListener, OkGoCallback {


    private View rootView;

    private SwipeFlingAdapterView cardStack;

    private DialogListAdapter cardAdapter;

    private ApiClient requestHelper;

    RelativeLayout vipLayer;

    /**
     * swipeCount starts at 1 and rises on each card exit; lookNum and lockTime come from the
     * reply's limit object. With lookNum 5, counts of 5, 10 and so on trigger the overlay check,
     * which falls after the 4th, 9th and later swipes; a lookNum of 0 skips the check.
     */
    private int pageNum=1,swipeCount=1,pageSize=10,lockTime,lookNum;

    private ImageView splashView;

    private ChronometerView vipTimer;

    private ImageView   followIcon,nofollowIcon;

    @Override
    public final void lazyLoad() {
        // Also called at the end of onViewCreated. It resets paging so the first fetch asks for
        // page 1 with the swipe count restarted.
        if (viewCreated && visible && !dataLoaded && cardAdapter.isEmpty()) {
            pageNum = 1;
            swipeCount =1;
            onInvisible();
        }
    }

    @Override
    protected final void stopLoad() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main_first_chosen, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view releases the previous client before a new one is made.
        if (requestHelper != null)
            requestHelper.release();
        requestHelper = new ApiClient(getActivity(), this);
        splashView = view.findViewById(R.id.splash);
        // The splash shows only while the preference is unset or true, and the preference is
        // cleared at once, so later views skip it.
        int first =  PreferenceUtils.get(getContext(), "CHOSEN_SPLASH_FIRST", true) ? 0 : 8;
        if(first==0){
            //显示之后关闭
            splashView.setVisibility(View.VISIBLE);
            PreferenceUtils.put(getContext(), "CHOSEN_SPLASH_FIRST", false);
        }else {
            splashView.setVisibility(View.GONE);
        }

        splashView.setOnClickListener(this);
        vipLayer = view.findViewById(R.id.rl_vip);

        //查找到动作显示图标，初始化后隐藏
        followIcon =view.findViewById(R.id.follow);
        nofollowIcon =view.findViewById(R.id.nofollow);
        // The icon backgrounds start fully transparent; onScroll fades them in with swipe
        // progress.
        followIcon.getBackground().setAlpha(0);
        nofollowIcon.getBackground().setAlpha(0);

        vipTimer = view.findViewById(R.id.chronometer);
        // When a tick finds the countdown no longer counting, the VIP overlay is hidden.
        vipTimer.setOnTickChangeListener(new ChronometerView.OnTickChangeListener() {
            @Override
            public void onTickChanged(ChronometerView chronometer, long seconds) {
                //判定是否暂停
                if (!chronometer.isCounting()) {
                    vipLayer.setVisibility(View.GONE);
                }
            }
        });
        viewCreated = true;
        cardStack = (SwipeFlingAdapterView) view.findViewById(R.id.frame);
        view.findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBuyVip();
            }
        });

        cardAdapter= new DialogListAdapter(getActivity());
        // Tapping a card opens PersonHomeActivity with that card's user id.
        cardStack.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                       //点击查看用户个人信息
                DialogBean  user=(DialogBean)dataObject;
                startActivity(new Intent(getActivity(), PersonHomeActivity.class).putExtra("id", user.getUserId()));
            }

        });
        if (cardStack != null) {
            cardStack.setFlingListener(this);
            cardStack.setAdapter(cardAdapter);
        }



        lazyLoad();
    }



    /**
     * 获取列表请求json
     */
    private void onInvisible() {
        // When offline, the failure path runs with 3006, which here only shows a toast.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3006);
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            int api=0;
            // Any version verify value other than 1 uses 3006; the value 1 uses 10003 and adds
            // type 5.
            if(AppStatus.getInstance().getConfig().getVersionVerify() != 1)  {
                api=3006;
            }else{
                json.put("type", 5);
                api=10003;
            }

            requestHelper.send(api, json, false, this);

        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3006);
        }
    }

    /**
     * 打开购买会员
     */
    private void openBuyVip() {
        new ActivityDialog(getActivity()).showVip();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.splash:
                splashView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int apicode, Object extend) {

        switch (apicode) {
            case 3006:

            case 10003:

                // lockTime and lookNum are refreshed from the limit object of every page reply.
                lockTime  = response.optJSONObject("limit").optInt("lockTime");
                lookNum =  response.optJSONObject("limit").optInt("lookNum");
                //解析用户列表
                ArrayList<DialogBean> dialogs = new ArrayList<>();
                JSONArray userList  = response.optJSONArray("userList");
                for (int i = 0; i < userList.length(); i++) {
                    dialogs.add(new DialogBean(userList.optJSONObject(i)));
                }

                // Cards are appended, so a later page queues behind the cards still in the stack.
                cardAdapter.addAll(dialogs);
                break;

            //标记我已经查看到你
            case 3000:
                //互相关注
                if (response.optInt("mutualWatch") == 1) {
                    SimpleInfoBean userinfo = new SimpleInfoBean(response);
                    startActivity(new Intent(getActivity(), LikeSuccessActivity.class).putExtra("data", userinfo));
                }
                break;

        }


    }

    @Override
    public void okGoError(int apicode, String dataError, int msgCode) {
        if (!TextUtils.isEmpty(dataError)) {
            ToastUtils.show(dataError, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request code 66 hides the VIP overlay if it is showing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    if(  vipLayer.getVisibility()==View.VISIBLE){
                        vipLayer.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * 移除第一张卡片
     */
    @Override
    public final void removeFirstObjectInAdapter() {
        // The fling view calls this when the top card leaves; removing index 0 brings the next
        // card to the top.
        cardAdapter.removeFirst(0);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * 卡片滑出（不关注）
     */
    @Override
    public final void onLeftCardExit(Object dataObject) {

        //隐藏不喜欢图标
        nofollowIcon.getBackground().setAlpha(0);
        // 增加滑动的张数
        swipeCount++;
        //每滑动lookNum张检查一次
        if( lookNum>0 && swipeCount%lookNum==0 ){

            //有会员不需要限制
            if(!( AppStatus.getInstance().getUserSession().getIsVip()== 1)   ){
                // For a non-VIP user on a counted swipe, a left exit shows the overlay only when
                // the version verify value is 0, matching the right-exit rule.
                if( AppStatus.getInstance().getConfig().getVersionVerify() != 0 ){
                    return;
                }

                vipLayer.setVisibility(View.VISIBLE);
                //开始倒计时
                vipTimer.setBaseSeconds( lockTime);
            }
        }
    }
    //卡片滑出（关注）
    @Override
    public final void onRightCardExit(Object itemObject) {
        // Same counting and overlay rule as a left exit, but the follow request below is still
        // sent even when the overlay has just been shown.
        followIcon.getBackground().setAlpha(0);
        // 增加滑动的张数
        swipeCount++;
        //每滑动lookNum张检查一次
        if( lookNum>0 && swipeCount%lookNum==0 ){

            //有会员不需要限制
            if(!(AppStatus.getInstance().getUserSession().getIsVip() == 1)){
                if(AppStatus.getInstance().getConfig().getVersionVerify() == 0 ) {
                    vipLayer.setVisibility(View.VISIBLE);
                    //开始倒计时
                    vipTimer.setBaseSeconds( lockTime);
                }
            }
        }





        // A follow sends watchAction 1 for the swiped user. The user id and 8000L are passed to
        // send as the extra object and the timeout.
        DialogBean user = (DialogBean)itemObject;
        // When offline, okGoError is called with 3000 and no follow is sent for this card.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3000);
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("watchAction", 1);

            json.put("userIdTo", user.getUserId());

            //标记我已经查看过你
            requestHelper.send(3000, json,
                    false, this, Integer.valueOf(user.getUserId()), 8000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3000);
        }
    }

    //剩余卡片为1时加载下一页
    @Override
    public final void onAdapterAboutToEmpty(int pos) {

        // Each trigger raises pageNum by one, and the new users are appended when okGoSuccess
        // handles the reply.
        if (pos == 1) {
            pageNum++;
            onInvisible();
            cardAdapter.notifyDataSetChanged();
        }
    }




    @Override
    public final void onScroll(float progress) {        //按动progress加深or减少颜色表示

        //进度滑动判定不喜欢
        if(progress< 0){
            // Progress is negative toward the left. Its absolute value times 125 gives the alpha,
            // so -0.8 sets the dislike icon to 100.
            nofollowIcon.getBackground().setAlpha( (int)( Math.abs(progress)*125f) );
        }else{
            //进度滑动判定喜欢
            followIcon.getBackground().setAlpha((int)( Math.abs(progress)*125f) );
        }

        //松开手后回到0消失
        if(progress==0){
            // At exactly 0 the else branch has just set the follow alpha to 0, and both icons are
            // cleared here.
            nofollowIcon.getBackground().setAlpha( 0 );
            followIcon.getBackground().setAlpha(0 );
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client created in onViewCreated.
        if (requestHelper != null)
            requestHelper.release();
    }

}
